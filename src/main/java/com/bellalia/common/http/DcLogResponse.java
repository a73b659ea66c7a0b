/*
 * Log endpoint answer whose data stays as raw text.
 */
package com.bellalia.common.http;

/**
 * Answer of the tracking (log) endpoints: the common fields and the data as text.
 */
public class DcLogResponse extends BaseResponse {
    public String data;
}
