/*
 * Implements KeyValueStore on top of the preference methods of a StaticsDbHelper. Strings, ints
 * and booleans pass straight through, while lists and other objects are stored as fastjson strings
 * and parsed back on read. The untyped getObjectOr and putObject choose the matching primitive
 * method from the value's runtime type.
 */
package com.telvodor.pda2.presenter.data;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import app.prefs.KeyValueStore;

import java.util.List;

public class PreferenceStore implements KeyValueStore {

    private StaticsDbHelper store;

    public PreferenceStore(Context context) {
        store = new StaticsDbHelper(context);
    }

    /**
     * An empty stored string, or any exception while reading or parsing, returns null rather than
     * an empty list; getObject below behaves the same way.
     */
    @Override
    public <T> List<T> getList(String key, Class<T> clazz) {
        try {
            String json = getString(key, "");
            if (json.length() == 0) {
                return null;
            }
            return JSON.parseArray(json, clazz);
        } catch (Exception ignore) {

        }
        return null;
    }

    @Override
    public <T> T getObject(String key, Class<T> clazz) {
        try {
            String json = getString(key, "");
            if (json.length() == 0) {
                return null;
            }
            return JSON.parseObject(json, clazz);
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * Dispatches on the default's runtime type; for example, getObjectOr("c8", 16) calls
     * getInt("c8", 16) and boxes the result. Any other type, or a null default, returns null
     * without reading anything.
     */
    @Override
    public <T> T getObjectOr(String key, T defaultObj) {

        if (defaultObj instanceof String) {
            return (T) getString(key, String.valueOf(defaultObj));
        } else if (defaultObj instanceof Integer) {
            int defaultInt = (int) defaultObj;
            return (T) Integer.valueOf(getInt(key, defaultInt));
        } else if (defaultObj instanceof Boolean) {
            boolean defaultBool = (boolean) defaultObj;
            return (T) Boolean.valueOf(getBoolean(key, defaultBool));
        } else {
            return null;
        }
    }

    @Override
    public boolean getBoolean(String key, boolean def) {
        return store.getBooleanPref(key, def);
    }

    @Override
    public int getInt(String key, int def) {
        return store.getIntPref(key, def);
    }

    @Override
    public String getString(String key, String def) {
        return store.getStringPref(key, def);
    }

    @Override
    public void clearLevel(int level) {
        store.clearUserData(level);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        store.putBooleanPref(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        store.putIntPref(key, value);
    }

    @Override
    public void putString(String key, String value) {
        store.putStringPref(key, value);
    }

    @Override
    public void putSerializable(String key, Object obj) {
        putString(key, JSON.toJSONString(obj));
    }

    /**
     * Writes only String, Integer and Boolean values. Anything else, null included, is silently
     * ignored, so other objects must go through putSerializable.
     */
    @Override
    public void putObject(String key, Object obj) {
        if (obj instanceof String) {
            putString(key, String.valueOf(obj));
        } else if (obj instanceof Integer) {
            putInt(key, (int) obj);
        } else if (obj instanceof Boolean) {
            putBoolean(key, (boolean) obj);
        }
    }

    /**
     * Takes alternating keys and values; for example, {"a", "1", "b", "2"} stores a=1 and b=2. An
     * odd length throws before anything is written.
     */
    @Override
    public void putAll(String[] keys) {
        if (keys.length % 2 != 0) {
            throw new IllegalArgumentException("请输入key-value的参数");
        }

        for (int i = 0; i < keys.length; i += 2) {
            store.putStringPref(keys[i], keys[i + 1]);
        }
    }

    /**
     * Only sets the store's user id; no entries are removed here.
     */
    @Override
    public void removeGroup(int group) {
        store.setUserId(group);
    }
}
