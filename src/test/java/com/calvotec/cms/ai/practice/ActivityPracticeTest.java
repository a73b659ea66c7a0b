/*
 * Exercises the study centre screen, whose practice and exam lists are child fragments of a
 * PracticeListFragment, against a stub backend. setUp signs in one user of one company and adds a
 * writing practice in a single category to the GPT apps the server knows. The tests then drive the
 * category filter dialog, recreate the activity, and open exam records. Each opened item is
 * checked through the AppInfo carried by the intent that starts the chat screen. Views are reached
 * through the small helpers at the end, which look up pages, the exam tab's red dot and row texts,
 * and results are polled with Backend.await.
 */
package com.calvotec.cms.ai.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvotec.cms.ai.chat.GptsChatActivity;
import com.calvotec.cms.ai.chat.bean.AppInfo;
import com.calvotec.cms.ai.lib.R;
import com.calvotec.cms.ai.practice.fragment.ExamFragment;
import com.calvotec.cms.ai.practice.fragment.PracticeFragment;
import com.calvotec.cms.ai.practice.fragment.PracticeListFragment;
import com.calvotec.cms.ai.practice.utils.TabLayoutExtensionsKt;
import com.cms.AIVoice.testing.Backend;
import com.flyco.tablayout.SlidingTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;
import stubs.backend.BackendState;
import stubs.backend.GptsState;

/** The study centre (app://goStudy): practices and exams by category, items opened as chats. */
@RunWith(RobolectricTestRunner.class)
public class ActivityPracticeTest {
    /**
     * setUp never adds this exam, but the tests read it from gpts.apps, so the stub state must
     * already hold it.
     */
    private static final String EXAM_ID = "1910000000000000031";

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private BackendState.User user;
    private GptsState gpts;

    @Before
    public void setUp() {
        // Every test starts from this signed-in user. The exam tests create sessions for this same
        // user, so the sessions count as theirs.
        server = Backend.start();
        user = server.state().addUser("13800000106");
        server.state().addCompany(user, "corp-1", "一号公司");
        Backend.signIn(server, "13800000106");
        gpts = server.state().area(GptsState.class);
        // The businessType and subBusinessType values put this app among the practices, and its
        // only category is the one the filter test picks.
        GptsState.App writing = new GptsState.App("1910000000000000022", "公文写作练习", "通知与纪要");
        writing.businessType = "questionnaire";
        writing.subBusinessType = "practice";
        writing.questionCategories.add("写作");
        gpts.apps.put(writing.id, writing);
    }

    /**
     * The centre is a fragment declared in the activity's layout. It is fetched from the support
     * fragment manager, not from the activity itself.
     */
    private PracticeListFragment open() {
        ActivityPractice activity = Robolectric.buildActivity(ActivityPractice.class,
                new Intent(app, ActivityPractice.class)).setup().get();
        return (PracticeListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.practice_list_fragment);
    }

    /**
     * Both tabs list their items; choosing a category in the filter reloads the practices of that category only
     * and titles the screen with it; a practice opens as a chat in practice mode.
     */
    @Test
    public void theCategoryFilterNarrowsThePracticesAndOneOpensAsAChat() {
        PracticeListFragment centre = open();
        RecyclerView practices = list(centre, PracticeFragment.class);
        RecyclerView exams = list(centre, ExamFragment.class);
        // Two practices are expected, the seeded writing practice plus one already in the stub,
        // along with the one exam.
        Backend.await("lists", () -> practices.getChildCount() == 2 && exams.getChildCount() == 1);
        assertEquals("安全知识考试", text(exams.getChildAt(0), R.id.tv_title));
        assertEquals(View.VISIBLE, exams.getChildAt(0).findViewById(R.id.tv_exam_action).getVisibility());
        // With no exam session started yet, the exam tab shows no red dot.
        assertEquals(View.GONE, redDot(centre).getVisibility());

        centre.requireView().findViewById(R.id.tv_title).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        // The dialog's category list is filled by posted work, so the main looper is idled before
        // its rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView categories = filter.findViewById(R.id.pratice_category_recycle);
        assertEquals(2, categories.getChildCount());
        // Only the row named 写作 is clicked. The other category stays unselected, so the request
        // below should carry a single category.
        for (int i = 0; i < categories.getChildCount(); i++) {
            if (text(categories.getChildAt(i), R.id.category_name).equals("写作")) {
                categories.getChildAt(i).performClick();
            }
        }
        filter.findViewById(R.id.btn_confirm).performClick();
        // Confirming reloads the practices with the chosen category, and the list shrinks from 2
        // rows to 1.
        Backend.await("filtered", () -> practices.getChildCount() == 1);
        // The request body's questionCategoryList is a JSON array string holding just the picked
        // category.
        assertEquals("[\"写作\"]", server.lastRequest("gpts/gptApp/getVisibleAppQuestionLibraries").json()
                .getString("questionCategoryList"));
        assertEquals("写作", text(centre.requireView(), R.id.tv_title));
        assertEquals("公文写作练习", text(practices.getChildAt(0), R.id.tv_title));

        // The row's practice button is clicked, not the row itself.
        practices.getChildAt(0).findViewById(R.id.tv_practice).performClick();
        AppInfo opened = chatOpened();
        assertEquals("1910000000000000022", opened.getId());
        assertTrue(opened.isPratice());
    }

    /** Recreated, as on a rotation, the screen's restored tabs list their items again. */
    @Test
    public void recreatedTabsListTheirItems() {
        // The ActivityController is kept so that recreate() can destroy the activity and build it
        // again from saved state.
        org.robolectric.android.controller.ActivityController<ActivityPractice> screen =
                Robolectric.buildActivity(ActivityPractice.class, new Intent(app, ActivityPractice.class)).setup();
        screen.recreate();
        // The fragment is looked up again on the rebuilt activity, because references taken before
        // recreate() belong to the destroyed one.
        PracticeListFragment centre = (PracticeListFragment) screen.get().getSupportFragmentManager()
                .findFragmentById(R.id.practice_list_fragment);
        // list() runs inside the condition on every poll, not once before waiting.
        Backend.await("lists", () -> list(centre, PracticeFragment.class).getChildCount() == 2
                && list(centre, ExamFragment.class).getChildCount() == 1);
    }

    /** An exam left unfinished puts the red dot on the exam tab; its record continues in the same session. */
    @Test
    public void anUnfinishedExamIsMarkedAndItsRecordContinues() {
        // Opening a session for the exam before the screen loads leaves an unfinished exam. Its id
        // is kept to compare with the session the chat is opened in.
        String sessionId = gpts.newSession(user, gpts.apps.get(EXAM_ID), "安全知识考试").id;
        PracticeListFragment centre = open();
        RecyclerView exams = list(centre, ExamFragment.class);
        // The red dot belongs to tab index 1, the exam tab (see redDot).
        Backend.await("red dot", () -> redDot(centre).getVisibility() == View.VISIBLE && exams.getChildCount() == 1);

        View exam = exams.getChildAt(0);
        assertEquals(app.getString(R.string.exam_unfinished), text(exam, R.id.tv_exam_status));
        // Tapping the record area loads the exam's history into a container. The container fills
        // asynchronously with one row, the session made above.
        exam.findViewById(R.id.fr_exam_record_operate_layout).performClick();
        Backend.await("history", () -> ((ViewGroup) exams.getChildAt(0).findViewById(R.id.ll_exam_history_container))
                .getChildCount() == 1);
        View record = ((ViewGroup) exams.getChildAt(0).findViewById(R.id.ll_exam_history_container)).getChildAt(0);
        record.findViewById(R.id.tv_exam_continue).performClick();

        AppInfo opened = chatOpened();
        assertEquals(EXAM_ID, opened.getId());
        // Continuing reuses the unfinished session's id and sets the continue flag, so no new
        // session is started.
        assertEquals(sessionId, opened.getSessionId());
        assertTrue(opened.getExamContinue());
    }

    /** An exam whose time is over shows "已结束" instead of a start button, and its record opens read-only. */
    @Test
    public void anEndedExamCanOnlyBeLookedAt() {
        gpts.newSession(user, gpts.apps.get(EXAM_ID), "安全知识考试");
        // A questionExamStatus of 2 is what this test pairs with the ended label and the hidden
        // start button.
        gpts.apps.get(EXAM_ID).questionExamStatus = 2;
        PracticeListFragment centre = open();
        RecyclerView exams = list(centre, ExamFragment.class);
        Backend.await("exams", () -> exams.getChildCount() == 1);

        View exam = exams.getChildAt(0);
        assertEquals(app.getString(R.string.end), text(exam, R.id.tv_exam_question_status));
        assertEquals(View.GONE, exam.findViewById(R.id.tv_exam_action).getVisibility());
        exam.findViewById(R.id.fr_exam_record_operate_layout).performClick();
        Backend.await("history", () -> ((ViewGroup) exams.getChildAt(0).findViewById(R.id.ll_exam_history_container))
                .getChildCount() == 1);
        ((ViewGroup) exams.getChildAt(0).findViewById(R.id.ll_exam_history_container)).getChildAt(0)
                .findViewById(R.id.tv_exam_look_history).performClick();

        AppInfo opened = chatOpened();
        // Read-only means input is disabled, and the disabled text is the finished-exam string.
        assertEquals(app.getString(R.string.exam_had_finish), opened.getDisableInputText());
        assertTrue(!opened.getInputEnable());
    }

    private AppInfo chatOpened() {
        // peekNextStartedActivity leaves the intent queued while polling. getNextStartedActivity
        // then removes it, so a second chatOpened() needs a new start.
        Backend.await("chat opened", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(GptsChatActivity.class.getName(), intent.getComponent().getClassName());
        return (AppInfo) intent.getSerializableExtra(GptsChatActivity.KEY_APP_INFO);
    }

    /**
     * Searches the centre's child fragments for the first one of the given page class and returns
     * its recycler_view. It throws an AssertionError if no such page is attached.
     */
    private static RecyclerView list(PracticeListFragment centre, Class<? extends Fragment> page) {
        for (Fragment fragment : centre.getChildFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.requireView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no page " + page);
    }

    private static View redDot(PracticeListFragment centre) {
        SlidingTabLayout tabs = centre.requireView().findViewById(R.id.tab_layout);
        // The tab view at index 1 is reached through the Kotlin extension getTabView, and the red
        // dot is found inside it.
        return TabLayoutExtensionsKt.getTabView(tabs, 1).findViewById(R.id.view_red_dot);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
