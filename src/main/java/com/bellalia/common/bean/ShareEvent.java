/*
 * Wraps one path string, stored as given, including null.
 */
package com.bellalia.common.bean;

public class ShareEvent {
    public String path;

    public ShareEvent(String path) {
        this.path = path;
    }
}
