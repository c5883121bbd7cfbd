/*
 * Exercises MainActivity's speech features with a microphone backed by a file. setUp creates an
 * empty temp file, names it in the stub.microphone property and resets Microphone; say writes the
 * text a session will hear, one sentence per line. twice presses a button once to start and once
 * to stop. Each test then waits on the list adapter or a toast before checking what SuperSpUtils
 * kept. The later tests cover the language list, the photo speech screen, AMR duration and the
 * delay and rate-limit helpers of App.event.
 */
package com.talrito.fanyi.fragement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrito.fanyi.R;
import com.talrito.fanyi.TestSupport;
import com.talrito.fanyi.activity.MainActivity;
import com.talrito.fanyi.activity.PhotoSpeechActivity;
import com.talrito.fanyi.adapter.Tab_2Adapter;
import com.talrito.fanyi.bean.Tab1Bean;
import com.talrito.fanyi.maincontrol.TimeVoiceControl;
import com.talrito.fanyi.microsoftControl.voicetotext.VoiceToTextControl3;
import com.talrito.fanyi.stub.Microphone;
import com.talrito.fanyi.utils.SuperSpUtils;
import com.talrito.fanyi.utils.app.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Context app = RuntimeEnvironment.getApplication();
    private File mic;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws IOException {
        // A new empty file for each test from the TemporaryFolder rule, removed with the folder
        // afterwards.
        mic = tmp.newFile();
        // Set before MainActivity is built and cleared in tearDown, so no path carries over into
        // the next test.
        System.setProperty("stub.microphone", mic.getPath());
        Microphone.reset();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
        System.clearProperty("stub.microphone");
    }

    private void say(String lines) throws IOException {
        // Overwrites the whole file, so each say replaces what the microphone will hear instead of
        // adding to it.
        Files.write(mic.toPath(), lines.getBytes(StandardCharsets.UTF_8));
    }

    private void twice(int id) {
        // The first click starts the session and the second stops it, with no idling in between.
        main.findViewById(id).performClick();
        main.findViewById(id).performClick();
    }

    @Test
    public void recordingAddsARowPerSentenceAndASilentSessionShowsTheFailure() throws IOException {
        // Two lines, two sentences; each becomes its own row.
        say("你好\n世界\n");
        main.findViewById(R.id.main_tab_3).performClick();
        twice(R.id.record_3);
        RecyclerView list = main.findViewById(R.id.list_3);
        // Results arrive asynchronously, so the test idles until both rows are in the adapter.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 2, 5000);
        List<Tab1Bean> kept = SuperSpUtils.getListForTab(app, "3");
        assertEquals(2, kept.size());
        // Kept rows run newest first, so the second sentence sits at index 0.
        assertEquals("世界", kept.get(0).getToText());
        assertEquals("你好", kept.get(1).getToText());
        // soundFile is the recording the session wrote, and both rows point at it.
        String path = VoiceToTextControl3.getInstance().soundFile.getAbsolutePath();
        // The path doubles as the assertion message, so a failure shows the name that was made.
        assertTrue(path, path.endsWith("_sound_sound.amr") && new File(path).exists());
        for (Tab1Bean bean : kept) {
            assertEquals("3", bean.getType());
            assertEquals(path, bean.getPathRecord());
        }
        // Idling once lets the RecyclerView lay out its rows; otherwise
        // findViewHolderForAdapterPosition can return null.
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("世界", ((TextView) row.findViewById(R.id.text_2)).getText().toString());

        // The mic file still holds the same text, yet this session adds no row and only the
        // failure toast appears.
        twice(R.id.record_3);
        TestSupport.idleUntil(() -> "录音转文字失败了".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void realtimeSpeechGivesARowWithItsTranslationAndAnErrorShowsItsMessage() throws IOException {
        say("你好");
        main.findViewById(R.id.main_tab_1).performClick();
        twice(R.id.talk_1);
        RecyclerView list = main.findViewById(R.id.list_1);
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 1, 5000);
        // Realtime talk rows are kept under tab "0", although the button pressed was main_tab_1.
        Tab1Bean bean = SuperSpUtils.getListForTab(app, "0").get(0);
        assertEquals("你好", bean.getFromText());
        assertEquals("hello", bean.getToText());

        // A second session over the same file ends with the no-speech message and adds no row.
        twice(R.id.talk_1);
        TestSupport.idleUntil(() -> "未检测到语音".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void realtimeResultsGoToTheListenerGivenLast() throws IOException {
        say("你好");
        main.findViewById(R.id.main_tab_1).performClick();
        List<String> got = new CopyOnWriteArrayList<>();
        // Replacing the listener after the tab has set its own routes both final results here,
        // first the heard text and then its translation.
        TimeVoiceControl.getInstance().initResult(new TimeVoiceControl.OnVoiceListener() {
            public void onPartialResult(String text) { }
            public void onFinalResultError(String text) { got.add(text); }
            public void onFinalResultNormal_1(String text) { got.add(text); }
            public void onFinalResultNormal_2(String text) { got.add(text); }
        });
        // Start and stop come back to back with no idling, as twice does for the buttons.
        TimeVoiceControl.getInstance().startRecognize();
        TimeVoiceControl.getInstance().stopRecognize();
        // Exactly two results are expected; had the error callback also fired, the size or the
        // order would differ.
        TestSupport.idleUntil(() -> got.size() == 2, 5000);
        assertEquals("[你好, hello]", got.toString());
    }

    @Test
    public void languageListShowsNamesAndTheSpeakerOnlyForTtsLanguages() {
        main.findViewById(R.id.main_tab_1).performClick();
        ListView languages = main.findViewById(R.id.language_list_1);
        assertEquals(View.GONE, languages.getVisibility());
        main.findViewById(R.id.language_1).performClick();
        assertEquals(View.VISIBLE, languages.getVisibility());
        ListAdapter adapter = languages.getAdapter();
        // Nine languages, in the order the string below checks.
        assertEquals(9, adapter.getCount());
        View row = null;
        String shown = "";
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is reused for the next language, as a ListView does.
            row = adapter.getView(i, row, languages);
            // Each row adds its name, plus "+" when the speaker icon shows; because a row with a
            // visible icon is reused, 俄语 and the rows after it check that the adapter hides the
            // icon again.
            shown += ((TextView) row.findViewById(R.id.language)).getText()
                    + (row.findViewById(R.id.language_speaker).getVisibility() == View.VISIBLE ? "+ " : " ");
        }
        // Only the first six languages show the speaker.
        assertEquals("中文+ 英语+ 日语+ 韩语+ 法语+ 西班牙语+ 俄语 泰语 阿拉伯语 ", shown);
    }

    @Test
    public void photoSpeechOpensFromMainAndItsButtonRuns() {
        main.findViewById(R.id.main_photo_speech).performClick();
        assertEquals(PhotoSpeechActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The activity is built on its own rather than from the intent above; nothing is asserted,
        // so clicking submit1 and idling a second only has to pass without an exception.
        Robolectric.setupActivity(PhotoSpeechActivity.class).findViewById(R.id.submit1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** AMR file: the 6-byte header, then frames of mode 7 (header byte 0x3C and 31 bytes). */
    private File amr(int frames, int extraBytes) throws IOException {
        File file = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("#!AMR\n".getBytes(StandardCharsets.US_ASCII));
            byte[] frame = new byte[32];
            frame[0] = 0x3C;
            for (int i = 0; i < frames; i++) {
                out.write(frame);
            }
            // Writes only the first extraBytes of a frame, leaving a frame cut short at the end; 0
            // writes nothing.
            out.write(frame, 0, extraBytes);
        }
        return file;
    }

    @Test
    public void amrDurationCountsWholeFramesAndAFrameCutShort() throws IOException {
        Tab_2Adapter adapter = new Tab_2Adapter(app);
        // 50 whole frames: 1000 ms plus the size estimate 1600 / 650 = 2 ms -> 1 s + 1.
        assertEquals(2, adapter.getAmrDuration(amr(50, 0)));
        // 49 frames and the start of a 50th: -1 + 1000 ms -> 0 s + 1.
        assertEquals(1, adapter.getAmrDuration(amr(49, 10)));
    }

    @Test
    public void sleepEventWaitsAndTimeEventSkipsARunInsideItsTime() {
        int[] runs = new int[2];
        // sleepEvent runs its task on the main looper after the given delay.
        App.event().sleepEvent(1000, () -> runs[0]++);
        // At 999 ms it has not run; the next 1 ms brings the clock to exactly 1000 and it runs
        // once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(0, runs[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, runs[0]);

        // timeEvent runs its task at once, with no idling, the first time a key is seen.
        App.event().timeEvent("voice", 1000, () -> runs[1]++);
        // The same key again within 1000 ms is skipped.
        App.event().timeEvent("voice", 1000, () -> runs[1]++);
        // A different key has its own window, so it runs, bringing the count to 2.
        App.event().timeEvent("other", 1000, () -> runs[1]++);
        assertEquals(2, runs[1]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // After 1000 ms the window for "voice" has passed, so it runs again and the count reaches
        // 3.
        App.event().timeEvent("voice", 1000, () -> runs[1]++);
        assertEquals(3, runs[1]);
    }
}
