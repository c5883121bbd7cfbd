/*
 * Recording-to-text screen. The shared VoiceToTextControl3 is set up with this screen's flag and
 * adapter, a refresh hook that scrolls to the top, and an empty clear hook, then bound to the
 * activity and this fragment. The record button alternates startControl and stopControl. Between
 * onCreateView and onDestroyView, the fragment is subscribed on EventBus and shows posted failure
 * strings as toasts.
 */
package com.talrito.fanyi.fragement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrito.fanyi.R;
import com.talrito.fanyi.adapter.Tab_2Adapter;
import com.talrito.fanyi.microsoftControl.voicetotext.VoiceToTextControl3;
import com.talrito.fanyi.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Recording to text (type "3"): each sentence heard while recording becomes a row with the
 * recording's length; a tap on a row plays the recording.
 */
public class TabFragement_3 extends Fragment {

    /**
     * Alternates on each click. Each new view starts at false, whatever state the control is in.
     */
    private boolean recording = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_3, container, false);
        RecyclerView list = view.findViewById(R.id.list_3);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        Tab_2Adapter adapter = new Tab_2Adapter(getContext());
        adapter.setOnItemClickListener(VoiceToTextControl3::playMethod);
        list.setAdapter(adapter);
        // If any step of the chain throws, the later steps do not run and the error is only
        // printed.
        try {
            VoiceToTextControl3.getInstance().setTabFlag(VoiceToTextControl3.FLAG_3)
                    .setCurrentAdapter(adapter)
                    // Called as a row is added, before the list has laid it out.
                    .setRefreshControl(beans -> list.post(() -> list.scrollToPosition(0)))
                    .setClearListClickControl(view.findViewById(R.id.clear_3), beans -> {
                    })
                    .getVoiceControl(getActivity(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Button record = view.findViewById(R.id.record_3);
        record.setOnClickListener(v -> {
            if (recording) {
                VoiceToTextControl3.getInstance().stopControl();
                record.setText(R.string.voice_record_start);
            } else {
                VoiceToTextControl3.getInstance().startControl();
                record.setText(R.string.voice_record_stop);
            }
            recording = !recording;
        });
        // Paired with unregister in onDestroyView, so each view holds exactly one registration.
        // EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /** VoiceToTextControl3 posts "录音转文字失败了" when a session heard nothing. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoiceFailed(String message) {
        // The event type is plain String, so any String posted on the default bus shows up here as
        // a toast, not just this control's message.
        ToastUtils.makeToast(getContext(), message);
    }
}
