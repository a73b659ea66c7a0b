/*
 * Checked failure that AsyncTaskManager reports as -200, apart from other exceptions.
 */
package com.bellalia.common.http;

/**
 * A request made in the background failed.
 */
public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
