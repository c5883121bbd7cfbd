/*
 * Checks the history screen against four records written straight to storage, one per record type,
 * in the order 0, 1, 3, 2. It checks each row's title and texts, taps rows to open their detail
 * screens, and plays the recording on the record screen. The helpers share the activity field
 * `history`: `row` scrolls the list to a position and idles the looper before reading it, and
 * `open` starts whatever screen the tap asked for.
 */
package com.talrito.fanyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrito.fanyi.R;
import com.talrito.fanyi.bean.Tab1Bean;
import com.talrito.fanyi.utils.SuperSpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Context app = RuntimeEnvironment.getApplication();
    private HistoryActivity history;

    /**
     * The mid is the fixed prefix plus the type digit, so each record has its own 14-digit mid;
     * the rows and details show this as the time 2024-05-01 13:45.
     */
    private void keep(String type, String from, String to, String path) {
        Tab1Bean bean = new Tab1Bean();
        bean.setMid("2024050113450" + type);
        bean.setType(type);
        bean.setFromText(from);
        bean.setToText(to);
        bean.setPathRecord(path);
        SuperSpUtils.writeObject_add(app, bean);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Scrolling and idling first makes sure the holder at that position is bound; for a row that
     * is off screen, findViewHolderForAdapterPosition returns null.
     */
    private View row(int position) {
        RecyclerView list = history.findViewById(R.id.history_list);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row and opens the screen it starts. */
    private Activity open(int position) throws ClassNotFoundException {
        // The screen is built from the recorded intent's class name, so the test checks whichever
        // screen the row chose and passes it the same extras.
        row(position).performClick();
        Intent intent = shadowOf(history).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * Joins title, time, from text and to text with "|", so one assertion covers the whole detail
     * screen.
     */
    private static String details(Activity screen) {
        View view = screen.findViewById(android.R.id.content);
        return text(view, R.id.details_title) + "|" + text(view, R.id.details_time)
                + "|" + text(view, R.id.details_from) + "|" + text(view, R.id.details_to);
    }

    @Test
    public void listsEveryRecordNewestFirstAndOpensEachDetail() throws Exception {
        // A recording of 400 whole AMR frames: 8 s + 1 counted, shown as 9 - 4.
        File recording = tmp.newFile("r.amr");
        // Writes the AMR header and then 400 frames of 32 bytes each, all with the same first
        // byte.
        try (FileOutputStream out = new FileOutputStream(recording)) {
            out.write("#!AMR\n".getBytes(StandardCharsets.US_ASCII));
            byte[] frame = new byte[32];
            frame[0] = 0x3C;
            for (int i = 0; i < 400; i++) {
                out.write(frame);
            }
        }
        keep("0", "你好", "hello", null);
        keep("1", "猫", "cat", null);
        keep("3", "世界", "世界", recording.getPath());
        keep("2", "早上好", "good morning", null);
        // Storage order is 0, 1, 3, 2, and the list shows the newest first, so rows 0 to 3 hold
        // types 2, 3, 1 and 0. The titles below therefore map type 2 to 输入翻译, 3 to 录音转文字, 1 to
        // 拍照翻译 and 0 to 实时翻译.
        history = Robolectric.setupActivity(HistoryActivity.class);

        String[] titles = {"输入翻译", "录音转文字", "拍照翻译", "实时翻译"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], text(row(i), R.id.title_left));
        }
        assertEquals("2024-05-01 13:45|早上好|good morning",
                text(row(0), R.id.title_right) + "|" + text(row(0), R.id.text_111) + "|" + text(row(0), R.id.text_222));
        // The recording row's layout has no text_111 view, so it shows no source-text line.
        assertNull(row(1).findViewById(R.id.text_111));
        assertEquals("5”", text(row(1), R.id.text_1));
        assertEquals("世界", text(row(1), R.id.text_222));

        Activity text = open(0);
        assertEquals(HistoryDetailsActivity.class, text.getClass());
        assertEquals("输入翻译|2024-05-01 13:45|早上好|good morning", details(text));
        // Row 2 is type 1, the 猫/cat record, and it opens the photo details screen.
        Activity photo = open(2);
        assertEquals(HistoryDetailsPhotoActivity.class, photo.getClass());
        assertEquals("拍照翻译|2024-05-01 13:45|猫|cat", details(photo));
        Activity record = open(1);
        assertEquals(HistoryDetailsRecordActivity.class, record.getClass());
        assertEquals("录音转文字|2024-05-01 13:45|世界|世界", details(record));
        // The shadow player needs media info for this data source before playback. The listener
        // collects each player created so the test can check that it is playing after the looper
        // runs.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording.getPath()), new ShadowMediaPlayer.MediaInfo(8000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        record.findViewById(R.id.details_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(players.get(0).isPlaying());
    }
}
