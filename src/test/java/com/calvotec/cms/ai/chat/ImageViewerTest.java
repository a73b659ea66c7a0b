/*
 * Checks the chat's ImageActivity against the stub backend. A 40 by 30 solid blue PNG is encoded
 * in memory, uploaded through FileCompareTest.upload, and its download URL is passed in as the
 * imgUrl extra. The test waits until the ZoomageView receives a drawable, checks that the drawable
 * has a width and that the view is zoomable, then taps back and expects the screen to be
 * finishing.
 */
package com.calvotec.cms.ai.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.calvotec.cms.ai.lib.R;
import com.cms.AIVoice.testing.Backend;
import com.jsibbold.zoomage.ZoomageView;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;

/** The chat's image viewer: a tapped picture opens zoomable. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {
    @Test
    public void pictureIsShownZoomable() throws Exception {
        BackendServer server = Backend.start();
        Backend.signIn(server, "13800000076");
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The quality of 100 has no effect for PNG, which is lossless.
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        String url = FileCompareTest.upload("photo.png", png.toByteArray()).getString("downloadUrl");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class).putExtra("imgUrl", url);
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
        ZoomageView image = activity.findViewById(R.id.zv_image);
        // The picture is downloaded asynchronously, so its drawable is polled for instead of being
        // read right after setup.
        Backend.await("picture", () -> image.getDrawable() != null);
        assertTrue(image.getDrawable().getIntrinsicWidth() > 0);
        assertTrue(image.isZoomable());
        // Saving (btn_save) is left out: Robolectric's fake media store refuses utilcode's "image/*" album insert.
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
