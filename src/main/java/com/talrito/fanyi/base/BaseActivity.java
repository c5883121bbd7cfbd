package com.talrito.fanyi.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.talrito.fanyi.http.Http;

/**
 * The app's screens: the layout is set first, then initView, initData and setListener run in that
 * order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Http http = Http.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        initView();
        initData();
        setListener();
    }

    protected abstract int getLayout();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setListener();
}
