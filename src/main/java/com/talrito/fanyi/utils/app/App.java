package com.talrito.fanyi.utils.app;

import com.talrito.fanyi.utils.app.event.EventBuilder;

public class App {

    private static final EventBuilder EVENT = new EventBuilder();

    public static EventBuilder event() {
        return EVENT;
    }
}
