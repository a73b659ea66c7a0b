// Stand-in for the XModule plugin's @LaunchActivity marker (not the plugin's code): the plugin listed each
// marked class in QLaunchManager.activitys; here that list is written by hand in QLaunchManager.
package com.pqixing.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LaunchActivity {
    /** Name shown for the entry in the build panel's launch list. */
    String name() default "";
}
