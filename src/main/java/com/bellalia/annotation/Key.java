/*
 * Annotation pairing a key name with a Type, which defaults to STRING.
 */
package com.bellalia.annotation;

public @interface Key {
    String key();
    Type type() default Type.STRING;
}
