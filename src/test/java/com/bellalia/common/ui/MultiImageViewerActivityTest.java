/*
 * Opens the image viewer through its route with two served images at position 1, then checks the
 * page counters and the save action. The counters are one-based: position 1 shows page 2 of 2, and
 * paging to item 0 shows page 1. Saving runs from the menu dialog and reports the saved path in a
 * toast, which the test reads back to compare that file with the served bytes.
 */
package com.bellalia.common.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bellalia.common.R;
import com.bellalia.common.TestKit;
import com.bellalia.router.dcrouter.proxy.RoutePaths;
import com.cms.AIVoice.testing.Backend;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;
import stubs.backend.BaseRoutes;

/** The image viewer, opened through its route: the images paged with their count, one saved to the phone. */
@RunWith(RobolectricTestRunner.class)
public class MultiImageViewerActivityTest {
    /** A 1x1 PNG. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theImagesArePagedAndOneIsSavedToThePhone() throws Exception {
        BackendServer server = Backend.start();
        BaseRoutes.BaseState files = server.state().area(BaseRoutes.BaseState.class);
        List<String> urls = new ArrayList<>();
        // Both entries serve the same PNG; only their URLs differ.
        urls.add(server.baseUrl() + files.addDownload("a.png", () -> PNG));
        urls.add(server.baseUrl() + files.addDownload("b.png", () -> PNG));
        Bundle extras = new Bundle();
        // imageUrls is the bundle key the viewer takes its list from, giving the total count of 2.
        extras.putStringArrayList("imageUrls", new ArrayList<>(urls));
        // setPosition(1) opens the second image, hence "2" as the current page.
        RoutePaths.ActivityMultiImageViewer.with(extras).setPosition(1).start(app);
        Activity viewer = Robolectric.buildActivity(MultiImageViewerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("2", ((TextView) viewer.findViewById(R.id.currentPage)).getText().toString());
        assertEquals("2", ((TextView) viewer.findViewById(R.id.totalCount)).getText().toString());
        ((ViewPager) viewer.findViewById(R.id.viewPager)).setCurrentItem(0);
        assertEquals("1", ((TextView) viewer.findViewById(R.id.currentPage)).getText().toString());

        // With image read access held, the save goes ahead without a permission screen.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        viewer.findViewById(R.id.iv_menu_image).performClick();
        TestKit.text(ShadowDialog.getLatestDialog(), "保存到手机").performClick();
        // String.valueOf turns a missing toast into "null", so the check stays false until a toast
        // exists instead of throwing.
        Backend.await("the saved image", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到 "));
        // The path is the text after the prefix, whose length counts its trailing space.
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("图片已保存到 ".length()));
        assertArrayEquals(PNG, Files.readAllBytes(saved.toPath()));
    }
}
