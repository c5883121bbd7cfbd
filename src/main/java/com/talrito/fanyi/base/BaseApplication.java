/*
 * Runs once at process start, before any screen: Super.init receives the application first, and
 * then TTAdSdk.init starts the ad SDK.
 */
package com.talrito.fanyi.base;

import android.app.Application;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.talrito.fanyi.utils.Super;

public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Super.init(this);
        TTAdSdk.init(this);
    }
}
