/*
 * Receives WeChat's replies to login and share requests. handleIntent passes each reply to onResp,
 * and any request from WeChat to onReq. A successful auth reply sends its code to the server. On
 * success, the returned uid is saved and the event chosen by WeChat.loginType is posted. The
 * activity finishes right after handling either callback.
 */
package com.talrito.fanyi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talrito.fanyi.base.HttpResultContent;
import com.talrito.fanyi.bean.CreateApp;
import com.talrito.fanyi.http.Http;
import com.talrito.fanyi.utils.SPUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's replies to login and share requests. A login with a code signs in on the server and
 * posts the event of the screen that asked.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WeChat SDK reads the launching intent and calls onReq or onResp on this activity.
        WeChat.getInstance().api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent matches the reply being handled now.
        setIntent(intent);
        WeChat.getInstance().api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful auth reply signs in. Cancelled or denied logins and share replies post
        // nothing.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Http.getInstance().weChatLogin(((SendAuth.Resp) resp).code, new HttpResultContent<CreateApp>() {
                @Override
                public void success(CreateApp app) {
                    // Saved before posting, so subscribers can already read "UID".
                    SPUtil.put("UID", app.getUid());
                    EventBus.getDefault().post(WeChat.loginType == WeChat.Type.LOGIN_MINE ? new LoginCallMine() : new LoginDefault());
                }
            });
        }
        // Finishes at once. The server login continues, and its callback does not use this
        // activity.
        finish();
    }
}
