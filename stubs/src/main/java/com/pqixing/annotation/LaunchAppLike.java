// Stand-in for the XModule plugin's @LaunchAppLike marker (not the plugin's code): the plugin listed each
// marked class in QLaunchManager.likes; here that list is written by hand in QLaunchManager.
package com.pqixing.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface LaunchAppLike {
}
