package com.talrito.fanyi.utils.app;

import androidx.fragment.app.FragmentActivity;

import com.talrito.fanyi.utils.app.permission.RequestBuilder;

public class App {
    public static RequestBuilder permission(FragmentActivity activity) {
        return new RequestBuilder(activity);
    }
}
