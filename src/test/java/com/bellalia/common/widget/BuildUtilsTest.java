/*
 * Drives the hidden corner view of a freshly set-up DeveloperActivity with synthetic touch events
 * and reads the build text from the latest toast. It then finds the launch list and its filter
 * field among all window-manager root views, not in the activity's own hierarchy. Typing into the
 * filter changes the BuildNumAdapter's count. Clicking the button beside the field starts the
 * named activity, and the shadow application records that start as its next started intent.
 */
package com.bellalia.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bellalia.common.TestKit;
import com.bellalia.common.superfileview.WebFileDisplayActivity;
import com.bellalia.common.ui.DeveloperActivity;
import com.cms.AIVoice.testing.Backend;

import java.time.Duration;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The debug build panel every screen carries: taps then a hold on its hidden corner show the build, then the entries. */
@RunWith(RobolectricTestRunner.class)
public class BuildUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theHiddenCornerShowsTheBuildThenTheLaunchList() {
        Activity screen = Robolectric.buildActivity(DeveloperActivity.class).setup().get();
        // The corner is looked up by id only after the await reports it present, so touch is never
        // handed a null view.
        Backend.await("the corner", () -> screen.findViewById(com.bellalia.dccommon.R.id.id_build_bum) != null);
        View corner = screen.findViewById(com.bellalia.dccommon.R.id.id_build_bum);
        touch(corner, MotionEvent.ACTION_DOWN);
        touch(corner, MotionEvent.ACTION_UP);
        touch(corner, MotionEvent.ACTION_DOWN); // the second quick tap, held
        // Advancing the paused main looper by 700 ms runs whatever the held second tap posted with
        // a delay. The toast text is read only after this advance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        String build = ShadowToast.getTextOfLatestToast();
        assertTrue(build, build.startsWith("name:") && build.contains("version: 1.9.6") && build.endsWith("package: com.cms.AIVoice"));

        // A further second on the main looper lets the list window appear after the toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView list = (ListView) window(v -> v instanceof ListView && ((ListView) v).getAdapter() instanceof BuildNumAdapter);
        assertEquals(1, list.getAdapter().getCount()); // QLaunchManager.activitys
        EditText name = (EditText) window(v -> v instanceof EditText && "Input class name".contentEquals(((EditText) v).getHint()));
        name.setText("nothing like it");
        // A filter text that no entry matches leaves the adapter with zero rows. setText alone is
        // enough to trigger the filtering, with no key event.
        assertEquals(0, list.getAdapter().getCount());
        name.setText(WebFileDisplayActivity.class.getName());
        // The button is searched for from the field's parent, so it has to sit in the same
        // container as the field.
        TestKit.find((View) name.getParent(), v -> v instanceof android.widget.Button).performClick();
        assertEquals(WebFileDisplayActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds one event whose down time and event time are both now, at point (1, 1) with no meta
     * state. Each call reads the clock anew, so DOWN, UP, DOWN sent back to back arrive as quick
     * taps.
     */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    /**
     * Searches every root view the shadow window manager holds, in its order, and returns the
     * first match. Throwing AssertionError makes a missing view fail the test instead of returning
     * null.
     */
    private static View window(Predicate<View> which) {
        ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        for (View root : windows.getViews()) {
            View found = TestKit.find(root, which);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no such view");
    }
}
