/*
 * Sells membership plans. initData loads the plan list from the server, and setPayInfo moves the
 * fourth plan into a separate banner and shows the rest in a three-column grid. Taps on a card or
 * on the banner change selectIndex and run setPayInfo again, which refreshes the price and the
 * button label. Submitting works only while the agreement checkbox is ticked; it hands the
 * selected plan's id to WeChat.pay or WeChat.payNative. A PayOk event from EventBus reloads the
 * user info and closes the screen, while leaving any other way goes through finish, which shows an
 * exit dialog to non-VIP users first.
 */
package com.talrito.fanyi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrito.fanyi.R;
import com.talrito.fanyi.adapter.CardPayAdapter;
import com.talrito.fanyi.base.BaseActivity;
import com.talrito.fanyi.base.HttpResultContent;
import com.talrito.fanyi.bean.PayListModel;
import com.talrito.fanyi.bean.UserInfo;
import com.talrito.fanyi.config.AppConfig;
import com.talrito.fanyi.dialog.PayExitDialog;
import com.talrito.fanyi.http.Http;
import com.talrito.fanyi.utils.ToastUtils;
import com.talrito.fanyi.wxapi.PayOk;
import com.talrito.fanyi.wxapi.WeChat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewPayActivity extends BaseActivity {
    private CardPayAdapter cardPayAdapter;
    private RecyclerView pay_list;
    /**
     * Position of the chosen plan in the grid list, or 3 for the banner plan. It is first taken
     * from the server's is_select value.
     */
    private int selectIndex = 0;
    private ImageView checkbox;
    private TextView select_money;
    private TextView tips;
    private TextView submit;
    /**
     * Last plan list from the server. setPayInfo changes it in place: it removes the banner entry
     * and toggles the select flags.
     */
    private PayListModel thisObj;
    /**
     * The plan that pay() sends: either a grid entry or superPayInfo.
     */
    private PayListModel.PayInfoBean thisPayInfo;
    private boolean exitNow = false;
    /**
     * Agreement checkbox state. It starts ticked and gates the submit button.
     */
    private boolean is_select_checkbox = true;
    private TextView super_money, super_tips,super_tips_1,super_tips_2,super_tips_3,super_title;
    /**
     * Fourth entry of the server list, kept here after setPayInfo removes it from the grid list.
     * It is null until the plans load, and stays null when the list has three or fewer entries.
     */
    private PayListModel.PayInfoBean superPayInfo;
    private RelativeLayout super_vip_ban;

    @Override
    protected void setListener() {

        cardPayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks only the tapped card as selected, so the adapter draws a single highlight.
                // setPayInfo then sets the same flag again for selectIndex.
                for (int i = 0; i < thisObj.getPayInfo().size(); i++) {
                    if (i == position) {
                        thisObj.getPayInfo().get(i).select = true;
                    } else {
                        thisObj.getPayInfo().get(i).select = false;
                    }
                }
                selectIndex = position;

                setPayInfo(thisObj);
            }
        });

        // Index 3 stands for the banner offer, which setPayInfo has already taken out of the grid
        // list. Before the plans have loaded, or with no fourth plan, there is none to choose.
        super_vip_ban.setOnClickListener(v -> {
            if (superPayInfo == null) return;
            selectIndex = 3;
            setPayInfo(thisObj);
        });


        checkbox.setOnClickListener(v -> {
            is_select_checkbox = !is_select_checkbox;
            checkbox.setImageResource(is_select_checkbox ? R.mipmap.checkbox_on : R.mipmap.checkbox_off);
        });

        tips.setOnClickListener(v -> checkbox.setOnClickListener(v1 -> {
            is_select_checkbox = !is_select_checkbox;
            checkbox.setImageResource(is_select_checkbox ? R.mipmap.checkbox_on : R.mipmap.checkbox_off);
        }));


        findViewById(R.id.submit).setOnClickListener(v -> {

            // Payment goes ahead only with the agreement ticked; otherwise a toast asks the user
            // to agree first and nothing is sent.
            if (!is_select_checkbox) {
                ToastUtils.makeToast(this, "请先同意并勾选协议");
                return;
            }
            pay();
        });
        // Goes through the overridden finish, so a non-VIP user sees the exit dialog instead of
        // leaving at once.
        findViewById(R.id.return_btn).setOnClickListener(v -> finish());

    }

    private void getPayInfo() {
        // The request is asynchronous. Until success runs, thisObj and thisPayInfo stay null, so
        // pay() does nothing and the banner tap returns early.
        Http.getInstance().payList(new HttpResultContent<PayListModel>() {
            @Override
            public void success(PayListModel obj) {
                thisObj = obj;
                // Integer.parseInt throws NumberFormatException if is_select is not a whole
                // number. The value is a position in the list after the banner entry is removed: 3
                // picks the banner plan, and any other value picks a grid card by position.
                selectIndex = Integer.parseInt(obj.getIs_select());
                setPayInfo(obj);
            }
        });

    }


    @Override
    protected void initView() {

        pay_list = findViewById(R.id.pay_list);
        checkbox = findViewById(R.id.checkbox);
        select_money = findViewById(R.id.select_money);
        tips = findViewById(R.id.tips);
        submit = findViewById(R.id.submit);
        super_title = findViewById(R.id.super_title);

        super_tips_1 = findViewById(R.id.super_tips_1);
        super_tips_2 = findViewById(R.id.super_tips_2);
        super_tips_3 = findViewById(R.id.super_tips_3);
        super_money = findViewById(R.id.super_money);
        super_tips = findViewById(R.id.super_tips);
        super_vip_ban = findViewById(R.id.super_vip_ban);
    }

    @Override
    protected void initData() {
        cardPayAdapter = new CardPayAdapter(R.layout.item_new_pay_layout, true);
        pay_list.setAdapter(cardPayAdapter);
        // Three plan cards per row.
        pay_list.setLayoutManager(new GridLayoutManager(this, 3));
        pay_list.setFocusable(false);
        pay_list.setHasFixedSize(true);
        pay_list.setNestedScrollingEnabled(false);

        getPayInfo();
        setTipsListener();
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_new_pay;
    }

    @Override
    public void finish() {
        // Otherwise the VIP state decides. VIP users leave at once; others get a PayExitDialog,
        // and its callback decides whether the screen closes.
        if (exitNow) {
            super.finish();
        } else {
            AppConfig.User.getVipState(new AppConfig.User.VipState() {
                @Override
                public void isVip(boolean isVip) {
                    if (!isVip) {
                        // Calls NewPayActivity.super.finish rather than finish, because this
                        // override would show the dialog again.
                        PayExitDialog payExitDialog = new PayExitDialog(NewPayActivity.this, value -> {
                            if (!value.equals(""))
                                NewPayActivity.super.finish();
                        });
                        payExitDialog.show();
                    } else {
                        NewPayActivity.super.finish();
                    }
                }
            });
        }

    }

    private void setPayInfo(PayListModel obj) {

        // the fourth entry is the super VIP offer, shown in its own banner
        if (obj.getPayInfo().size() > 3) {
            superPayInfo = obj.getPayInfo().get(3);
            super_tips.setText(superPayInfo.getTip2());
            super_money.setText(superPayInfo.getPrice());

            super_tips_1.setText(superPayInfo.getTip1());
            super_tips_2.setText(superPayInfo.getTip1());
            super_tips_3.setText(superPayInfo.getTip1());

            super_title.setText(superPayInfo.getTip1());
            // The part between two "ss" marks is shown struck through; with fewer than two, the
            // content is shown as it is.
            if (superPayInfo.getContent().indexOf("ss") + 2 <= superPayInfo.getContent().lastIndexOf("ss")) {
                // Example: content "AssBssC" gives indexOf 1 and lastIndexOf 4. Since 1 + 2 <= 4,
                // the views show "A", a struck-through "B" and "C". With one "ss" the two indexes
                // are equal, and with none both are -1, so in both cases the test fails.
                super_tips_1.setText(superPayInfo.getContent().substring(0, superPayInfo.getContent().indexOf("ss")));
                super_tips_2.setText(superPayInfo.getContent().substring(superPayInfo.getContent().indexOf("ss") + 2, superPayInfo.getContent().lastIndexOf("ss")));
                super_tips_3.setText(superPayInfo.getContent().substring(superPayInfo.getContent().lastIndexOf("ss") + 2));
                super_tips_2.getPaint().setAntiAlias(true);
                // setFlags replaces all of the paint's flags with just strike-through and
                // anti-aliasing.
                super_tips_2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }else {
                super_tips_1.setText("");
                super_tips_2.setText(superPayInfo.getContent());
                super_tips_3.setText("");
            }

            // Removed after its fields are read, so the grid and the selectIndex positions cover
            // only the other plans. Every caller passes thisObj, so the shortened list stays for
            // later calls.
            obj.getPayInfo().remove(3);
        }


        // Banner chosen: every grid card is cleared so that no card looks chosen alongside the
        // banner.
        if (selectIndex==3){
            thisPayInfo = superPayInfo;
            super_vip_ban.setBackgroundResource(R.mipmap.super_vip_back_1);
            for (int i = 0; i < thisObj.getPayInfo().size(); i++) {
                    thisObj.getPayInfo().get(i).select = false;
            }
        }else{
            // Sets the chosen card's flag without clearing the others. Clearing is done by the
            // grid tap handler and by the banner branch.
            obj.getPayInfo().get(selectIndex).select = true;
            thisPayInfo = obj.getPayInfo().get(selectIndex);
            super_vip_ban.setBackgroundResource(R.mipmap.super_vip_back_2);
        }




        // The adapter is given the same list object, so it draws the select flags set above.
        cardPayAdapter.setNewData(obj.getPayInfo());
        select_money.setText(thisPayInfo.getPrice());
        submit.setText(thisPayInfo.getButton());
    }

    private void setTipsListener() {

        // Draws the initial checkbox state, which is ticked by default.
        checkbox.setImageResource(is_select_checkbox ? R.mipmap.checkbox_on : R.mipmap.checkbox_off);

        SpannableString ss1 = new SpannableString("勾选即同意本产品的");
        SpannableString ss2 = new SpannableString("《用户协议》");
        SpannableString ss3 = new SpannableString("和");
        SpannableString ss4 = new SpannableString("《隐私协议》");

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        spannableStringBuilder.append(ss1).append(ss2).append(ss3).append(ss4);


        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Both links open AgreementActivity; only the type extra differs between them.
                startActivity(new Intent(NewPayActivity.this,AgreementActivity.class).putExtra("type","服务协议"));
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(NewPayActivity.this,AgreementActivity.class).putExtra("type","隐私政策"));
            }
        };
        // Span offsets follow the string lengths. The lead text takes 9 characters, the first
        // title 6 (9 to 15), the joining character 1, and the second title 6 (16 to 22). Changing
        // any of the four strings means changing these numbers.
        spannableStringBuilder.setSpan(clickableSpan1, 9, 9 + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#D4D4D4")), 9, 9 + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(clickableSpan2, 9 + 6 + 1, 9 + 7 + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#D4D4D4")), 9 + 6 + 1, 9 + 6 + 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        tips.setMovementMethod(LinkMovementMethod.getInstance());

        tips.setText(spannableStringBuilder);
    }

    public void pay() {
        if (thisPayInfo != null && thisObj != null) {
            // The server's method value chooses the call: "1" goes to WeChat.pay together with
            // this activity, and any other value goes to payNative. Both calls get the plan id and
            // the method.
            if (thisObj.getMethod().equals("1")) {
                WeChat.getInstance().pay(thisPayInfo.getId(), thisObj.getMethod(), "",this);
            } else {
                WeChat.getInstance().payNative(thisPayInfo.getId(), thisObj.getMethod(), "");
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registered once and kept until onDestroy, so a PayOk posted while the screen is stopped
        // still reaches it. The isRegistered check stops a second onStart from registering again,
        // which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updatePayState(PayOk payOk) {
        // Reloads the user info first, then closes through super.finish, which skips the VIP check
        // and the exit dialog in finish.
        if (payOk.isOK()) {
            AppConfig.User.getUserInfo(true, new AppConfig.User.Call() {
                @Override
                public void info(UserInfo obj) {
                    NewPayActivity.super.finish();
                }
            });
        }
    }

}
