/*
 * Shows one of two agreements, chosen by the "type" extra, and also uses that string as the screen
 * title; the back button finishes the screen.
 */
package com.talrito.fanyi.activity;

import android.widget.TextView;

import com.talrito.fanyi.R;
import com.talrito.fanyi.base.BaseActivity;

/**
 * Shows the agreement named by the "type" extra: "服务协议" or "隐私政策".
 */
public class AgreementActivity extends BaseActivity {

    @Override
    protected void setListener() {
        findViewById(R.id.return_btn).setOnClickListener(v -> finish());
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // Any type other than "隐私政策", including a missing extra, shows the service agreement,
        // since equals is called on the literal.
        String type = getIntent().getStringExtra("type");
        ((TextView) findViewById(R.id.title)).setText(type);
        ((TextView) findViewById(R.id.content)).setText("隐私政策".equals(type) ? R.string.agreement_privacy : R.string.agreement_service);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_agreement;
    }
}
