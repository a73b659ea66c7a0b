// Stand-in for the Android support library's ActivityCompat (com.android.support:support-compat), not its code. ARouter
// 1.5.2 was built against the support library; an app's Gradle build rewrites it to androidx (Jetifier), which this
// Maven build can't do. These are the two calls ARouter makes to start a route's screen, handed to androidx's
// ActivityCompat as the rewritten library would.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityCompat {
    public static void startActivity(Context context, Intent intent, Bundle options) {
        androidx.core.content.ContextCompat.startActivity(context, intent, options);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
    }
}
