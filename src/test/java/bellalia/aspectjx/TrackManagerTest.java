/*
 * Robolectric tests that drive the tracker through the developer screen and a stub backend. setUp
 * starts the backend, turns on privacy consent, resets TrackManager and TrackCache, empties the
 * store and opens DeveloperActivity, whose jump button is tapped to create events. The tests check
 * that events stay stored until a data token is fetched, that a refused token is replaced and the
 * upload repeated, and that a screen's own behaviour event is stored. Each test takes a start time
 * first and counts only rows created since then.
 */
package bellalia.aspectjx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bellalia.common.R;
import com.bellalia.common.ui.DeveloperActivity;
import com.calvotec.cms.ai.CmsSdk;
import com.cms.AIVoice.testing.Backend;

import bellalia.aspectjx.dbs.FullLogDbManager;
import bellalia.aspectjx.dbs.TrackCache;
import bellalia.aspectjx.model.TokenInvolid;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;
import stubs.backend.Request;
import stubs.backend.TrackRoutes;

/** The full-log store ("FullLog") and its batch upload under a data token fetched from the tracking gateway. */
@RunWith(RobolectricTestRunner.class)
public class TrackManagerTest {
    /**
     * Gateway path of the batch upload, matched against the stub server's request log.
     */
    private static final String REPORT = "gateway-buryingpoint/full-burialpoint/burialpoint/reportDataNew";
    /**
     * Gateway path of the data-token fetch.
     */
    private static final String GET_TOKEN = "gateway-buryingpoint/full-burialpoint/nologin/auth/getTokenNew";

    private BackendServer server;
    /**
     * The stub gateway's state: the reports it accepted and the data tokens it issued.
     */
    private TrackRoutes.TrackState gateway;
    private DeveloperActivity activity;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        CmsSdk.setPrivacyPolicyIsAgree(true); // the user agreed: tracking runs
        Backend.freeStorage();
        gateway = server.state().area(TrackRoutes.TrackState.class);
        // as in a fresh process: no data token, no upload running, no request backoff, an empty store
        TrackManager.INSTANCE.setToken("");
        TrackManager.INSTANCE.setUploading(false);
        TrackCache.INSTANCE.setRetryTime(0);
        TrackCache.INSTANCE.setLastRequestTime(0);
        // Every stored row is passed for deletion, so each test starts on an empty store.
        FullLogDbManager.deleteTrackInfoByTime(new ConcurrentHashMap<>(), new ArrayList<>(FullLogDbManager.getTrackDao().queryForAll()));
        // Opened after the reset, before each test takes its start time, so its page-load record
        // stays out of the counts below.
        activity = Robolectric.buildActivity(DeveloperActivity.class).setup().get();
    }

    @Test
    public void eventsWaitInTheStoreUntilATokenIsFetchedThenGoUpInABatch() throws Exception {
        long start = System.currentTimeMillis();
        clickTenTimes();
        // Exactly ten rows since start, one per tap.
        Backend.await("ten events stored", () -> StoredTracks.since(start, info -> true).size() == 10);
        // With an empty token nothing has been uploaded yet.
        assertTrue(server.requests(REPORT).isEmpty());

        // the page load's record opened the behaviour store, which signs TrackManager up for TokenInvolid
        Backend.await("TrackManager listening", () -> EventBus.getDefault().isRegistered(TrackManager.INSTANCE));
        EventBus.getDefault().post(new TokenInvolid("TokenInvolid")); // as NetCheckIntercept does on a login-invalid answer
        // Done when the gateway holds ten reports and those rows are gone from the store.
        Backend.await("batch uploaded and removed", () -> gateway.reports.size() == 10 && StoredTracks.since(start, info -> true).isEmpty());

        Request fetch = server.lastRequest(GET_TOKEN);
        Request report = server.lastRequest(REPORT);
        // The data-token header of the upload is the token the gateway issued for the fetch's
        // serial, so the upload used the token from that fetch.
        assertEquals(fetch.param("serial"), gateway.dataTokens.get(report.header("data-token")));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), fetch.param("appName"));
        // The first report names the tapped screen's class as its page.
        assertEquals(DeveloperActivity.class.getName(), gateway.reports.get(0).getString("page"));
        // the track-name mapping list is fetched with the token
        assertEquals("android", server.lastRequest("api/public/buryingpoint/mapping/list").param("client_type"));
    }

    @Test
    public void aDataTokenTheGatewayRefusesIsRenewed() throws Exception {
        // Not among the gateway's issued tokens, so the first upload is refused.
        TrackManager.INSTANCE.setToken("expired"); // a token the gateway no longer knows
        long start = System.currentTimeMillis();
        clickTenTimes();
        Backend.await("batch uploaded under a new token", () -> gateway.reports.size() == 10);

        // Two uploads: one under the expired token, then one under the renewed token.
        assertEquals(2, server.requests(REPORT).size());
        assertEquals("expired", server.requests(REPORT).get(0).header("data-token"));
        String renewed = server.lastRequest(REPORT).header("data-token");
        assertTrue(gateway.dataTokens.containsKey(renewed));
        // The renewed token is kept by TrackManager for later uploads.
        assertEquals(renewed, TrackManager.INSTANCE.getToken());
        // The ten events then leave the store.
        Backend.await("uploaded events removed", () -> StoredTracks.since(start, info -> true).isEmpty());
    }

    /** A screen's own behaviour event (the login screen's BehaviorUtils.addBehavior on entering it) is stored. */
    @Test
    public void aScreensBehaviourEventIsStored() {
        long start = System.currentTimeMillis();
        // Entering the login screen records its behaviour event.
        Robolectric.buildActivity(com.quanebex.testai.ui.LoginActivity.class).setup();
        // Finds the first event since start with the expected name and checks its page value.
        assertEquals("\u767b\u5f55\u9875",
                StoredTracks.await(start, info -> "\u8fdb\u5165\u9875\u9762".equals(info.getName())).getPage());
    }

    /** Taps the screen's jump button ten times (apart by more than the tracker's 50 ms repeat window). */
    private void clickTenTimes() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            activity.findViewById(R.id.btnJump).performClick();
            // Ten taps with 60 ms pauses take at least 600 ms.
            Thread.sleep(60);
        }
    }
}
