/*
 * Each test starts a local backend, stores a signed-in user in the base layer's user store, and
 * clears the recorder, so row counts start from zero. Every DeveloperActivity set-up records one
 * page-load row. The tests wait on both the stored row count and the recorder's worker being idle
 * before asserting. They then read what the backend's track area received, as parsed JSON.
 */
package com.bellalia.dclog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.analysis.PerformanceAnalysis;
import com.bellalia.common.ui.DeveloperActivity;
import com.bellalia.dcuser.model.bean.DcUser;
import com.calvotec.cms.ai.CmsSdk;
import com.cms.AIVoice.testing.Backend;

import bellalia.aspectjx.dbs.BehaviorDbManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;
import stubs.backend.BackendState;
import stubs.backend.TrackRoutes;

/** The behaviour recorder: events cached, stored in "BehaviorLog", uploaded once more than 10 wait or at once on a crash. */
@RunWith(RobolectricTestRunner.class)
public class BehaviorRecordTest {
    private BackendServer server;
    private BackendState.User user;

    @Before
    public void setUp() {
        server = Backend.start();
        CmsSdk.setPrivacyPolicyIsAgree(true); // the user agreed: tracking runs
        user = server.state().addUser("13800000001");
        DcUser signedIn = new DcUser();
        signedIn.commonUser.userId = user.id;
        signedIn.commonUser.token = server.state().issueToken(user);
        signedIn.save(123456); // the user store's write permission
        // Clearing comes last so that rows from earlier tests stay out of the counts below.
        StoredBehaviors.clear();
    }

    @Test
    public void pageLoadsAreStoredAndUploadedOnceMoreThanTenWait() {
        for (int i = 0; i < 10; i++) {
            Robolectric.buildActivity(DeveloperActivity.class).setup();
        }
        // Ten rows is the count that does not yet upload, so the backend has had no request on the
        // upload route.
        Backend.await("ten rows stored and checked", () -> BehaviorDbManager.countOf(Long.MAX_VALUE) == 10 && StoredBehaviors.idle());
        assertNull(server.lastRequest("buryingpoint/data"));

        // The eleventh row pushes the count past ten. All 11 rows are then uploaded and deleted
        // from the store.
        Robolectric.buildActivity(DeveloperActivity.class).setup();
        Backend.await("uploaded rows deleted", () -> BehaviorDbManager.countOf(Long.MAX_VALUE) == 0 && StoredBehaviors.idle());
        List<JSONObject> sent = received();
        assertEquals(11, sent.size());
        // Every uploaded row carries the signed-in user's id. Its event parameters arrive as a
        // JSON string that needs a second parse.
        for (JSONObject info : sent) {
            assertEquals(user.id, info.getString("userId"));
            JSONObject event = JSON.parseObject(info.getString("eventParam"));
            assertEquals("pageLoad", event.getString("dstype"));
            assertEquals(DeveloperActivity.class.getName(), event.getString("page"));
        }
    }

    @Test
    public void aCrashIsUploadedAtOnceWithWhatWaits() {
        Robolectric.buildActivity(DeveloperActivity.class).setup();
        Backend.await("page load stored", () -> BehaviorDbManager.countOf(Long.MAX_VALUE) == 1 && StoredBehaviors.idle());

        // A crash record goes to upload at once, with all numeric values zero, together with the
        // one waiting page-load row, even though the count is far below ten.
        PerformanceAnalysis.record("crash", "NullPointerException", null, "DeveloperActivity.onCreate", "crash", "npe",
                "java.lang.NullPointerException", 0, 0, 0);
        Backend.await("upload", () -> received().size() == 2);
        List<String> types = new ArrayList<>();
        for (JSONObject info : received()) {
            types.add(JSON.parseObject(info.getString("eventParam")).getString("dstype"));
        }
        // The received order follows storage order: the earlier page load first, then the crash.
        assertEquals(List.of("pageLoad", "crash"), types);
    }

    /**
     * Reads the list the backend's track area keeps of received behaviours. The crash test polls
     * its size rather than keeping a count of its own.
     */
    private List<JSONObject> received() {
        return server.state().area(TrackRoutes.TrackState.class).behaviors;
    }

}
