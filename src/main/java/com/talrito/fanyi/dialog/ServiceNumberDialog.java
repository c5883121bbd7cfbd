/*
 * A plain alert with a fixed title and the service_number string as its message; its one button
 * only dismisses, and nothing is reported back.
 */
package com.talrito.fanyi.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.talrito.fanyi.R;

/**
 * Shows how to reach customer service.
 */
public class ServiceNumberDialog extends AlertDialog {
    public ServiceNumberDialog(Context context) {
        super(context);
        setTitle("在线客服");
        setMessage(context.getString(R.string.service_number));
        setButton(BUTTON_POSITIVE, "知道了", (dialog, which) -> dismiss());
    }
}
