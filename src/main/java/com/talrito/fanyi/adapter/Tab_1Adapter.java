/*
 * Shows translation results in a RecyclerView, one item_tab_1 row per Tab1Bean, with source and
 * target text and buttons for a dictionary lookup, speech and copying. The public current_voice
 * field marks the row whose speaker animation runs. A speaker tap starts speech through
 * TextToVoiceControl, records that position and rebinds all rows so only that one animates. While
 * current_voice is not -1, further speaker taps are ignored, and nothing in this class sets it
 * back.
 */
package com.talrito.fanyi.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.talrito.fanyi.R;
import com.talrito.fanyi.activity.WordLearnActivity222;
import com.talrito.fanyi.bean.Tab1Bean;
import com.talrito.fanyi.microsoftControl.voicetotext.TextToVoiceControl;

import java.util.ArrayList;
import java.util.List;

public class Tab_1Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public int current_voice = -1;//当前播放哪个语音
    /**
     * Public and replaced wholesale by setDatas; every holder reads from it by position at bind
     * time.
     */
    public List<Tab1Bean> datas = new ArrayList<Tab1Bean>();
    private final LayoutInflater mInflater;
    public Tab_1Adapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }
    public void setDatas(List<Tab1Bean> list) {

        this.datas = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        RecyclerView.ViewHolder holder = null;
        // getItemViewType is not overridden, so every position reports the default 0, which equals
        // tab_1.ordinal(); any other type would return a null holder.
        if (EnumType.tab_1.ordinal() == viewType) {
            view = mInflater.inflate(R.layout.item_tab_1, parent, false);
            holder = new TabOne(view);
        }

        return holder;

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TabOne) {
            ((TabOne) holder).setData(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both report 0 rows.
        if (datas != null && datas.size() != 0) {
            return datas.size();
        } else {
            return 0;
        }
    }




    public enum EnumType {
        tab_1;
    }

    private Tab_1Adapter.OnPlayListener onPlayListener;
    public void setSelfOnPlayClickListener(  Tab_1Adapter.OnPlayListener onPlayListener) {
        this.onPlayListener = onPlayListener;
    }

    public interface OnPlayListener {
        public void onselfResult(String path);
    }




    class TabOne extends RecyclerView.ViewHolder {

        public TextView text_1;
        public TextView text_2;
        public ImageView img_to_cidian;
        public ImageView play_imageview;
        public RelativeLayout laba_layout;
        public RelativeLayout copy_layout;
        public AnimationDrawable animationDrawable;
        public TabOne(View view) {
            super(view);

            text_1 = view.findViewById(R.id.text_1);
            text_2 = view.findViewById(R.id.text_2);
            img_to_cidian = view.findViewById(R.id.img_to_cidian);
            play_imageview = view.findViewById(R.id.play_imageview);
            laba_layout = view.findViewById(R.id.laba_layout);
            copy_layout = view.findViewById(R.id.copy_layout);

            // The image's background must be an AnimationDrawable in the layout, or this cast
            // throws when the holder is created.
            animationDrawable = (AnimationDrawable) play_imageview.getBackground();


        }



        public void setData(final int position) {
            final Tab1Bean tab1Bean = datas.get(position);

            // Concatenating with "" shows a null source text as the word null instead of passing
            // null to setText.
            text_1.setText("" + tab1Bean.getFromText());

            text_2.setText(tab1Bean.getToText());


            String toLangeText = tab1Bean.getToLangeText();
            if (toLangeText != null) {


                // The dictionary icon shows only for target language codes starting with zh or en;
                // a null code hides it.
                if (toLangeText.startsWith("zh") || toLangeText.startsWith("en")) {
                    img_to_cidian.setVisibility(View.VISIBLE);
                } else {
                    img_to_cidian.setVisibility(View.GONE);
                }
            } else {
                img_to_cidian.setVisibility(View.GONE);
            }



            //-----------播放哪个动画
            if (current_voice == position) {
                // Each row checks current_voice when bound, so the notifyDataSetChanged in the
                // speaker handler starts this row's animation and stops every other row's.
                animationDrawable.start();
            } else {
                animationDrawable.stop();
            }




            img_to_cidian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // The lookup screen gets the source text, not the translation, under "key".
                    Intent intent = new Intent(context, WordLearnActivity222.class);
                    intent.putExtra("key", tab1Bean.getFromText());
                    context.startActivity(intent);

                }
            });




            laba_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {



                    String toText = tab1Bean.getToText();
                    // A null or empty translation is not spoken and leaves current_voice
                    // unchanged.
                    if (toText != null && !"".equals(toText)) {
                        if (current_voice != -1) {
                            return;
                        }


                        String urlRecord = tab1Bean.getUrlRecord();
                        // The recorded-audio URL is passed along with both language codes and the
                        // text; appending "" turns a null URL into the string null.
                        TextToVoiceControl.getInstance().getVoiceControl(tab1Bean.fromLangeText,tab1Bean.toLangeText , tab1Bean.getToText() + "",urlRecord + "");

                        Log.i("tab1Bean.getToText()", "onClick: "+tab1Bean.toLangeText+"==="+tab1Bean.getToText()+"==="+urlRecord);
                        // Storing the position and then rebinding every row is what moves the
                        // animation; the stored position stays in force even if datas is later
                        // replaced.
                        current_voice = position;
                        notifyDataSetChanged();

                    }

                }
            });

            copy_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The toast is shown before the copy; the clip carries the translation under
                    // the label "Label".
                    Toast.makeText(context, "复制成功~", Toast.LENGTH_SHORT).show();
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    clipboard.setPrimaryClip(ClipData.newPlainText("Label",tab1Bean.getToText()));

                }
            });


        }
    }



}
