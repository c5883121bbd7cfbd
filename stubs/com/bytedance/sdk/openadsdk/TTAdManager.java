/*
 * Stand-in for the Bytedance ad SDK's TTAdManager (its ad service cannot be reached here): hands out
 * the TTAdNative stand-in that serves placeholder ads.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
