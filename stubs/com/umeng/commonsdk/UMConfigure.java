/*
 * Stand-in for Umeng's UMConfigure (Umeng's SDK is not served by Maven Central and its analytics
 * service cannot be reached here): a plain stand-in of an analytics service that only keeps its
 * settings and logs the start when logging is on. Nothing is sent anywhere.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    private static final String TAG = "UMConfigure";

    static boolean logEnabled;
    static boolean initialised;
    static int deviceType;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        UMConfigure.deviceType = deviceType;
        initialised = true;
        if (logEnabled) {
            Log.i(TAG, "analytics started for " + context.getPackageName() + ", device type " + deviceType);
        }
    }
}
