package com.talrito.fanyi.activity;

import android.view.View;

import com.talrito.fanyi.R;
import com.talrito.fanyi.microsoftControl.voicetotext.VoiceToTextControl3;

/**
 * A recording record (type "3") of the history: its text, and its recording played on a tap.
 */
public class HistoryDetailsRecordActivity extends HistoryDetailsActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_history_details_record;
    }

    @Override
    protected void setListener() {
        super.setListener();
        // The text of a recording is its own translation: shown once.
        findViewById(R.id.details_to).setVisibility(View.GONE);
        findViewById(R.id.details_play).setOnClickListener(v -> VoiceToTextControl3.playMethod(bean.getPathRecord()));
    }
}
