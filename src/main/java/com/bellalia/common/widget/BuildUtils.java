/*
 * Gathers build and install details into one text block and attaches a hidden debug trigger to
 * activities. The build type comes by reflection from a BuildConfig class, and the versions, label
 * and times come from PackageManager, all built lazily the first time either getter is called.
 * onCreate places a BuildNumView in a corner of the activity, and holding that view shows the info
 * as a toast and then opens the launch list. The launch list is a panel added through
 * WindowManager. It filters the classes in QLaunchManager.activitys and can jump to a class typed
 * by name. onDestroy finds the same container by the same id to remove the view.
 */
package com.bellalia.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.bellalia.common.AppManager;
import com.bellalia.dccommon.R;
import com.bellalia.router.simpleImpl.DApplicationLike;
import com.pqixing.annotation.QLaunchManager;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BuildUtils {

    /**
     * An empty value means not built yet, and both getters call init on it.
     */
    private static String buildNum = "";
    private static String buildType = "";

    public static String getBuildNum() {
        if (TextUtils.isEmpty(buildNum)) {
            init(DApplicationLike.app);
        }
        return buildNum;
    }
    public static String getBuildType() {
        if (TextUtils.isEmpty(buildType)) {
            init(DApplicationLike.app);
        }
        return buildType;
    }

    private static void init(Context context) {
        // Only buildNum guards the work, so a buildType that stays empty after a failed lookup is
        // not looked up again once buildNum exists.
        if (!TextUtils.isEmpty(buildNum)) return;
        try {
            String s = QLaunchManager.getBuildConfig();
            // Without a configured name it uses the package name plus ".BuildConfig", for example
            // "a.b" gives "a.b.BuildConfig".
            if (s == null || s.isEmpty()) s = context.getPackageName()+".BuildConfig";
            Class bc = Class.forName(s);
            Field field = bc.getDeclaredField("BUILD_TYPE");
            field.setAccessible(true);
            // BUILD_TYPE is read as a static field, hence the null instance.
            buildType = (String) field.get(null);
        } catch (Exception e) {
            // A lookup failure leaves buildType empty, but the info text is still built below.
            Log.w("BuildUtils", "Can not find BuildConfig", e);
        }
        String version = "";
        String verName = "";
        String packageStr = context.getPackageName();
        String appName = "";
        String updateTime = "";
        String installTime = "";
        long lastUpdateTime = 0;
        long firstInstallTime = 0;
        // Shared by the install, update and build times; note the two spaces between date and
        // time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss", Locale.CHINA);
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageStr, 0);
            verName = pi.versionName;
            ApplicationInfo ai = pm.getApplicationInfo(packageStr, 0);
            appName = pm.getApplicationLabel(ai).toString();
            version = pi.versionCode + "";
            lastUpdateTime = pi.lastUpdateTime;
            firstInstallTime = pi.firstInstallTime;
            installTime = sdf.format(new Date(firstInstallTime));
            // If any call above throws, the remaining fields keep their empty or zero defaults.
            updateTime = sdf.format(new Date(lastUpdateTime));
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        String time = QLaunchManager.getBuildTimeStr();
        long buildTime = 0;
        try {
            // The build time string is taken as epoch milliseconds; if it does not parse,
            // buildTime stays 0 and the formatted line shows the epoch start, while "num" still
            // shows the raw string.
            buildTime = Long.parseLong(time);
        } catch (Exception e) {
        }
        // One field per line, except that buildType, version name and version code share a line.
        buildNum = "name:" + appName
                + "\nnum: " + time
                + "\nbuildTime: " + sdf.format(new Date(buildTime))
                + "\ninstallTime: " + installTime
                + "\nupdateTime: " + updateTime
                + "\nbuildType:" + buildType
                + " , version: " + verName
                + "  ,  code: " + version
                + "\npackage: " + packageStr;
    }

    public static void onCreate(Activity activity) {
        View.OnClickListener buildNumListener = v -> Toast.makeText(activity, getBuildNum(), Toast.LENGTH_LONG).show();
        View.OnClickListener listListener = v -> showLaunchList();
        // Posted 500 ms after the decor view, presumably so the view hierarchy exists; it gives up
        // if the activity was destroyed in the meantime.
        Runnable runnable = () -> {
            if (activity.isDestroyed()) return;
            FrameLayout vGroup = findParentFrameLayout(activity);
            if (vGroup == null) return;
            // 40 dp in pixels; the view is that wide and twice as tall, so density 2.0 gives 80 by
            // 160 px at the bottom start corner.
            int size = getSize(activity, 40);
            BuildNumView buildNumView = new BuildNumView(activity);
            // onDestroy uses this id to find and remove the view.
            buildNumView.setId(R.id.id_build_bum);
            vGroup.addView(buildNumView, new FrameLayout.LayoutParams(size, size * 2, (Gravity.START | Gravity.BOTTOM)));
            buildNumView.setClickable(true);
            buildNumView.setOnLongClickOne(buildNumListener);
            buildNumView.setOnLongClickSecond(listListener);
        };
        activity.getWindow().getDecorView().postDelayed(runnable, 500);
    }

    /**
     * Does nothing if the view was never added, for example when the activity ends before the 500
     * ms delay in onCreate.
     */
    public static void onDestroy(Activity activity) {
        FrameLayout vg = findParentFrameLayout(activity);
        if (vg == null) return;
        View view = vg.findViewById(R.id.id_build_bum);
        if (view == null) return;
        vg.removeView(view);
    }

    public static void showLaunchList() {
        Activity activity = AppManager.getAppManager().currentActivity();
        if (activity == null) return;
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // The listener removes the view it is given; the panel's root layout passes itself on a
        // click, so a click on the backdrop closes the window.
        View.OnClickListener close = windowManager::removeView;
        View view = launchListView(activity, close);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL, 0, PixelFormat.RGBA_8888);
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
        // The decor view's window token ties the panel window to the current activity.
        params.token = activity.getWindow().getDecorView().getWindowToken();
        params.gravity = Gravity.CENTER;
        windowManager.addView(view, params);
    }

    @Deprecated
    public static View launchListView(Activity activity, Object dialog, View.OnClickListener listener) {
        // A null listener falls back to finishing the activity; the dialog argument is not read.
        if (listener == null) listener = v -> activity.finish();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        return launchListView(activity, listener);
    }

    public static View launchListView(Activity activity, View.OnClickListener listener) {
        ListView listView = new ListView(activity.getApplicationContext());
        // For example, a 1080 by 1920 screen gives a 972 by 1536 panel.
        int listWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9);
        int listHeight = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.8);
        final BuildNumAdapter buildNumAdapter = new BuildNumAdapter(activity, QLaunchManager.activitys);
        listView.setAdapter(buildNumAdapter);
        listView.setBackgroundColor(Color.parseColor("#88FFFFFF"));
        FrameLayout layout = new FrameLayout(activity);
        LinearLayout centerView = new LinearLayout(activity);
        centerView.setOrientation(LinearLayout.VERTICAL);
        centerView.setGravity(Gravity.CENTER);
        LinearLayout topBar = new LinearLayout(activity.getApplicationContext());
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setBackgroundColor(Color.parseColor("#CC000000"));
        final EditText edittext = new EditText(activity.getApplicationContext());
        edittext.setHint("Input class name");
        edittext.setTextColor(Color.WHITE);
        edittext.setHintTextColor(Color.WHITE);
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit passes the whole current text to the adapter as its filter.
                buildNumAdapter.setAfterFilter(s.toString());
            }
        });
        // Weight 1 with zero width lets the text field take all the width the button leaves.
        topBar.addView(edittext, new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        Button button = new Button(activity.getApplicationContext());
        button.setText("跳转");
        topBar.addView(button, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        centerView.addView(topBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Zero height with weight 1 gives the list whatever height the top bar leaves.
        centerView.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        layout.addView(centerView, new FrameLayout.LayoutParams(listWidth, listHeight, Gravity.CENTER));
        layout.setBackgroundColor(Color.parseColor("#66000000"));
        // Clicks on the dim area outside the centred panel go to the close listener, with this
        // layout as the view.
        layout.setOnClickListener(listener);
        button.setOnClickListener(v -> {
            Class c;
            try {
                // The text is trimmed, then must be a fully qualified class name; on failure a
                // short toast shows the exception.
                c = Class.forName(edittext.getText().toString().trim());
                buildNumAdapter.jump(c);
            } catch (ClassNotFoundException e) {
                Toast.makeText(activity, "startActivity fail " + e.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        return layout;
    }


    /**
     * Returns the nearest FrameLayout above the content view, or the content view itself if it is
     * a FrameLayout and no ancestor is, or else null.
     */
    public static FrameLayout findParentFrameLayout(Activity activity) {
        FrameLayout vGroup = null;
        View view = activity.findViewById(android.R.id.content);
        vGroup = view instanceof FrameLayout ? (FrameLayout) view : null;
        FrameLayout vg = null;
        // walk up to the first FrameLayout ancestor of the content view
        while (vg == null && view.getParent() instanceof ViewGroup) {
            view = (View) view.getParent();
            vg = view instanceof FrameLayout ? (FrameLayout) view : null;
        }
        // An ancestor found in the walk wins over the content view.
        vGroup = vg == null ? vGroup : vg;
        return vGroup;
    }

    private static int getSize(Activity activity, int px) {
        float scale = activity.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncation to round to the nearest pixel, for example 40 at density 2.75
        // gives 110.5 and then 110.
        return (int) (px * scale + 0.5f);
    }
}
