/*
 * Single gateway to the WeChat SDK for sharing to a chat, login, and pay. Requests go through
 * sendReq, which shows a toast when WeChat is not installed or refuses the request. Replies come
 * back to WXEntryActivity and WXPayEntryActivity, which reuse this instance's api. login records
 * its Type so the reply can post the right event. Both pay paths first get an order from the
 * server and act only in its success callback.
 */
package com.talrito.fanyi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.talrito.fanyi.base.HttpResultContent;
import com.talrito.fanyi.bean.WeChatOrder;
import com.talrito.fanyi.http.Http;
import com.talrito.fanyi.utils.Super;
import com.talrito.fanyi.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Share, login and pay through the WeChat app. Its replies come back to WXEntryActivity and
 * WXPayEntryActivity.
 */
public class WeChat {

    /**
     * The app id WeChat gives this app: a placeholder until one is set.
     */
    public static String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Created on first getInstance, after which all callers share one api.
     */
    private static WeChat weChat;

    public enum Type {
        LOGIN_MINE, LOGIN_DEFAULT
    }

    /**
     * The Type of the last login request; WXEntryActivity posts its event.
     */
    static Type loginType = Type.LOGIN_DEFAULT;

    /**
     * Package-private so the entry activities can pass intents to the same registered api.
     */
    final IWXAPI api;

    private WeChat() {
        // Uses Super's context, so Super.init must have run before first use.
        api = WXAPIFactory.createWXAPI(Super.getContext(), APP_ID, true);
        api.registerApp(APP_ID);
    }

    public static synchronized WeChat getInstance() {
        if (weChat == null) {
            weChat = new WeChat();
        }
        return weChat;
    }

    /**
     * Shares a link card with a title and description.
     */
    public void shareToChat(String url, String title, String content) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = content;
        send(message);
    }

    public void shareTextToChat(String text) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        WXMediaMessage message = new WXMediaMessage(textObject);
        message.description = text;
        send(message);
    }

    private void send(WXMediaMessage message) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Current millis, used as the request's transaction tag.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        // WXSceneSession sends to a single chat, not Moments.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        sendReq(req);
    }

    public void login(Type type) {
        // Set before sending, so the reply posts the event of this request. A second login sent
        // before the reply overwrites it.
        loginType = type;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "fanyi_login";
        sendReq(req);
    }

    /**
     * Orders on the server, then asks WeChat to pay the order.
     */
    public void pay(String productId, String payType, String extra, Activity activity) {
        // Nothing is sent to WeChat unless the server order succeeds. The order's fields are
        // copied one to one into the PayReq.
        Http.getInstance().getOrder(productId, payType, new HttpResultContent<WeChatOrder>() {
            @Override
            public void success(WeChatOrder order) {
                PayReq req = new PayReq();
                req.appId = order.getAppid();
                req.partnerId = order.getPartnerid();
                req.prepayId = order.getPrepayid();
                req.packageValue = order.getPackageValue();
                req.nonceStr = order.getNoncestr();
                req.timeStamp = order.getTimestamp();
                req.sign = order.getSign();
                req.extData = extra;
                sendReq(req);
            }
        });
    }

    /**
     * Orders on the server, then opens the order's pay page outside the SDK.
     */
    public void payNative(String productId, String payType, String extra) {
        Http.getInstance().getOrder(productId, payType, new HttpResultContent<WeChatOrder>() {
            @Override
            public void success(WeChatOrder order) {
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context, not an activity.
                Super.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(order.getMweb_url()))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }

    private void sendReq(BaseReq req) {
        // The check short-circuits: sendReq is only tried when WeChat is installed, and the same
        // toast also covers a send that returns false.
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            ToastUtils.makeToast(Super.getContext(), "请先安装微信");
        }
    }
}
