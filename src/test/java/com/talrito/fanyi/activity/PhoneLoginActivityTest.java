/*
 * Drives the phone sign-in screen under Robolectric. Each test builds the activity with open,
 * fills fields with type and presses views with tap, then checks toasts, the result code or the
 * stored UID. Requests go to the stub server, so tests that wait on them idle the main looper
 * through TestSupport.idleUntil, for up to 10000 ms, until the expected toast, label or finish
 * shows. The last test checks AppConfig's kept user info instead of the screen.
 */
package com.talrito.fanyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrito.fanyi.R;
import com.talrito.fanyi.TestSupport;
import com.talrito.fanyi.base.BaseHttp;
import com.talrito.fanyi.base.HttpResultContent;
import com.talrito.fanyi.bean.CreateApp;
import com.talrito.fanyi.bean.UserInfo;
import com.talrito.fanyi.config.AppConfig;
import com.talrito.fanyi.http.Http;
import com.talrito.fanyi.stub.StubServer;
import com.talrito.fanyi.utils.SPUtil;
import com.talrito.fanyi.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginActivityTest {
    /**
     * Set by open; it stays null in a test that never opens the screen, which is why tearDown
     * checks it.
     */
    private ActivityController<PhoneLoginActivity> controller;
    private PhoneLoginActivity activity;

    /** A new device user, stored as the app's, its info kept by AppConfig. */
    @After
    public void tearDown() {
        if (controller != null) {
            // Takes the activity through pause, stop and destroy, so one test's screen does not
            // outlive it.
            controller.pause().stop().destroy();
        }
    }

    private void open(Intent intent) {
        // setup() runs create, start and resume, so the views exist right after; a null intent
        // carries no "action" extra.
        controller = Robolectric.buildActivity(PhoneLoginActivity.class, intent).setup();
        activity = controller.get();
    }

    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void sendCodeStartsTheCountdownOnlyForAnElevenDigitNumber() {
        TestSupport.newUser();
        open(null);
        TextView send = activity.findViewById(R.id.send);
        // Ten digits, one short of a phone number, so the check stops before any request is made.
        type(R.id.phone_number, "1380000001");
        tap(R.id.send);
        assertEquals("手机号输入错误", ShadowToast.getTextOfLatestToast());

        type(R.id.phone_number, "13800000011");
        // a failed request starts no countdown, and sending stays open
        BaseHttp.BASE_URL += "gone/";
        tap(R.id.send);
        TestSupport.idleUntil(() -> "网络请求失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // Points requests back at the stub server, so the same button now sends for real.
        TestSupport.server();
        tap(R.id.send);
        // Once the code is sent, the label switches to 发送验证码( followed by a count.
        TestSupport.idleUntil(() -> send.getText().toString().startsWith("发送验证码("), 10000);
        // The ten-digit number never reached the server, so the stub holds no code for it.
        assertNull(StubServer.lastCode("1380000001"));
    }

    @Test
    public void theServersCodeSignsInAsThePhonesUser() {
        // the phone already belongs to an account; a new device signs in to it
        String owner = TestSupport.newUser();
        // Binds 13800000022 to the owner's account through phoneLogin, outside the screen; the
        // callback only stores the reply so the test can wait on it.
        AtomicReference<CreateApp> bound = new AtomicReference<>();
        Http.getInstance().phoneLogin("13800000022", new HttpResultContent<CreateApp>() {
            @Override
            public void success(CreateApp app) {
                bound.set(app);
            }
        });
        TestSupport.idleUntil(() -> bound.get() != null, 10000);
        // A second new user takes over the device, so the sign-in below must switch to the owner's
        // account rather than keep the current one.
        TestSupport.newUser();

        open(null);
        type(R.id.phone_number, "13800000022");
        tap(R.id.send);
        // The stub keeps the last code it made for each number, which lets the test type the real
        // one.
        TestSupport.idleUntil(() -> StubServer.lastCode("13800000022") != null, 10000);
        type(R.id.code_number, StubServer.lastCode("13800000022"));
        tap(R.id.login_btn);
        TestSupport.idleUntil(activity::isFinishing, 10000);
        // After signing in with the code, UID holds the owner's uid, not the second user's.
        assertEquals(owner, SPUtil.getString("UID", ""));
        // A phone sign-in closes with 201; the WeChat test below expects 202.
        assertEquals(201, shadowOf(activity).getResultCode());
    }

    @Test
    public void badInputOrAnUntickedBoxStopsWithItsMessage() {
        open(null);
        type(R.id.phone_number, "13800000033");
        // The phone has eleven digits but the code only two, so the code check is the one that
        // fires.
        type(R.id.code_number, "12");
        tap(R.id.login_btn);
        assertEquals("验证码输入错误", ShadowToast.getTextOfLatestToast());

        type(R.id.phone_number, "1380000");
        // The GO action on the code field runs the same checks as the login button.
        type(R.id.code_number, "1234");
        ((TextView) activity.findViewById(R.id.code_number)).onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("手机号输入错误", ShadowToast.getTextOfLatestToast());

        ImageView checkbox = activity.findViewById(R.id.checkbox);
        // The box starts ticked, since the logins above got past it; one click unticks it, shown
        // by the pay_2_checkbox_state_1 image.
        checkbox.performClick();
        assertEquals(R.mipmap.pay_2_checkbox_state_1, shadowOf(checkbox.getDrawable()).getCreatedFromResId());
        // The phone still holds seven digits, yet the consent message is the one shown, so the box
        // is checked before the inputs.
        tap(R.id.login_btn);
        assertEquals("请先勾选同意后继续登录", ShadowToast.getTextOfLatestToast());
        // No sign-in starts, so the screen stays open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void hideWeChatHidesTheWeChatEntry() {
        open(new Intent().putExtra("action", "hideWeChat"));
        assertEquals(View.GONE, activity.findViewById(R.id.wechat_login).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.we_chat_tips_text).getVisibility());
    }

    @Test
    public void aWeChatSignInClosesWithResult202() {
        TestSupport.newUser();
        open(null);
        tap(R.id.wechat_login);
        // Robolectric has no WeChat installed, so the tap only shows this toast; the sign-in is
        // finished by handing a reply to WXEntryActivity directly.
        TestSupport.idleUntil(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // WeChat's reply to the sign-in request
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "login-wechat-identity";
        // The reply passed to this newly built activity still makes the already open login screen
        // finish.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        TestSupport.idleUntil(activity::isFinishing, 10000);
        assertEquals(202, shadowOf(activity).getResultCode());
    }

    @Test
    public void userInfoIsKeptUntilARefreshIsAsked() {
        String uid = TestSupport.newUser();
        // The stub now marks this user as VIP, but nothing on the device has fetched that yet.
        StubServer.makeVip(uid);
        AtomicReference<Boolean> vip = new AtomicReference<>();
        AppConfig.User.getVipState(vip::set);
        // getVipState answers at once from the kept info, which still says not VIP.
        assertEquals(false, vip.get());

        AtomicReference<UserInfo> got = new AtomicReference<>();
        // Passing true forces a fetch; its callback comes later through the main looper, hence the
        // wait.
        AppConfig.User.getUserInfo(true, got::set);
        TestSupport.idleUntil(() -> got.get() != null, 10000);
        assertEquals("1", got.get().getIs_vip());
        AppConfig.User.getVipState(vip::set);
        // The fetched info replaced the kept copy, so the same question now answers true.
        assertEquals(true, vip.get());
    }
}
