/*
 * Marks methods so they can be looked up by reflection at runtime, with an optional des text that
 * defaults to empty.
 */
package com.bellalia.common.media.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
//必须定义为RUNTIME的才能被扫描到
public @interface ScanPackageOrClass {
	String des() default "";
}
