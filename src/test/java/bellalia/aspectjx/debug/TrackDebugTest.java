/*
 * Robolectric tests of the tracking debug overlay on DeveloperActivity with a stub backend. Each
 * test opens the overlay through the build panel's corner gesture, switches it to the path list
 * and taps the jump button, then finds views by searching every window the shadow window manager
 * holds, since the overlay lives in windows outside the activity. The tests check the listed path
 * text, the path editor's saved mapping and the renamed row, and the watch panel's view of the
 * activity's fields. The main looper is idled after taps that open UI, and slower results are
 * polled with Backend.await.
 */
package bellalia.aspectjx.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bellalia.common.ui.DeveloperActivity;
import com.bellalia.dclog.R;
import com.cms.AIVoice.testing.Backend;

import bellalia.aspectjx.TrackManager;

import java.time.Duration;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubs.backend.BackendServer;
import stubs.backend.Request;

/**
 * The on-device debug overlay, opened from the developer build panel: it lists the paths the tracker records, names them
 * by the mappings its path editor saves to the mapping service, and watches the current screen's fields.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackDebugTest {
    /**
     * The path the tracker records for the jump button: the activity class, a $, the view path
     * from the content root and the click handler's signature.
     */
    private static final String JUMP_PATH = DeveloperActivity.class.getName() + "$LinearLayout[1]LinearLayout[1]Button.onClick(View)";

    private BackendServer server;
    private DeveloperActivity activity;

    @Before
    public void setUp() {
        server = Backend.start();
        // Each test starts with no data token.
        TrackManager.INSTANCE.setToken("");
        ShadowSettings.setCanDrawOverlays(true); // the user has let the app draw over other apps
        activity = Robolectric.buildActivity(DeveloperActivity.class).setup().get();
    }

    @Test
    public void theOverlayListsTheRecordedPaths() {
        TextView path = openOverlayAndClickJump();
        // The row puts its event-type label before the path.
        assertEquals("点击事件:" + JUMP_PATH, path.getText().toString());
    }

    @Test
    public void aMappingSavedFromThePathEditorNamesThePath() {
        TextView path = openOverlayAndClickJump();
        // The more button sits in the same row as the path text, so the search starts at that row.
        search((View) path.getParent(), v -> v.getId() == R.id.tvItemMore).performClick();
        // Lets the editor's window be added before it is searched.
        shadowOf(Looper.getMainLooper()).idle();
        // the editor opens on its empty params without a parse error
        assertNull(findOrNull(v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith("Json")));
        ((EditText) find(v -> v.getId() == R.id.etPage)).setText("开发入口");
        ((EditText) find(v -> v.getId() == R.id.etName)).setText("跳转");
        find(v -> v.getId() == R.id.tvSave).performClick();

        // Polled, since the row is renamed only after the save; the new text is the page, an arrow
        // and the mapping name.
        Backend.await("path shown by its mapped name", () -> "开发入口---->跳转".contentEquals(path.getText()));
        // The upsert carries the full path as name, the activity class as page and the typed name
        // as mapping_name.
        Request saved = server.lastRequest("api/public/buryingpoint/mapping/upsert");
        assertEquals(JUMP_PATH, saved.param("name"));
        assertEquals(DeveloperActivity.class.getName(), saved.param("page"));
        assertEquals("跳转", saved.param("mapping_name"));
    }

    @Test
    public void theWatchPanelShowsTheCurrentScreensFields() {
        openOverlayAndClickJump();
        // Opens the reflection panel.
        find(v -> v.getId() == R.id.tvReflect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View watch = find(v -> v.getId() == R.id.tvWatch);
        watch.performLongClick(); // opens the panel's content
        find(v -> v.getId() == R.id.tvActivity).performClick(); // the current activity's reflection path
        // A short click on the watch view then loads the chosen object.
        watch.performClick();
        // Polled because the watched object shows up after the click returns.
        Backend.await("the watched object", () -> findOrNull(v -> v.getId() == R.id.tvName) != null);
        TextView target = (TextView) find(v -> v.getId() == R.id.tvName);
        // The row shows the activity instance as target; the row text is the failure message.
        assertTrue(target.getText().toString(), target.getText().toString().contains("target = DeveloperActivity@"));

        ((View) target.getParent()).performClick(); // expands its fields
        shadowOf(Looper.getMainLooper()).idle();
        // An expanded row names a field expand holding an ExpandableListView.
        assertNotNull(findOrNull(v -> v.getId() == R.id.tvName && ((TextView) v).getText().toString().contains("expand = ExpandableListView@")));
    }

    /**
     * Opens the overlay as a developer does (the build panel's hidden corner view: two quick taps, then hold; then its
     * "全埋点调试" entry), switches it to its path list, taps the screen's jump button and answers that path's row.
     */
    private TextView openOverlayAndClickJump() {
        // Polled because the corner view is added after setup.
        Backend.await("build panel corner", () -> activity.findViewById(com.bellalia.dccommon.R.id.id_build_bum) != null);
        View corner = activity.findViewById(com.bellalia.dccommon.R.id.id_build_bum);
        // Down, up, down: two quick taps and a third press left held.
        touch(corner, MotionEvent.ACTION_DOWN);
        touch(corner, MotionEvent.ACTION_UP);
        touch(corner, MotionEvent.ACTION_DOWN);
        // Moves the main looper's clock on two seconds with no up event, which the corner view
        // takes as the hold.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        find(v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith("全埋点调试")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tracker's debug flag is on once the overlay is open.
        assertTrue(TrackDebug.Companion.getTrack());
        find(v -> v.getId() == R.id.track_view_id_move).performClick();

        // This tap creates the path the row search waits for.
        activity.findViewById(com.bellalia.common.R.id.btnJump).performClick();
        // endsWith because the row text starts with the event-type label.
        Predicate<View> row = v -> v.getId() == R.id.tvPath && ((TextView) v).getText().toString().endsWith(JUMP_PATH);
        Backend.await("path listed", () -> findOrNull(row) != null);
        return (TextView) find(row);
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // A one-pointer event at (1, 1) inside the view, with down time equal to event time.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    private static View find(Predicate<View> match) {
        View found = findOrNull(match);
        // Fails the test when nothing matches.
        assertNotNull(found);
        return found;
    }

    private static View findOrNull(Predicate<View> match) {
        // The shadow window manager lists every window root added in the test, so dialogs and the
        // overlay are searched as well as the activity.
        ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        // Windows are searched in the listed order and the first match wins.
        for (View root : windows.getViews()) {
            View found = search(root, match);
            if (found != null) return found;
        }
        return null;
    }

    private static View search(View view, Predicate<View> match) {
        // Depth-first, testing a view before its children.
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = search(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }
}
