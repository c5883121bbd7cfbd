/*
 * Opens the profile screen the way a user would, by tapping the profile button on MainActivity,
 * after setting up a new user on the stub server. It then checks the rows, the account actions,
 * the trial, feedback, payment and phone login. The row titles are read from the adapter's data
 * through reflection, so waits on row counts follow the data rather than the layout. Signing in
 * with WeChat goes through WXEntryActivity.onResp and adds three rows, from five to eight; logging
 * out and deleting the account both bring the list back to five.
 */
package com.talrito.fanyi.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrito.fanyi.R;
import com.talrito.fanyi.TestSupport;
import com.talrito.fanyi.dialog.LoginSuccessDialog;
import com.talrito.fanyi.stub.StubServer;
import com.talrito.fanyi.utils.SPUtil;
import com.talrito.fanyi.wxapi.WXEntryActivity;
import com.talrito.fanyi.wxapi.WeChat;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {
    private MineActivity page;

    @Before
    public void open() {
        TestSupport.server();
        // newUser waits until the stub has issued a UID and the app has loaded its user info, so
        // the screen opens as that unsigned user.
        TestSupport.newUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_mine).performClick();
        Intent mine = shadowOf(main).getNextStartedActivity();
        assertEquals(MineActivity.class.getName(), mine.getComponent().getClassName());
        page = Robolectric.buildActivity(MineActivity.class, mine).setup().get();
        // The profile rows load asynchronously; five rows is the signed-out list.
        TestSupport.idleUntil(() -> rows().size() == 5, 5000);
    }

    private List<String> rows() {
        List<String> titles = new ArrayList<>();
        try {
            // Reads the private title field of each adapter item. A missing field or a failed
            // access becomes an AssertionError, which fails the test instead of returning a short
            // list.
            for (Object item : ((BaseQuickAdapter<?, ?>) list().getAdapter()).getData()) {
                Field title = item.getClass().getDeclaredField("title");
                title.setAccessible(true);
                titles.add((String) title.get(item));
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return titles;
    }

    private RecyclerView list() {
        return page.findViewById(R.id.list);
    }

    private void tap(String title) {
        RecyclerView list = list();
        // Measuring at an exact width of 1080 and an unbounded height, then laying out at that
        // height, binds a holder for every row. A title not in the list gives index -1, so the
        // holder is null and the click throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(rows().indexOf(title)).itemView.performClick();
    }

    private void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private void signInWithWeChat(String identity) {
        // Sets the login type to LOGIN_MINE before the reply arrives. The auth code passed in is a
        // different string in each test, so each sign-in has its own identity on the stub.
        WeChat.getInstance().login(WeChat.Type.LOGIN_MINE);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = identity;
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        TestSupport.idleUntil(() -> rows().size() == 8, 5000);
    }

    private Intent opened(Class<?> screen) {
        Intent[] found = new Intent[1];
        TestSupport.idleUntil(() -> {
            // Takes started intents one at a time until one targets the given class. Intents for
            // other screens are consumed and dropped, and the test fails if none matches within 5
            // s.
            for (Intent started; found[0] == null && (started = shadowOf(page).getNextStartedActivity()) != null; ) {
                if (started.getComponent() != null && started.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = started;
                }
            }
            return found[0] != null;
        }, 5000);
        return found[0];
    }

    private int cardArt() {
        // Returns the resource id the card's background drawable was built from, which identifies
        // the card art that is shown.
        return shadowOf(page.findViewById(R.id.vip_state_img).getBackground()).getCreatedFromResId();
    }

    @Test
    public void showsTheServersUserAndMoreRowsWhenSignedIn() {
        assertEquals("点击绑定手机", ((TextView) page.findViewById(R.id.phone_number)).getText().toString());
        assertEquals(R.mipmap.vip_state1_pictrue, cardArt());
        assertEquals(1, ((FrameLayout) page.findViewById(R.id.ad_layout)).getChildCount());
        assertEquals(List.of("推荐给好友", "问题反馈", "隐私政策", "服务协议", "在线客服"), rows());

        signInWithWeChat("wx-mine-1");
        assertEquals("微信用户", ((TextView) page.findViewById(R.id.nick_name)).getText().toString());
        assertEquals(List.of("历史记录", "安全退出", "注销账号"), rows().subList(5, 8));
    }

    @Test
    public void logoutAndAccountDeletionStoreTheNewUid() {
        signInWithWeChat("wx-mine-2");
        // The UID stored after sign-in is compared with the one stored after logout; the assertion
        // below requires logging out to store a different UID.
        String signedIn = SPUtil.getString("UID", "");
        tap("安全退出");
        confirm();
        TestSupport.idleUntil(() -> rows().size() == 5, 5000);
        String loggedOut = SPUtil.getString("UID", "");
        assertNotEquals(signedIn, loggedOut);

        signInWithWeChat("wx-mine-3");
        String again = SPUtil.getString("UID", "");
        tap("注销账号");
        confirm();
        TestSupport.idleUntil(() -> rows().size() == 5, 5000);
        assertNotEquals(again, SPUtil.getString("UID", ""));
    }

    @Test
    public void tryVipRowOnlyWithTheSwitchAndTheTrialLeavesTheUserUnpaid() {
        assertFalse(rows().contains("会员试用"));
        // The try_vip switch is read when the screen is built, so a new MineActivity is needed to
        // show the trial row.
        SPUtil.put("-try_vip", true);
        page = Robolectric.buildActivity(MineActivity.class).setup().get();
        TestSupport.idleUntil(() -> rows().contains("会员试用"), 5000);
        // Only calls made after this point count, so the getUserInfo left over from setup cannot
        // end the wait early.
        int calls = StubServer.calls.size();
        tap("会员试用");
        confirm();
        TestSupport.idleUntil(() -> StubServer.calls.subList(calls, StubServer.calls.size()).contains("getUserInfo"), 5000);
        assertTrue(StubServer.calls.contains("vipShiYong"));
        // After the trial call and the user-info refresh, the card still shows the same art as an
        // unpaid user.
        assertEquals(R.mipmap.vip_state1_pictrue, cardArt());
    }

    @Test
    public void feedbackRowSendsTheTypedTextAndRefusesAnEmptyOne() {
        tap("问题反馈");
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, opened(FeedBackActivity.class)).setup().get();
        // Recorded before the empty submit; an unchanged count shows that an empty submit sends
        // nothing to the server.
        int calls = StubServer.calls.size();
        feedback.findViewById(R.id.feedback_submit).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertEquals(calls, StubServer.calls.size());
        ((EditText) feedback.findViewById(R.id.feedback_text)).setText("翻译很准");
        feedback.findViewById(R.id.feedback_submit).performClick();
        TestSupport.idleUntil(feedback::isFinishing, 5000);
        // The last feedback entry on the stub must hold exactly the current UID and the typed
        // text.
        assertEquals(Map.of("uid", SPUtil.getString("UID", ""), "content", "翻译很准"), StubServer.feedback.get(StubServer.feedback.size() - 1));
    }

    @Test
    public void vipCardOpensThePayScreen() {
        page.findViewById(R.id.vip_state_img).performClick();
        opened(NewPayActivity.class);
    }

    @Test
    public void userAreaAsksThePhonePermissionThenOpensPhoneLoginAndA201ShowsSuccess() {
        page.findViewById(R.id.user_info_layout).performClick();
        TestSupport.idleUntil(() -> shadowOf(page).getLastRequestedPermission() != null, 5000);
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Granting in the shadow application and then delivering the result by hand lets the
        // screen continue as if the user allowed the request.
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Answering the phone login screen with result code 201 makes the profile screen show
        // LoginSuccessDialog.
        shadowOf(page).receiveResult(opened(PhoneLoginActivity.class), 201, null);
        assertTrue(ShadowAlertDialog.getLatestDialog() instanceof LoginSuccessDialog);
    }
}
