/*
 * Robolectric tests cover the translation history list and detail screens, with the backend and a
 * storage stub seeded in setUp. setUp starts two sessions for one user; only the second gets three
 * timed lines and a 13-second recording. The same duration is registered with ShadowMediaPlayer so
 * the detail screen's player reports it. Tests advance the main looper by set amounts to move
 * simulated playback, then use lit to see which line's source text carries the highlight colour.
 */
package com.calvotec.cms.ai.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvotec.cms.ai.lib.R;
import com.cms.AIVoice.testing.Backend;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.backend.BackendServer;
import stubs.backend.TranslateRoutes.TranslateState;
import stubs.qiniu.QiniuStandIn;
import stubs.xunfei.Sound;

/** Translation history: the sessions list, and a session's lines played back with the line being heard lit. */
@RunWith(RobolectricTestRunner.class)
public class TranslateHistoryActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private TranslateState translations;
    private String sessionId;
    private String audioUrl;

    @Before
    public void setUp() throws Exception {
        // The storage stub must run before the recording is uploaded to it below.
        QiniuStandIn.start();
        server = Backend.start();
        Backend.signIn(server, "13800000105");
        translations = server.state().area(TranslateState.class);
        stubs.backend.BackendState.User user = server.state().userByPhone("13800000105");
        // A first session with no lines; the list later holds only one row, so it is not listed.
        translations.start(user);
        sessionId = translations.start(user);
        // The last two numbers are start and end in milliseconds: 0–3000, 4000–8000 and
        // 9000–12000, with gaps between lines.
        translations.say(sessionId, "明天上午开会", 0, 0, 3000);
        translations.say(sessionId, "see you there", 0, 4000, 8000);
        translations.say(sessionId, "会议室在三楼", 0, 9000, 12000);
        // 13000 × 32 bytes at 16000 Hz is 13 seconds if each sample is two bytes of one channel.
        // That matches the 13000 ms registered with the player below.
        audioUrl = QiniuStandIn.put("filegpt", sessionId + ".wav", Sound.wav(16000, new byte[13000 * 32]));
        // The session's audioUrl is what the list passes on to the detail screen.
        translations.set(sessionId, "audioUrl", audioUrl);
        // MediaInfo gives the source a 13000 ms duration and no preparation delay, so playback
        // starts as soon as the looper runs.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audioUrl), new ShadowMediaPlayer.MediaInfo(13000, 0));
    }

    /**
     * From the translation screen's history button: sessions with lines are listed by their first line; a row
     * opens its detail, which plays the recording and lights the line being heard as playback moves on; at the
     * end the first line is lit again.
     */
    @Test
    public void aSessionOpensFromTheListAndItsLinesAreLitWhilePlaying() {
        TranslatePrettyActivity translate = Robolectric.buildActivity(TranslatePrettyActivity.class,
                new Intent(app, TranslatePrettyActivity.class)).setup().get();
        translate.findViewById(R.id.btn_more).performClick();
        Intent toHistory = shadowOf(app).getNextStartedActivity();
        TranslateHistoryActivity history = Robolectric.buildActivity(TranslateHistoryActivity.class, toHistory).setup().get();
        RecyclerView sessions = history.findViewById(R.id.history_recycleview);
        // Waits for the list to fill; the exact count of 1 is asserted only afterwards.
        Backend.await("history", () -> sessions.getAdapter().getItemCount() > 0);
        assertEquals(1, sessions.getAdapter().getItemCount());
        View row = sessions.getChildAt(0);
        assertEquals("明天上午开会", ((TextView) row.findViewById(R.id.history_item_synopsis)).getText());

        row.performClick();
        Intent toDetail = shadowOf(app).getNextStartedActivity();
        assertEquals(sessionId, toDetail.getStringExtra("sessionId"));
        assertEquals(audioUrl, toDetail.getStringExtra("audioUrl"));
        TranslateHistoryDetailActivity detail = Robolectric.buildActivity(TranslateHistoryDetailActivity.class, toDetail)
                .setup().get();
        // The detail title repeats the time text shown on the list row.
        assertEquals(((TextView) row.findViewById(R.id.history_item_time)).getText(),
                ((TextView) detail.findViewById(R.id.history_detail_title)).getText());
        RecyclerView lines = detail.findViewById(R.id.history_detail_recycleview);
        Backend.await("lines", () -> lines.getChildCount() == 3);
        // Each line's dest text gets a target language tag: EN for the Chinese line and 中文 for the
        // English one.
        assertEquals("[EN] 明天上午开会", text(lines, 0, R.id.translate_detail_dest));
        assertEquals("[中文] see you there", text(lines, 1, R.id.translate_detail_dest));

        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals("00:13", ((TextView) detail.findViewById(R.id.history_detail_play_length)).getText());
        assertTrue(lit(detail, lines, 0));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(lit(detail, lines, 1));
        assertTrue(!lit(detail, lines, 0));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(lit(detail, lines, 2));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(lit(detail, lines, 0));
        assertTrue(!lit(detail, lines, 2));
    }

    /** Dragging the seek bar moves playback there and the lit line follows; pausing stops the clock. */
    @Test
    public void seekingLightsTheLineOfThatTimeAndPauseStopsTheClock() {
        Intent intent = new Intent(app, TranslateHistoryDetailActivity.class).putExtra("sessionId", sessionId)
                .putExtra("title", "t").putExtra("audioUrl", audioUrl);
        TranslateHistoryDetailActivity detail = Robolectric.buildActivity(TranslateHistoryDetailActivity.class, intent)
                .setup().get();
        RecyclerView lines = detail.findViewById(R.id.history_detail_recycleview);
        Backend.await("lines", () -> lines.getChildCount() == 3);
        // Lets playback start before seeking, as in the first test.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);

        SeekBar seekBar = detail.findViewById(R.id.history_detail_play_seekbar);
        seekBar.setProgress(9500);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStartTrackingTouch(seekBar);
        // The listener is called directly: start then stop tracking. The seek is applied on stop.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue(lit(detail, lines, 2));
        // About 10.5 s after one more second; the clock shows whole seconds, 00:10.
        assertEquals("00:10", ((TextView) detail.findViewById(R.id.history_detail_play_duration)).getText());

        detail.findViewById(R.id.history_detail_play_status).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Two more seconds without a change show the pause stopped the clock.
        assertEquals("00:10", ((TextView) detail.findViewById(R.id.history_detail_play_duration)).getText());
    }

    /** A session without a recording shows its lines and no player. */
    @Test
    public void aSessionWithoutRecordingHasNoPlayer() {
        // A null audioUrl leaves the session with lines but no recording, and the intent below
        // carries no audioUrl either.
        translations.set(sessionId, "audioUrl", null);
        Intent intent = new Intent(app, TranslateHistoryDetailActivity.class).putExtra("sessionId", sessionId)
                .putExtra("title", "t");
        TranslateHistoryDetailActivity detail = Robolectric.buildActivity(TranslateHistoryDetailActivity.class, intent)
                .setup().get();
        RecyclerView lines = detail.findViewById(R.id.history_detail_recycleview);
        Backend.await("lines", () -> lines.getChildCount() == 3);

        assertEquals(View.GONE, detail.findViewById(R.id.history_detail_play_layout).getVisibility());
        // Nothing plays, so no line gets the highlight.
        assertTrue(!lit(detail, lines, 0));
    }

    private static String text(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a row without a bound view, so callers
        // wait for all three children first.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static boolean lit(TranslateHistoryDetailActivity detail, RecyclerView list, int position) {
        TextView source = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.translate_detail_source);
        // Lit means the source text's colour equals the highlight colour resource, read through
        // the activity.
        return source.getCurrentTextColor() == detail.getColor(R.color.purple_A381FF);
    }
}
