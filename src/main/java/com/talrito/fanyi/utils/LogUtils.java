/*
 * Logs at error level under tag "fanyi"; a null message logs as "null".
 */
package com.talrito.fanyi.utils;

import android.util.Log;

public class LogUtils {
    public static void e(String msg) {
        Log.e("fanyi", "" + msg);
    }
}
