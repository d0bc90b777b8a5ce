/*
 * Stores int, boolean and long values in one private SharedPreferences file, either through static
 * calls with an explicit key or through an instance bound to one key. The instance methods pass
 * key() to the static ones, so a daily instance reads and writes a different key each day and
 * starts again from the default on every new day.
 */
package com.google.stick;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Typed values in SharedPreferences; the default value's type picks the stored type.
 */
public class PrefUtil {
    private static final String PREF_NAME = "stick_pref";

    private Context mContext;
    private String mKey;
    private boolean mDaily;

    /**
     * Bound to one key; a daily key is today's key at each call.
     */
    public PrefUtil(Context context, String key, boolean daily) {
        mContext = context;
        mKey = key;
        mDaily = daily;
    }

    private String key() {
        // Recomputed at each call, so an instance made before midnight uses the next day's key
        // after it, by the device clock.
        return mDaily ? keyOfToday(mKey) : mKey;
    }

    public <T> T lGetValue(T defValue) {
        return getValue(mContext, key(), defValue);
    }

    public void lSaveValue(Object value) {
        saveValue(mContext, key(), value);
    }

    /**
     * Prefixes the key with today's yyyy_MM_dd by the device clock.
     */
    public static String keyOfToday(String key) {
        return new SimpleDateFormat("yyyy_MM_dd").format(new Date()) + key;
    }

    private static SharedPreferences pref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getValue(Context context, String key, T defValue) {
        SharedPreferences sp = pref(context);
        Object value = defValue;
        // A default of any other type, such as a String, is returned as it is, without reading the
        // file.
        if (defValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Long) {
            value = sp.getLong(key, (Long) defValue);
        }
        return (T) value;
    }

    public static void saveValue(Context context, String key, Object value) {
        SharedPreferences.Editor editor = pref(context).edit();
        // A value of any other type writes nothing, although apply still runs.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        }
        editor.apply();
    }
}
