/*
 * Records from the microphone into an AMR-WB file while the Speech SDK continuously recognizes
 * speech from the default microphone, and adds each recognized phrase at the top of a static list
 * shared by every instance. Each phrase is stored through SuperSpUtils and given to the bound
 * Tab_1Adapter or Tab_2Adapter. setSpeechRecognitionLanguage must come before getVoiceControl,
 * which builds the recognizer and its listeners. setCurrentAdapter and setRefreshControl must come
 * before startControl, because a recognized phrase needs both; stopControl ends the recording and
 * the recognition. Failures are posted to EventBus as a plain string, and playMethod plays back a
 * stored recording path.
 */
package com.talrito.fanyi.microsoftControl.voicetotext;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrito.fanyi.activity.MainActivity;
import com.talrito.fanyi.adapter.Tab_1Adapter;
import com.talrito.fanyi.adapter.Tab_2Adapter;
import com.talrito.fanyi.bean.Tab1Bean;
import com.talrito.fanyi.fragement.TabFragement_3;
import com.talrito.fanyi.microsoftControl.ClearMethod;
import com.talrito.fanyi.microsoftControl.RefreshMethod;
import com.talrito.fanyi.microsoftControl.VoiceResult;
import com.talrito.fanyi.microsoftControl.VoiceResultStop;
import com.talrito.fanyi.microsoftControl.VoiceResultTextList;
import com.talrito.fanyi.utils.LogUtils;
import com.talrito.fanyi.utils.Super;
import com.talrito.fanyi.utils.SuperSpUtils;
import com.talrito.fanyi.utils.ToastUtils;
import com.talrito.fanyi.xfkey.WRKey;
import com.microsoft.cognitiveservices.speech.ResultReason;
import com.microsoft.cognitiveservices.speech.SpeechConfig;
import com.microsoft.cognitiveservices.speech.SpeechRecognizer;
import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Semaphore;

import org.greenrobot.eventbus.EventBus;

public class VoiceToTextControl3 {
	/**
	 * Tab types stamped as each new item's type; setTabFlag also uses a flag to pick the cached
	 * list.
	 */
	public static final String FLAG_0 = "0";
	public static final String FLAG_1 = "1";
	public static final String FLAG_2 = "2";
	public static final String FLAG_3 = "3";
	private static VoiceToTextControl3 instance;

	//录音结束的回调
	public VoiceResultStop voiceResultStop;
	//结果的回调
	public VoiceResult voiceResult;
	public VoiceResultTextList voiceResultTextList;
	/**
	 * Set to true by any partial result in a session; sessionStopped reads it to post a failure
	 * when nothing was heard, then resets it for the next session.
	 */
	private boolean isOK = false;

	/**
	 * Lazily creates one shared instance without locking, so the first call should come from one
	 * thread.
	 */
	public static VoiceToTextControl3 getInstance() {
		if (instance == null) {
			instance = new VoiceToTextControl3();
		}
		return instance;
	}


	private static Semaphore stopTranslationWithFileSemaphore;

	private static TranslationRecognizer recognizer;

	/**
	 * Recognition language, read once by getVoiceControl and stored as each item's fromLangeText.
	 */
	private static String fromLanguage = "en-US";
	private static String fromLanguage22 = "th-TH";
	private static String voicename = "en-US-BenjaminRUS";


	public static String currentTranslationsText = "";
	public static String currentRecognizedText = "";
	private TabFragement_3 t3Fragment;
	public SpeechRecognizer speechRecognizer;

	public MediaRecorder mr;
	/**
	 * Path stored with every item. It keeps this relative default until startRecord replaces it
	 * with the current recording's file, so all phrases from one session share one path.
	 */
	public File soundFile = new File("11_sound.amr");
	/**
	 * Timestamp plus _sound; the file adds another _sound.amr, which gives names of the form <14
	 * digits>_sound_sound.amr.
	 */
	public String current_name = "";

	/**
	 * Each call builds a new SpeechRecognizer and replaces speechRecognizer. The language is read
	 * now, so setSpeechRecognitionLanguage must be called before this. If setup throws, the error
	 * is only printed and speechRecognizer can stay null; startControl then reports the failure.
	 */
	public VoiceToTextControl3 getVoiceControl(final Context context, TabFragement_3 fragment) {
		this.t3Fragment = fragment;
		try {

			this.context = context;

			stopTranslationWithFileSemaphore = new Semaphore(0);

			final SpeechConfig speechConfig = SpeechConfig.fromSubscription(WRKey.SPEECH_KEY, WRKey.REGION);
			speechConfig.enableDictation();
			speechConfig.setSpeechRecognitionLanguage(fromLanguage);


			// Setup the recognizer

			AudioConfig audioConfig = AudioConfig.fromDefaultMicrophoneInput();

			speechRecognizer = new SpeechRecognizer(speechConfig, audioConfig);

			// Partial results only mark the session as having heard speech; no item is added until
			// recognized fires.
			speechRecognizer.recognizing.addEventListener((o, speechRecognitionResultEventArgs) -> {
				final String s = speechRecognitionResultEventArgs.getResult().getText();
				System.out.println("7777777RECOGNIZING: Text=" + s);
				isOK = true;

				LogUtils.e("111");
			});

			speechRecognizer.recognized.addEventListener((o, speechRecognitionEventArgs) -> {
				// Only a RecognizedSpeech result adds an item; NoMatch and every other reason add
				// nothing.
				if (speechRecognitionEventArgs.getResult().getReason() == ResultReason.RecognizedSpeech) {
					final String s = speechRecognitionEventArgs.getResult().getText();
					System.out.println("7777777RECOGNIZED: Text=" + s);

					// No translation happens here; the recognized text fills both fields, so
					// fromText and toText are equal. This runs on the SDK callback thread, so the
					// list is changed on the UI thread.
					((MainActivity) context).runOnUiThread(() -> {
						currentRecognizedText = s;
						currentTranslationsText = s;
						addOneVoiceControl();
					});

					LogUtils.e("222");
				} else if (speechRecognitionEventArgs.getResult().getReason() == ResultReason.NoMatch) {
					// 未识别到语音时不做处理
				}
			});

			speechRecognizer.canceled.addEventListener((o, speechRecognitionCanceledEventArgs) -> {
				LogUtils.e("333");
				stopTranslationWithFileSemaphore.release();
			});

			speechRecognizer.sessionStopped.addEventListener((o, sessionEventArgs) -> {
				stopTranslationWithFileSemaphore.release();
				LogUtils.e("444");
				LogUtils.e(sessionEventArgs.toString());
				LogUtils.e(o.toString());
				// A session that stops without even one partial result is reported, whether
				// stopControl ended it or it ended on its own.
				if (!isOK) {
					EventBus.getDefault().post("录音转文字失败了");
				}
				isOK = false;
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

	public void startControl() {
		// With no recognizer, from a failed or skipped getVoiceControl, the failure is posted and
		// nothing is recorded.
		if (speechRecognizer == null) {
			EventBus.getDefault().post("录音转文字失败了");
			return;
		}
		try {
			// Recording starts before recognition; get() then blocks the calling thread until the
			// SDK reports that recognition has started.
			startRecord();

			speechRecognizer.startContinuousRecognitionAsync().get();
		} catch (ExecutionException e) {
			e.printStackTrace();
			// Recognition did not start: the recording stops too and the failure is shown.
			stopRecord();
			EventBus.getDefault().post("录音转文字失败了");
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public VoiceToTextControl3 stopControl() {
		// With no recognizer this returns at once and leaves the recorder as it is.
		if (speechRecognizer == null) {
			return this;
		}
		try {
			try {
				// The recorder stops first; get() then waits for recognition to stop, after which
				// sessionStopped may post the failure message.
				stopRecord();
				speechRecognizer.stopContinuousRecognitionAsync().get();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return this;
	}

	public VoiceToTextControl3 setSpeechRecognitionLanguage(String text) {
		// This takes effect only on the next getVoiceControl, which builds a new recognizer.
		fromLanguage = text;
		return this;
	}

	//**********************全局通用控件******************
	private Context context;
	public RefreshMethod refreshMethod;
	public ClearMethod clearMethod;
	public String current_Flag = FLAG_0;
	public RecyclerView.Adapter current_adapter = null;
	public static ArrayList<Tab1Bean> currentlist = new ArrayList<>();

	public void addOneVoiceControl() {
		// Called on the UI thread from the recognized listener. It throws when no adapter is
		// bound, and returns without changes when the text is null or empty.
		if (current_adapter == null) {
			throw new NullPointerException();
		}
		if (currentTranslationsText == null || "".equals(currentTranslationsText)) {
			return;
		}

		// One-second resolution, so two phrases recognized in the same second get the same mid.
		String mid = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

		//*****************************************************************    封装 添加数据
		Tab1Bean bean1 = new Tab1Bean();
		bean1.setMid("" + mid);
		bean1.setType(current_Flag);
		bean1.setFromText(currentRecognizedText);
		bean1.setToText(currentRecognizedText);
		bean1.setFromLangeText(fromLanguage);
		bean1.setPathRecord("" + soundFile.getAbsolutePath());
		// The newest phrase goes to index 0. Only a Tab_1Adapter or Tab_2Adapter is given the
		// list; with any other adapter the item is still stored and sent to refreshMethod.
		currentlist.add(0, bean1);

		//更新页面UI
		if (current_adapter instanceof Tab_1Adapter) {
			Tab_1Adapter current_adapter1 = (Tab_1Adapter) current_adapter;
			current_adapter1.setDatas(currentlist);

			((MainActivity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					current_adapter1.notifyDataSetChanged();
				}
			});
		} else if (current_adapter instanceof Tab_2Adapter) {
			Tab_2Adapter current_adapter1 = (Tab_2Adapter) current_adapter;
			current_adapter1.setDatas(currentlist);

			((MainActivity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					current_adapter1.notifyDataSetChanged();
				}
			});
		}

		//写入 数据
		SuperSpUtils.writeObject_add(Super.getContext(), bean1);
		//更新页面数据，并且修改缓存数据
		refreshMethod.refreshMethod(currentlist);

	}

	/**
	 * Loads the cached list for the flag without giving it to the bound adapter; the adapter first
	 * sees it on the next setCurrentAdapter, add or clear.
	 */
	public VoiceToTextControl3 setTabFlag(String flag) {
		this.current_Flag = flag;
		//读取缓存：将自动根据需求类型，选择对应的缓存数据源
		currentlist = SuperSpUtils.getListForTab(Super.getContext(), flag);
		return this;
	}

	public VoiceToTextControl3 setRefreshControl(RefreshMethod refreshMethod) {
		this.refreshMethod = refreshMethod;
		return this;
	}

	//清空当前列表数据源
	public VoiceToTextControl3 setClearListClickControl(ImageView view, ClearMethod clearMethod) {
		// An adapter must be bound now, and current_adapter is read again when the click fires.
		// Each click empties the shared list in place, refreshes the adapter and hands the empty
		// list to clearMethod, which must be non-null by then; the handler deletes nothing from
		// SuperSpUtils storage itself.
		if (current_adapter == null) {
			throw new NullPointerException();
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//清屏不删除
				currentlist.clear();
				if (current_adapter instanceof Tab_1Adapter) {
					Tab_1Adapter current_adapter1 = (Tab_1Adapter) current_adapter;
					current_adapter1.setDatas(currentlist);

					((MainActivity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							current_adapter1.notifyDataSetChanged();
						}
					});
				} else if (current_adapter instanceof Tab_2Adapter) {
					Tab_2Adapter current_adapter1 = (Tab_2Adapter) current_adapter;
					current_adapter1.setDatas(currentlist);

					((MainActivity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							current_adapter1.notifyDataSetChanged();
						}
					});

				}
				ToastUtils.makeToast(Super.getContext(), "清屏后可在历史记录中查看");
				clearMethod.clearMethod(currentlist);

			}
		});

		return this;
	}

	//绑定Adapter,并且让当前可读
	public VoiceToTextControl3 setCurrentAdapter(RecyclerView.Adapter adapter) throws Exception {
		// This must run on the UI thread, since the adapter is notified directly instead of
		// through runOnUiThread.
		if (adapter == null) {
			throw new NullPointerException();
		}
		current_adapter = adapter;
		if (current_adapter instanceof Tab_1Adapter) {
			Tab_1Adapter current_adapter1 = (Tab_1Adapter) current_adapter;
			current_adapter1.setDatas(currentlist);
			current_adapter.notifyDataSetChanged();
		} else if (current_adapter instanceof Tab_2Adapter) {
			Tab_2Adapter current_adapter1 = (Tab_2Adapter) current_adapter;
			current_adapter1.setDatas(currentlist);
			current_adapter.notifyDataSetChanged();
		}
		return this;
	}

	private void startRecord() {

		// Recording starts only when no recorder exists, so a second start without a stop keeps
		// the current recorder and file.
		if (mr == null) {

			// Recordings go into a sounds folder on external storage; the folder and an empty file
			// are created before the recorder is set up.
			File dir = new File(Environment.getExternalStorageDirectory(), "sounds");
			if (!dir.exists()) {
				try {
					dir.mkdirs();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			//*******名称
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			current_name = simpleDateFormat.format(new Date(System.currentTimeMillis())) + "_sound";

			//*******文件
			File file = new File(dir, current_name + "_sound.amr");
			if (!file.exists()) {
				try {
					// 在指定的文件夹中创建文件
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			soundFile = file;

			//创建

			if (mr != null) {
				mr.stop();
				mr.release();
				mr = null;
			}

			mr = new MediaRecorder();
			mr.setOutputFile(soundFile.getAbsolutePath());
			mr.setAudioSource(MediaRecorder.AudioSource.MIC);// 设置音频的来源
			mr.setOutputFormat(MediaRecorder.OutputFormat.AMR_WB); // 设置输出格式
			mr.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);// 设置音频的编码格式

			try {
				// If prepare or start fails, mr keeps a recorder that never started, which is the
				// case handled by stopRecord's IllegalStateException branch.
				mr.prepare();
				mr.start();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	private void stopRecord() {
		if (null != mr) {
			try {
				// stop throws IllegalStateException on a recorder that never started. That recorder
				// is released, a fresh one is swapped in for the release below, and mr is always
				// null afterwards.
				mr.stop();
			} catch (IllegalStateException e) {
				mr.release();
				mr = null;
				mr = new MediaRecorder();
			}
			mr.release();
			mr = null;
		}
	}



//********录音播放
public static void playMethod(String url_Record) {
	// Plays the file only if it exists: prepareAsync loads it in the background, onPrepared starts
	// playback, and the player releases itself on completion.
	Log.i("播放语音功能", "playMethod: ====" + url_Record);
	File file = new File(url_Record);
	if (!file.exists()) {
		return;
	}

	MediaPlayer mediaPlayer = new MediaPlayer();
	try {
		mediaPlayer.setDataSource("" + url_Record);
		mediaPlayer.prepareAsync();

		//资源释放，播放完毕后调用
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});

	} catch (Exception e) {
		e.printStackTrace();
	}

	mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			mediaPlayer.start();
		}
	});
}


}
