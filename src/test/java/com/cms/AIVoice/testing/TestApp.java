package com.cms.AIVoice.testing;

import com.bellalia.common.BellaLiaApplication;
import com.bellalia.router.RouterDispatch;

/**
 * The tests' Application while the manifest's com.quanebex.testai.MyApplication is not in the build: the base layer's
 * Application chain (BellaLiaApplication → BellaliaBaseApplication → DcApplication) as the app extends it.
 */
public class TestApp extends BellaLiaApplication {
    @Override
    public void onCreate() {
        // Robolectric gives every test a new Application in the same class loader, where the router's module registry
        // (static, loaded once) still holds the modules of the first one: empty it so that this Application's modules
        // (AppManager's activity callbacks, ...) start as in a new process.
        try {
            java.lang.reflect.Field modules = RouterDispatch.class.getDeclaredField("applikes");
            modules.setAccessible(true);
            modules.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
