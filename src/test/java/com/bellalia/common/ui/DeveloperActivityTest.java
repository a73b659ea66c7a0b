/*
 * Checks the developer menu that lists entries declared by a class: openUI starts the menu for
 * Entries, whose Group-annotated static methods add the items. Rows are found by their shown text,
 * where a group header reads its index and name and items are indented under it. Clicking an item
 * starts its screen, whether it was given as a class with an intent or as a router build, and the
 * text box opens any activity by its class name.
 */
package com.bellalia.common.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.bellalia.common.R;
import com.bellalia.common.TestKit;
import com.bellalia.common.superfileview.WebFileDisplayActivity;
import com.bellalia.router.DcRouter;
import com.bellalia.router.proxy.CommonPaths;
import com.calvotec.cms.ai.bridge.AppLightActivity;
import com.cms.AIVoice.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The developer menu, started by its intent: the entries of a class listed by group, each opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class DeveloperActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Entries as an app lists them for the menu. */
    public static class Entries {
        /**
         * The annotation names the group; the menu calls the method with a GroupItem to collect
         * its items.
         */
        @DeveloperActivity.Group(name = "调试")
        public static void tools(DeveloperActivity.GroupItem item) {
            // The intent's extras travel with the entry, checked below as position 1.
            item.addItem("图片", MultiImageViewerActivity.class, new Intent().putExtra("position", 1));
            // An entry can also be a router build, which opens through the router when clicked.
            item.addItem("轻应用", DcRouter.build(CommonPaths.ActivityLightApp.THIS).withString("url", "http://127.0.0.1/h5"));
        }
    }

    @Test
    public void theEntriesOfAClassAreListedByGroupAndOpenTheirScreens() {
        DeveloperActivity.openUI(app, Entries.class);
        Activity menu = Robolectric.buildActivity(DeveloperActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View screen = menu.getWindow().getDecorView();
        // Rows appear once the menu has read Entries, so the test waits for the header, padded
        // with three spaces, and then finds the items by their eight-space indent.
        Backend.await("the group", () -> TestKit.row(screen, "   0 : 调试") != null);

        TestKit.row(screen, "        图片").performClick();
        Intent image = shadowOf(app).getNextStartedActivity();
        assertEquals(MultiImageViewerActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(1, image.getIntExtra("position", 0));
        TestKit.row(screen, "        轻应用").performClick();
        assertEquals(AppLightActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        ((EditText) menu.findViewById(R.id.et_input)).setText(WebFileDisplayActivity.class.getName());
        // Typing a fully qualified class name and pressing jump starts that class directly.
        menu.findViewById(R.id.btnJump).performClick();
        assertEquals(WebFileDisplayActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
