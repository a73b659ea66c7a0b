/*
 * Clears per-process singletons by reflection before MyApplication's own start, so each test's
 * Application begins as if in a new process: the router registry, the local broadcast manager, the
 * default EventBus, SPUtils' cached preferences and the live-transcription manager with its URL.
 * Everything is cleared before super.onCreate, which would otherwise reuse what an earlier test
 * left. A field that is missing or renamed fails the test's start with an IllegalStateException
 * instead of letting it run on stale state.
 */
package com.cms.AIVoice.testing;

import com.bellalia.router.RouterDispatch;
import com.quanebex.testai.MyApplication;

/**
 * The app's own Application (the manifest's MyApplication), started as in a new process: Robolectric gives every test
 * a new Application in the same class loader, where the router's module registry (static, loaded once) still holds
 * the modules of the first one. Emptying it first lets this Application's modules (AppManager's activity callbacks,
 * ...) start again; the same for utilcode's cached preferences. Set for every test in robolectric.properties.
 */
public class TestApp extends MyApplication {
    @Override
    public void onCreate() {
        try {
            java.lang.reflect.Field modules = RouterDispatch.class.getDeclaredField("applikes");
            modules.setAccessible(true);
            modules.set(null, null);
            // likewise the local broadcast manager, made once per process for the Application
            java.lang.reflect.Field broadcasts = androidx.localbroadcastmanager.content.LocalBroadcastManager.class
                    .getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            broadcasts.set(null, null);
            // and the default EventBus: the screens of earlier tests stay registered there, and its main-thread
            // poster may still count a delivery the ended test's looper dropped
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            // utilcode's SPUtils keeps the preferences objects of the first Application, with what earlier tests wrote
            java.lang.reflect.Field prefs = com.blankj.utilcode.util.SPUtils.class.getDeclaredField("SP_UTILS_MAP");
            prefs.setAccessible(true);
            ((java.util.Map<?, ?>) prefs.get(null)).clear();
            // and the live-transcription manager, whose socket and recognizer URL belong to the earlier test's
            // stand-ins: a recognition session there would go on that socket's timeline
            java.lang.reflect.Field ist = com.calvotec.cms.ai.xunfeiIst.XunfeiV2WsManager.class.getDeclaredField("instance");
            ist.setAccessible(true);
            // An existing manager is destroyed before the field is nulled, so its session doesn't
            // outlive the earlier test; a null field means there is nothing to destroy.
            if (ist.get(null) != null) {
                ((com.calvotec.cms.ai.xunfeiIst.XunfeiV2WsManager) ist.get(null)).destory();
            }
            ist.set(null, null);
            // The URL is cleared as well, so a manager made later in this test doesn't reuse the
            // earlier test's recognizer address.
            com.calvotec.cms.ai.xunfeiIst.XunfeiV2WsManager.WS_URL = null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The parent's start runs last, so it sees only the cleared state.
        super.onCreate();
    }
}
