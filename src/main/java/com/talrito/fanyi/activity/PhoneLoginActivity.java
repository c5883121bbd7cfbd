/*
 * Logs the user in with a phone number and a verification code, or through WeChat. The send button
 * requests a code and starts a 60-second countdown; sendTimeOver and timer together allow only one
 * request or countdown at a time. The login button or the keyboard's Go action checks the input
 * and posts the login. Phone login ends with result 201, and a LoginDefault event from EventBus
 * ends the screen with result 202. EventBus delivery is live only between onStart and onStop.
 */
package com.talrito.fanyi.activity;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrito.fanyi.R;
import com.talrito.fanyi.base.BaseActivity;
import com.talrito.fanyi.base.HttpResult;
import com.talrito.fanyi.base.HttpResultContent;
import com.talrito.fanyi.bean.CreateApp;
import com.talrito.fanyi.bean.Switch;
import com.talrito.fanyi.bean.UserInfo;
import com.talrito.fanyi.config.AppConfig;
import com.talrito.fanyi.http.Http;
import com.talrito.fanyi.utils.SPUtil;
import com.talrito.fanyi.utils.Super;
import com.talrito.fanyi.utils.ToastUtils;
import com.talrito.fanyi.wxapi.LoginDefault;
import com.talrito.fanyi.wxapi.WeChat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhoneLoginActivity extends BaseActivity {
    private EditText phone_number;
    private EditText code_number;
    TextView send;
    private ImageView checkbox;
    /**
     * Agreement checkbox, ticked by default. phoneLogin refuses to go on while it is off.
     */
    private boolean isCheckbox = true;
    private ImageView wechat_login;
    private TextView we_chat_tips_text;


    @Override
    protected void setListener() {

        findViewById(R.id.return_btn).setOnClickListener(view -> finish());
        findViewById(R.id.login_btn).setOnClickListener(v -> {
            phoneLogin();
        });


        // WeChat login starts only when the user info from getUserInfo reports is_weixin as "1";
        // otherwise the tap does nothing.
        findViewById(R.id.wechat_login).setOnClickListener(v -> AppConfig.User.getUserInfo(false, new AppConfig.User.Call() {
            @Override
            public void info(UserInfo obj) {
                if (obj.getIs_weixin().equals("1")) {
                    WeChat.getInstance().login(WeChat.Type.LOGIN_DEFAULT);
                }
            }
        }));

        phone_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only colors the send button to show that the length fits. The 11-character check
                // is made again when the button is tapped.
                if (charSequence.length() == 11) {
                    send.setTextColor(Color.parseColor("#00B189"));
                } else {
                    send.setTextColor(Color.parseColor("#C1C1C1"));
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        send.setOnClickListener(v -> {

            // sendTimeOver is false from the moment a code is requested until the countdown ends,
            // or the request ends without one, so repeated taps send nothing.
            if (!sendTimeOver) return;

            if (phone_number.getText().toString().trim().length() != 11) {
                Toast.makeText(Super.getContext(), "手机号输入错误", Toast.LENGTH_SHORT).show();
            } else {
                sendTimeOver = false;

                http.sendCode(phone_number.getText().toString().trim(), new HttpResult<Switch>() {
                    @Override
                    public void success(Switch result) {

                    }

                    @Override
                    public void success() {
                        // Ticks once a second for 60 seconds. onTick shows whole seconds left
                        // through integer division: 59500 ms gives 59.
                        timer = new CountDownTimer(60*1000,1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                send.setText("发送验证码("+(millisUntilFinished)/1000+")");
                            }

                            @Override
                            public void onFinish() {
                                send.setText("发送验证码");
                                // Opens sending again and clears timer, which over() and finish()
                                // both test.
                                sendTimeOver = true;
                                timer = null;
                            }
                        };
                        timer.start();
                    }

                    @Override
                    public void over() {
                        // A refused or failed request started no countdown: sending is open again.
                        if (timer == null) sendTimeOver = true;
                    }
                });
            }
        });

        code_number.setOnEditorActionListener((view, actionId, event) -> {

            if (actionId == EditorInfo.IME_ACTION_GO) {
                phoneLogin();
            }
            // Returning false leaves the default editor-action handling in place.
            return false;
        });

        checkbox.setOnClickListener(v -> {
            if (isCheckbox) {
                checkbox.setImageResource(R.mipmap.pay_2_checkbox_state_1);
                isCheckbox = false;

            } else {
                checkbox.setImageResource(R.mipmap.pay_2_checkbox_state_2);
                isCheckbox = true;
            }
        });
    }

    private void phoneLogin() {
        if (isCheckbox) {
            String code = code_number.getText().toString().trim();
            String phone = phone_number.getText().toString().trim();
            // Checks run in order: agreement, phone length 11, code length at least 4. The first
            // failing check shows a toast and nothing is sent.
            if (phone.length() != 11) {
                Toast.makeText(Super.getContext(), "手机号输入错误", Toast.LENGTH_SHORT).show();
                return;
            }
            if (code.length() < 4) {
                Toast.makeText(Super.getContext(), "验证码输入错误", Toast.LENGTH_SHORT).show();
                return;
            }
            http.phoneCodeLogin(phone, code, new HttpResultContent<CreateApp>() {
                @Override
                public void success(CreateApp createApp) {
                    // Saves the uid under UID and sets result 201 for the caller. It then reports
                    // the device identifiers stored under imei, oaid, mac and androidid, with no
                    // callback, before closing.
                    SPUtil.put("UID", createApp.getUid());
                    setResult(201);
                    Http.getInstance().reportIMEI(SPUtil.getString("imei", ""), SPUtil.getString("oaid", ""), SPUtil.getString("mac", ""), SPUtil.getString("androidid", ""), null);
                    finish();
                }
            });
        } else {
            Toast.makeText(Super.getContext(), "请先勾选同意后继续登录", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void initView() {
        phone_number = findViewById(R.id.phone_number);
        code_number = findViewById(R.id.code_number);
        send = findViewById(R.id.send);
        checkbox = findViewById(R.id.checkbox);
        we_chat_tips_text = findViewById(R.id.we_chat_tips_text);
        wechat_login = findViewById(R.id.wechat_login);
    }

    @Override
    protected void initData() {

        String action = getIntent().getStringExtra("action");

        // Only "hideWeChat" hides the WeChat option and any other value shows it; with no extra,
        // the layout's own visibility stays.
        if (action!=null) {

            if (action.equals("hideWeChat")){
                we_chat_tips_text.setVisibility(View.GONE);
                wechat_login.setVisibility(View.GONE);
            }else{
                we_chat_tips_text.setVisibility(View.VISIBLE);
                wechat_login.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_phone_login;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while the screen is started. A LoginDefault event posted while it is
        // stopped is not received here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateLogin(LoginDefault ld) {
        ToastUtils.makeToast(Super.getContext(), "登录成功");
        setResult(202);
        finish();
    }

   /**
    * Countdown for the send button. It is set in the no-argument success and cleared in onFinish,
    * which lets over() tell whether a countdown began.
    */
   CountDownTimer timer;
    /**
     * True while a code may be requested. The send handler clears it, and onFinish or over() sets
     * it again.
     */
    boolean sendTimeOver = true;

    @Override
    public void finish() {
        super.finish();
        // Cancels a running countdown on close, so its ticks stop updating the send button.
        if (timer!=null)
            timer.cancel();
    }
}
