/*
 * Consent dialog built from dialog_tips with an agree view and a disagree view. Back presses and
 * outside taps cannot cancel it, so the user must press one of the two.
 */
package com.talrito.fanyi.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.talrito.fanyi.R;

/**
 * First-launch consent: agreeing dismisses the dialog and calls the listener; disagreeing finishes
 * the activity that showed it.
 */
public class TipsDialog extends Dialog {
    private final View.OnClickListener agree;

    public TipsDialog(Context context, View.OnClickListener agree) {
        super(context);
        this.agree = agree;
        // The cast needs an Activity context, not the application, because disagreeing must finish
        // an owner activity.
        setOwnerActivity((Activity) context);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tips);
        findViewById(R.id.tips_agree).setOnClickListener(v -> {
            // Dismissed first, so the dialog is already gone whatever the listener then does.
            dismiss();
            agree.onClick(v);
        });
        findViewById(R.id.tips_disagree).setOnClickListener(v -> {
            dismiss();
            getOwnerActivity().finish();
        });
    }
}
