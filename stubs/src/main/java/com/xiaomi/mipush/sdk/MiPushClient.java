// Stand-in for the Xiaomi push SDK's MiPushClient (not the vendor's code): there is no push server here; the
// registration id is a random id made once for this device and kept in the preferences file "mipush_stand_in".
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class MiPushClient {

    /**
     * Never null here. The SDK returns null until registration with the push service has
     * succeeded.
     */
    public static String getRegId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("mipush_stand_in", Context.MODE_PRIVATE);
        String id = sp.getString("reg_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("reg_id", id).apply();
        }
        return id;
    }
}
