package com.talrito.fanyi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talrito.fanyi.base.BaseHttp;
import com.talrito.fanyi.base.HttpResultContent;
import com.talrito.fanyi.bean.CreateApp;
import com.talrito.fanyi.config.AppConfig;
import com.talrito.fanyi.http.Http;
import com.talrito.fanyi.utils.SPUtil;
import com.talrito.fanyi.microsoftControl.voicetotext.VoiceToTextControl2;
import com.talrito.fanyi.stub.StubServer;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Shared test plumbing: the stub server, and waiting on the main looper.
 */
public final class TestSupport {

    /**
     * Starts the stub server once per JVM and points the app's server address at it.
     */
    public static String server() {
        BaseHttp.BASE_URL = StubServer.start(0);
        VoiceToTextControl2.TRANSLATOR_URL = BaseHttp.BASE_URL;
        return BaseHttp.BASE_URL;
    }

    /**
     * Registers a new user on the stub server and stores its UID, as the start flow does; AppConfig
     * keeps its user info.
     */
    public static String newUser() {
        server();
        AtomicReference<String> uid = new AtomicReference<>();
        SPUtil.put("UID", "");
        Http.getInstance().createApp(new HttpResultContent<CreateApp>() {
            @Override
            public void success(CreateApp app) {
                SPUtil.put("UID", app.getUid());
                AppConfig.User.getUserInfo(true, info -> uid.set(app.getUid()));
            }
        });
        idleUntil(() -> uid.get() != null, 10000);
        return uid.get();
    }

    /**
     * Idles the main looper, letting background threads run in between, until done is true;
     * fails the test after ms milliseconds.
     */
    public static void idleUntil(BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("not done within " + ms + " ms");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
