/*
 * Covers RequesPermission requests made from the application context, which go through
 * ProxyActivity. Each callback is recorded in answer as "granted neverAsk asked", and ask opens
 * the started proxy screen and delivers the system's reply to it. The first test shows a grant and
 * then a request for a permission already held; the second shows a refusal for good that leads on
 * to the app's settings screen.
 */
package com.bellalia.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.bellalia.common.utils.RequesPermission;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Permissions asked for from any context: the proxy screen asks the system and hands the answer back. */
@RunWith(RobolectricTestRunner.class)
public class ProxyActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The last callback's three flags joined by spaces, such as "true false true".
     */
    private final AtomicReference<String> answer = new AtomicReference<>();

    @Test
    public void aGrantedPermissionIsReportedAndTheProxyScreenCloses() {
        RequesPermission.requsetCamera(app, (granted, neverAsk, asked) -> answer.set(granted + " " + neverAsk + " " + asked));
        Activity proxy = ask(PackageManager.PERMISSION_GRANTED);
        // Granted, not refused for good, and asked through the system.
        assertEquals("true false true", answer.get());
        assertTrue(proxy.isFinishing());
        // Drains the intents started by the first request, so the null check below sees only what
        // the second request starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the system's permission screen
        }

        RequesPermission.requsetCamera(app, (granted, neverAsk, asked) -> answer.set(granted + " " + neverAsk + " " + asked));
        assertEquals("true false false", answer.get()); // held already: no screen, no question
        // Nothing new is started, not even the proxy screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aRefusalForGoodOpensTheAppsSettingsWhenAsked() {
        // This variant takes two flags and a package name; with these values a refusal for good
        // leads on to the settings screen checked below.
        RequesPermission.requsetMic(app, (granted, neverAsk, asked) -> answer.set(granted + " " + neverAsk + " " + asked),
                false, true, app.getPackageName());
        ask(PackageManager.PERMISSION_DENIED);
        // Not granted, refused for good, and asked.
        assertEquals("false true true", answer.get());
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent points at the package through a package: URI.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    /** Opens the proxy screen that was started, and answers the system's permission question. */
    private Activity ask(int answer) {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ProxyActivity.class.getName(), started.getComponent().getClassName());
        Activity proxy = Robolectric.buildActivity(ProxyActivity.class, started).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(proxy).getLastRequestedPermission();
        // Granting at the application level keeps later permission checks in line with the reply,
        // which the second request in the first test relies on.
        if (answer == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        // Every requested permission gets the same answer.
        java.util.Arrays.fill(results, answer);
        // Delivered as the system would, with the request code and permissions the proxy screen
        // asked with.
        proxy.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return proxy;
    }
}
