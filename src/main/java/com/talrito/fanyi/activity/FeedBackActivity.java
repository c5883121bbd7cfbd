package com.talrito.fanyi.activity;

import com.talrito.fanyi.R;
import com.talrito.fanyi.base.BaseActivity;

/**
 * The feedback screen.
 */
public class FeedBackActivity extends BaseActivity {
    @Override
    protected int getLayout() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.return_btn).setOnClickListener(v -> finish());
    }
}
