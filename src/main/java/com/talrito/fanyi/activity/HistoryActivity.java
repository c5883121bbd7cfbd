/*
 * Lists the kept translation records in a vertical RecyclerView. initView creates the adapter
 * first, so initData, which BaseActivity runs next, can fill it from SuperSpUtils.getAllList.
 */
package com.talrito.fanyi.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrito.fanyi.R;
import com.talrito.fanyi.adapter.HistoryAdapter;
import com.talrito.fanyi.base.BaseActivity;
import com.talrito.fanyi.utils.SuperSpUtils;

/**
 * Every kept record, newest first; a tap opens the record's detail screen.
 */
public class HistoryActivity extends BaseActivity {

    private HistoryAdapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_history;
    }

    @Override
    protected void initView() {
        RecyclerView list = findViewById(R.id.history_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HistoryAdapter(this);
        list.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        adapter.setDatas(SuperSpUtils.getAllList(this));
        // The whole list is redrawn after the data are replaced. Loading happens only in onCreate,
        // so the list is not refreshed when the user comes back to this screen.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.back).setOnClickListener(v -> finish());
    }
}
