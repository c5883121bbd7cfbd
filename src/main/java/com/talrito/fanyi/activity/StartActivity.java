/*
 * Runs the launch screen and decides when to move on to MainActivity. On a first launch a
 * TipsDialog is shown, and its callback sets up the views and fades in a four-page intro that taps
 * scroll through, with the last tap calling jump. Later launches skip the intro and ask the server
 * whether to show a splash ad; the ad ending, failing or timing out, or the switch being off, also
 * calls jump. jump asks for phone-state permission and always continues to runUpload, which
 * registers the device and finally calls jumpMain. The fields isJumpActivity and jumpTime keep the
 * jump and the MainActivity start from running twice.
 */
package com.talrito.fanyi.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.talrito.fanyi.R;
import com.talrito.fanyi.base.HttpResult;
import com.talrito.fanyi.base.HttpResultContent;
import com.talrito.fanyi.bean.CreateApp;
import com.talrito.fanyi.bean.Switch;
import com.talrito.fanyi.dialog.TipsDialog;
import com.talrito.fanyi.http.Http;
import com.talrito.fanyi.interfaces.BooleanCallBack;
import com.talrito.fanyi.utils.DeviceUtils;
import com.talrito.fanyi.utils.LogUtils;
import com.talrito.fanyi.utils.SPUtil;
import com.talrito.fanyi.utils.Super;
import com.talrito.fanyi.utils.app.App;
import com.talrito.fanyi.utils.app.permission.RequestBuilder;
import com.tbruyelle.rxpermissions2.Permission;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.pro.aq;
import com.umeng.commonsdk.UMConfigure;

public class StartActivity extends AppCompatActivity {
	
	private RelativeLayout start_layout;
	private ImageView start_page_1, start_page_2, start_page_3, start_page_4, icons;
	private HorizontalScrollView scroll_view;
	/**
	 * Time of the last tap that was acted on; taps less than 500 ms later are ignored.
	 */
	private long clickTime = 0;
	/**
	 * Number of the intro page that the next tap scrolls to. It runs from 1 to 4, and at 4 a tap
	 * leaves the intro.
	 */
	private int index = 1;
	private boolean firstOpenApp = false;
	/**
	 * Time MainActivity was last started. It starts at 0, so the first jumpMain call always passes
	 * its check.
	 */
	private long jumpTime = 0;
    /**
     * Set once jump has issued its permission request, so later skip, timeout or tap callbacks
     * return early.
     */
    private boolean isJumpActivity = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(
				R.layout.activity_start);
		setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		// The flag defaults to true, so a fresh install takes the dialog branch. It is only
		// written false inside the dialog callback, after the intro has been shown.
		firstOpenApp = SPUtil.getBoolean("FIRST_OPEN_APP", true);
		if (firstOpenApp) {
			new TipsDialog(StartActivity.this, v -> {
				initView();
				initData();
				setListener();
				start_layout.setVisibility(
						View.VISIBLE);
				// Fades the intro from fully transparent to opaque over 300 ms.
				ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
				animator.setDuration(300);
				animator.setInterpolator(new LinearInterpolator());
				
				animator.addUpdateListener(
						animation -> start_layout.setAlpha((float) animation.getAnimatedValue()));
				animator.start();
				SPUtil.put("FIRST_OPEN_APP", false);
			}).
					show();
		} else {
			initView();
			initData();
			setListener();
			// The result is stored and also picks the next step: state "1" loads the splash ad,
			// and any other state jumps straight on.
			Http.getInstance().getSwitch("-IS_SHOW_START_AD", new HttpResultContent<Switch>() {
				@Override
				public void success(Switch  aSwitch) {
					SPUtil.put("IS_SHOW_START_AD", aSwitch.getSw_state().equals("1"));
					if (aSwitch.getSw_state().equals("1")){
						loadSplashAd();
					}else {
						jump();
					}
				}
			});
		}
	}
	
	/**
	 * Must run before loadSplashAd, which uses the container and ad loader created here. Each
	 * intro page is given the width from Super.getWidth(), so scrolling by whole multiples of that
	 * width lines up one page.
	 */
	protected void initView() {
		start_layout = findViewById(R.id.start_layout);
		start_page_1 = findViewById(R.id.start_page_1);
		start_page_2 = findViewById(R.id.start_page_2);
		start_page_3 = findViewById(R.id.start_page_3);
		start_page_4 = findViewById(R.id.start_page_4);
		icons = findViewById(R.id.icons);
		scroll_view = findViewById(R.id.scroll_view);
		
		
		mSplashContainer=findViewById(R.id.splash_ad_container);
		mTTAdNative=TTAdSdk.getAdManager().createAdNative(this);
		
		
		RelativeLayout.LayoutParams page_1 =
				(RelativeLayout.LayoutParams) start_page_1.getLayoutParams();
		page_1.width = Super.getWidth();
		start_page_1.setLayoutParams(page_1);
		
		RelativeLayout.LayoutParams page_2 =
				(RelativeLayout.LayoutParams) start_page_2.getLayoutParams();
		page_2.width = Super.getWidth();
		start_page_2.setLayoutParams(page_2);
		
		RelativeLayout.LayoutParams page_3 =
				(RelativeLayout.LayoutParams) start_page_3.getLayoutParams();
		page_3.width = Super.getWidth();
		start_page_3.setLayoutParams(page_3);
		
		RelativeLayout.LayoutParams page_4 =
				(RelativeLayout.LayoutParams) start_page_4.getLayoutParams();
		page_4.width = Super.getWidth();
		start_page_4.setLayoutParams(page_4);
	}
	
	/**
	 * Fetches the server switches and saves each one as a boolean. Only the state "1" counts as
	 * true.
	 */
	protected void initData() {
		Http.getInstance().
				getSwitch("-try_vip", new HttpResult<Switch>() {
					@Override
					public void success(Switch aSwitch) {
						if (aSwitch.getSw_state().equals("1")) {
							SPUtil.put("-try_vip", true);
						} else {
							SPUtil.put("-try_vip", false);
						}
					}
					
					@Override
					public void over() {
					
					}
					
					@Override
					public void success() {
					
					}
				});
		
		
		Http.getInstance().getSwitch("-IS_SHOW_BANNER", new HttpResultContent<Switch>() {
			@Override public void success(Switch aSwitch) {
				SPUtil.put("IS_SHOW_BANNER",aSwitch.getSw_state().equals("1"));
			}
		});
		
		Http.getInstance().getSwitch("-IS_SHOW_BANNER", new HttpResultContent<Switch>() {
			@Override public void success(Switch aSwitch) {
				SPUtil.put("IS_SHOW_BANNER",aSwitch.getSw_state().equals("1"));
			}
		});
		Http.getInstance().getSwitch("-IS_SHOW_BANNER", new HttpResultContent<Switch>() {
			@Override public void success(Switch aSwitch) {
				SPUtil.put("IS_SHOW_BANNER",aSwitch.getSw_state().equals("1"));
			}
		});
	}
	
	/**
	 * Stores the uid and the speech keys, with every ":" removed from the keys. It reports true
	 * for a reply with a body and false for a reply without one.
	 */
	private void createApp(BooleanCallBack isLogin) {
		Http.getInstance().createApp(new HttpResult<CreateApp>() {
			@Override
			public void success(CreateApp app) {
				SPUtil.put("UID", app.getUid());
				SPUtil.put("text_speech_key",app.getInput_speech_key().replace(":",""));
				SPUtil.put("speech_location",app.getRegion());
				SPUtil.put("video_speech_key",app.getVideo_speech_key().replace(":",""));
				isLogin.call(true);
			}
			
			@Override
			public void success() {
				isLogin.call(false);
			}
			
			@Override
			public void over() {
			
			}
		});
	}
	
	/**
	 * Each of the three permission outcomes runs runUpload, so refusing the permission still lets
	 * the app continue.
	 */
	private void jump() {
        if (isJumpActivity) {
            return;
        }
        App.permission(this).
                addPermission(Manifest.permission.READ_PHONE_STATE).
                request(new RequestBuilder.Call() {
                    @Override
                    public void success(Permission permission) {
                        runUpload();
                    }
                    
                    @Override
                    public void refuse(Permission permission) {
                        runUpload();
                    }
                    
                    @Override
                    public void refuseForever(Permission permission) {
                        runUpload();
                    }
                });
        
        isJumpActivity = true;
    }
	
	/**
	 * Sets up analytics, then gathers device identifiers on a worker thread. The network call is
	 * posted back to the UI thread.
	 */
	private void runUpload(){
		LogUtils.e("runUpload");
		//友盟上传数据
		/*友盟统计*/
		UMConfigure.setLogEnabled(true);
		UMConfigure.init(this,1, "");
		MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
		/* 子线程获取OAID */
		new Thread() {
			@Override
			public void run() {
				String oaid = aq.a(StartActivity.this);
				String mac = DeviceUtils.getMacAddress(StartActivity.this);
				String imei = Super.getIMEI(StartActivity.this);
				String androidid = Super.getAndroidID(StartActivity.this);
				// These two literal MAC values are stored as an empty string, like the null
				// identifiers below.
				if (mac.equals("02:00:00:00:00:00") || mac.equals("020000000000")) {
					mac = "";
				}
				// Values are written to SPUtil first and then read back for the request. "ip" is
				// not written here, so its default "" is used unless something else stored it.
				SPUtil.put("imei", null == imei ? "" : imei);
				SPUtil.put("oaid", null == oaid ? "" : oaid);
				SPUtil.put("mac", mac);
				SPUtil.put("androidid", null == androidid ? "" : androidid);
				runOnUiThread(() -> {
					Http.getInstance().
							createAppNew(SPUtil.getString("imei", ""), SPUtil.getString("oaid", ""),
							      SPUtil.getString("mac", ""), SPUtil.getString("androidid", ""), SPUtil.getString("ip", ""),
							      new HttpResult<CreateApp>() {
								      // A success with a body stores the ids and keys first; any
								      // end leads on to the main screen, a failed or refused
								      // registration too (jumpMain's guard stops a second start).
								      @Override
								      public void success(CreateApp app) {
									      SPUtil.put("UID", app.getUid());
									      SPUtil.put("text_speech_key",app.getInput_speech_key().replace(":",""));
									      SPUtil.put("speech_location",app.getRegion());
									      SPUtil.put("video_speech_key",app.getVideo_speech_key().replace(":",""));
									      getUserState();
								      }
								
								      @Override
								      public void success() {

								      }
								
								      @Override
								      public void over() {
									      jumpMain();
								      }
							      });
				});
			}
		}.start();
	}
	
	/**
	 * Only forwards to jumpMain.
	 */
	final void getUserState() {
		jumpMain();
	}
	
	/**
	 * Starts MainActivity at most once in any 800 ms window. For example, a call at time t passes
	 * and sets jumpTime to t, while a second call at t+100 is not past t+800 and is dropped. A
	 * success followed by over therefore opens the screen once.
	 */
	private void jumpMain() {
		if (System.currentTimeMillis() > jumpTime + 800) {
			startActivity(new Intent(StartActivity.this, MainActivity.class));
			jumpTime = System.currentTimeMillis();
			finish();
		}
	}
	

    private FrameLayout mSplashContainer;
    private TTAdNative mTTAdNative;
    
    /**
     * The ad is requested at 1080×1920 with a 3000 ms timeout. An error or a timeout goes to jump,
     * and a loaded ad replaces whatever the container held.
     */
    private  void loadSplashAd(){
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("887397449")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
               jump();
            }
            
            @Override
            public void onTimeout() {
                jump();
            }
            
            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                if (ttSplashAd == null) {
                    return;
                }
                View view = ttSplashAd.getSplashView();
                mSplashContainer.removeAllViews();
                mSplashContainer.addView(view);

                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                  
                    }
                    
                    @Override
                    public void onAdShow(View view, int i) {
                    
                    }
                    
                    // Skipping the ad and letting it run out both continue through jump, whose
                    // flag ignores any repeat call.
                    @Override
                    public void onAdSkip() {
                        jump();
                    }
                    
                    @Override
                    public void onAdTimeOver() {
                        jump();
                    }
                });
            }
        }, AD_TIME_OUT);
    }
    
    private static final int AD_TIME_OUT = 3000;//广告超时数据默认3秒
    /**
     * Each tap at least 500 ms after the last one advances the intro. With a width of 1080, the
     * first tap scrolls to 1080 and sets index to 2, and the third tap scrolls to 3240 and sets
     * index to 4. The next spaced tap calls jump.
     */
    protected void setListener() {
		findViewById(R.id.start_layout_click).setOnClickListener(view -> {
			if (System.currentTimeMillis() > clickTime + 500 && index < 4){
				clickTime = System.currentTimeMillis();
				scroll_view.smoothScrollTo(Super.getWidth() * index, 0);
				index ++;
				RelativeLayout.LayoutParams lp =
						(RelativeLayout.LayoutParams) icons.getLayoutParams();
				// The icon strip slides right by its own layout width on each page change, easing
				// to a stop over 500 ms.
				ValueAnimator animator =
						ValueAnimator.ofFloat(icons.getX(), icons.getX() + lp.width);
				animator.setInterpolator(new DecelerateInterpolator());
				animator.setDuration(500);
				animator.
						addUpdateListener(animation -> icons.setX((float) animation.getAnimatedValue()));
				animator.start();
			}else if (System.currentTimeMillis() > clickTime + 500){
				jump();
			}
		});
	}
}
