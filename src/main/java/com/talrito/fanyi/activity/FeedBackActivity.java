/*
 * Takes feedback text and posts it through Http's feedback call; a success reply, with or without
 * data, shows a toast and closes the screen. An empty or whitespace-only entry is refused with a
 * toast before anything is sent. A failed call leaves the screen open, since over() does nothing
 * here.
 */
package com.talrito.fanyi.activity;

import android.widget.EditText;

import com.talrito.fanyi.R;
import com.talrito.fanyi.base.BaseActivity;
import com.talrito.fanyi.base.HttpResult;
import com.talrito.fanyi.bean.Switch;
import com.talrito.fanyi.utils.ToastUtils;

/**
 * The feedback screen: the typed text goes to the server, and the screen closes once it is sent.
 */
public class FeedBackActivity extends BaseActivity {
    private EditText feedback_text;

    @Override
    protected int getLayout() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initView() {
        feedback_text = findViewById(R.id.feedback_text);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.return_btn).setOnClickListener(v -> finish());
        findViewById(R.id.feedback_submit).setOnClickListener(v -> {
            // Trimmed, so an entry of only spaces counts as empty.
            String content = feedback_text.getText().toString().trim();
            if (content.isEmpty()) {
                ToastUtils.makeToast(this, "请输入反馈内容");
                return;
            }
            http.feedback(content, new HttpResult<Switch>() {
                @Override
                public void success(Switch value) {
                    // A reply with data is handled like one without, and the Switch value is never
                    // read.
                    success();
                }

                @Override
                public void success() {
                    ToastUtils.makeToast(FeedBackActivity.this, "反馈已提交");
                    finish();
                }

                @Override
                public void over() {

                }
            });
        });
    }
}
