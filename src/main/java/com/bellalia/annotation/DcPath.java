/*
 * Annotation that holds a list of Key entries under params.
 */
package com.bellalia.annotation;

public @interface DcPath {
    Key[] params();
}
