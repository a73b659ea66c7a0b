// Stand-in for the iFlytek MSC SDK's InitListener (not the vendor's code): told the engine's init result code (0 = ready).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
