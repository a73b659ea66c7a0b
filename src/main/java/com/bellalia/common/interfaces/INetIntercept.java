/*
 * Returning false leaves the code and message to the default handling.
 */
package com.bellalia.common.interfaces;

/**
 * Handles a server result code before the default handling; true means handled.
 */
public interface INetIntercept {
    boolean onIntercept(String code, String msg);
}
