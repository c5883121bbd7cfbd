package com.talrito.fanyi.fragement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrito.fanyi.R;
import com.talrito.fanyi.adapter.Tab_1Adapter;
import com.talrito.fanyi.microsoftControl.voicetotext.TextToVoiceControl;
import com.talrito.fanyi.microsoftControl.voicetotext.VoiceToTextControl2;

import org.greenrobot.eventbus.EventBus;


/**
 * 输入翻译 (type "2"): typed text goes through VoiceToTextControl2; its rows are shown by a Tab_1Adapter.
 */
public class TabFragement_2 extends Fragment {
    private TextView from_text;
    private TextView to_text;

    /**
     * Posted on EventBus to swap the source and target languages (VoiceToTextControl2 listens).
     */
    public static class TitleChangeModel {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_2, container, false);
        from_text = view.findViewById(R.id.from_text);
        to_text = view.findViewById(R.id.to_text);
        final EditText edit_text = view.findViewById(R.id.edit_text);
        final RecyclerView recycler_view = view.findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        Tab_1Adapter adapter = new Tab_1Adapter(getActivity());
        TextToVoiceControl.getInstance().bind(adapter);
        recycler_view.setAdapter(adapter);

        final VoiceToTextControl2 control = VoiceToTextControl2.getInstance();
        // The clear click casts the context getTextToTextControl stores (null before a first translation) to
        // MainActivity: empty text stores it and sends nothing.
        control.getTextToTextControl(getActivity(), "", VoiceToTextControl2.fromLanguage, VoiceToTextControl2.toLanguage);
        try {
            control.setTabFlag(VoiceToTextControl2.FLAG_2)
                    .setCurrentAdapter(adapter)
                    // called as a row is added, before the list has laid it out
                    .setRefreshControl(list -> recycler_view.post(() -> recycler_view.scrollToPosition(0)))
                    .setClearListClickControl(view.findViewById(R.id.clear_img), list -> {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        control.setRefreshChangeControl(this::showTitles);
        showTitles();

        view.findViewById(R.id.change_btn).setOnClickListener(v -> EventBus.getDefault().post(new TitleChangeModel()));
        view.findViewById(R.id.translate_btn).setOnClickListener(v -> control.getTextToTextControl(getActivity(),
                edit_text.getText().toString(), VoiceToTextControl2.fromLanguage, VoiceToTextControl2.toLanguage));
        return view;
    }

    private void showTitles() {
        from_text.setText(VoiceToTextControl2.fromLanguage_text);
        to_text.setText(VoiceToTextControl2.toLanguage_text);
    }
}
