/*
 * Exercises the contract list, its appeal button and a contract's progress screen against a
 * backend with one signed-in user who belongs to one company. Contracts are sessions on one app
 * with their session type set, seeded into GptsState. Each screen is started through its own start
 * method from a bare caller activity, and the intent this records is built into the real activity.
 * Assertions read the rendered rows and the AppInfo extra of the chat each tap starts. They
 * include the template ids that travel from the link through the list into the chat.
 */
package com.calvotec.cms.ai.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.calvotec.cms.ai.chat.GptsChatActivity;
import com.calvotec.cms.ai.chat.bean.AppInfo;
import com.calvotec.cms.ai.lib.R;
import com.cms.AIVoice.testing.Backend;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;
import stubs.backend.BackendState;
import stubs.backend.GptsState;

/** Contracts (app://contracts?templateId&formTemplateId) and a contract's progress. */
@RunWith(RobolectricTestRunner.class)
public class ContractManagerActivityTest {

    /**
     * The application whose shadow queues the activities each screen starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private BackendState.User user;
    private GptsState gpts;

    @Before
    public void setUp() {
        server = Backend.start();
        user = server.state().addUser("13800000107");
        // The user joins one company, and the list request is later checked to carry its id as
        // corpId.
        server.state().addCompany(user, "corp-2", "二号公司");
        Backend.signIn(server, "13800000107");
        gpts = server.state().area(GptsState.class);
    }

    private GptsState.Session contract(String name) {
        GptsState.Session session = gpts.newSession(user, gpts.apps.get("1910000000000000006"), name);
        // Sets the session type that the list passes on to the chat; it is checked later as the
        // chat's session type.
        session.sessionType = "workreport_record_template";
        return session;
    }

    /**
     * Starts the list with template and form template ids, as a link would, then builds the
     * activity from the intent start() queued so it sees those extras.
     */
    private ContractManagerActivity open() {
        ContractManagerActivity.start(caller(), "tpl-9", "form-9");
        return Robolectric.buildActivity(ContractManagerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** The screen that follows the link (the home screen in the app). */
    private static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The user's contracts are listed; a pull from the top brings a new one; a contract opens as its chat. */
    @Test
    public void contractsAreListedRefreshedByPullingAndOpenAsTheirChat() {
        contract("办公楼装修合同");
        ContractManagerActivity activity = open();
        PullToRefreshRecyclerView pull = activity.findViewById(R.id.pull_refresh_list);
        RecyclerView list = pull.getRefreshableView();
        // One contract seeded gives one row rendered, and the request was scoped to the user's
        // company.
        Backend.await("contracts", () -> list.getChildCount() == 1);
        assertEquals("corp-2", server.lastRequest("gpts/session/getContractSessionList").param("corpId"));

        // Added on the server only after the first load, so it can appear only through a refresh.
        GptsState.Session added = contract("设备采购合同");
        // Drags from y 10 to y 600, far enough down to start the pull-to-refresh.
        pull(pull, 10, 600);
        // Waits for both the second row and the end of the refresh.
        Backend.await("refreshed", () -> list.getChildCount() == 2 && !pull.isRefreshing());
        View row = list.getChildAt(0);
        // The test does not fix the order of the two rows, so the new contract's row is looked for
        // in either place.
        if (!"设备采购合同".contentEquals(((TextView) row.findViewById(R.id.tvTitle)).getText())) {
            row = list.getChildAt(1);
        }
        assertEquals("设备采购合同", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());

        // The chat gets the contract's session id and name, the ids from the link, the session
        // type and the flag marking it as opened from a contract.
        row.performClick();
        AppInfo chat = chatOpened();
        assertEquals(added.id, chat.getSessionId());
        assertEquals("设备采购合同", chat.getName());
        assertEquals("tpl-9", chat.getTemplateId());
        assertEquals("form-9", chat.getFormTemplateId());
        assertEquals("workreport_record_template", chat.getSessionType());
        assertTrue(chat.isFromContractDetail());
    }

    /** The appeal button opens the contract report app as an appeal on the link's template. */
    @Test
    public void anAppealOpensTheReportAppOnTheTemplate() {
        ContractManagerActivity activity = open();
        // No contracts are seeded, so the list ends on the empty view.
        Backend.await("empty", () -> activity.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.contract_launch_an_appeal).performClick();
        AppInfo chat = chatOpened();
        assertEquals("1910000000000000006", chat.getId());
        // The appeal uses the link's template id as the session id and the appeal string as the
        // name.
        assertEquals("tpl-9", chat.getSessionId());
        assertEquals(app.getString(R.string.contract_appeal), chat.getName());
        assertTrue(chat.isFromContractPlan() && chat.getStartSplashMsg());
    }

    /** A contract's progress: its stage with the reports sent on it; a report opens as a work-plan chat. */
    @Test
    public void aContractsProgressListsItsReportsAndOneOpens() {
        GptsState.Session contract = contract("办公楼装修合同");
        JSONObject report = new JSONObject();
        // The report is tied to the contract by planId and to the user by id, personId and name.
        // It goes straight into the server's reports map.
        report.put("id", "report-1");
        report.put("planId", contract.id);
        report.put("content", "完成三楼水电改造");
        report.put("userId", user.id);
        report.put("personId", user.personId);
        report.put("userName", user.name);
        // An ISO time with milliseconds; the screen shows it cut to minutes.
        report.put("reportTime", "2024-03-05T14:07:09.123");
        gpts.reports.put("report-1", report);

        ContractDetailActivity.Companion.start(caller(), contract.id);
        ContractDetailActivity detail = Robolectric.buildActivity(ContractDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView progress = detail.findViewById(R.id.rvContractProgress);
        // Two rows: the stage title row, then the one report under it.
        Backend.await("progress", () -> progress.getChildCount() == 2);
        assertEquals("办公楼装修合同", ((TextView) detail.findViewById(R.id.tvContractTitle)).getText());
        // The owner shown is the user who created the contract session.
        assertEquals(user.name, ((TextView) detail.findViewById(R.id.tvOwner)).getText());
        assertEquals("汇报记录", ((TextView) progress.getChildAt(0).findViewById(R.id.tvProgressTitle)).getText());
        View record = progress.getChildAt(1);
        assertEquals("完成三楼水电改造", ((TextView) record.findViewById(R.id.tvProgressContent)).getText());
        // Seconds and the fraction are dropped, and the T becomes a space.
        assertEquals("2024-03-05 14:07", ((TextView) record.findViewById(R.id.tvSubmitTime)).getText());

        record.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        AppInfo chat = (AppInfo) intent.getSerializableExtra(GptsChatActivity.KEY_APP_INFO);
        assertEquals("report-1", chat.getSessionId());
        // A report opens as a chat on the report's id, with the work plan detail business type.
        assertEquals("work_plan_detail", chat.getBusinessType());
    }

    /** A contract that is not the user's: the server's message is shown and nothing is listed. */
    @Test
    public void anUnknownContractShowsTheServersMessage() {
        // The id matches none of this user's contracts, so the server answers with an error
        // message.
        ContractDetailActivity.Companion.start(caller(), "no-such-contract");
        ContractDetailActivity detail = Robolectric.buildActivity(ContractDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        Backend.await("refusal", () -> "合同不存在".equals(toastText()));

        assertEquals(0, ((RecyclerView) detail.findViewById(R.id.rvContractProgress)).getChildCount());
        // The title stays empty, because nothing from the failed response is bound.
        assertEquals("", ((TextView) detail.findViewById(R.id.tvContractTitle)).getText().toString());
    }

    /** The text of the latest toast (ToastUtils shows it in a layout of its own). */
    static String toastText() {
        // Reads the message view inside the toast's own layout. Returns null when no toast has
        // been shown or the layout has no android message view.
        Toast toast = ShadowToast.getLatestToast();
        TextView message = toast == null ? null : toast.getView().findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    private AppInfo chatOpened() {
        // Peeks first, so the started intent stays queued until it exists, then takes it.
        Backend.await("chat opened", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(GptsChatActivity.class.getName(), intent.getComponent().getClassName());
        return (AppInfo) intent.getSerializableExtra(GptsChatActivity.KEY_APP_INFO);
    }

    /** A finger pulls the list down from y = from to y = to. */
    private static void pull(View view, float from, float to) {
        // Every event uses the same down time and event time t, so the gesture has no duration,
        // and x stays at 100.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        // Moves in 20-pixel steps. For 10 to 600 the moves fall at 30, 50, … 590, which makes
        // twenty-nine moves, and the up lands at 600.
        for (float y = from + 20; y <= to; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, to, 0));
    }
}
