/*
 * Stand-in for the Bytedance ad SDK's TTNativeExpressAd (its ad service cannot be reached here): a
 * plain placeholder banner; render() fills its view with the text "广告" at the slot's express size
 * (dp; 0 = fill the width / wrap the height).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTNativeExpressAd {
    private final FrameLayout view;
    private final float widthDp;
    private final float heightDp;

    TTNativeExpressAd(Context context, float widthDp, float heightDp) {
        this.view = new FrameLayout(context);
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public View getExpressAdView() {
        return view;
    }

    public void render() {
        if (view.getChildCount() > 0) {
            return;
        }
        float density = view.getResources().getDisplayMetrics().density;
        view.setBackgroundColor(Color.parseColor("#FFE0B2"));
        TextView text = new TextView(view.getContext());
        text.setText("广告");
        text.setTextColor(Color.BLACK);
        text.setGravity(Gravity.CENTER);
        view.addView(text, new FrameLayout.LayoutParams(
                widthDp > 0 ? (int) (widthDp * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                heightDp > 0 ? (int) (heightDp * density) : ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
