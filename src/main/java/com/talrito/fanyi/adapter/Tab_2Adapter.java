/*
 * Shows recorded-voice translations in a RecyclerView, one item_tab_2 row per Tab1Bean. Each row
 * shows the recording's length, read by getAmrDuration from the file at the record's path, and its
 * translated text. A tap on the row passes the recording path to the listener set with
 * setOnItemClickListener. The two buttons copy the translation to the clipboard or share it as
 * text through WeChat.
 */
package com.talrito.fanyi.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.talrito.fanyi.R;
import com.talrito.fanyi.bean.Tab1Bean;
import com.talrito.fanyi.wxapi.WeChat;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class Tab_2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<Tab1Bean> datas = new ArrayList<Tab1Bean>();
    private final LayoutInflater mInflater;
    public Tab_2Adapter(Context context) {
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
        // getItemViewType is not overridden, so every row reports 0, which matches
        // tab_1.ordinal(); any other type would return a null holder.
        if (EnumType.tab_1.ordinal() == viewType) {
            view = mInflater.inflate(R.layout.item_tab_2, parent, false);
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
        if (datas != null && datas.size() != 0) {
            return datas.size();
        } else {
            return 0;
        }
    }




    public enum EnumType {
        tab_1;
    }


    class TabOne extends RecyclerView.ViewHolder {

        public TextView text_1;
        public TextView text_2;
        public RelativeLayout laba_layout;
        public RelativeLayout copy_layout;
        public LinearLayout root_linear;
        public TabOne(View view) {
            super(view);

            text_1 = view.findViewById(R.id.text_1);
            text_2 = view.findViewById(R.id.text_2);
            laba_layout = view.findViewById(R.id.laba_layout);
            copy_layout = view.findViewById(R.id.copy_layout);
            root_linear = view.findViewById(R.id.root_linear);

        }

        public void setData(final int position) {
            final Tab1Bean tab2Bean = datas.get(position);

            // This text is replaced below by the recording length, so the row ends up showing only
            // the length.
            text_1.setText(tab2Bean.getFromText() + "/" + tab2Bean.getPathRecord());


            // The length stays 0 when the record has no path or the file read throws IOException;
            // a length above 5 is then shown 4 less, so 7 becomes 3”.
            int amrDuration = 0;
            try {
                if (tab2Bean.getPathRecord() != null) {
                    File file = new File(tab2Bean.getPathRecord());
                    //---------------获取录音时长
                    amrDuration = getAmrDuration(file);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (amrDuration > 5) {
                amrDuration = amrDuration - 4;
            }
            text_1.setText(amrDuration + "”");



            // Prefixing "" makes a null translation show as the word null.
            text_2.setText("" + tab2Bean.getToText());
            root_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // The listener is called without a null check, so it must be set through
                    // setOnItemClickListener before a row is tapped; a null path arrives as the
                    // string null.
                    onTabListener.onTabResult(tab2Bean.getPathRecord() + "");

                }
            });


            // Going by the code rather than its id, this button copies the translation to the
            // system clipboard, with the toast shown first.
            laba_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Toast.makeText(context, "复制成功~", Toast.LENGTH_SHORT).show();
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    clipboard.setPrimaryClip(ClipData.newPlainText("Label", tab2Bean.getToText() + ""));


                }
            });

            copy_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // This button sends the translation to WeChat text sharing through the WeChat
                    // singleton.
                    WeChat.getInstance().shareTextToChat(tab2Bean.getToText() + "");
                }
            });


        }
    }



    //-------------------录音时长

    public int getAmrDuration(File file) throws IOException {
        // Each frame adds 20 to this -1 start while the walk goes from byte 6 through the file. If
        // every header picks entry 0, each step moves 13 bytes; a 655-byte file then counts 50
        // frames, giving 999, which returns 0 + 1 = 1.
        long duration = -1;
        int[] packedSize = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};
        RandomAccessFile randomAccessFile = null;
        try {
            // A missing file makes this constructor throw FileNotFoundException, which setData
            // catches as an IOException and shows as 0”.
            randomAccessFile = new RandomAccessFile(file, "r");
            long length = file.length();//文件的长度
            int pos = 6;//设置初始位置
            int frameCount = 0;//初始帧数
            int packedPos = -1;
            byte[] datas = new byte[1];//初始数据值
            while (pos <= length) {
                randomAccessFile.seek(pos);
                if (randomAccessFile.read(datas, 0, 1) != 1) {
                    duration = length > 0 ? ((length - 6) / 650) : 0;
                    break;
                }
                // Shifting by 3 and masking with 0x0F keeps the index in 0 to 15 even for a
                // negative byte, so it always falls inside packedSize.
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
        return (int) (duration / 1000 + 1);
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    /**
     * Stays null until setOnItemClickListener is called; there is no default listener.
     */
    private Tab_2Adapter.OnTabListener onTabListener;
    public void setOnItemClickListener(Tab_2Adapter.OnTabListener onTabListener) {
        this.onTabListener = onTabListener;
    }
    /**
     * Receives the tapped row's recording path as text.
     */
    public interface OnTabListener {
        public void onTabResult(String path);
    }


}
