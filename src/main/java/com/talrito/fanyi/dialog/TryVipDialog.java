package com.talrito.fanyi.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.talrito.fanyi.interfaces.StringCallBack;

/**
 * Offers the member trial; accepting calls back. cancelable lets the user close it without
 * choosing.
 */
public class TryVipDialog extends AlertDialog {
    public TryVipDialog(Context context, boolean cancelable, StringCallBack callBack) {
        super(context);
        setCancelable(cancelable);
        setMessage("免费领取会员试用");
        setButton(BUTTON_POSITIVE, "立即领取", (dialog, which) -> callBack.call("试用"));
        setButton(BUTTON_NEGATIVE, "取消", (dialog, which) -> dismiss());
    }
}
