/*
 * Settings kept in the private "fanyi" preferences file. put writes Booleans as booleans; any
 * other value is cast to String, which throws ClassCastException for other types.
 */
package com.talrito.fanyi.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings; values are Strings or Booleans.
 */
public class SPUtil {

    /**
     * Super.init must have run first, since the file is opened from Super's context.
     */
    private static SharedPreferences sp() {
        return Super.getContext().getSharedPreferences("fanyi", Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        if (value instanceof Boolean) {
            sp().edit().putBoolean(key, (Boolean) value).apply();
        } else {
            sp().edit().putString(key, (String) value).apply();
        }
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }
}
