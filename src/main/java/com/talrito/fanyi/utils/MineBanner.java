/*
 * Loads one express banner ad from the ad SDK into a given FrameLayout. The cached instance is
 * tied to one activity and is replaced when a different activity asks. A load error hides the
 * layout. A successful load renders the first ad and puts its view in place of the layout's
 * current children.
 */
package com.talrito.fanyi.utils;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * The banner ad of the mine page.
 */
public class MineBanner {
    private static MineBanner mineBanner;
    private final Activity activity;

    private MineBanner(Activity activity) {
        this.activity = activity;
    }

    public static MineBanner getInstance(Activity activity) {
        // Comparing the stored activity ensures the ad request is made with the activity now
        // calling, not an earlier one.
        if (mineBanner == null || mineBanner.activity != activity) {
            mineBanner = new MineBanner(activity);
        }
        return mineBanner;
    }

    public void showAdView(FrameLayout adLayout) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("945368524")
                .setAdCount(1)
                .setExpressViewAcceptedSize(350, 80)
                .build();
        // Each call sends a new request, so calling it again fetches another ad.
        TTAdSdk.getAdManager().createAdNative(activity).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                adLayout.setVisibility(View.GONE);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // With no ad, the layout keeps whatever it already showed and its visibility.
                if (ads.isEmpty()) {
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                ad.render();
                // Old views are removed first so that only one banner is in the layout.
                adLayout.removeAllViews();
                adLayout.addView(ad.getExpressAdView());
                adLayout.setVisibility(View.VISIBLE);
            }
        });
    }
}
