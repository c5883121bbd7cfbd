/*
 * Runs the launch screen under Robolectric, from first start to MainActivity: the consent dialog,
 * the intro taps, the READ_PHONE_STATE request and registration with the stub server, and on later
 * launches the splash ad. firstLaunch and answer play the user's part, answering the permission
 * request by hand through the activity's shadow. mainStarts counts the MainActivity launches the
 * activity asked for. setUp fixes the device ids so that the stored imei and androidid can be
 * checked exactly. StubServer.switches is static, so tearDown turns the splash switch back on for
 * later tests.
 */
package com.talrito.fanyi.activity;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.talrito.fanyi.R;
import com.talrito.fanyi.TestSupport;
import com.talrito.fanyi.base.BaseHttp;
import com.talrito.fanyi.stub.StubServer;
import com.talrito.fanyi.utils.SPUtil;
import com.talrito.fanyi.utils.app.App;
import com.talrito.fanyi.utils.app.permission.RequestBuilder;
import com.tbruyelle.rxpermissions2.Permission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

// Instrumented so that StartActivity's tap and jump guards read the clock the main looper idles.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.talrito.fanyi.activity")
public class StartActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Points requests at the stub server at the start of every test.
        TestSupport.server();
        // A fixed IMEI and ANDROID_ID, which firstLaunchEndsOnMain expects to find stored word for
        // word.
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei("861234567890123");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    @After
    public void tearDown() {
        // laterLaunch sets this switch to 0, and the static map outlives the test.
        StubServer.switches.put("-IS_SHOW_START_AD", "1");
    }

    @Test
    public void firstLaunchEndsOnMainWithIdsAndKeysStored() {
        StartActivity a = firstLaunch(PERMISSION_GRANTED);
        // A count of exactly one also shows that MainActivity was not opened twice along the way.
        assertEquals(1, mainStarts(a));
        assertFalse(SPUtil.getBoolean("FIRST_OPEN_APP", true));
        assertFalse(SPUtil.getString("UID", "").isEmpty());
        // The speech keys and region match the values the stub's registration reply holds.
        assertEquals("stubtextkey", SPUtil.getString("text_speech_key", null));
        assertEquals("stubvideokey", SPUtil.getString("video_speech_key", null));
        assertEquals("eastasia", SPUtil.getString("speech_location", null));
        assertEquals("861234567890123", SPUtil.getString("imei", null));
        assertEquals("a1b2c3d4e5f60718", SPUtil.getString("androidid", null));
        // the device gives the placeholder MAC, stored as none
        assertEquals("", SPUtil.getString("mac", null));
    }

    @Test
    public void refusedPermissionStillReachesMainWithoutImei() {
        StartActivity a = firstLaunch(PERMISSION_DENIED);
        assertEquals(1, mainStarts(a));
        assertFalse(SPUtil.getString("UID", "").isEmpty());
        // Without the permission no IMEI is read; the value is stored as empty rather than left
        // absent, since the default null would fail this check.
        assertEquals("", SPUtil.getString("imei", null));
        assertEquals("a1b2c3d4e5f60718", SPUtil.getString("androidid", null));
    }

    @Test
    public void aRefusedRegistrationStillReachesMain() {
        // The extra path segment makes registration fail, yet the launch still goes on to
        // MainActivity.
        BaseHttp.BASE_URL += "gone/";
        StartActivity a = firstLaunch(PERMISSION_GRANTED);
        assertEquals(1, mainStarts(a));
        // No uid came back, so UID reads as the empty default.
        assertEquals("", SPUtil.getString("UID", ""));
    }

    @Test
    public void refusedConsentFinishesWithoutRegistering() {
        StartActivity a = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Counts the server calls so far, to show that refusing makes none.
        int calls = StubServer.calls.size();
        ShadowDialog.getLatestDialog().findViewById(R.id.tips_disagree).performClick();
        // One second of looper time lets any delayed step after the refusal run before the checks.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(a.isFinishing());
        assertEquals(0, mainStarts(a));
        assertEquals("", SPUtil.getString("UID", ""));
        // The first-open flag was never set to false, so the next start takes the first-launch
        // path again.
        assertTrue(SPUtil.getBoolean("FIRST_OPEN_APP", true));
        assertEquals(calls, StubServer.calls.size());
    }

    @Test
    public void laterLaunchShowsSplashAdOnlyWhenSwitchedOn() {
        // Marks the first launch as done, so this launch goes without the consent dialog and intro
        // pages.
        SPUtil.put("FIRST_OPEN_APP", false);
        // Granted ahead of time, so no permission request needs answering during this launch.
        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        StartActivity a = Robolectric.buildActivity(StartActivity.class).setup().get();
        ViewGroup splash = a.findViewById(R.id.splash_ad_container);
        // The splash ad shows as the single child of its container.
        TestSupport.idleUntil(() -> splash.getChildCount() == 1, 10000);
        // At 2900 ms further on, the screen is still up; another 100 ms and it moves on, so the ad
        // holds for about three seconds from here.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(a.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        TestSupport.idleUntil(a::isFinishing, 10000);
        // A tap on the ad after the automatic jump must not open MainActivity again, so the count
        // below stays at 1.
        splash.getChildAt(0).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1, mainStarts(a));

        // With the switch off, the same launch skips the ad and goes straight on.
        StubServer.switches.put("-IS_SHOW_START_AD", "0");
        a = Robolectric.buildActivity(StartActivity.class).setup().get();
        TestSupport.idleUntil(a::isFinishing, 10000);
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.splash_ad_container)).getChildCount());
        assertEquals(1, mainStarts(a));
        // The switch's off state is also saved under IS_SHOW_START_AD.
        assertFalse(SPUtil.getBoolean("IS_SHOW_START_AD", true));
    }

    @Test
    public void requestBuilderAnswersEachOutcome() {
        // Denied while a rationale would still be shown gives refuse; denied without one, the
        // state after "don't ask again", gives refuseForever; granted gives success with the
        // permission's name.
        assertEquals("refuse", request(PERMISSION_DENIED, true));
        assertEquals("refuseForever", request(PERMISSION_DENIED, false));
        assertEquals("success " + READ_PHONE_STATE, request(PERMISSION_GRANTED, false));
    }

    private String request(int result, boolean rationale) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The rationale flag is the only thing that tells the two denied outcomes apart.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_PHONE_STATE, rationale);
        // An array holder, because the anonymous callback cannot assign a local; it stays null if
        // no callback runs.
        String[] got = new String[1];
        App.permission(a).addPermission(READ_PHONE_STATE).request(new RequestBuilder.Call() {
            public void success(Permission p) { got[0] = "success " + p.name; }
            public void refuse(Permission p) { got[0] = "refuse"; }
            public void refuseForever(Permission p) { got[0] = "refuseForever"; }
        });
        answer(a, result);
        // The outcome comes back through the main looper, so the looper is idled before got is
        // read.
        shadowOf(getMainLooper()).idle();
        return got[0];
    }

    /** Agrees to the consent, taps through the four intro pages and answers the permission request. */
    private StartActivity firstLaunch(int result) {
        StartActivity a = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Agreeing in the consent dialog starts the intro pages.
        ShadowDialog.getLatestDialog().findViewById(R.id.tips_agree).performClick();
        for (int i = 0; i < 4; i++) {
            // Looper time moves on 600 ms before every tap, so each tap lands apart from the
            // previous one on the clock the tap guard reads.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
            a.findViewById(R.id.start_layout_click).performClick();
        }
        // The last intro tap leads to the READ_PHONE_STATE request, which is answered here.
        answer(a, result);
        // Registration and the jump to MainActivity run through the looper; the activity finishing
        // marks their end.
        TestSupport.idleUntil(a::isFinishing, 10000);
        return a;
    }

    private void answer(Activity a, int result) {
        // Idling first makes sure the activity has issued its permission request before it is read
        // back.
        shadowOf(getMainLooper()).idle();
        PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        // Exactly one permission, READ_PHONE_STATE, may be asked for; any other list fails the
        // test here.
        assertArrayEquals(new String[]{READ_PHONE_STATE}, r.requestedPermissions);
        if (result == PERMISSION_GRANTED) {
            // Granting on the application shadow keeps later permission checks in line with the
            // answer passed below.
            shadowOf(app).grantPermissions(READ_PHONE_STATE);
        }
        // Delivers the answer the way the system would, with the request's own code.
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{result});
    }

    /** How many times the activity opened MainActivity (the permission dialog's intent aside). */
    private static int mainStarts(Activity a) {
        int n = 0;
        // getNextStartedActivity removes each intent as it returns it, so the loop drains the
        // queue, and a second call on the same activity counts only newer starts.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            // Intents with no component are skipped, which keeps getClassName from being called on
            // null.
            n += i.getComponent() != null && i.getComponent().getClassName().equals(MainActivity.class.getName()) ? 1 : 0;
        }
        return n;
    }
}
