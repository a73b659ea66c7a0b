// Stand-in for the XModule build plugin's generated launch registry (com.pqixing.annotation.QLaunchManager),
// not the plugin's code: the plugin filled these sets at build time from @LaunchAppLike / @LaunchActivity and
// from the modules the app is built with; here they are written out by hand.
package com.pqixing.annotation;

import java.net.URL;
import java.util.HashSet;
import java.util.LinkedHashSet;

public class QLaunchManager {
    /**
     * Module application hooks (IApplicationLike) that RouterDispatch creates at start, in this order.
     * A name whose class is not on the class path is skipped by the loader.
     */
    public static final HashSet<String> likes = new LinkedHashSet<>();
    /** Debug entry points (@LaunchActivity) that the build panel lists. */
    public static final HashSet<String> activitys = new LinkedHashSet<>();

    static {
        likes.add("com.bellalia.common.AppManager");
        likes.add("com.bellalia.common.CommonAppLike");
        likes.add("com.bellalia.push.PushAppLike");
        likes.add("com.calvotec.cms.ai.CmsApplicationLike");
        likes.add("com.quanebex.testai.CmsAppLike");
        activitys.add("bellalia.aspectjx.debug.ui.TrackDebugEnter");
    }

    /** Class name of the app's BuildConfig; empty lets callers fall back to "<package>.BuildConfig". */
    public static String getBuildConfig() {
        return "";
    }

    /** Build time in milliseconds as a string: the time this registry was compiled. */
    public static String getBuildTimeStr() {
        try {
            URL url = QLaunchManager.class.getResource("QLaunchManager.class");
            return String.valueOf(url.openConnection().getLastModified());
        } catch (Exception e) {
            return "";
        }
    }
}
