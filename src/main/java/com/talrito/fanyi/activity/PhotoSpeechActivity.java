/*
 * Shows the photo speech layout. A tap on submit1 hands two callbacks with empty bodies to
 * App.event(): one through timeEvent with 0, and one through sleepEvent with 1000. The screen has
 * no other behavior, since initView and initData are empty.
 */
package com.talrito.fanyi.activity;

import com.talrito.fanyi.R;
import com.talrito.fanyi.base.BaseActivity;
import com.talrito.fanyi.utils.app.App;
import com.talrito.fanyi.utils.app.event.EventBuilder;

public class PhotoSpeechActivity extends BaseActivity {
    @Override
    protected int getLayout() {
        return R.layout.activity_photo_speech;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

        findViewById(R.id.submit1).setOnClickListener(v -> {

            App.event().timeEvent("",0, new EventBuilder.Event() {
                @Override
                public void run() {

                }
            });
            App.event().sleepEvent(1000, new EventBuilder.Event() {
                @Override
                public void run() {

                }
            });


        });
    }
}
