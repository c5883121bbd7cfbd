/*
 * Stand-in for the app's carrier one-click sign-in (a mobile carrier's service that signs the user in
 * with the SIM's own number; it cannot be had here). It asks the device for its own number: with
 * none it reports notSupport(), so the caller falls back to the SMS code screen; with one it signs
 * in through Http.phoneLogin, keeps the new UID and reports success(phone).
 */
package com.talrito.fanyi.utils;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.talrito.fanyi.base.HttpResultContent;
import com.talrito.fanyi.bean.CreateApp;
import com.talrito.fanyi.http.Http;

public class PhoneLogin {
    private static PhoneLogin instance;

    public static synchronized PhoneLogin getInstance() {
        if (instance == null) {
            instance = new PhoneLogin();
        }
        return instance;
    }

    @SuppressWarnings("MissingPermission")
    public void login(Activity activity, PhoneLoginCallBack callBack) {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String phone = tm.getLine1Number();
        if (TextUtils.isEmpty(phone)) {
            callBack.notSupport();
            return;
        }
        Http.getInstance().phoneLogin(phone, new HttpResultContent<CreateApp>() {
            @Override
            public void success(CreateApp createApp) {
                SPUtil.put("UID", createApp.getUid());
                callBack.success(phone);
            }
        });
    }

    public interface PhoneLoginCallBack {
        void success(String phone);

        void weChat();

        void otherPhone();

        void notSupport();

        void back();
    }
}
