/*
 * Stand-in for the Bytedance ad SDK's TTSplashAd (its ad service cannot be reached here): a plain
 * placeholder splash (a coloured FrameLayout with the text "广告"). Setting the interaction listener
 * reports onAdShow and starts the display time (DISPLAY_MS on the main looper), which ends in
 * onAdTimeOver; a tap on the view before that skips (onAdSkip). Only one of the two ends it.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTSplashAd {
    static final long DISPLAY_MS = 3000;
    static final int INTERACTION_TYPE_BROWSER = 2;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeOver = () -> end(false);
    private FrameLayout view;
    private AdInteractionListener listener;
    private boolean started;
    private boolean ended;

    TTSplashAd(Context context) {
        this.context = context;
    }

    public View getSplashView() {
        if (view == null) {
            view = new FrameLayout(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setBackgroundColor(Color.parseColor("#1D5AF1"));
            TextView text = new TextView(context);
            text.setText("广告");
            text.setTextColor(Color.WHITE);
            text.setTextSize(24);
            view.addView(text, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            view.setOnClickListener(v -> end(true));
        }
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
        if (!started) {
            started = true;
            listener.onAdShow(getSplashView(), INTERACTION_TYPE_BROWSER);
            handler.postDelayed(timeOver, DISPLAY_MS);
        }
    }

    private void end(boolean skipped) {
        if (ended || listener == null) {
            return;
        }
        ended = true;
        handler.removeCallbacks(timeOver);
        if (skipped) {
            listener.onAdSkip();
        } else {
            listener.onAdTimeOver();
        }
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
