// Stand-in for a callback of the Chuanglan ShanYan one-click login SDK (not the vendor's code).
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    /** Called on the main thread when phone number pre-fetch finished. */
    void onResult(int code, String result);
}
