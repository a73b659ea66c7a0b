/*
 * Exercises the reports home screen against a stub backend. Each test seeds users, companies and
 * reports into the server's state and signs in before open() builds the screen. It then polls with
 * Backend.await until the tabs and rows, which load asynchronously, appear. One test covers tab
 * titles, row order and text, opening a report and the filter sent for the second tab. The other
 * shows what happens when no one is signed in. Seeding has to come before open(), because loading
 * starts as soon as the screen is set up.
 */
package com.calvotec.cms.ai.pending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.calvotec.cms.ai.bridge.AppLightActivity;
import com.calvotec.cms.ai.lib.R;
import com.cms.AIVoice.testing.Backend;
import com.google.android.material.tabs.TabLayout;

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

/** The reports home (app://viewReport): the server's report tabs, their lists, a report opened. */
@RunWith(RobolectricTestRunner.class)
public class PendingHomeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    private PendingHomeActivity open() {
        // setup() runs the activity through create, start and resume, so by the time the activity
        // is returned its first loads have already been started.
        return Robolectric.buildActivity(PendingHomeActivity.class, new Intent(app, PendingHomeActivity.class))
                .setup().get();
    }

    /**
     * Colleagues' reports are in the first tab (its unread count in the title), newest first; the user's own in
     * the second; a report opens its detail page.
     */
    @Test
    public void reportsAreListedByTabAndOneOpens() {
        BackendState state = server.state();
        // Three users in two companies. Only the colleague shares corp-3 with the signed-in user,
        // so r4 from the stranger in corp-4 must show up in neither tab.
        BackendState.User me = state.addUser("13800000108");
        BackendState.User colleague = state.addUser("13800000109");
        BackendState.User stranger = state.addUser("13800000110");
        state.addCompany(me, "corp-3", "三号公司");
        state.addCompany(colleague, "corp-3", "三号公司");
        state.addCompany(stranger, "corp-4", "四号公司");
        // The content carries markdown bold markers, and the row is expected to show it without
        // them (see the assertion on the second row).
        report("r1", colleague, "**周一** 完成方案", "2024-03-04T18:00:00.000");
        report("r2", colleague, "周二 评审通过", "2024-03-05T18:00:00.000");
        report("r3", me, "周二 提交预算", "2024-03-05T19:00:00.000");
        report("r4", stranger, "别家的汇报", "2024-03-05T20:00:00.000");
        // Sign-in comes after the seeding and before the screen opens, so the screen's first
        // requests are made as this user.
        Backend.signIn(server, "13800000108");

        PendingHomeActivity activity = open();
        TabLayout tabs = activity.findViewById(R.id.pending_tabs);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The received tab holds r1 and r2 only. r3 is the user's own report and r4 comes from
        // another company, so two rows are expected.
        Backend.await("received", () -> tabs.getTabCount() == 2 && list.getChildCount() == 2);
        // The count in the title is 2, matching the two unread colleague reports.
        assertEquals("收到的汇报(2)", tabs.getTabAt(0).getText().toString());
        assertEquals("我发出的", tabs.getTabAt(1).getText().toString());
        // r2's report time is later than r1's, so newest-first puts r2 in row 0 and r1 in row 1.
        assertEquals("周二 评审通过", text(list.getChildAt(0), R.id.tvContent));
        assertEquals("周一 完成方案", text(list.getChildAt(1), R.id.tvContent));
        assertEquals("未读", text(list.getChildAt(0), R.id.tvStatus));

        list.getChildAt(0).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen can be read only once.
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(AppLightActivity.class.getName(), detail.getComponent().getClassName());
        // The detail URL must end with the signed-in user's company token and r2's id. The URL is
        // also the assertion message, so a failure prints what was actually built.
        assertTrue(detail.getStringExtra("url"), detail.getStringExtra("url").endsWith("reportDetail?xgToken="
                + me.company.token + "&isFromApp=1&reportId=r2"));

        // Selecting the second tab reloads the same RecyclerView, so the wait below goes from two
        // rows to one, leaving only r3.
        tabs.getTabAt(1).select();
        Backend.await("sent", () -> list.getChildCount() == 1);
        assertEquals("周二 提交预算", text(list.getChildAt(0), R.id.tvContent));
        // The sent tab's query is checked by reading the body of the last inbox-list request and
        // its conditionList filter on direction.
        assertEquals("[{\"column\":\"direction\",\"value\":[\"sent\"]}]",
                server.lastRequest("gpts/inbox/list").json().getString("conditionList"));
    }

    /** Without a login the tabs can't be had: the server's message is shown and the list stays empty. */
    @Test
    public void aRefusedTabRequestShowsTheServersMessage() {
        // Nothing here calls signIn, so the server refuses the tab request that starts when the
        // screen opens.
        PendingHomeActivity activity = open();
        Backend.await("refusal", () -> ShadowToast.getLatestToast() != null);

        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
        // After the refusal no tab is added at all, not even an empty one.
        assertEquals(0, ((TabLayout) activity.findViewById(R.id.pending_tabs)).getTabCount());
    }

    /**
     * Writes the report JSON straight into GptsState's reports map keyed by id, so reusing an id
     * replaces the earlier report.
     */
    private void report(String id, BackendState.User writer, String content, String time) {
        JSONObject report = new JSONObject();
        report.put("id", id);
        report.put("userId", writer.id);
        report.put("userName", writer.name);
        report.put("content", content);
        report.put("reportTime", time);
        server.state().area(GptsState.class).reports.put(id, report);
    }

    /**
     * Reads a row's child TextView by id; it fails with a cast or null error if the row has no
     * such TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
