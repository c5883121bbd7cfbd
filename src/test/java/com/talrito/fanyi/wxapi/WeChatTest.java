/*
 * Checks the WeChat reply activities and the WeChat helper against the stub server, recording
 * every login and payment event they post on the EventBus. The test registers itself before each
 * test and unregisters after, so events reach only the test that is running. authReply passes a
 * sign-in reply to a newly built WXEntryActivity, the way a reply from WeChat would reach it.
 */
package com.talrito.fanyi.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.talrito.fanyi.TestSupport;
import com.talrito.fanyi.utils.SPUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
    /**
     * Filled by the three subscriber methods in the order the events are posted.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void on(LoginCallMine event) {
        events.add(event);
    }

    @Subscribe
    public void on(LoginDefault event) {
        events.add(event);
    }

    @Subscribe
    public void on(PayOk event) {
        events.add(event);
    }

    @Before
    public void register() {
        TestSupport.server();
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private void authReply(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
    }

    @Test
    public void authReplySignsInAndPostsTheEventOfTheLoginThatAsked() {
        String deviceUid = TestSupport.newUser();
        // The login type is still kept although WeChat is missing and only the toast shows; the
        // successful reply below then posts LoginCallMine.
        WeChat.getInstance().login(WeChat.Type.LOGIN_MINE);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        // A denied reply posts nothing, so the single event below comes from the next, successful
        // reply.
        authReply(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        authReply(BaseResp.ErrCode.ERR_OK, "wx-identity-1");
        TestSupport.idleUntil(() -> events.size() == 1, 5000);
        assertTrue(events.get(0) instanceof LoginCallMine);
        String uid = SPUtil.getString("UID", "");
        // A new identity signed in from a LOGIN_MINE request leaves the device on its own uid.
        assertEquals(deviceUid, uid);

        // The same flow started as LOGIN_DEFAULT posts LoginDefault, and with the second identity
        // UID moves to another account.
        WeChat.getInstance().login(WeChat.Type.LOGIN_DEFAULT);
        authReply(BaseResp.ErrCode.ERR_OK, "wx-identity-2");
        TestSupport.idleUntil(() -> events.size() == 2, 5000);
        assertTrue(events.get(1) instanceof LoginDefault);
        assertNotEquals(uid, SPUtil.getString("UID", ""));
    }

    @Test
    public void payReplyPostsPayOkOkOnlyOnSuccess() {
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A cancelled payment and then a successful one, each through a new activity; events are
        // read right after with no idling, so PayOk is posted during onResp.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
        assertFalse(((PayOk) events.get(0)).isOK());
        assertTrue(((PayOk) events.get(1)).isOK());
    }

    @Test
    public void shareWithoutWeChatTellsTheUser() {
        WeChat.getInstance().shareTextToChat("hello");
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }
}
