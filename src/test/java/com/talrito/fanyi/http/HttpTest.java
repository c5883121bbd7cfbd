/*
 * Calls each Http method against the stub server and checks the model it hands back, and how the
 * observer reports data, empty replies and failures. Got records what a callback received, and
 * call waits by idling the main looper until over() has run. register makes a device user and
 * stores its uid under UID. setUp points requests at the stub server before each test.
 */
package com.talrito.fanyi.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talrito.fanyi.TestSupport;
import com.talrito.fanyi.base.BaseHttp;
import com.talrito.fanyi.base.HttpResult;
import com.talrito.fanyi.base.NewHttpObserver;
import com.talrito.fanyi.bean.BDTransResult;
import com.talrito.fanyi.bean.CreateApp;
import com.talrito.fanyi.bean.NewPayListModel;
import com.talrito.fanyi.bean.PayListModel;
import com.talrito.fanyi.bean.ShareModel;
import com.talrito.fanyi.bean.Switch;
import com.talrito.fanyi.bean.UpdateApp;
import com.talrito.fanyi.bean.UserInfo;
import com.talrito.fanyi.bean.WeChatOrder;
import com.talrito.fanyi.stub.StubServer;
import com.talrito.fanyi.stub.WordList;
import com.talrito.fanyi.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.function.Consumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    private final Http http = Http.getInstance();

    /**
     * Holds one call's outcome: value for a reply with data, empty for a reply without it, and
     * over once the call has ended; all keep their defaults when no callback comes.
     */
    static class Got<T> implements HttpResult<T> {
        T value;
        boolean empty, over;

        public void success(T v) { value = v; }

        public void success() { empty = true; }

        public void over() { over = true; }
    }

    private static <T> Got<T> call(Consumer<HttpResult<T>> request) {
        Got<T> got = new Got<>();
        request.accept(got);
        // Waits up to 10000 ms; the replies are delivered through the main looper, so the flags
        // are read on the thread that set them.
        TestSupport.idleUntil(() -> got.over, 10000);
        return got;
    }

    private String register(String imei) {
        // Every id but the IMEI is empty.
        Got<CreateApp> app = call(r -> http.createAppNew(imei, "", "", "", "", r));
        // Stored so that later calls in the test act as this user.
        SPUtil.put("UID", app.value.getUid());
        return app.value.getUid();
    }

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void everyCallReachesTheServerAndHandsBackItsModel() {
        Got<CreateApp> app = call(r -> http.createAppNew("imei-1", "", "android-1", "", "", r));
        String uid = app.value.getUid();
        assertTrue(app.value.getInput_speech_key().contains(":") && app.value.getVideo_speech_key().contains(":"));
        // Reporting the same IMEI and Android id again finds the user just made, not a new one.
        Got<CreateApp> again = call(r -> http.reportIMEI("imei-1", "", "android-1", "", r));
        assertEquals(uid, again.value.getUid());
        // From here, the calls that take no uid argument act as this user.
        SPUtil.put("UID", uid);
        Got<CreateApp> created = call(http::createApp);
        assertEquals(uid, created.value.getUid());
        Got<UserInfo> user = call(http::getUserInfo);
        // The fields are joined with "|": not VIP, no phone, and 1 in both is_tel and is_weixin,
        // which turn to 2 once a phone and WeChat are bound further down.
        assertEquals("0|" + "|1|1", user.value.getIs_vip() + "|" + user.value.getTel() + "|" + user.value.getIs_tel() + "|" + user.value.getIs_weixin());
        Got<Switch> sw = call(r -> http.getSwitch("-try_vip", r));
        assertEquals("1", sw.value.getSw_state());
        Got<PayListModel> pay = call(http::payList);
        // payList and payListInit differ in pay_page, 2 against 1.
        assertEquals("2", pay.value.getPay_page());
        assertEquals(4, pay.value.getPayInfo().size());
        Got<PayListModel> payInit = call(http::payListInit);
        assertEquals("1", payInit.value.getPay_page());
        Got<ShareModel> share = call(http::getShareUrl);
        assertTrue(share.value.getLink().startsWith("http"));
        Got<UpdateApp> update = call(http::getUpdateApp);
        Got<NewPayListModel> trial = call(http::vipShiYong);
        assertTrue(update.value != null && trial.value != null);
        // The new order is the entry at the list's old size; its order number equals the prepay id
        // and it stays unpaid, so the user is still not VIP.
        int orders = StubServer.orders.size();
        Got<WeChatOrder> order = call(r -> http.getOrder("2", "1", r));
        assertEquals(order.value.getPrepayid(), StubServer.orders.get(orders).get("order_no"));
        assertEquals("0", StubServer.orders.get(orders).get("paid"));
        Got<UserInfo> unpaid = call(http::getUserInfo);
        assertEquals("0", unpaid.value.getIs_vip());
        Got<BDTransResult> trans = call(r -> http.getBDTransResult("你好", "zh", "en", r));
        // The translation must equal WordList's answer for the same text and language pair.
        assertEquals(WordList.translate("你好", "zh", "en"), trans.value.getTrans_result().get(0).getDst());
        Got<CreateApp> phone = call(r -> http.phoneLogin("13800000001", r));
        Got<CreateApp> weChat = call(r -> http.weChatLogin("wx-user-1", r));
        // Both logins bind to the current user and return its uid, so the joined string is the uid
        // twice.
        assertEquals(uid + uid, phone.value.getUid() + weChat.value.getUid());
        Got<UserInfo> bound = call(http::getUserInfo);
        assertEquals("13800000001 2 2", bound.value.getTel() + " " + bound.value.getIs_tel() + " " + bound.value.getIs_weixin());
        Got<CreateApp> out = call(http::logout);
        // Logging out gives the device a new uid, which is stored so the last call acts as that
        // user.
        assertNotEquals(uid, out.value.getUid());
        SPUtil.put("UID", out.value.getUid());
        Got<CreateApp> deleted = call(http::getUninstallUser);
        // getUninstallUser also answers with a different uid.
        assertNotEquals(out.value.getUid(), deleted.value.getUid());
    }

    @Test
    public void httpObserverHandsOnDataNoDataAndFailure() {
        // A switch reply carrying data goes to success(value).
        Got<Switch> data = call(r -> http.getSwitch("-IS_SHOW_BANNER", r));
        assertTrue(data.value != null && !data.empty);
        // sendCode's reply carries no data, so only success() runs.
        Got<Switch> none = call(r -> http.sendCode("13800000002", r));
        assertTrue(none.value == null && none.empty);
        // No UID has been stored in this test, so the server refuses and its message shows as a
        // toast.
        Got<UserInfo> refused = call(http::getUserInfo);
        assertTrue(refused.value == null && !refused.empty);
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        try {
            // Port 1 on the loopback address takes no connections, so the request itself fails.
            BaseHttp.BASE_URL = "http://127.0.0.1:1/";
            Got<Switch> failed = call(r -> http.getSwitch("-IS_SHOW_BANNER", r));
            assertTrue(failed.value == null && !failed.empty);
            assertEquals("网络请求失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        } finally {
            // BASE_URL is static, so the stub address is put back even if an assertion above
            // fails.
            TestSupport.server();
        }
    }

    @Test
    public void phoneCodeLoginTakesOnlyTheCodeTheServerMade() {
        String uid = register("imei-3");
        String phone = "13800000003";
        HttpTest.<Switch>call(r -> http.sendCode(phone, r));
        String code = StubServer.lastCode(phone);
        // Any code but the real one; choosing between two constants keeps it wrong even when the
        // real code is 0000.
        String wrong = code.equals("0000") ? "1111" : "0000";
        Got<CreateApp> refused = call(r -> http.phoneCodeLogin(phone, wrong, r));
        assertNull(refused.value);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        Got<CreateApp> signedIn = call(r -> http.phoneCodeLogin(phone, code, r));
        assertEquals(uid, signedIn.value.getUid());
        Got<UserInfo> user = call(http::getUserInfo);
        // Tel now holds the number and is_tel reads 2, the bound state.
        assertEquals(phone + " 2", user.value.getTel() + " " + user.value.getIs_tel());
    }

    @Test
    public void translateWithAWrongSignCarriesNoData() {
        // Flags for onResult with data, onResult without data, and onOver.
        boolean[] ends = new boolean[3];
        // Calls the API directly, subscribing on the IO scheduler and observing on the main
        // thread, so idleUntil can drive the callbacks.
        BaseHttp.getInstance().getApi()
                .fanYiMethod("hello", "en", "zh", "YOUR_BAIDU_APP_ID", "111111", "0123456789abcdef", "0", "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NewHttpObserver<BDTransResult>() {
                    protected void onResult(BDTransResult value) { ends[0] = true; }

                    protected void onResult() { ends[1] = true; }

                    protected void onOver() { ends[2] = true; }
                });
        TestSupport.idleUntil(() -> ends[2], 10000);
        assertTrue(!ends[0] && ends[1]);
    }

    @Test
    public void reportImeiWithNoIdsMakesNoRequest() {
        int before = StubServer.calls.size();
        Got<CreateApp> none = new Got<>();
        http.reportIMEI("", "", "", "", none);
        // A later request acts as a marker: once it has finished, it is the only call logged since
        // before, so reportIMEI sent nothing.
        HttpTest.<Switch>call(r -> http.getSwitch("-try_vip", r));
        assertEquals(Collections.singletonList("getSwitch"), new ArrayList<>(StubServer.calls.subList(before, StubServer.calls.size())));
        // over never ran, so the empty report ended without calling any callback.
        assertFalse(none.over);
    }
}
