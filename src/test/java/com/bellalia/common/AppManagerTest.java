/*
 * Checks what the Application start and AppManager provide together. The start registers the
 * module likes, sets the shared context and the current IP. AppManager then tracks one
 * DeveloperActivity through start, background, restart and destroy. Its status listener is called
 * on each return to the foreground. Going to the background makes the likes react, seen as a
 * BackgroundEvent on EventBus and a badge count reset to 0.
 */
package com.bellalia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.bellalia.common.bean.BackgroundEvent;
import com.bellalia.common.ui.DeveloperActivity;
import com.bellalia.net.Constants;
import com.bellalia.router.RouterDispatch;
import com.bellalia.router.dcrouter.services.IDApplicationLike;
import com.calvotec.cms.ai.CmsSdk;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The Application chain starts the module likes; AppManager keeps the activity stack and tells every like when the app goes to the background. */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {
    /**
     * BackgroundEvents received while this test is subscribed.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        AppManager.activityCount = 0; // no screen of an earlier test is still started
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onBackground(BackgroundEvent event) {
        events.add(event);
    }

    @Test
    public void theModulesFollowTheScreensAndTheAppGoingToTheBackground() {
        List<String> modules = new ArrayList<>();
        for (IDApplicationLike like : RouterDispatch.findAllModule()) {
            modules.add(like.getModuleName());
        }
        // The found names are the failure message, so a missing module shows what was there
        // instead.
        assertTrue(modules.toString(), modules.containsAll(List.of("AppManager", "CommonAppLike", "CMS_APP")));
        assertSame(RuntimeEnvironment.getApplication(), Cts.getContext());
        // The IP in use is the current environment's URL as AppConfig reports it.
        assertEquals(AppConfig.getCurIp().url, Constants.IP);
        CmsSdk.setPrivacyPolicyIsAgree(true);
        Context app = RuntimeEnvironment.getApplication();
        // Set to 3 so that a later 0 proves the badge was reset when the app went to the
        // background.
        JPushInterface.setBadgeNumber(app, 3);
        List<String> foreground = new ArrayList<>();
        AppManager manager = AppManager.getAppManager();
        manager.registerAppStatusListener(new AppManager.AppStatusListener() {
            @Override
            public void onAppForeGround(Activity activity) {
                foreground.add(activity.getLocalClassName());
            }

            @Override
            public void onAppBackGroup(Activity activity) {
            }
        });

        ActivityController<DeveloperActivity> screen = Robolectric.buildActivity(DeveloperActivity.class).setup();
        assertSame(screen.get(), manager.currentActivity());
        // One call, from the activity's first start.
        assertEquals(1, foreground.size());
        // Pausing and stopping the only started screen leaves none started, which counts as going
        // to the background.
        screen.pause().stop();
        assertEquals(1, events.size()); // CommonAppLike
        // The -1 default tells a missing value apart from the reset to 0.
        assertEquals(0, app.getSharedPreferences("jpush_stand_in", 0).getInt("badge", -1)); // CmsAppLike

        screen.start();
        // Starting again counts as a second return to the foreground.
        assertEquals(2, foreground.size());
        screen.pause().stop().destroy();
        // Once destroyed, the activity is gone from AppManager's stack.
        assertFalse(manager.haveActivity(DeveloperActivity.class));
    }
}
