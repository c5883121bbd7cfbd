/*
 * Translates the "key" extra with the Baidu translate call through Http and shows the word above
 * the joined result lines.
 */
package com.talrito.fanyi.activity;

import android.widget.TextView;

import com.talrito.fanyi.R;
import com.talrito.fanyi.base.BaseActivity;
import com.talrito.fanyi.base.HttpResult;
import com.talrito.fanyi.bean.BDTransResult;

/**
 * The dictionary page of the "key" extra: Chinese text is looked up in English, other text in Chinese.
 */
public class WordLearnActivity222 extends BaseActivity {
    private TextView word_text;
    private TextView result_text;

    @Override
    protected int getLayout() {
        return R.layout.activity_word_learn;
    }

    @Override
    protected void initView() {
        word_text = findViewById(R.id.word_text);
        result_text = findViewById(R.id.result_text);
    }

    @Override
    protected void initData() {
        String key = getIntent().getStringExtra("key");
        word_text.setText(key);
        // True when any character falls in the range U+4E00 to U+9FA5; (?s) lets . match line
        // breaks, so multi-line text is checked as a whole. For "hello 你好" it is true, so the
        // request goes from zh to en.
        boolean chinese = key.matches("(?s).*[\\u4e00-\\u9fa5].*");
        http.getBDTransResult(key, chinese ? "zh" : "en", chinese ? "en" : "zh", new HttpResult<BDTransResult>() {
            @Override
            public void success(BDTransResult value) {
                StringBuilder dst = new StringBuilder();
                for (BDTransResult.TransResultBean line : value.getTrans_result()) {
                    // Every result line is appended, with a newline before all but the first, so
                    // results "a" and "b" become "a\nb".
                    dst.append(dst.length() == 0 ? "" : "\n").append(line.getDst());
                }
                result_text.setText(dst);
            }

            @Override
            public void success() {

            }

            @Override
            public void over() {

            }
        });
    }

    @Override
    protected void setListener() {

    }
}
