/*
 * Checks that the Application Robolectric created is the one the app stored in
 * MyApplication.mThis, and that the router's registry holds exactly the module classes
 * QLaunchManager.likes names.
 */
package com.quanebex.testai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.bellalia.common.AppManager;
import com.bellalia.router.RouterDispatch;
import com.pqixing.annotation.QLaunchManager;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start: the manifest's Application comes up and loads every module like the module registry lists. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsWithItsModules() throws ReflectiveOperationException {
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.mThis);
        // the router's modules as the Application's start loaded them (read before any lookup could load them)
        Field field = RouterDispatch.class.getDeclaredField("applikes");
        field.setAccessible(true);
        Set<String> loaded = new TreeSet<>();
        // The registry's values are the module objects; only their class names are compared.
        for (Object like : ((Map<?, ?>) field.get(null)).values()) {
            loaded.add(like.getClass().getName());
        }
        // Comparing two TreeSets ignores order and duplicate entries on either side.
        assertEquals(new TreeSet<>(QLaunchManager.likes), loaded);
        assertNotNull(AppManager.getAppManager());
    }
}
