/*
 * One eagerly made instance wraps the private preferences file named after the package. init must
 * run before any read or save, because the preferences field stays unset until then; getValue
 * returns the default when the key is absent.
 */
package com.belnonia.vandelivery.utils.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences behind one instance; the Application gives it its Context at start.
 */
public class SharedPreferenceSingleTon {
    private static final SharedPreferenceSingleTon ourInstance = new SharedPreferenceSingleTon();
    private SharedPreferences preferences;

    public static SharedPreferenceSingleTon getInstance() {
        return ourInstance;
    }

    private SharedPreferenceSingleTon() {
    }

    public void init(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public String getValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public int getValue(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    /**
     * apply() writes to disk in the background, but the new value is readable through getValue at
     * once.
     */
    public void save(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void save(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
