package com.talrito.fanyi.fragement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talrito.fanyi.utils.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VoiceTest {

    @Test
    public void sleepEventWaitsAndTimeEventSkipsARunInsideItsTime() {
        int[] runs = new int[2];
        App.event().sleepEvent(1000, () -> runs[0]++);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(0, runs[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, runs[0]);

        App.event().timeEvent("voice", 1000, () -> runs[1]++);
        App.event().timeEvent("voice", 1000, () -> runs[1]++);
        App.event().timeEvent("other", 1000, () -> runs[1]++);
        assertEquals(2, runs[1]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        App.event().timeEvent("voice", 1000, () -> runs[1]++);
        assertEquals(3, runs[1]);
    }
}
