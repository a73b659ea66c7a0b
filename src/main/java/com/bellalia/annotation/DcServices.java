/*
 * Annotation naming a target by class or by string, defaulting to Object.class and "".
 */
package com.bellalia.annotation;

public @interface DcServices {
    Class targetType() default Object.class;
    String target() default "";
}
