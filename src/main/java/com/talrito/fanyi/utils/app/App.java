/*
 * Entry points for the app helpers. permission() returns a fresh RequestBuilder each time, while
 * event() always returns the same EventBuilder. The shared EventBuilder means timeEvent throttle
 * keys apply app-wide.
 */
package com.talrito.fanyi.utils.app;

import androidx.fragment.app.FragmentActivity;

import com.talrito.fanyi.utils.app.event.EventBuilder;
import com.talrito.fanyi.utils.app.permission.RequestBuilder;

public class App {

    private static final EventBuilder EVENT = new EventBuilder();

    public static RequestBuilder permission(FragmentActivity activity) {
        return new RequestBuilder(activity);
    }

    public static EventBuilder event() {
        return EVENT;
    }
}
