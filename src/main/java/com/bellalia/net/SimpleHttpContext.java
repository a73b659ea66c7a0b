/*
 * Wraps an owner object as a DcHttpContext.
 */
package com.bellalia.net;

/**
 * 描述:        常用的http上下文
 */

public class SimpleHttpContext implements DcHttpContext {
    Object target;

    public SimpleHttpContext(Object target) {
        this.target = target;
    }

    @Override
    public String getHttpTaskKey() {
        // The hash is this wrapper's own, so each wrapper of the same owner gets its own key; a
        // null owner gives an empty key.
        return target == null ? "" : target.getClass().getSimpleName() + "_" + hashCode();
    }

    @Override
    public Object getHttpContext() {
        return target;
    }

}
