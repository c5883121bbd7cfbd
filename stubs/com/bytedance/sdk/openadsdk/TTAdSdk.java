/*
 * Stand-in for the Bytedance (Pangle) ad SDK's TTAdSdk (its ad service cannot be reached here): a plain
 * stand-in of an ad service that serves placeholder ads on this device; nothing is fetched or sent.
 * An ad asked for before init(Context) ends in the listener's onError, as with the real SDK.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager AD_MANAGER = new TTAdManager();
    static volatile boolean initialised;

    public static void init(Context context) {
        initialised = true;
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
