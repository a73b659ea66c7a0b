/*
 * Exercises the three questionnaire screens of the personal page against a backend server started
 * for each test, seeding its GPTs area before a screen is built so that the screen's first request
 * already sees the data. setUp signs in one phone number and keeps that user and that area.
 * questionnaire() adds apps, laidOut() forces a layout pass so RecyclerView rows exist to count,
 * and opened() waits for the activity that a row click starts. Assertions check both the views and
 * the requests the server last received.
 */
package com.quanebex.testai.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvotec.cms.ai.chat.GptsChatActivity;
import com.cms.AIVoice.R;
import com.cms.AIVoice.testing.Backend;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;
import stubs.backend.BackendState;
import stubs.backend.GptsState;

/** The questionnaire lists of the personal page: created, favourites and running (paged); a row opens its app. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireListsTest {
    /**
     * Replaced in setUp before every test; lastRequest reads back what the screens sent to it.
     */
    private BackendServer server;
    private Application app;
    /**
     * The signed-in account: its id marks a questionnaire as created by it, and it keys the
     * favourites collection.
     */
    private BackendState.User user;
    private GptsState gpts;

    @Before
    public void setUp() {
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
        // The phone used here must match the lookup on the next line, or user is not the signed-in
        // account.
        Backend.signIn(server, "13800006666");
        user = server.state().userByPhone("13800006666");
        gpts = server.state().area(GptsState.class);
    }

    /**
     * Only apps whose businessType is "questionnaire" are meant for these lists. Callers set
     * further fields, such as createBy, on the returned object before a screen is built, because
     * the screens fetch when they start.
     */
    private GptsState.App questionnaire(String id, String name) {
        // This local shadows the Application field of the same name.
        GptsState.App app = new GptsState.App(id, name, "说明");
        app.businessType = "questionnaire";
        gpts.apps.put(id, app);
        return app;
    }

    /**
     * A RecyclerView creates row views only during layout. Measuring with spec 0 (UNSPECIFIED) and
     * laying it out into 1000x3000 gives its rows room, so getChildCount follows the adapter.
     * Called inside await, it re-lays out on every poll after the data arrives.
     */
    private static RecyclerView laidOut(Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so the first non-null one is kept in
     * the array; a lambda cannot assign a local variable.
     */
    private Intent opened() {
        Intent[] next = new Intent[1];
        Backend.await("app opened", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Created and favourite questionnaires are listed from the server; a row opens the app's chat. */
    @Test
    public void createdAndFavouritesOpenTheirApp() {
        // createBy set to the user's id is what puts this app in the created list.
        questionnaire("q-mine", "我的问卷").createBy = user.id;
        // Favourites are kept per user; this one entry is expected to give exactly one row below.
        gpts.collection(user).add("1910000000000000011");

        ActivityQuestionnaireCreator created = Robolectric.buildActivity(ActivityQuestionnaireCreator.class).setup().get();
        Backend.await("list", () -> laidOut(created, R.id.questionaire_creator_recycle).getChildCount() == 1);
        // Laid out again, because rows bound during the wait may have been replaced.
        RecyclerView list = laidOut(created, R.id.questionaire_creator_recycle);
        assertEquals("我的问卷", ((TextView) list.getChildAt(0).findViewById(R.id.creator_app_name)).getText().toString());
        list.getChildAt(0).performClick();
        assertEquals(GptsChatActivity.class.getName(), opened().getComponent().getClassName());
        // A row click first asks the server how to open the app, with its appId, before the chat
        // screen starts.
        assertEquals("q-mine", server.lastRequest("gpts/gptApp/getAppOpenWay").param("appId"));

        ActivityQuestionnaireFavorite favourites = Robolectric.buildActivity(ActivityQuestionnaireFavorite.class).setup().get();
        Backend.await("list", () -> laidOut(favourites, R.id.questionaire_favorite_recycle).getChildCount() == 1);
        // A non-empty list keeps the empty view GONE.
        assertEquals(View.GONE, favourites.findViewById(R.id.questionnaire_favorite_empty).getVisibility());
    }

    /** Nothing created: the empty view shows. */
    @Test
    public void emptyListShowsTheEmptyView() {
        ActivityQuestionnaireCreator created = Robolectric.buildActivity(ActivityQuestionnaireCreator.class).setup().get();
        // Nothing is seeded, so the server's created list is empty; the wait ends only once the
        // screen shows the view.
        Backend.await("empty view", () -> created.findViewById(R.id.questionnaire_creator_empty).getVisibility() == View.VISIBLE);
    }

    /** Running questionnaires come 30 a page; pulling up at the end loads the next page, after the last page paging
     * stops; a row opens its questionnaire. */
    @Test
    public void runningQuestionnairesArePaged() {
        // 34 apps fill the first page of 30 and leave 4 for a second page.
        for (int i = 0; i < 34; i++) {
            questionnaire("q" + i, "问卷" + i);
        }
        ActivityQuestionnaireRunning running = Robolectric.buildActivity(ActivityQuestionnaireRunning.class).setup().get();
        PullToRefreshListView refresh = running.findViewById(R.id.questionaire_running_list);
        ListView list = refresh.getRefreshableView();
        // Header views added to the ListView are not rows, so they are subtracted from the
        // adapter's count.
        Backend.await("first page", () -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 30);
        // Pages are counted from 1.
        assertEquals("1", server.lastRequest("gpts/gptApp/getQuestionnaireList").param("pageIndex"));

        // Selecting the last row scrolls the list to its end, and idling the main looper applies
        // that before the drag, so the pull counts as one from the end.
        list.setSelection(list.getCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pullUp(refresh);
        Backend.await("second page", () -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 35);
        assertEquals("2", server.lastRequest("gpts/gptApp/getQuestionnaireList").param("pageIndex"));
        // With every item loaded, the screen turns pull-to-refresh off, so no third page is asked
        // for.
        assertEquals(PullToRefreshBase.Mode.DISABLED, refresh.getMode());

        // Positions given to performItemClick count the header views too.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        assertEquals(GptsChatActivity.class.getName(), opened().getComponent().getClassName());
        assertEquals("q0", server.lastRequest("gpts/gptApp/getAppOpenWay").param("appId"));
    }

    /** A finger drags the list up from its bottom edge to its top and lets go. */
    private static void pullUp(View view) {
        // All events share one timestamp t as both down time and event time.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // The finger goes down 5 px above the bottom edge, in the middle of the width.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, view.getHeight() - 5, 0));
        // Moves go up in 20 px steps while y stays above 5; for a height of 100 they are at 75,
        // 55, 35 and 15, and the UP then lands at 5. If the view has not been laid out (height 0),
        // no move is sent.
        for (int y = view.getHeight() - 25; y > 5; y -= 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 5, 0));
    }
}
