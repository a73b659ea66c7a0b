/*
 * The original four bridge calls, each taking the page request and a response object. They are
 * still required because IDcBridge extends this interface, despite the deprecation.
 */
package com.bellalia.common.lightbridge.callback;

import com.bellalia.common.lightbridge.LightAppNativeRequest;
import com.bellalia.common.lightbridge.LightAppNativeResponse;

@Deprecated
public interface LightJSBridge {

    void setMenuButton(LightAppNativeRequest request, LightAppNativeResponse response);

    void setTitle(LightAppNativeRequest request, LightAppNativeResponse response);

    void getJumpLink(LightAppNativeRequest request, LightAppNativeResponse response);

    void getBigPhotos(LightAppNativeRequest request, LightAppNativeResponse response);

}
