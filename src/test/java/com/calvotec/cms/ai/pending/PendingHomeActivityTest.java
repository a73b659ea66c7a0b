package com.calvotec.cms.ai.pending;

import static com.calvotec.cms.ai.chat.HomeTests.awaitStarted;
import static com.calvotec.cms.ai.chat.HomeTests.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.calvotec.cms.ai.bridge.AppLightActivity;
import com.calvotec.cms.ai.chat.HomeTests;
import com.calvotec.cms.ai.chat.RecentAppActvity;
import com.calvotec.cms.ai.lib.R;
import com.calvotec.cms.ai.router.Router;
import com.cms.AIVoice.testing.Backend;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;
import stubs.backend.BackendState;
import stubs.backend.GptsState;

/** The reports home (app://viewReport): the report tabs and their reports; a report opens its page. */
@RunWith(RobolectricTestRunner.class)
public class PendingHomeActivityTest {
    @org.junit.Rule
    public final HomeTests.Screens screens = new HomeTests.Screens();

    private static JSONObject report(String id, BackendState.User by, String content) {
        return new JSONObject(true).fluentPut("id", id).fluentPut("userId", by.id).fluentPut("userName", by.name)
                .fluentPut("content", content).fluentPut("reportTime", "2024-05-0" + id + "T10:00:00.000");
    }

    @Test
    public void reportTabsListTheirReports() {
        BackendServer server = Backend.start();
        BackendState.User user = HomeTests.signIn(server, "13800000071");
        BackendState.User colleague = server.state().addUser("13800000072");
        GptsState gpts = server.state().area(GptsState.class);
        gpts.reports.put("1", report("1", user, "完成首页"));
        gpts.reports.put("2", report("2", colleague, "完成登录"));

        RecentAppActvity screen = Robolectric.buildActivity(RecentAppActvity.class).setup().get();
        Router.routerByUrl(screen, "app://viewReport", "", "");
        PendingHomeActivity reports = Robolectric.buildActivity(PendingHomeActivity.class,
                awaitStarted(PendingHomeActivity.class)).setup().get();
        TabLayout tabs = reports.findViewById(R.id.pending_tabs);
        RecyclerView list = reports.findViewById(R.id.recycler_view);
        Backend.await("my reports", () -> tabs.getTabCount() == 2 && list.getAdapter().getItemCount() == 1);
        assertEquals("我提交的(1)", tabs.getTabAt(0).getText().toString());
        assertTrue(((TextView) item(list, 0).findViewById(R.id.tvTitle)).getText().toString().startsWith(user.name));

        tabs.getTabAt(1).select();
        Backend.await("all reports", () -> list.getAdapter().getItemCount() == 2);
        item(list, 0).performClick();
        assertTrue(awaitStarted(AppLightActivity.class).getStringExtra("url").endsWith("#/reportDetail?xgToken="
                + com.calvotec.cms.ai.CmsSdk.getGptsToken() + "&isFromApp=1&reportId=2"));
    }
}
