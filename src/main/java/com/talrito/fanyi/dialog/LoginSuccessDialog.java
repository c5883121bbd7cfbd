package com.talrito.fanyi.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.talrito.fanyi.R;
import com.talrito.fanyi.interfaces.StringCallBack;

/**
 * Tells the user the sign-in worked; its button dismisses it and calls back.
 */
public class LoginSuccessDialog extends AlertDialog {

    public LoginSuccessDialog(Context context, StringCallBack callBack) {
        super(context);
        setMessage(context.getString(R.string.login_success));
        setButton(BUTTON_POSITIVE, context.getString(R.string.login_ok), (dialog, which) -> callBack.call("ok"));
    }
}
