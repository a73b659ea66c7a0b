/*
 * Routes are started against the application context, and the shadow application records each
 * intended start for the test to read back. Routes whose targets are present yield the expected
 * activity class and extras, or a service whose values come from AppConfig. The second test checks
 * that a route without a target starts nothing and returns null.
 */
package com.bellalia.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.bellalia.common.AppConfig;
import com.bellalia.common.ui.MultiImageViewerActivity;
import com.bellalia.router.dcrouter.proxy.RoutePaths;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.bellalia.router.mutual.proxy.MutualPaths;
import com.bellalia.router.proxy.CommonPaths;
import com.bellalia.router.services.CommonServices;
import com.calvotec.cms.ai.bridge.AppLightActivity;
import com.cms.AIVoice.testing.Backend;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The module router: the routes this repo holds open their screens and services; the others end as lost routes. */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theRoutesOfThisRepoOpenTheirScreensAndServices() {
        Backend.start();
        Bundle images = new Bundle();
        // The list is copied into an ArrayList because putStringArrayList takes one, and List.of
        // gives an immutable list of another type.
        images.putStringArrayList("imageUrls", new ArrayList<>(List.of("http://127.0.0.1/a.png", "http://127.0.0.1/b.png")));
        RoutePaths.ActivityMultiImageViewer.with(images).setPosition(1).start(app);
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(MultiImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The position and both URLs set on the route arrive as extras of the started intent.
        assertEquals(1, viewer.getIntExtra("position", 0));
        assertEquals(2, viewer.getStringArrayListExtra("imageUrls").size());

        // A second route path reaches the same viewer activity, here with no extras.
        MutualPaths.MULTI_IMAGEVIEWER_ACTIVITY.create().start(app);
        assertEquals(MultiImageViewerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        CommonPaths.ActivityLightApp.create().setUrl("http://127.0.0.1/h5").start(app);
        Intent light = shadowOf(app).getNextStartedActivity();
        assertEquals(AppLightActivity.class.getName(), light.getComponent().getClassName());
        assertEquals("http://127.0.0.1/h5", light.getStringExtra(AppLightActivity.KEY_URL));

        // The common service reports the current IP entry's url and the debug environment.
        CommonServices common = CommonPaths.SERVICES_COMMON.navigation();
        assertEquals(AppConfig.getCurIp().url, common.getIp());
        assertEquals("debug", common.getEnv());
    }

    @Test
    public void aRouteOfAModuleNotInThisRepoIsLost() {
        // A route whose target is not registered returns null from start and leaves no started
        // intent.
        assertNull(RoutePaths.CustomGalleryActivity.create().setMaxNum(3).start(app));
        assertNull(shadowOf(app).getNextStartedActivity());
        // Navigating to a service with no provider likewise gives null.
        assertNull(MedicalPaths.SERVICES_MEDICAL_COMMON.navigation());
    }
}
