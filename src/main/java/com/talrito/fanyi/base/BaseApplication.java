package com.talrito.fanyi.base;

import android.app.Application;

import com.talrito.fanyi.utils.Super;

public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Super.init(this);
    }
}
