/*
 * Holds three static, non-final strings that start empty and may be reassigned anywhere.
 */
package com.talrito.fanyi.xfkey;

public class WRKey {
    public static String REGION = "";
    public static String SPEECH_KEY = "";
    public static String subscriptionKey = "";
}
