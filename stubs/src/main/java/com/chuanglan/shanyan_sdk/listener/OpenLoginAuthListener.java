// Stand-in for a callback of the Chuanglan ShanYan one-click login SDK (not the vendor's code).
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    /** Called on the main thread when the authorization page opened (1000) or could not open. */
    void onResult(int code, String result);
}
