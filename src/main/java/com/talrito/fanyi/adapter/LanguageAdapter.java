/*
 * Lists the languages of a Baidu translate Language array in a BaseAdapter, one row per entry.
 * Each row shows the language name, plus a speaker icon only when text-to-speech is available for
 * it. The array is set by setLanguages and read again on every getView.
 */
package com.talrito.fanyi.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.translate.asr.data.Language;
import com.talrito.fanyi.R;

/**
 * Adapter for choose language
 */
public class LanguageAdapter extends BaseAdapter {

    private Language[] languages;
    private LayoutInflater inflater;

    public LanguageAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The array is kept by reference; the adapter does not call notifyDataSetChanged, so callers
     * do that after changing it.
     */
    public void setLanguages(Language[] languages) {
        this.languages = languages;
    }

    @Override
    public int getCount() {
        // A null array counts as zero rows, which keeps getItem from being reached with a null
        // array through getView.
        return languages == null ? 0 : languages.length;
    }

    @Override
    public Language getItem(int position) {
        return languages[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, so every view in the row is set again below, with
        // the speaker visibility set in both branches.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_language_choose, parent, false);
        }

        TextView languageText = convertView.findViewById(R.id.language);
        languageText.setText(getItem(position).getLanguage());

        Log.i("11111111", "getView: "+ getItem(position).getLanguage()+getItem(position));


        View speakerView = convertView.findViewById(R.id.language_speaker);
        if (getItem(position).isTtsAvailable()) {
            speakerView.setVisibility(View.VISIBLE);
        } else {
            speakerView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
