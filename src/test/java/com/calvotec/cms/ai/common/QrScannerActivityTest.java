/*
 * Opens the QR scanner from the home screen's scan button with camera permission granted. It then
 * feeds the scanner decoded results directly instead of camera frames. A web address must start
 * the web screen with that address as its url extra, and any other text must show the
 * not-supported toast. In both cases the scanner must finish.
 */
package com.calvotec.cms.ai.common;

import static com.calvotec.cms.ai.chat.HomeTests.awaitStarted;
import static org.junit.Assert.assertEquals;

import android.Manifest;

import com.calvotec.cms.ai.bridge.AppLightActivity;
import com.calvotec.cms.ai.chat.HomeActivity;
import com.calvotec.cms.ai.chat.HomeTests;
import com.calvotec.cms.ai.lib.R;
import com.cms.AIVoice.testing.Backend;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.quanebex.testai.ui.CmsHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The home screen's QR scanner: a scanned web address opens in the web screen; anything else is refused. */
@RunWith(RobolectricTestRunner.class)
public class QrScannerActivityTest {
    @org.junit.Rule
    public final HomeTests.Screens screens = new HomeTests.Screens();

    private QrScannerActivity scan() {
        HomeTests.signIn(Backend.start(), "13800000070");
        // Camera permission is granted beforehand so that the scan button goes on to start the
        // scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HomeActivity home = Robolectric.buildActivity(CmsHomeActivity.class).setup().get();
        home.findViewById(R.id.btn_discovery_scan).performClick();
        // Robolectric only records the started intent. The scanner is built from that intent so it
        // receives the same extras the home sent.
        return Robolectric.buildActivity(QrScannerActivity.class, awaitStarted(QrScannerActivity.class)).setup().get();
    }

    /** The decoder hands the scanner a QR code's text, as the scanner view does for a camera frame. */
    @Test
    public void webAddressOpensInTheWebScreen() {
        QrScannerActivity scanner = scan();
        // The Result carries only the text and the format; its raw bytes and result points are
        // null.
        scanner.handleResult(new Result("https://web.example/qr?id=1", null, null, BarcodeFormat.QR_CODE));
        assertEquals("https://web.example/qr?id=1", awaitStarted(AppLightActivity.class).getStringExtra("url"));
        Backend.await("the scanner closed", scanner::isFinishing);
    }

    @Test
    public void otherTextIsRefused() {
        QrScannerActivity scanner = scan();
        // Text that is not a web address must be refused.
        scanner.handleResult(new Result("WIFI:S:office;;", null, null, BarcodeFormat.QR_CODE));
        HomeTests.awaitToast(scanner.getString(R.string.qr_not_support));
        Backend.await("the scanner closed", scanner::isFinishing);
    }
}
