/*
 * Realtime voice translation screen. A static listener is registered once with the shared
 * TimeVoiceControl, and it forwards each speech callback to whichever fragment `shown` holds at
 * that moment, on the UI thread. Partial text is shown live. The first final callback stores the
 * recognized source text, and the second pairs that text with the translation in a new row. The
 * row goes to the top of the on-screen list and is appended to the stored history. The talk button
 * toggles recognition on and off.
 */
package com.talrito.fanyi.fragement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.translate.asr.data.Language;
import com.talrito.fanyi.R;
import com.talrito.fanyi.adapter.LanguageAdapter;
import com.talrito.fanyi.adapter.Tab_1Adapter;
import com.talrito.fanyi.microsoftControl.voicetotext.TextToVoiceControl;
import com.talrito.fanyi.bean.Tab1Bean;
import com.talrito.fanyi.maincontrol.TimeVoiceControl;
import com.talrito.fanyi.utils.Super;
import com.talrito.fanyi.utils.SuperSpUtils;
import com.talrito.fanyi.utils.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Realtime voice translation (type "0"): speak Chinese, get the recognized text and its English
 * translation as a row.
 */
public class TabFragement_1 extends Fragment {

    /** The fragment on screen, to which LISTENER forwards. */
    private static TabFragement_1 shown;

    /**
     * The listener is static, so the one TimeVoiceControl holds a single callback object across
     * view rebuilds. Results that arrive while no fragment is shown, or while its activity is
     * gone, are dropped.
     */
    private static final TimeVoiceControl.OnVoiceListener LISTENER = new TimeVoiceControl.OnVoiceListener() {
        @Override
        public void onPartialResult(String onePartResult) {
            onMain(f -> f.partial.setText(onePartResult));
        }

        @Override
        public void onFinalResultError(String errorMsg) {
            onMain(f -> {
                f.partial.setText("");
                ToastUtils.makeToast(f.getContext(), errorMsg);
            });
        }

        @Override
        public void onFinalResultNormal_1(String normalStr) {
            // addRow reads `recognized` as the row's source text, so a `_1` result must arrive
            // before its `_2`. Both are posted to the UI thread in arrival order. A `_2` without a
            // fresh `_1` reuses the previous text, or null.
            onMain(f -> f.recognized = normalStr);
        }

        @Override
        public void onFinalResultNormal_2(String normalStr) {
            onMain(f -> f.addRow(normalStr));
        }
    };

    private interface Call {
        void run(TabFragement_1 f);
    }

    /** Results come on the speech client's thread. */
    private static void onMain(Call call) {
        // `shown` is read once on the caller's thread, so the posted lambda runs on that same
        // fragment even if `shown` changes before it runs.
        TabFragement_1 f = shown;
        if (f != null && f.getActivity() != null) {
            f.getActivity().runOnUiThread(() -> call.run(f));
        }
    }

    private TextView partial;
    private String recognized;
    private Tab_1Adapter adapter;
    private List<Tab1Bean> list;
    /**
     * Flipped on every click, so the button label and the start/stop choice alternate. A new view
     * starts at false.
     */
    private boolean talking = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_1, container, false);
        partial = view.findViewById(R.id.partial_1);

        ListView languages = view.findViewById(R.id.language_list_1);
        LanguageAdapter languageAdapter = new LanguageAdapter(getContext());
        languageAdapter.setLanguages(Language.values());
        languages.setAdapter(languageAdapter);
        view.findViewById(R.id.language_1).setOnClickListener(v ->
                languages.setVisibility(languages.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));

        RecyclerView recyclerView = view.findViewById(R.id.list_1);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new Tab_1Adapter(getContext());
        TextToVoiceControl.getInstance().bind(adapter);
        // Newest-first rows of type "0". addRow inserts into this same list and then notifies the
        // adapter.
        list = SuperSpUtils.getListForTab(Super.getContext(), "0");
        adapter.setDatas(list);
        recyclerView.setAdapter(adapter);

        // Set before initResult so that results arriving right after registration already reach
        // this fragment.
        shown = this;
        TimeVoiceControl.getInstance().initResult(LISTENER);
        Button talk = view.findViewById(R.id.talk_1);
        talk.setOnClickListener(v -> {
            if (talking) {
                TimeVoiceControl.getInstance().stopRecognize();
                talk.setText(R.string.voice_talk_start);
            } else {
                partial.setText("");
                TimeVoiceControl.getInstance().startRecognize();
                talk.setText(R.string.voice_talk_stop);
            }
            talking = !talking;
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cleared only if this is still the registered fragment, so a newer fragment's
        // registration is not removed.
        if (shown == this) {
            shown = null;
        }
        super.onDestroyView();
    }

    private void addRow(String translation) {
        // Second-resolution stamp of 14 digits. It becomes both the row id and part of the WAV
        // file name, so two rows made in the same second share both.
        String mid = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        Tab1Bean bean = new Tab1Bean();
        bean.setMid(mid);
        bean.setType("0");
        bean.setFromText(recognized);
        bean.setToText(translation);
        bean.setFromLangeText("zh-CN");
        bean.setToLangeText("en-US");
        // Only the path is built and stored here; no file is written by this method.
        bean.setUrlRecord(new File(getContext().getExternalCacheDir(), mid + "ssfy_sound.wav").getAbsolutePath());
        partial.setText("");
        // Inserting at index 0 keeps the screen newest first. writeObject_add appends to storage,
        // which stays oldest first.
        list.add(0, bean);
        adapter.notifyDataSetChanged();
        SuperSpUtils.writeObject_add(Super.getContext(), bean);
    }
}
