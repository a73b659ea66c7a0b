/*
 * Marks a method with a request url and HTTP method, kept in class files but not visible at
 * runtime.
 */
package com.bellalia.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface DcRequest {

    String url() default "";

    String method() default "POST";
}
