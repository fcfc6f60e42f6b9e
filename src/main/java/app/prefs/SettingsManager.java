package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The PDA's own display and work settings (goods info fields, print template, scan options...),
 * kept in the app's SharedPreferences file "settings". {@link #init(Context)} runs once from the
 * Application before any other use.
 */
public class SettingsManager {

    private static SettingsManager sInstance;

    private final SharedPreferences prefs;

    private SettingsManager(Context context) {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        sInstance = new SettingsManager(context.getApplicationContext());
    }

    public static SettingsManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("SettingsManager.init was not called");
        }
        return sInstance;
    }

    public static SettingsManager instance() {
        return getInstance();
    }

    public static SettingsManager getStore() {
        return getInstance();
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public boolean getBooleanValueByKey(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Stores a String, Integer or Boolean under its own type, so the typed getters read it back.
     * Other types are ignored.
     */
    public void put(String key, Object value) {
        if (value instanceof String) {
            putString(key, (String) value);
        } else if (value instanceof Integer) {
            putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            putBoolean(key, (Boolean) value);
        }
    }

    public void putValue(String key, Object value) {
        put(key, value);
    }

    /**
     * Reads the value of the default's type (String, Integer or Boolean); any other default is
     * returned as it is.
     */
    @SuppressWarnings("unchecked")
    public <T> T getObjectOr(String key, T defValue) {
        if (defValue instanceof String) {
            return (T) getString(key, (String) defValue);
        } else if (defValue instanceof Integer) {
            return (T) Integer.valueOf(getInt(key, (Integer) defValue));
        } else if (defValue instanceof Boolean) {
            return (T) Boolean.valueOf(getBoolean(key, (Boolean) defValue));
        }
        return defValue;
    }

    public <T> T getValue(String key, T defValue) {
        return getObjectOr(key, defValue);
    }

    public <T> T get(String key, T defValue) {
        return getObjectOr(key, defValue);
    }
}
