package com.talrito.fanyi.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talrito.fanyi.R;
import com.talrito.fanyi.base.BaseActivity;
import com.talrito.fanyi.fragement.TabFragement_1;
import com.talrito.fanyi.fragement.TabFragement_2;
import com.talrito.fanyi.fragement.TabFragement_3;
import com.talrito.fanyi.utils.SPUtil;
import com.talrito.fanyi.xfkey.WRKey;

/**
 * The main screen: a row of tab buttons (main_tab_bar) over a fragment container (main_container).
 */
public class MainActivity extends BaseActivity {
    private final TabFragement_1 tabFragement_1 = new TabFragement_1();
    private final TabFragement_2 tabFragement_2 = new TabFragement_2();
    private final TabFragement_3 tabFragement_3 = new TabFragement_3();
    private Fragment current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The controls read the speech keys when their classes load, so they are handed on first.
        WRKey.subscriptionKey = SPUtil.getString("text_speech_key", "");
        WRKey.SPEECH_KEY = SPUtil.getString("video_speech_key", "");
        WRKey.REGION = SPUtil.getString("speech_location", "");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        showFragment(tabFragement_2);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.main_tab_1).setOnClickListener(v -> showFragment(tabFragement_1));
        findViewById(R.id.main_tab_2).setOnClickListener(v -> showFragment(tabFragement_2));
        findViewById(R.id.main_tab_3).setOnClickListener(v -> showFragment(tabFragement_3));
        findViewById(R.id.main_photo_speech).setOnClickListener(v -> startActivity(new Intent(this, PhotoSpeechActivity.class)));
        findViewById(R.id.main_mine).setOnClickListener(v -> startActivity(new Intent(this, MineActivity.class)));
    }

    /**
     * Shows fragment in main_container and hides the one shown before; a fragment is added once and keeps its state.
     */
    public void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.main_container, fragment);
        }
        transaction.commitNow();
        current = fragment;
    }
}
