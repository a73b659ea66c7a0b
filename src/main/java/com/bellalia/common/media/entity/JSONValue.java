/*
 * Annotation carrying a tag; without @Retention it is invisible to runtime reflection.
 */
package com.bellalia.common.media.entity;

public @interface JSONValue {
    String tag() default "";
}
