/*
 * Shows saved translation history records in a RecyclerView, choosing one of two row layouts from
 * each record's type string. getItemViewType maps the type to an EnumType ordinal, and
 * onCreateViewHolder inflates the recording layout for tab_4 and the general layout for the rest.
 * onBindViewHolder then hands the position to the matching holder. Both holders read the shared
 * datas list, fill a label, time and text, and open a details screen when the row is tapped;
 * recording rows also show a length read from the audio file by getAmrDuration.
 */
package com.talrito.fanyi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrito.fanyi.R;
import com.talrito.fanyi.activity.HistoryDetailsActivity;
import com.talrito.fanyi.activity.HistoryDetailsPhotoActivity;
import com.talrito.fanyi.activity.HistoryDetailsRecordActivity;
import com.talrito.fanyi.bean.Tab1Bean;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    List<Tab1Bean> datas = new ArrayList<Tab1Bean>();
    private final LayoutInflater mInflater;
    public HistoryAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }
    /**
     * Keeps the caller's list itself and does not refresh, so callers need to call
     * notifyDataSetChanged after replacing it.
     */
    public void setDatas(List<Tab1Bean> list) {
        this.datas = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        RecyclerView.ViewHolder holder = null;

        // Only tab_4 (type "3") gets the recording layout; tab_1, tab_2 and tab_3 all share
        // history_list_item_1 and TabOne.
        if (EnumType.tab_4.ordinal() == viewType) {//录音
            view = mInflater.inflate(R.layout.history_list_item_2, parent, false);
            holder = new TabTwo(view);
        } else {
            view = mInflater.inflate(R.layout.history_list_item_1, parent, false);
            holder = new TabOne(view);
        }


        return holder;

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof TabOne) {
            ((TabOne) holder).setData(position);
        } else if (holder instanceof TabTwo) {
            ((TabTwo) holder).setData(position);
        }


    }


    @Override
    public int getItemViewType(int position) {

        // Type strings "0" to "3" map to tab_1 to tab_4 in order; any other value, including null,
        // falls back to tab_1 and is shown as a general row.
        String type = datas.get(position).getType();


        if ("0".equals(type)) {//实时翻译
            return EnumType.tab_1.ordinal();
        } else if ("1".equals(type)) {//拍照翻译
            return EnumType.tab_2.ordinal();
        } else if ("2".equals(type)) {//输入翻译
            return EnumType.tab_3.ordinal();
        } else if ("3".equals(type)) {//录音转文字
            return EnumType.tab_4.ordinal();
        } else {
            return EnumType.tab_1.ordinal();
        }
    }

    @Override
    public int getItemCount() {
        // A null list from setDatas counts as empty.
        if (datas != null) {
            return datas.size();
        } else {
            return 0;
        }

    }


    class TabOne extends RecyclerView.ViewHolder {
        public TextView title_left;
        public TextView title_right;
        public TextView text_111;
        public TextView text_222;
        public LinearLayout root_root_002;
        public TabOne(View view) {
            super(view);
            title_left = view.findViewById(R.id.title_left);
            title_right = view.findViewById(R.id.title_right);
            text_111 = view.findViewById(R.id.text_111);
            text_222 = view.findViewById(R.id.text_222);
            root_root_002 = view.findViewById(R.id.root_root_002);

        }

        public void setData(final int position) {
            final Tab1Bean tab1Bean = datas.get(position);
            final String type = tab1Bean.getType();



            title_right.setText(tab1Bean.getSelfTimer());

            text_111.setText(tab1Bean.getFromText());
            text_222.setText(tab1Bean.getToText());


            // Photo records ("1") open the photo details screen; every other type handled by
            // TabOne opens the general details screen. The record itself goes in the "bean" extra,
            // so Tab1Bean must be a type Intent.putExtra accepts.
            root_root_002.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("1".equals(type)) {//图片
                        Intent intent = new Intent(context, HistoryDetailsPhotoActivity.class);
                        intent.putExtra("bean", tab1Bean);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, HistoryDetailsActivity.class);
                        intent.putExtra("bean", tab1Bean);
                        context.startActivity(intent);
                    }
                }
            });




            // A type outside "0" to "3" leaves title_left with whatever text the view already
            // held.
            if ("0".equals(type)) {//实时翻译
                title_left.setText("实时翻译");
            } else  if ("1".equals(type)) {//拍照翻译
                title_left.setText("拍照翻译");
            } else if ("2".equals(type)) {//输入翻译
                title_left.setText("输入翻译");
            } else if ("3".equals(type)) {//录音转文字
                title_left.setText("录音转文字");
            }

        }
    }



    class TabTwo extends RecyclerView.ViewHolder {
        public TextView title_left;
        public TextView title_right;
        public TextView text_222;
        public TextView text_1;
        public LinearLayout root_root_002;
        public TabTwo(View view) {
            super(view);
            title_left = view.findViewById(R.id.title_left);
            title_right = view.findViewById(R.id.title_right);
            text_222 = view.findViewById(R.id.text_222);
            text_1 = view.findViewById(R.id.text_1);
            root_root_002 = view.findViewById(R.id.root_root_002);
        }

        public void setData(final int position) {
            final Tab1Bean tab1Bean = datas.get(position);
            // The raw type is shown first and is replaced below when it is one of the four known
            // codes.
            title_left.setText(tab1Bean.getType());
            title_right.setText(tab1Bean.getSelfTimer());

            text_222.setText(tab1Bean.getToText());


            // The length starts at 0 and stays 0 when the record has no path or reading the file
            // throws IOException, which is printed and otherwise ignored.
            int amrDuration = 0;
            try {
                if (tab1Bean.getPathRecord() != null) {
                    File file = new File(tab1Bean.getPathRecord());
                    amrDuration = getAmrDuration(file);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Lengths above 5 are shown 4 less; for example 9 is shown as 5, while 5 stays 5.
            if (amrDuration > 5) {
                amrDuration = amrDuration - 4;
            }
            // The "”" mark follows the number, so a length of 3 shows as 3”.
            text_1.setText(amrDuration + "”");



            final String type = tab1Bean.getType();



            if ("0".equals(type)) {//实时翻译
                title_left.setText("实时翻译");
            } else  if ("1".equals(type)) {//拍照翻译
                title_left.setText("拍照翻译");
            } else if ("2".equals(type)) {//输入翻译
                title_left.setText("输入翻译");
            } else if ("3".equals(type)) {//录音转文字
                title_left.setText("录音转文字");
            }


            // Every recording row opens the recording details screen with the record in the "bean"
            // extra, whatever its type.
            root_root_002.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, HistoryDetailsRecordActivity.class);
                    intent.putExtra("bean", tab1Bean);
                    context.startActivity(intent);
                }
            });


        }
    }




    /**
     * Estimates a length by walking the file frame by frame. Starting at byte 6, it reads one
     * header byte, takes bits 3 to 6 of it as an index into packedSize, skips that entry plus one
     * byte and counts the frame. Each frame adds 20 to a total that starts at -1, and the result
     * is that total divided by 1000, plus 1: for example 250 frames give 4999, then 4, then 5.
     */
    public int getAmrDuration(File file) throws IOException {
        long duration = -1;
        // Entries 9 to 15 hold 0, so a header selecting them moves on by exactly one byte.
        int[] packedSize = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, "r");
            long length = file.length();//文件的长度
            int pos = 6;//设置初始位置
            int frameCount = 0;//初始帧数
            int packedPos = -1;
            byte[] datas = new byte[1];//初始数据值
            // The loop runs while pos is at most the file length. When pos lands exactly on the
            // length, the read returns no byte and duration is replaced by (length - 6) / 650, for
            // example 10 for a 6506-byte file; the frame total is then added to that.
            while (pos <= length) {
                randomAccessFile.seek(pos);
                if (randomAccessFile.read(datas, 0, 1) != 1) {
                    duration = length > 0 ? ((length - 6) / 650) : 0;
                    break;
                }
                // The byte is signed, but masking with 0x0F after the shift keeps the index in 0
                // to 15, so it always fits packedSize.
                packedPos = (datas[0] >> 3) & 0x0F;
                pos += packedSize[packedPos] + 1;
                frameCount++;
            }
            duration += frameCount * 20;//帧数*20
        } finally {
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        }
        randomAccessFile.close();
        // The int cast truncates; an empty file skips the loop, leaves duration at -1 and so
        // returns 0 + 1 = 1.
        return (int) (duration / 1000 + 1);
    }



    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Only the ordinals are used, as view type ids; tab_4 alone selects the recording layout.
     */
    public enum EnumType {
        tab_1,
        tab_2,
        tab_3,
        tab_4;
    }
}
