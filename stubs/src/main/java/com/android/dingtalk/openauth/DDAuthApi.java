// Stand-in for the DingTalk open-auth SDK's auth API (not the vendor's code): starts one authorization.
package com.android.dingtalk.openauth;

public interface DDAuthApi {
    boolean authLogin();
}
