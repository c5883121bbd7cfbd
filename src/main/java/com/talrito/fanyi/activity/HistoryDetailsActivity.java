/*
 * Shows one history record, passed as a serialized Tab1Bean in the "bean" extra. Subclasses reuse
 * it with their own layout and listeners, so bean is protected and is read in initView before
 * initData uses it.
 */
package com.talrito.fanyi.activity;

import android.widget.TextView;

import com.talrito.fanyi.R;
import com.talrito.fanyi.base.BaseActivity;
import com.talrito.fanyi.bean.Tab1Bean;

/**
 * One record of the history ("bean" extra): its type title, time, source and translated text.
 */
public class HistoryDetailsActivity extends BaseActivity {

    protected Tab1Bean bean;

    @Override
    protected int getLayout() {
        return R.layout.activity_history_details;
    }

    @Override
    protected void initView() {
        bean = (Tab1Bean) getIntent().getSerializableExtra("bean");
    }

    @Override
    protected void initData() {
        // The record's type string is parsed as an index into history_types, so type "2" picks the
        // third title; a non-numeric or out-of-range type throws.
        String[] titles = getResources().getStringArray(R.array.history_types);
        ((TextView) findViewById(R.id.details_title)).setText(titles[Integer.parseInt(bean.getType())]);
        ((TextView) findViewById(R.id.details_time)).setText(bean.getSelfTimer());
        ((TextView) findViewById(R.id.details_from)).setText(bean.getFromText());
        ((TextView) findViewById(R.id.details_to)).setText(bean.getToText());
    }

    @Override
    protected void setListener() {
        findViewById(R.id.back).setOnClickListener(v -> finish());
    }
}
