/*
 * Stand-in for the Bytedance ad SDK's TTAdNative (its ad service cannot be reached here): loads
 * placeholder ads. Answers are posted on the main looper, like the real SDK's callbacks: a splash ad
 * (TTSplashAd) or adCount banner ads (TTNativeExpressAd), or onError before TTAdSdk.init.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    static final int ERROR_NOT_INITIALISED = 4000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
        // The placeholder is made on this device, so the load never runs into the timeout.
        handler.post(() -> {
            if (!TTAdSdk.initialised) {
                listener.onError(ERROR_NOT_INITIALISED, "TTAdSdk not initialised");
                return;
            }
            listener.onSplashAdLoad(new TTSplashAd(context));
        });
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        handler.post(() -> {
            if (!TTAdSdk.initialised) {
                listener.onError(ERROR_NOT_INITIALISED, "TTAdSdk not initialised");
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < adSlot.adCount; i++) {
                ads.add(new TTNativeExpressAd(context, adSlot.expressWidth, adSlot.expressHeight));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
