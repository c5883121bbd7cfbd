/*
 * Translates typed text through the translator REST service and keeps each result as a new item at
 * the top of a static list shared by every instance. getTextToTextControl stores the languages and
 * text, then calls Post on a worker thread; the reply is reduced by prettify, parsed into a Bean,
 * and handed to addOneVoiceControl on the UI thread. addOneVoiceControl builds a Tab1Bean, gives
 * the list to the bound Tab_1Adapter or Tab_2Adapter, stores the item through SuperSpUtils and
 * calls refreshMethod. swapLanguages flips the language pair when a TitleChangeModel event
 * arrives.
 */
package com.talrito.fanyi.microsoftControl.voicetotext;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talrito.fanyi.activity.MainActivity;
import com.talrito.fanyi.adapter.Tab_1Adapter;
import com.talrito.fanyi.adapter.Tab_2Adapter;
import com.talrito.fanyi.bean.Tab1Bean;
import com.talrito.fanyi.fragement.TabFragement_2;
import com.talrito.fanyi.microsoftControl.ClearMethod;
import com.talrito.fanyi.microsoftControl.RefreshChangeMethod;
import com.talrito.fanyi.microsoftControl.RefreshMethod;
import com.talrito.fanyi.microsoftControl.VoiceResult;
import com.talrito.fanyi.microsoftControl.VoiceResultStop;
import com.talrito.fanyi.microsoftControl.VoiceResultTextList;
import com.talrito.fanyi.utils.LogUtils;
import com.talrito.fanyi.utils.Super;
import com.talrito.fanyi.utils.SuperSpUtils;
import com.talrito.fanyi.utils.ToastUtils;
import com.talrito.fanyi.xfkey.WRKey;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文字翻译功能业务新逻辑
 * <p>
 * 使用流程
 * <p>
 * 1.获取当前流程实例对象
 * VoiceToTextControl2.getInstance()
 * <p>
 * 2.设置请求参数
 * .getTextToTextControl( Context context,String searchText,String from, String to )
 * <p>
 * 3.设置刷新结果
 * .setRefreshControl(  RefreshMethod refreshMethod )
 * <p>
 * 4.设置清除结果
 * .setClearListClickControl(    ImageView view,ClearMethod clearMethod )
 * <p>
 * 5.绑定列表适配器
 * .setCurrentAdapter( RecyclerView.Adapter adapter  )
 * <p>
 * 6.类型切换时
 * .setTabFlag( VoiceToTextControl2.FLAG_3 )
 */
public class VoiceToTextControl2 {
	/**
	 * Tab types: current_Flag is stamped as each new item's type, and setTabFlag passes a flag to
	 * SuperSpUtils.getListForTab to choose which cached list to load.
	 */
	public static final String FLAG_0 = "0";
	public static final String FLAG_1 = "1";
	public static final String FLAG_2 = "2";
	public static final String FLAG_3 = "3";
	private static VoiceToTextControl2 instance;

	//录音结束的回调
	public VoiceResultStop voiceResultStop;
	//结果的回调
	public VoiceResult voiceResult;


	private static String subscriptionKey = WRKey.subscriptionKey;
	public static String currentTranslationsText = "";
	public static String currentRecognizedText = "";
	/**
	 * The language codes are static, so getTextToTextControl and swapLanguages change them for
	 * every caller; each request and each new item reads whichever pair is current at that moment.
	 */
	public static String fromLanguage = "zh-CN";
	public static String toLanguage = "en-US";
	public static String fromLanguage_text = "中文";
	public static String toLanguage_text = "英文";

	/**
	 * Post sends this text, and addOneVoiceControl copies it into the item by reading it again
	 * when the reply arrives.
	 */
	public static String searchText = "";
	//翻译服务地址
	public static String TRANSLATOR_URL = "https://api.cognitive.microsofttranslator.com/";


	//**********************全局通用控件******************
	private Context context;
	//初始化结果列表回调
	public VoiceResultTextList voiceResultTextList;
	public RefreshMethod refreshMethod;
	public RefreshChangeMethod refreshChangeMethod;
	public ClearMethod clearMethod;
	public String current_Flag = FLAG_0;
	public RecyclerView.Adapter current_adapter = null;
	/**
	 * Shared by every instance and replaced wholesale by setTabFlag; adapters are handed this same
	 * reference through setDatas, so an in-place clear reaches any adapter that keeps it.
	 */
	public static ArrayList<Tab1Bean> currentlist = new ArrayList<>();

	/**
	 * EventBus registration lets swapLanguages receive TitleChangeModel events. getInstance creates
	 * the object lazily without locking, so the first call should come from one thread; any extra
	 * instance built with new also registers and also swaps languages.
	 */
	public VoiceToTextControl2() {
		EventBus.getDefault().register(this);
	}

	/**
	 * The first call also registers the new instance with EventBus through the constructor.
	 */
	public static VoiceToTextControl2 getInstance() {
		if (instance == null) {
			instance = new VoiceToTextControl2();
		}
		return instance;
	}

	// 请求翻译接口，返回原始响应文本
	public String Post() throws IOException {
		// Adds the translate path, api-version 3.0 and the from and to codes to TRANSLATOR_URL;
		// with the defaults the query carries from=zh-CN and to=en-US. execute below blocks, so
		// Post must run off the UI thread, as getTextToTextControl arranges.
		HttpUrl httpUrl = HttpUrl.parse(TRANSLATOR_URL).newBuilder()
				.addPathSegment("translate")
				.addQueryParameter("api-version", "3.0")
				//翻译源语言
				.addQueryParameter("from", fromLanguage)
				//翻译目标语言
				.addQueryParameter("to", toLanguage)
				.build();

		OkHttpClient okHttpClient = new OkHttpClient();
		LogUtils.e(WRKey.REGION);
		// Gson.toJson quotes and escapes the text, so He said "hi" becomes [{"Text": "He said
		// \"hi\""}], a one-element array.
		RequestBody formBody = RequestBody.create(MediaType.parse("application/json"), "[{\"Text\": " + new Gson().toJson(searchText) + "}]");


		Request request = new Request.Builder()
				.url(httpUrl)
				.post(formBody)
				.addHeader("Ocp-Apim-Subscription-Key", subscriptionKey)
				.addHeader("Content-type", "application/json")
				.addHeader("Ocp-Apim-Subscription-Region", "global")
				.build();
		// The body is returned whatever the HTTP status, so an error reply reaches prettify as an
		// object rather than an array.
		Response response = okHttpClient.newCall(request).execute();
		return response.body().string();

	}



	/**
	 * The translator replies with an array holding one object per text sent; that first object (or
	 * an error reply, which is no array) is pretty-printed for logging and Bean parsing.
	 */
	public static String prettify(String json_text) {
		JsonParser parser = new JsonParser();
		JsonElement json = parser.parse(json_text);
		if (json.isJsonArray()) json = json.getAsJsonArray().get(0);
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		return gson.toJson(json);
	}

	/**
	 * Context and both language codes are stored first, even when the text is empty and the method
	 * returns without a request. A null searchText throws at the equals check. The context must be
	 * a MainActivity, since results and failures are posted through its runOnUiThread.
	 */
	public VoiceToTextControl2 getTextToTextControl(final Context context, String searchText, String from, String to) {
		this.context = context;
		fromLanguage = from;
		toLanguage = to;
		LogUtils.e("11:=== " + searchText + "===" + from + "====" + to);
		if (searchText.equals("")) {
			return this;
		}
		VoiceToTextControl2.searchText = searchText;
		try {

			new Thread(new Runnable() {
				@Override
				public void run() {
					String s = null;
					try {
						// On an IOException s stays null: no list item is added, and the failure
						// is shown.
						s = Post();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (s == null) {
						((MainActivity) context).runOnUiThread(() -> ToastUtils.makeToast(Super.getContext(), "网络请求失败，请稍后再试"));
						return;
					}

					LogUtils.e("getHttp: ======" + prettify(s));
					// fastjson parses the pretty-printed first element into Bean; its first
					// translation supplies the text that addOneVoiceControl stores.
					Bean bean = JSONObject.parseObject(prettify(s), Bean.class);
					// The list is changed on the UI thread only.
					((MainActivity) context).runOnUiThread(() -> addOneVoiceControl(bean));
					LogUtils.e("getHttp: ======" + prettify(s));


				}
			}).start();
		} catch (Exception e) {
			// Only creating or starting the thread can throw here; exceptions inside run are not
			// caught by this block.
			Log.i("eeeeeee", "getTextToTextControl: " + e.getMessage());
			e.printStackTrace();
		}
		return this;
	}

	/**
	 * This must be set before any reply arrives, because addOneVoiceControl calls refreshMethod
	 * without a null check.
	 */
	public VoiceToTextControl2 setRefreshControl(RefreshMethod refreshMethod) {
		this.refreshMethod = refreshMethod;
		return this;
	}

	/**
	 * This runs on the UI thread. current_adapter must be bound first or it throws before the
	 * try. context must be a MainActivity for the UI post, and refreshMethod must be set. A failure
	 * inside the try, such as an error reply without translations, is shown as 翻译失败.
	 */
	public void addOneVoiceControl( Bean bean ){
		if(current_adapter == null ){
			throw new NullPointerException();
		}
		// A 14-digit stamp with one-second resolution, used as mid and in the sound file name; two
		// items added in the same second share it.
		String mid = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		try {
				//*****************************************************************    封装 添加数据
				File file = new File(context.getExternalCacheDir(),mid+"ssfy_sound.wav");

				Tab1Bean bean1 = new Tab1Bean();
				bean1.setMid( ""+mid );
				bean1.setType( current_Flag );
				bean1.setFromText( searchText );
				bean1.setToText(""+bean.getTranslations().get(0).getText());
				bean1.setFromLangeText( fromLanguage );
				bean1.setToLangeText( toLanguage );
				// Only the path is recorded; this method writes no file at that location.
				bean1.setUrlRecord(""+file.getAbsolutePath() );
				// Index 0 keeps the newest translation on top. Only a Tab_1Adapter or Tab_2Adapter
				// is then given the list; with any other adapter the item is still stored and
				// passed to refreshMethod.
				currentlist.add(0,bean1);

				//更新页面UI
				if (current_adapter instanceof Tab_1Adapter) {
					Tab_1Adapter current_adapter1 = (Tab_1Adapter) current_adapter;
					current_adapter1.setDatas(currentlist);

					((MainActivity) context).runOnUiThread( new Runnable() {
						@Override
						public void run() {
							// This method already runs on the UI thread, so runOnUiThread runs the
							// notify at once instead of queuing it.
							current_adapter1.notifyDataSetChanged();
						}
					});
				} else if (current_adapter instanceof Tab_2Adapter) {
					Tab_2Adapter current_adapter1 = (Tab_2Adapter) current_adapter;
					current_adapter1.setDatas(currentlist);

					((MainActivity) context).runOnUiThread( new Runnable() {
						@Override
						public void run() {
							current_adapter1.notifyDataSetChanged();
						}
					});
				}

				//写入 数据
				SuperSpUtils.writeObject_add(Super.getContext(), bean1 );
				//更新页面数据，并且修改缓存数据
				refreshMethod.refreshMethod( currentlist );


		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.makeToast(Super.getContext(), "翻译失败，请稍后再试");
		}
	}

	public ArrayList<Tab1Bean> getCurrentlist() {
		return currentlist;
	}

	/**
	 * The cached list for the flag replaces currentlist, but the bound adapter is not given it
	 * here; the adapter first receives it on the next setCurrentAdapter, add or clear.
	 */
	public VoiceToTextControl2 setTabFlag(String flag) {
		this.current_Flag = flag;
		//读取缓存：将自动根据需求类型，选择对应的缓存数据源
		currentlist = SuperSpUtils.getListForTab(Super.getContext(), flag);
		return this;
	}

	//清空当前列表数据源
	public VoiceToTextControl2 setClearListClickControl(ImageView view, ClearMethod clearMethod) {
		// The adapter must be bound before this call. The click handler reads current_adapter when
		// it fires, so a later setCurrentAdapter is respected.
		if (current_adapter == null) {
			throw new NullPointerException();
		}
		// Each click empties the shared list in place, refreshes the adapter and passes the empty
		// list to clearMethod; this handler removes nothing from SuperSpUtils storage itself.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//清屏不删除
				currentlist.clear();
				if (current_adapter instanceof Tab_1Adapter) {
					Tab_1Adapter current_adapter1 = (Tab_1Adapter) current_adapter;
					current_adapter1.setDatas(currentlist);

					((MainActivity) context).runOnUiThread( new Runnable() {
						@Override
						public void run() {
							current_adapter1.notifyDataSetChanged();
						}
					});
				} else if (current_adapter instanceof Tab_2Adapter) {
					Tab_2Adapter current_adapter1 = (Tab_2Adapter) current_adapter;
					current_adapter1.setDatas(currentlist);

					((MainActivity) context).runOnUiThread( new Runnable() {
						@Override
						public void run() {
							current_adapter1.notifyDataSetChanged();
						}
					});

				}
				ToastUtils.makeToast(Super.getContext(), "清屏后可在历史记录中查看");
				// clearMethod must be non-null when the click happens.
				clearMethod.clearMethod( currentlist );

			}
		});

		return this;
	}

	//绑定Adapter,并且让当前可读
	public VoiceToTextControl2 setCurrentAdapter(  RecyclerView.Adapter adapter  ) throws Exception {
		// This must run on the UI thread, since notifyDataSetChanged is called directly and not
		// posted.
		if (adapter == null) {
			throw new NullPointerException();
		}
		current_adapter = adapter;
		if (current_adapter instanceof Tab_1Adapter) {
			Tab_1Adapter current_adapter1 = (Tab_1Adapter) current_adapter;
			current_adapter1.setDatas( currentlist  );
			current_adapter.notifyDataSetChanged();
		} else if (current_adapter instanceof Tab_2Adapter) {
			Tab_2Adapter current_adapter1 = (Tab_2Adapter) current_adapter;
			current_adapter1.setDatas(  currentlist );
			current_adapter.notifyDataSetChanged();
		}
		return this;
	}


	/**
	 * Runs on the main thread for each TitleChangeModel posted to the default EventBus; the
	 * model's contents are not read. Example: from zh-CN/中文 and to en-US/英文 become from en-US/英文
	 * and to zh-CN/中文. refreshChangeMethod must already be set through setRefreshChangeControl.
	 */
	@Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
	public void swapLanguages(TabFragement_2.TitleChangeModel model) {
		current_flag_change_1 = fromLanguage;
		fromLanguage = toLanguage;
		toLanguage = current_flag_change_1;

		current_flag_change_1 = fromLanguage_text;
		fromLanguage_text = toLanguage_text;
		toLanguage_text = current_flag_change_1;

		refreshChangeMethod.refreshMethod();
	}

	/**
	 * Scratch slot that holds one value during each swap in swapLanguages.
	 */
	public String current_flag_change_1 = "";
	//语种交换控制操作的回调
	public void setRefreshChangeControl(RefreshChangeMethod refreshChangeMethod) {
		this.refreshChangeMethod = refreshChangeMethod;
	}

	public void startControl() {


	}
}
