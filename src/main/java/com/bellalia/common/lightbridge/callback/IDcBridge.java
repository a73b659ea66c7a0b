/*
 * The full set of web-to-native calls that a bridge provider must implement, each taking the
 * page's request and a response to answer through. It adds app-specific calls to the deprecated
 * LightJSBridge methods. It also extends the router's IProvider, so an implementation can be
 * obtained as a service through the router.
 */
package com.bellalia.common.lightbridge.callback;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.bellalia.common.lightbridge.LightAppNativeRequest;
import com.bellalia.common.lightbridge.LightAppNativeResponse;

public interface IDcBridge extends LightJSBridge, IProvider {

    void openMeeting(LightAppNativeRequest request, LightAppNativeResponse response);

    void toChooseImage(LightAppNativeRequest request, LightAppNativeResponse response);

    void closeWebView(LightAppNativeRequest request, LightAppNativeResponse response);

    void updateApp(LightAppNativeRequest request, LightAppNativeResponse response);

    void getLocation(LightAppNativeRequest request, LightAppNativeResponse response);

    void openAppPage(LightAppNativeRequest request, LightAppNativeResponse response);

    void gotoCheckCourse(LightAppNativeRequest request, LightAppNativeResponse response);

    void gotoIM(LightAppNativeRequest request, LightAppNativeResponse response);

    void inviteToJoinChat(LightAppNativeRequest request, LightAppNativeResponse response);

}
