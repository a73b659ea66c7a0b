/*
 * One Volley callback type that receives both a response and an error.
 */
package com.bellalia.common.media.custom;

import com.android.volley.Response;

public interface ResponseListener<T> extends Response.Listener<T> , Response.ErrorListener {
}
