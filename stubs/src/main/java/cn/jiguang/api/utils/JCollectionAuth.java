// Stand-in for the JCore SDK's JCollectionAuth (not the vendor's code): keeps the app's consent to data collection
// in the push stand-in's preferences file "jpush_stand_in" (key "collection_auth"); nothing is collected here.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {

    public static void setAuth(Context context, boolean auth) {
        context.getApplicationContext().getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE)
                .edit().putBoolean("collection_auth", auth).apply();
    }
}
