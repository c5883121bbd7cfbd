package com.talrito.fanyi.utils.app.event;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class EventBuilder {

    private final Map<String, Long> lastRun = new HashMap<>();

    /** Runs the event at once, unless the same key ran it less than ms ago. */
    public EventBuilder timeEvent(String key, int ms, Event event) {
        long now = SystemClock.uptimeMillis();
        Long last = lastRun.get(key);
        if (last != null && now - last < ms) {
            return this;
        }
        lastRun.put(key, now);
        event.run();
        return this;
    }

    /** Runs the event on the main thread after ms. */
    public EventBuilder sleepEvent(int ms, Event event) {
        new Handler(Looper.getMainLooper()).postDelayed(event::run, ms);
        return this;
    }

    public interface Event {
        void run();
    }
}
