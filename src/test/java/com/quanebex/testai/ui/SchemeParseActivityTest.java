/*
 * Checks that a VIEW intent for a worksay link resolves through the manifest to
 * SchemeParseActivity, and that the activity, started with that link, is already finishing when
 * setup returns.
 */
package com.quanebex.testai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The deep-link catcher, declared for the VIEW intent of the app's link scheme. */
@RunWith(RobolectricTestRunner.class)
public class SchemeParseActivityTest {
    /** A link of the app's scheme is taken by this screen, which reads it and closes. */
    @Test
    public void aLinkIsCaughtAndTheScreenCloses() {
        // Resolution needs every category of the intent in the filter, so the filter must declare
        // BROWSABLE, as browser links do.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("worksay://chatShare/detail?recordId=r1"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(SchemeParseActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);

        // isFinishing right after setup means finish() was called during create, start or resume.
        assertTrue(Robolectric.buildActivity(SchemeParseActivity.class, link).setup().get().isFinishing());
    }
}
