/*
 * Stand-in for the Android device as the app's host (there is none here; Robolectric plays it):
 * starts the stub server on the app's server setting, launches the manifest's launcher activity
 * and does the user's part - agrees to the consent, taps through the intro, grants what is asked -
 * printing what each screen shows, until the app opens its next screen. It launches the app twice:
 * the first launch, then a later one. Compiled with the tests (Robolectric runs under JUnit), and
 * named so that the plain test run leaves it out; README: mvn -B test -Dtest=Launch.
 */
package com.talrito.fanyi.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrito.fanyi.R;
import com.talrito.fanyi.base.BaseHttp;
import com.talrito.fanyi.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Launch {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void run() throws Exception {
        StubServer.start(URI.create(BaseHttp.BASE_URL).getPort());
        System.out.println("== 第一次启动");
        launch();
        System.out.println("== 再次启动 (FIRST_OPEN_APP=" + SPUtil.getBoolean("FIRST_OPEN_APP", true) + ")");
        launch();
    }

    private void launch() throws Exception {
        Activity a = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Dialog dialog = null;
        PermissionsRequest asked = null;
        View ad = null;
        int taps = 0;
        long tap = 0, end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Activity main = start(next);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                show(main.getClass().getSimpleName() + " (UID " + SPUtil.getString("UID", "") + ")", main.getWindow().getDecorView());
                return;
            }
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d != dialog && d.isShowing()) {
                dialog = d;
                show("对话框", d.getWindow().getDecorView());
                System.out.println("  点击: 同意");
                // The consent dialog is always agreed to here, whereas a user on a device may
                // refuse it.
                d.findViewById(R.id.tips_agree).performClick();
            }
            PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
            if (r != null && r != asked) {
                asked = r;
                System.out.println("[权限请求] " + Arrays.toString(r.requestedPermissions) + "\n  点击: 允许");
                // Every permission asked is granted at once and the result is handed straight to
                // the activity, whereas on a device the system shows its own prompt and the user
                // may deny any of them.
                shadowOf(app).grantPermissions(r.requestedPermissions);
                int[] granted = new int[r.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, granted);
            }
            ViewGroup splash = a.findViewById(R.id.splash_ad_container);
            if (splash.getChildCount() > 0 && splash.getChildAt(0) != ad) {
                ad = splash.getChildAt(0);
                show("开屏广告", splash);
            }
            if (a.findViewById(R.id.start_layout).getVisibility() == View.VISIBLE && taps < 4
                    && System.currentTimeMillis() > tap + 600) {
                tap = System.currentTimeMillis();
                System.out.println("[引导页 " + ++taps + "/4]\n  点击屏幕");
                a.findViewById(R.id.start_layout_click).performClick();
            }
        }
        throw new AssertionError("the app opened no next screen within 30 s");
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void show(String screen, View root) {
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("[" + screen + "]" + texts);
    }

    private static void collect(View v, StringBuilder texts) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) v).getText());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }
}
