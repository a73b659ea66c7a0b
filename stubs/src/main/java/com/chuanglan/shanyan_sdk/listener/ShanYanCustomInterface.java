// Stand-in for the Chuanglan ShanYan SDK's click callback of a custom view on the authorization page
// (not the vendor's code).
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
