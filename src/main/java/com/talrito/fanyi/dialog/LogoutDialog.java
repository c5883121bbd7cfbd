/*
 * Confirmation dialog for signing out. The positive button sends the logout call through Http and
 * passes the reply's uid to the caller; the negative button only dismisses.
 */
package com.talrito.fanyi.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.talrito.fanyi.base.HttpResult;
import com.talrito.fanyi.bean.CreateApp;
import com.talrito.fanyi.http.Http;
import com.talrito.fanyi.interfaces.StringCallBack;

/**
 * Asks before signing out. Signing out calls back with the new uid, or with "" when the server
 * gives none.
 */
public class LogoutDialog extends AlertDialog {
    public LogoutDialog(Context context, StringCallBack callBack) {
        super(context);
        setMessage("确定要退出登录吗？");
        // The dialog closes as soon as a button is pressed, before the reply arrives, and a failed
        // call never reaches the callback because over() does nothing.
        setButton(BUTTON_POSITIVE, "退出", (dialog, which) -> Http.getInstance().logout(new HttpResult<CreateApp>() {
            @Override
            public void success(CreateApp app) {
                // The uid is null if the reply's data have no uid field.
                callBack.call(app.getUid());
            }

            @Override
            public void success() {
                callBack.call("");
            }

            @Override
            public void over() {

            }
        }));
        setButton(BUTTON_NEGATIVE, "取消", (dialog, which) -> dismiss());
    }
}
