/*
 * Runs the Android "mine" screen: it shows the user's avatar, phone number, nickname and VIP
 * state, an optional ad banner, and a menu list for sharing, feedback, agreements, support,
 * history, VIP trial, logout and account deletion. updateUserData is the central refresh. It
 * fetches the user, stores it in userInfo, redraws the header and rebuilds the menu. It runs from
 * initData, every onStart, pull-to-refresh, login results, LoginCallMine events and the logout,
 * trial and deletion callbacks. Menu clicks are dispatched by title text. Login entry reads flags
 * on userInfo to pick one-tap phone login, WeChat or PhoneLoginActivity, and uses a main-thread
 * Handler to open the follow-up screen after a delay.
 */
package com.talrito.fanyi.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrito.fanyi.R;
import com.talrito.fanyi.base.BaseActivity;
import com.talrito.fanyi.base.HttpResult;
import com.talrito.fanyi.base.HttpResultContent;
import com.talrito.fanyi.bean.CreateApp;
import com.talrito.fanyi.bean.NewPayListModel;
import com.talrito.fanyi.bean.PayListModel;
import com.talrito.fanyi.bean.ShareModel;
import com.talrito.fanyi.bean.UserInfo;
import com.talrito.fanyi.config.AppConfig;
import com.talrito.fanyi.dialog.LoginSuccessDialog;
import com.talrito.fanyi.dialog.LogoutDialog;
import com.talrito.fanyi.dialog.ResetDialog;
import com.talrito.fanyi.dialog.ServiceNumberDialog;
import com.talrito.fanyi.dialog.TryVipDialog;
import com.talrito.fanyi.http.Http;
import com.talrito.fanyi.utils.LogUtils;
import com.talrito.fanyi.utils.MineBanner;
import com.talrito.fanyi.utils.PhoneLogin;
import com.talrito.fanyi.utils.SPUtil;
import com.talrito.fanyi.utils.Super;
import com.talrito.fanyi.wxapi.LoginCallMine;
import com.talrito.fanyi.wxapi.WeChat;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的页面
 */
public class MineActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Menu list holding MineItemModel rows; nested scrolling is turned off in initData so it
     * scrolls with the page.
     */
    private RecyclerView list;
    private Adapter adapter;
    //会员状态
    private ImageView vip_state_img;
    //用户头像
    private ImageView user_icon;
    //到期时间
    private TextView vip_time;
    /**
     * Stays null until the first updateUserData callback, so taps on the phone and user-info areas
     * do nothing until then.
     */
    private UserInfo userInfo;
    //手机号
    private TextView phone_number;
    private TextView nick_name;
    private FrameLayout ad_layout;
    private LinearLayout phone_layout;
    //点击请求延迟
    private long downLoginTime = 0;

    @Override
    protected void initView() {
        list = findViewById(R.id.list);
        vip_state_img = findViewById(R.id.vip_state_img);
        user_icon = findViewById(R.id.user_icon);
        phone_number = findViewById(R.id.phone_number);
        nick_name = findViewById(R.id.nick_name);
        vip_time = findViewById(R.id.vip_time);
        ad_layout = findViewById(R.id.ad_layout);
        phone_layout = findViewById(R.id.phone_layout);
    }

    @Override
    protected void initData() {
        adapter = new Adapter(R.layout.item_layout_mine, null);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        list.setFocusable(false);
        list.setHasFixedSize(true);
        list.setNestedScrollingEnabled(false);
        // Placeholder menu shown before user info arrives; updateUserData replaces it. This first
        // list always includes "历史记录", but the rebuilt list shows it only when an account flag is
        // "2".
        List<MineItemModel> itemModelList = new ArrayList<>();
        itemModelList.add(new MineItemModel(R.mipmap.share_icon, "推荐给好友"));
        itemModelList.add(new MineItemModel(R.mipmap.mine_list_item1_icon, "问题反馈"));
        //默认的项,全部状态可见
        itemModelList.add(new MineItemModel(R.mipmap.mine_list_item2_icon, "隐私政策"));
        itemModelList.add(new MineItemModel(R.mipmap.mine_list_item2_1_icon, "服务协议"));
        itemModelList.add(new MineItemModel(R.mipmap.mine_list_item3_icon, "在线客服"));
        itemModelList.add(new MineItemModel(R.mipmap.mine_list_item4_icon, "历史记录"));
        adapter.setNewData(itemModelList);

        // Sizes the VIP banner to screen width minus 30dp, with height 0.27 of that width. For
        // example, a 1080px screen at density 3 gives 990px wide and 267px high (990 * 0.27 =
        // 267.3, truncated). The cast requires the image's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vip_state_img.getLayoutParams();
        layoutParams.width = Super.getWidth() - Super.dp2px(30);
        layoutParams.height = (int) ((Super.getWidth() - Super.dp2px(30)) * 0.27);
        vip_state_img.setLayoutParams(layoutParams);
        updateUserData();
    }

    @Override
    protected void setListener() {
        // Dispatches on the row title, so each case string must match the titles added in initData
        // and updateUserData exactly; a renamed title silently stops responding.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            MineItemModel item = (MineItemModel) adapter.getData().get(position);
            switch (item.title) {
                case "推荐给好友":
                    // Fetches the share link, title and content from the server, then hands them
                    // to WeChat chat sharing; nothing happens if only the no-data success or over
                    // callbacks fire.
                    Http.getInstance().getShareUrl(new HttpResult<ShareModel>() {
                        @Override
                        public void success(ShareModel shareModel) {
                            String url = shareModel.getLink();
                            WeChat.getInstance().shareToChat(url, shareModel.getTitle(), shareModel.getContent() + "");
                        }

                        @Override
                        public void over() {

                        }

                        @Override
                        public void success() {

                        }
                    });
                    break;
                case "问题反馈":
                    startActivity(new Intent(this, FeedBackActivity.class));
                    break;
                case "隐私政策":
                    startActivity(new Intent(this, AgreementActivity.class).putExtra("type", "隐私政策"));
                    break;
                case "服务协议":
                    startActivity(new Intent(this, AgreementActivity.class).putExtra("type", "服务协议"));
                    break;
                case "在线客服":
                    new ServiceNumberDialog(this).show();
                    break;
                case "历史记录":
                    startActivity(new Intent(this, HistoryActivity.class));
                    break;
                case "安全退出":
                    // The logout dialog returns a new UID. A non-empty UID is saved, the screen is
                    // refreshed and the stored device identifiers are reported again; a null or
                    // empty UID shows the error toast instead.
                    new LogoutDialog(MineActivity.this, code -> {
                        if (code != null) {
                            if (!code.equals("")) {
                                //更新UID
                                SPUtil.put("UID", code);
                                //更新数据
                                updateUserData();
                                //上传IMEI
                                Http.getInstance().reportIMEI(SPUtil.getString("imei", ""), SPUtil.getString("oaid", ""), SPUtil.getString("mac", ""), SPUtil.getString("androidid", ""),
                                        null);
                            } else {
                                Toast.makeText(Super.getContext(), "退出时发生错误", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(Super.getContext(), "退出时发生错误", Toast.LENGTH_SHORT).show();
                        }
                    }).show();
                    break;
                case "会员试用":
                    // Confirming the trial dialog requests a VIP trial; both success callbacks
                    // refresh the screen so the new VIP state and menu appear.
                    TryVipDialog tryVipDialog = new TryVipDialog(this, true, o ->
                            Http.getInstance().vipShiYong(new HttpResult<NewPayListModel>() {
                                @Override
                                public void success(NewPayListModel data) {
                                    //试用成功
                                    updateUserData();
                                }

                                @Override
                                public void success() {
                                    updateUserData();
                                }

                                @Override
                                public void over() {

                                }
                            }));
                    tryVipDialog.show();
                    break;
                case "注销账号":
                    // Account deletion mirrors logout. The uid returned by the server replaces the
                    // stored UID, then the screen refreshes and device identifiers are re-reported
                    // under that uid.
                    ResetDialog resetDialog = new ResetDialog(this, code ->
                            http.getUninstallUser(new HttpResultContent<CreateApp>() {
                                @Override
                                public void success(CreateApp data) {
                                    SPUtil.put("UID", data.getUid());
                                    updateUserData();
                                    //上传IMEI
                                    Http.getInstance().reportIMEI(SPUtil.getString("imei", ""), SPUtil.getString("oaid", ""), SPUtil.getString("mac", ""), SPUtil.getString("androidid", ""),
                                            null);
                                }
                            }));
                    resetDialog.show();
                    break;
            }
        });

        // Shares the same login entry as user_info_layout in onClick.
        phone_layout.setOnClickListener(view -> {
            if (userInfo != null) {
                openPhoneLoginActivity();
            }
        });

        SwipeRefreshLayout refreshLayout = findViewById(R.id.refresh_layout);
        // Stops the spinner at once instead of waiting for the fetch, so the refresh indicator
        // does not reflect whether updateUserData has finished.
        refreshLayout.setOnRefreshListener(() -> {
            refreshLayout.setRefreshing(false);
            updateUserData();
        });
        vip_state_img.setOnClickListener(this);
        findViewById(R.id.return_btn).setOnClickListener(this);
        findViewById(R.id.user_info_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_btn:
                finish();
                break;
            case R.id.vip_state_img:
                // Only pay_page values "1", "2" and "3" open NewPayActivity; any other value does
                // nothing. The model is posted as a sticky EventBus event so the new activity can
                // still receive it after it registers.
                http.payList(new HttpResult<PayListModel>() {
                    @Override
                    public void success(PayListModel model) {
                        if (model.getPay_page().equals("1")) {
                            startActivity(new Intent(MineActivity.this, NewPayActivity.class));
                            EventBus.getDefault().postSticky(model);
                        } else if (model.getPay_page().equals("2")) {
                            startActivity(new Intent(MineActivity.this, NewPayActivity.class));
                            EventBus.getDefault().postSticky(model);
                        } else if (model.getPay_page().equals("3")) {
                            startActivity(new Intent(MineActivity.this, NewPayActivity.class));
                            EventBus.getDefault().postSticky(model);
                        }
                    }

                    @Override
                    public void success() {

                    }

                    @Override
                    public void over() {

                    }
                });
                break;
            case R.id.user_info_layout:
                if (userInfo != null) {
                    openPhoneLoginActivity();
                }
                break;
        }
    }

    /**
     * Requires userInfo to be non-null, which both callers check. is_weixin "1" starts the one-tap
     * flow. Otherwise is_tel "1" opens PhoneLoginActivity with the WeChat option hidden. Any other
     * combination does nothing.
     */
    private void openPhoneLoginActivity() {
        if (userInfo.getIs_weixin().equals("1")) {
            // Ignores taps within 2000 ms of the last accepted one. For example, if a tap is
            // accepted at 10000 ms, a tap at 11500 is dropped and one at 12001 goes through. The
            // time is recorded before the permission result, so a denied request still uses up the
            // window.
            if (System.currentTimeMillis() > downLoginTime + 2000) {
                //允许点击
                downLoginTime = System.currentTimeMillis();
                try {
                    RxPermissions rxPermissions = new RxPermissions(this);
                    // requestEach emits one result per permission; only a granted READ_PHONE_STATE
                    // continues to one-tap login, and a denial ends silently.
                    rxPermissions.requestEach(Manifest.permission.READ_PHONE_STATE)
                            .subscribe(permission -> {
                                if (permission.granted) { // 权限被允许
                                    PhoneLogin.getInstance().login(MineActivity.this, new PhoneLogin.PhoneLoginCallBack() {
                                        @Override
                                        public void success(String phone) {
                                            //登录成功
                                            updateUserData();
                                        }

                                        // The WeChat and other-phone choices are posted 500 ms
                                        // later through the handler, while notSupport posts
                                        // OTHER_LOGIN with no delay and goes straight to
                                        // PhoneLoginActivity.
                                        @Override
                                        public void weChat() {
                                            //点击微信登录
                                            handler.sendEmptyMessageDelayed(handler.WE_CHAT_LOGIN, 500);
                                        }

                                        @Override
                                        public void otherPhone() {
                                            //点击手机登录
                                            handler.sendEmptyMessageDelayed(handler.OTHER_LOGIN, 500);
                                        }

                                        @Override
                                        public void notSupport() {
                                            //未点击按钮,不支持一键登录
                                            handler.sendEmptyMessageDelayed(handler.OTHER_LOGIN, 0);
                                        }

                                        @Override
                                        public void back() {
                                            //未点击按钮,不需要特殊处理
                                        }
                                    });
                                }
                            });
                } catch (Exception e) {
                    LogUtils.e("权限请求异常");
                }

            }
        } else if (userInfo.getIs_tel().equals("1")) {
            //隐藏微信登录入口
            startActivityForResult(new Intent(this, PhoneLoginActivity.class).putExtra("action", "hideWeChat"), 200);
        }
    }

    /**
     * Every view update runs inside the getUserInfo callback. With IS_SHOW_BANNER true (the
     * default), non-VIP users get the ad and VIP users have it hidden; with the flag false the ad
     * layout is left untouched. An empty nickname keeps whatever text was already shown.
     */
    final void updateUserData() {
        AppConfig.User.getUserInfo(true, user -> {
            userInfo = user;
            Glide.with(Super.getContext()).load(user.getAvatar()).apply(RequestOptions.circleCropTransform()).into(user_icon);
            if (SPUtil.getBoolean("IS_SHOW_BANNER", true)) {
                if (!user.getIs_vip().equals("1")) {
                    MineBanner.getInstance(MineActivity.this).showAdView(ad_layout);
                } else {
                    ad_layout.setVisibility(View.GONE);
                }
            }
            if (user.getTel().equals("")) {
                phone_number.setText("点击绑定手机");
            } else {
                phone_number.setText(user.getTel());
            }
            if (!user.getNickname().equals("")) {
                nick_name.setText(user.getNickname());
            }
            if (user.getIs_vip().equals("1")) {
                vip_state_img.setBackgroundResource(R.mipmap.vip_state2_pictrue);
                vip_time.setVisibility(View.VISIBLE);
            } else {
                vip_state_img.setBackgroundResource(R.mipmap.vip_state1_pictrue);
                vip_time.setVisibility(View.GONE);
            }
            // The expiry text is set for every user but is visible only when is_vip is "1".
            vip_time.setText(user.getVip_time());
            //更新选项列表信息
            adapter.getData().clear();
            // Clears and rebuilds the list in place on each call so rows never pile up. It always
            // adds five base rows, adds a trial row when the "-try_vip" preference is true, and
            // adds three account rows when either flag is "2". For example, is_weixin "2" with no
            // trial flag gives 8 rows.
            adapter.getData().add(new MineItemModel(R.mipmap.share_icon, "推荐给好友"));
            adapter.getData().add(new MineItemModel(R.mipmap.mine_list_item1_icon, "问题反馈"));
            //默认的项,全部状态可见
            adapter.getData().add(new MineItemModel(R.mipmap.mine_list_item2_icon, "隐私政策"));
            adapter.getData().add(new MineItemModel(R.mipmap.mine_list_item2_1_icon, "服务协议"));
            adapter.getData().add(new MineItemModel(R.mipmap.mine_list_item3_icon, "在线客服"));
            if (SPUtil.getBoolean("-try_vip", false)) {
                adapter.getData().add(new MineItemModel(R.mipmap.vip_state2_pictrue, "会员试用"));
            }

            // userInfo was assigned from user at the top of this callback, so both refer to the
            // same object here.
            if (userInfo.getIs_weixin().equals("2") || userInfo.getIs_tel().equals("2")) {
                //管理状态可见
                adapter.getData().add(new MineItemModel(R.mipmap.mine_list_item4_icon, "历史记录"));
                adapter.getData().add(new MineItemModel(R.mipmap.mine_list_item5_icon, "安全退出"));
                adapter.getData().add(new MineItemModel(R.mipmap.mine_list_item6_icon, "注销账号"));
            }
            // Passes the same list back to the adapter so the rebuilt rows are redrawn.
            adapter.setNewData(adapter.getData());
        });
    }

    @Override
    protected void onStart() {
        // Registering here and unregistering in onStop keeps the pair balanced across restarts;
        // EventBus rejects a second register of the same subscriber.
        super.onStart();
        //注册信息
        EventBus.getDefault().register(this);
        updateUserData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //解除注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives LoginCallMine posts only between onStart and onStop, on the main thread, and
     * refreshes the profile after a login made elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateLogin(LoginCallMine loginCallMine) {
        updateUserData();
    }


    /**
     * Holds the message codes as instance constants so the anonymous subclass below can switch on
     * them; the main looper makes handleMessage run on the UI thread.
     */
    static class MyHandler extends Handler {
        public final int OTHER_LOGIN = 0;
        public final int WE_CHAT_LOGIN = 1;

        private MyHandler(Looper mainLooper) {
            super(mainLooper);
        }
    }

    /**
     * OTHER_LOGIN opens PhoneLoginActivity with request code 200, whose result comes back to
     * onActivityResult; WE_CHAT_LOGIN starts WeChat login tagged for this screen.
     */
    MyHandler handler = new MyHandler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case OTHER_LOGIN:
                    startActivityForResult(new Intent(MineActivity.this, PhoneLoginActivity.class), 200);
                    break;
                case WE_CHAT_LOGIN:
                    //微信登录
                    WeChat.getInstance().login(WeChat.Type.LOGIN_MINE);
                    break;
            }
        }
    };

    /**
     * Refreshes after every returned result, whatever the request code; resultCode 201 also shows
     * the login-success dialog, whose callback does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        updateUserData();
        if (resultCode == 201) {
            new LoginSuccessDialog(this, info -> {

            }).show();
        }
    }

    public void getPayListData() {
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_mine;
    }

    /**
     * One menu row: an icon resource and a title, where the title also serves as the click
     * dispatch key.
     */
    private static class MineItemModel {
        private int iconResId;
        private String title;

        public MineItemModel(int iconResId, String title) {
            this.iconResId = iconResId;
            this.title = title;
        }

        public int getIconResId() {
            return iconResId;
        }

        public void setIconResId(int iconResId) {
            this.iconResId = iconResId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    private static class Adapter extends BaseQuickAdapter<MineItemModel, BaseViewHolder> {

        public Adapter(int layoutResId, List<MineItemModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MineItemModel item) {
            ImageView imageView = helper.getView(R.id.icon);
            TextView textView = helper.getView(R.id.title);
            View lineView = helper.getView(R.id.line_view);
            // Hides the divider under the last row only. With 8 rows, position 7 has no line and
            // positions 0 to 6 keep theirs.
            if (helper.getLayoutPosition() == getData().size() - 1) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }
            imageView.setImageResource(item.getIconResId());
            textView.setText(item.getTitle());
        }
    }
}
