// Stand-in for a callback of the Chuanglan ShanYan one-click login SDK (not the vendor's code).
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    /** Called on the main thread when the user pressed login (1000, JSON with the token), cancelled (1011) or it failed. */
    void onResult(int code, String result);
}
