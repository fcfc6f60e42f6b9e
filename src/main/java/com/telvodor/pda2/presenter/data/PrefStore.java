/*
 * Adapts the SharedPreferences file "pref_file" to KeyValueStore. Strings, ints and booleans go
 * straight into preferences, while objects and lists are stored as JSON strings through fastjson
 * and parsed back on read. Every write ends with apply(), so a change is visible to readers at
 * once and reaches disk in the background.
 */
package com.telvodor.pda2.presenter.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.APP;

import app.prefs.KeyValueStore;

import java.util.List;

public class PrefStore implements KeyValueStore {
    private SharedPreferences prefs;

    public PrefStore() {
        this.prefs = APP.getAppContext().getSharedPreferences("pref_file", Context.MODE_PRIVATE);
    }

    @Override
    public void putObject(String key, Object v) {
        // Only String, Integer and Boolean values are stored; any other type, null included, is
        // ignored without error.
        if (v instanceof String)
            putString(key, String.valueOf(v));
        else if (v instanceof Integer)
            putInt(key, (Integer) v);
        else if (v instanceof Boolean)
            putBoolean(key, (Boolean) v);
    }

    @Override
    public void removeGroup(int unit) {

    }

    @Override
    public void putAll(String[] keys) {
        // Keys and values alternate in one array, e.g. {"a","1","b","2"} stores a=1 and b=2 in a
        // single editor commit; an odd length is rejected before anything is written.
        if (keys.length % 2 != 0)
            throw new IllegalArgumentException("key value must be pairs!");
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < keys.length; i += 2) {
            editor.putString(keys[i], keys[i + 1]);
        }
        editor.apply();
    }

    @Override
    public void putSerializable(String key, Object obj) {
        // The value is kept as a JSON string, which is the form getObject and getList parse back.
        putString(key, JSON.toJSONString(obj));
    }

    @Override
    public <T> List<T> getList(String key, Class<T> cls) {
        try {
            String jsonString = getString(key, "");
            // A missing or empty entry yields null rather than an empty list, and a parse failure
            // falls through to the same null.
            if (jsonString.length() == 0)
                return null;
            return JSON.parseArray(jsonString, cls);
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    public <T> T getObject(String key, Class<T> cls) {
        try {
            String jsonString = getString(key, "");
            // Same contract as getList: missing, empty or unparsable JSON all give null.
            if (jsonString.length() == 0)
                return null;
            return JSON.parseObject(jsonString, cls);
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    public <T> T getObjectOr(String key, T defValue) {
        T rt = null;
        // The runtime type of the default picks the accessor; a null default or any other type
        // returns null without reading preferences.
        if (defValue instanceof String) {
            rt = (T) getString(key, String.valueOf(defValue));
        } else if (defValue instanceof Integer) {
            rt = (T) (Integer) getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            rt = (T) (Boolean) getBoolean(key, (Boolean) defValue);
        }
        return rt;
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    @Override
    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    @Override
    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    @Override
    public void clearLevel(int defLevel) {
        // Only a level of zero or below wipes the file; positive levels leave every entry in
        // place.
        if (defLevel <= 0)
            prefs.edit().clear().apply();
    }

    @Override
    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    @Override
    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    @Override
    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
