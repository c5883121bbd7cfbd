/*
 * Stand-in for Umeng's OAID reader com.umeng.analytics.pro.aq (Umeng's SDK is not served by Maven
 * Central): this device has no OAID provider, so a(Context) answers null.
 */
package com.umeng.analytics.pro;

import android.content.Context;

public class aq {

    public static String a(Context context) {
        return null;
    }
}
