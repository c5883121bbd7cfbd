/*
 * Drives the main translation screen against the stub server: it types and translates, swaps
 * languages, clears the screen, plays the speaker, and opens the dictionary page. `setUp` resets
 * the static language fields on VoiceToTextControl2 before every test, because those fields hold
 * their values across tests in the same JVM. `store` writes type "2" records straight to storage
 * before `open`, so the list starts with them already shown, newest first. `row` idles the main
 * looper before it reads a holder, so that the views are bound.
 */
package com.talrito.fanyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrito.fanyi.R;
import com.talrito.fanyi.TestSupport;
import com.talrito.fanyi.adapter.Tab_1Adapter;
import com.talrito.fanyi.bean.Tab1Bean;
import com.talrito.fanyi.microsoftControl.voicetotext.VoiceToTextControl2;
import com.talrito.fanyi.stub.StubServer;
import com.talrito.fanyi.utils.SuperSpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainTextTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private RecyclerView list;

    @Before
    public void setUp() {
        // Points the app's base and translator URLs at the stub server; every test depends on this
        // being done before `open` builds the activity.
        TestSupport.server();
        VoiceToTextControl2.fromLanguage = "zh-CN";
        VoiceToTextControl2.toLanguage = "en-US";
        VoiceToTextControl2.fromLanguage_text = "中文";
        VoiceToTextControl2.toLanguage_text = "英文";
    }

    private void open() {
        main = Robolectric.setupActivity(MainActivity.class);
        list = main.findViewById(R.id.recycler_view);
    }

    private String row(int position, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Every stored record uses the same mid and the same target code; urlRecord is the audio path
     * the speaker row will play, and an empty string means there is none.
     */
    private void store(String from, String to, String path) {
        Tab1Bean bean = new Tab1Bean();
        bean.setMid("20240501134500");
        bean.setType("2");
        bean.setFromText(from);
        bean.setToText(to);
        bean.setToLangeText("en-US");
        bean.setUrlRecord(path);
        SuperSpUtils.writeObject_add(app, bean);
    }

    private void translate(String text) {
        ((EditText) main.findViewById(R.id.edit_text)).setText(text);
        main.findViewById(R.id.translate_btn).performClick();
    }

    @Test
    public void typedTextIsTranslatedToTheTopAndKept_emptyTextSendsNothing() {
        open();
        // Counting only the "translate" calls made from here on allows for calls left over from
        // earlier tests. The later check of before + 2 shows that the empty input sent nothing.
        long before = StubServer.calls.stream().filter("translate"::equals).count();
        translate("");
        translate("你好");
        // Waiting for the item count between the two requests keeps them in order, so "世界" is the
        // newer row.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 1, 10000);
        translate("世界");
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 2, 10000);
        assertEquals(before + 2, StubServer.calls.stream().filter("translate"::equals).count());
        assertEquals("世界", row(0, R.id.text_1));
        assertEquals("world", row(0, R.id.text_2));
        // Storage also lists the newest first: index 0 is the second translation and index 1 the
        // first.
        ArrayList<Tab1Bean> kept = SuperSpUtils.getListForTab(app, "2");
        assertEquals("world", kept.get(0).getToText());
        assertEquals("hello", kept.get(1).getToText());
    }

    @Test
    public void swapSwapsCodesAndTitles() {
        open();
        TextView from = main.findViewById(R.id.from_text);
        TextView to = main.findViewById(R.id.to_text);
        assertEquals("中文", from.getText().toString());
        // One tap swaps both the visible titles and the static language codes; a second tap puts
        // both back.
        main.findViewById(R.id.change_btn).performClick();
        assertEquals("英文", from.getText().toString());
        assertEquals("中文", to.getText().toString());
        assertEquals("en-US", VoiceToTextControl2.fromLanguage);
        assertEquals("zh-CN", VoiceToTextControl2.toLanguage);
        main.findViewById(R.id.change_btn).performClick();
        assertEquals("中文", from.getText().toString());
        assertEquals("zh-CN", VoiceToTextControl2.fromLanguage);
    }

    @Test
    public void clearEmptiesTheScreenButNotTheHistory() {
        store("你好", "hello", "");
        open();
        assertEquals("hello", row(0, R.id.text_2));
        main.findViewById(R.id.clear_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getItemCount());
        // The clear button empties only the adapter; the stored record count stays at 1.
        assertEquals("清屏后可在历史记录中查看", ShadowToast.getTextOfLatestToast());
        assertEquals(1, SuperSpUtils.getListForTab(app, "2").size());
    }

    @Test
    public void speakerTapPlaysAndFreesCurrentVoice() {
        // The file does not exist before the tap; the shadow player is given a 500 ms length for
        // this path.
        String path = new File(app.getCacheDir(), "speak.wav").getAbsolutePath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(500, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        store("你好", "hello", path);
        open();
        Tab_1Adapter adapter = (Tab_1Adapter) list.getAdapter();
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.laba_layout).performClick();
        TestSupport.idleUntil(() -> !players.isEmpty() && players.get(0).isPlaying(), 10000);
        assertEquals(0, adapter.current_voice);
        // A WAV header alone is 44 bytes, so a longer file shows that the tap wrote audio data
        // before playing it.
        assertTrue(new File(path).length() > 44);
        // Advancing 600 ms, past the 500 ms length, lets playback complete, and the adapter then
        // sets current_voice back to -1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(-1, adapter.current_voice);
    }

    @Test
    public void dictionaryPageShowsTheLookedUpWord() {
        store("hello", "你好", "");
        store("世界", "world", "");
        open();
        // Rows are shown newest first, so row 0 is the 世界/world record and row 1 is the hello/你好
        // record; each page shows that row's to text.
        String[] expected = {"world", "你好"};
        for (int i = 0; i < 2; i++) {
            // Called only for its looper idle, so that the holder at position i is bound before
            // the tap.
            row(i, R.id.text_1);
            list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.img_to_cidian).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            WordLearnActivity222 page = Robolectric.buildActivity(WordLearnActivity222.class, intent).setup().get();
            TextView result = page.findViewById(R.id.result_text);
            TestSupport.idleUntil(() -> result.getText().length() > 0, 10000);
            assertEquals(expected[i], result.getText().toString());
        }
    }
}
