/*
 * Starts note screens and dialogs directly from the test, each against a backend with one
 * signed-in user, and checks what they hand back: the meeting picker's result intent, the language
 * dialog's callback and stored choice, and a live note line in the list fragment. Each test builds
 * its host activity with Robolectric and polls until the asynchronous content appears.
 */
package com.calvotec.cms.ai.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.calvotec.cms.ai.lib.R;
import com.calvotec.cms.ai.note.bean.DingMeetingInfo;
import com.calvotec.cms.ai.note.fragment.FragmentNoteIts;
import com.calvotec.cms.ai.note.fragment.NoteLanguageDialog;
import com.cms.AIVoice.testing.Backend;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;
import stubs.backend.BackendState;
import stubs.backend.NoteRoutes;

/** The note screens that nothing in the app starts, started by their intent or shown on a screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreensNothingStartsTest {
    /**
     * The signed-in user's phone, also the key to find them in the backend state.
     */
    private static final String PHONE = "13800000069";
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        Backend.signIn(server, PHONE);
    }

    @Test
    public void meetingPickerReturnsTheChosenDingTalkMeeting() {
        BackendState.User user = server.state().userByPhone(PHONE);
        BackendState.User guest = server.state().addUser("13800000070");
        // The user holds the meeting, and both users attend it.
        server.state().area(NoteRoutes.NoteState.class).addDingMeeting(user, "周会", 1700000000000L, user, guest);
        AiMeetingChooseActivity activity = Robolectric.buildActivity(AiMeetingChooseActivity.class).setup().get();
        RecyclerView meetings = activity.findViewById(R.id.meeting_choose_recycle);
        // Child views rather than adapter items: the row must be laid out before it can be
        // clicked.
        Backend.await("the meetings", () -> meetings.getChildCount() == 1);
        // The row's attendee text names both users, the holder first.
        assertTrue(((TextView) meetings.getChildAt(0).findViewById(R.id.meeting_numbers)).getText().toString().contains("用户0069、用户0070"));
        meetings.getChildAt(0).performClick();
        activity.findViewById(R.id.meeting_choose_confirm_btn).performClick();
        // The picker returns the meeting as a serializable under data, with RESULT_OK.
        DingMeetingInfo chosen = (DingMeetingInfo) shadowOf(activity).getResultIntent().getSerializableExtra("data");
        assertEquals("周会", chosen.title);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void languageDialogKeepsTheChosenTranslation() {
        Activity host = Robolectric.buildActivity(ActivitySimpleSummary.class).setup().get();
        List<Integer> chosen = new ArrayList<>();
        // The callback folds type and value into one number: type 1 with value 2 gives 12.
        NoteLanguageDialog.show(((ActivitySimpleSummary) host).getSupportFragmentManager(), 1, (type, value) -> chosen.add(type * 10 + value));
        Backend.await("the languages", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.language_listview) != null);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.language_listview);
        // Position 1 yields value 2, checked in the callback and in the stored setting.
        shadowOf(list).performItemClick(1);
        assertEquals(List.of(12), chosen);
        // The choice is also kept in shared preferences through SPUtils.
        assertEquals(2, SPUtils.getInstance().getInt("language_translate_selected"));
    }

    @Test
    public void liveNoteListShowsEachNewLine() {
        ActivitySimpleSummary host = Robolectric.buildActivity(ActivitySimpleSummary.class).setup().get();
        FragmentNoteIts notes = new FragmentNoteIts();
        // commitNow attaches the fragment at once, so its list exists before a line is added.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, notes).commitNow();
        NoteItem line = new NoteItem();
        line.speaker = "发言人1";
        line.text = "明天开会";
        // The row shows the line's length: 4000 - 1000 = 3000 ms, shown as 00:03.
        line.startTs = 1000;
        line.endTs = 4000;
        notes.addNoteItem(line);
        RecyclerView rows = host.findViewById(R.id.fragment_its_recycle);
        Backend.await("the line", () -> rows.getChildCount() == 1);
        assertEquals("00:03", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_ai_note_its_duration)).getText().toString());
    }
}
