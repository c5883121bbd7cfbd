package com.talrito.fanyi.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.talrito.fanyi.R;
import com.talrito.fanyi.interfaces.StringCallBack;

/**
 * Asks whether to leave the pay screen without paying: leaving calls back "exit", staying calls
 * back "".
 */
public class PayExitDialog extends AlertDialog {

    public PayExitDialog(Context context, StringCallBack callBack) {
        super(context);
        setMessage(context.getString(R.string.pay_exit_message));
        setButton(BUTTON_POSITIVE, context.getString(R.string.pay_exit_stay), (dialog, which) -> callBack.call(""));
        setButton(BUTTON_NEGATIVE, context.getString(R.string.pay_exit_leave), (dialog, which) -> callBack.call("exit"));
    }
}
