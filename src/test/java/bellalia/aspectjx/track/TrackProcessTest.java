/*
 * Checks the two manual trackInfo calls. The first, given a page, a name, an identifier and a JSON
 * parameter, stores them unchanged. The second attaches a page, a name and a parameter map to a
 * view; its later click stores an event that merges the map with the view's shown text. Each test
 * polls StoredTracks for the first matching event stored since `start`.
 */
package bellalia.aspectjx.track;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.R;
import com.bellalia.common.ui.DeveloperActivity;
import com.cms.AIVoice.testing.Backend;

import bellalia.aspectjx.StoredTracks;
import bellalia.aspectjx.TrackManager;
import bellalia.aspectjx.dbs.models.TrackInfo;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The manual tracking API trackInfo(...): a named event, and names and parameters set on a view for its clicks. */
@RunWith(RobolectricTestRunner.class)
public class TrackProcessTest {
    private long start;

    @Before
    public void setUp() {
        Backend.start();
        TrackManager.INSTANCE.setToken(""); // no data token fetched yet: events stay in the store
        start = System.currentTimeMillis();
    }

    @Test
    public void aNamedEventIsStored() {
        // Argument order, as the assertions show: page, event name, identifier, then the event
        // parameter as a JSON string.
        TrackProcessKt.trackInfo("消息中心", "推送点击", "push_click", "{\"msgId\":\"9\"}");
        // Looked up by the identifier, the one field that only this call sets.
        TrackInfo event = StoredTracks.await(start, info -> "push_click".equals(info.getIdentifyName()));
        assertEquals("推送点击", event.getName());
        assertEquals("消息中心", event.getPage());
        assertEquals("{\"msgId\":\"9\"}", event.getEventParam());
    }

    @Test
    public void aViewsNameAndParametersGoWithItsClicks() {
        DeveloperActivity activity = Robolectric.buildActivity(DeveloperActivity.class).setup().get();
        View jump = activity.findViewById(R.id.btnJump);
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("entry", "developer");
        // The name and parameters must be set before the click, because they are read when the
        // click is tracked.
        TrackProcessKt.trackInfo(jump, "开发入口", "跳转页面", params);
        jump.performClick();

        // Found by the event name given above; the page checked next is the one given, not the
        // screen's class.
        TrackInfo click = StoredTracks.await(start, info -> "跳转页面".equals(info.getName()));
        assertEquals("开发入口", click.getPage());
        // Parsed rather than compared as a string: the parameter holds both the given "entry" and
        // the click's "text" array, and only their values are checked.
        JSONObject event = JSON.parseObject(click.getEventParam());
        assertEquals("developer", event.getString("entry"));
        assertEquals(List.of("跳转"), event.getJSONArray("text").toJavaList(String.class));
    }
}
