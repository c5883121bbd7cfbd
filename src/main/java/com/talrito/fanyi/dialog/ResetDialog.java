/*
 * Confirmation dialog for deleting the account. The positive button passes "注销" to the callback,
 * which decides what follows, and the negative button only dismisses.
 */
package com.talrito.fanyi.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.talrito.fanyi.interfaces.StringCallBack;

/**
 * Asks before the account is deleted; confirming calls back.
 */
public class ResetDialog extends AlertDialog {
    public ResetDialog(Context context, StringCallBack callBack) {
        super(context);
        setMessage("注销后账号信息将被删除，确定注销账号吗？");
        setButton(BUTTON_POSITIVE, "注销", (dialog, which) -> callBack.call("注销"));
        setButton(BUTTON_NEGATIVE, "取消", (dialog, which) -> dismiss());
    }
}
