package com.talrito.fanyi.xfkey;

/**
 * These fields start empty and are not final, so any code can reassign them at runtime.
 */
public class WRKey {
    public static String STATE = "";
    public static String APP_ID = "";
    public static String subscriptionKey = "";
}
