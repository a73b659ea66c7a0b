/*
 * Static helpers for an Android app. They query process, network, permission, camera and
 * signing-certificate state, and start activities and system screens. They also trim text by GBK
 * byte count, build styled spans and joined labels, and parse and format numbers and money values
 * for display. Nearly every method stands alone and reads only its arguments and platform
 * services. The exceptions are the two isFastClick overloads, which share one class-wide
 * timestamp, and the disease-tag methods, which read, replace and clear one cache key. Several
 * methods only forward to AbsCommonUtils, DisplayUtil or DeviceInfoUtil, and the image methods
 * return preset option sets for the image loader.
 */
package com.bellalia.common.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bellalia.common.R;
import com.bellalia.common.diseasetag.bean.DiseaseTagTreeResponse;
import com.bellalia.common.widget.BuildUtils;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CommonUtils {
    /**
     * Time in milliseconds of the last click that either isFastClick overload accepted. It starts
     * at 0, so the first call after the class loads is never fast. Because both overloads share
     * it, a click accepted by one throttles the other.
     */
    private static long lastClickTime;

    /**
     * Scans the running processes for the entry whose pid equals this process's pid and returns
     * its name, or the empty string if none matches. The loop does not stop at a match, so the
     * last matching entry wins.
     */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        int pid = android.os.Process.myPid();
        String processName = "";
        for (ActivityManager.RunningAppProcessInfo procInfo : runningProcesses) {
            if (procInfo.pid == pid) {
                processName = procInfo.processName;
            }
        }
        return processName;
    }

    /**
     * True only when an active network exists and reports itself available; a null active network,
     * as with no connectivity at all, gives false.
     */
    public static boolean checkNetworkEnable(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isAvailable();
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Activity context) {
        // A null activity is ignored. The keyboard is hidden only when some view has focus,
        // because that view's window token is what the input method manager needs.
        if (context != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive()) {
                View nsView = context.getCurrentFocus();
                if (nsView != null)
                    inputMethodManager.hideSoftInputFromWindow(nsView.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
            }
        }

    }

    /**
     * Returns true, leaving lastClickTime unchanged, when under 800 ms have passed since the last
     * accepted click; otherwise it records now and returns false. Example: accepted at 10000, a
     * call at 10500 returns true and one at 10900 returns false and moves the mark. The
     * class-level lock gives concurrent callers one consistent timestamp.
     */
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Same check as the 800 ms overload with a caller-chosen interval in milliseconds; mixing the
     * overloads compares against whichever of them accepted last.
     */
    public synchronized static boolean isFastClick(long interval) {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < interval) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Builds an explicit intent for clazz, copies the bundle's extras when one is given and starts
     * it. Started from a non-activity context, the platform may require FLAG_ACTIVITY_NEW_TASK,
     * which the flags overload can supply.
     */
    public static void startActivity(Context context, Class clazz, Bundle bundle) {
        Intent intent = new Intent(context, clazz);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * addFlags ORs the given flags into the intent's flags before the extras are copied and the
     * activity is started.
     */
    public static void startActivity(Context context, Class clazz, Bundle bundle, int flags) {
        Intent intent = new Intent(context, clazz);
        intent.addFlags(flags);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * 将字符串截取成制定长度
     *
     * @param s
     * @param length
     * @throws Exception
     * @returns 返回处理之后的字符串
     */
    public static String getLengthString(String s, int length) throws Exception {
        // Measures length in GBK bytes, where ASCII takes one byte and a common CJK character two.
        // Text that fits is returned unchanged; longer text keeps length-1 bytes of whole
        // characters plus three dots. Example: length 5 on "abcdefg" (7 bytes) gives "abcd...".
        // When the text is too long, length must be at least 1, or getSubString gets a negative
        // count and throws.
        if (TextUtils.isEmpty(s)) {
            return "";
        }

        if (s.getBytes("GBK").length <= length)
            return s;
        return getSubString(s, length - 1, "GBK") + "...";
    }


    /**
     * 截取字符串的一部分
     *
     * @param originalText 源数据
     * @param byteNum 需要获取的字节数
     * @param decode 字符编码格式(GBK/UTF-8)
     * @return
     * @throws Exception
     */
    public static String getSubString(String originalText,
                                      int byteNum, String decode) throws Exception {
        // A null or empty encoding, null text or a negative byte count throws a plain Exception;
        // getBytes also throws UnsupportedEncodingException for an unknown encoding name.
        if (null == decode || decode.equals("")) {
            throw new Exception("字符编码不能为空");
        }
        if (null == originalText) {
            throw new Exception("字符串内容不能为空");
        }
        if (byteNum < 0) {
            throw new Exception("获取的字节数不能小于0");
        }

        // Clamps the count to the text's full encoded size so the loop ends at the end of the
        // string instead of indexing past it.
        if (originalText.getBytes(decode).length < byteNum) {
            byteNum = originalText.getBytes(decode).length;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        String tempString;
        int totalLength = 0;
        int i = 0;
        // Adds one char at a time while the running byte total stays within the limit; a char
        // whose bytes would cross the limit is dropped whole, so no multi-byte character is split.
        // Example in GBK with byteNum 3 on "a" followed by two CJK chars: 'a' makes 1, the first
        // CJK char makes 3 and is kept, the second would make 5 and ends the loop.
        while (totalLength < byteNum) {
            tempString = originalText.substring(i, i + 1);
            totalLength += tempString.getBytes(decode).length;
            if (totalLength > byteNum) {
                break;
            }
            baos.write(tempString.getBytes(decode));
            i++;
        }
        // Decoding the kept bytes with the same encoding turns them back into exactly the kept
        // prefix of the text.
        tempString = new String(baos.toByteArray(), decode);
        baos.close();
        return tempString;
    }

    /**
     * Checks the permission against the app's own package through PackageManager, logs the outcome
     * and returns whether it is granted; it never prompts the user.
     */
    public static boolean hasPermission(Context context, String permission) {
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        int result = packageManager.checkPermission(permission, context.getPackageName());
        Logger.i("CommonUtils", " hasPermission : " + permission+" = " + (result == PackageManager.PERMISSION_GRANTED));
        return result == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkCameraPermission(final Activity activity, boolean isNeedAlert) {
        boolean result = false;
        // Camera access counts as available only when the permission is granted and a test open
        // succeeds; with the permission missing, || short-circuits and the camera is not opened.
        boolean hasPermission = hasPermission(activity, Manifest.permission.CAMERA);
        if(!hasPermission || !openCamera()){
            // On failure with isNeedAlert set, a dialog shows a message built around the app's
            // label; its first button finishes the passed activity, so the caller's screen closes.
            if (isNeedAlert) {
                java.lang.CharSequence label = activity.getApplicationInfo().loadLabel(activity.getPackageManager());
                String app = label.toString();
                StringBuilder messageBuilder = new StringBuilder();
                messageBuilder.append("请为");
                messageBuilder.append(app);
                messageBuilder.append("开放相机权限");
                messageBuilder.append(" : "+"手机设置->");
                messageBuilder.append("应用管理->");
                messageBuilder.append(app);
                messageBuilder.append("->"+"允许拍照授权");
                MessageDialog dialog = new MessageDialog(activity, "温馨提示", messageBuilder.toString());
                dialog.setBtn1ClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.finish();
                    }
                });
                dialog.show();
            }
        }else {
            result = true;
        }
        return result;
    }

    /**
     * Probes the camera by opening the default camera and writing its own parameters back. Any
     * exception gives false, including the NullPointerException when Camera.open returns null on a
     * device with no back-facing camera. The finally block releases any camera it opened, so the
     * probe never keeps it held.
     */
    public static boolean openCamera() {
        boolean result = true;
        Camera camera = null;
        try {
            camera = Camera.open();
            Camera.Parameters mParameters;
            mParameters = camera.getParameters();
            camera.setParameters(mParameters);
            Logger.w("CommonUtils", " openCamera camera = " + camera);
        } catch (Exception e) {
            Logger.w("CommonUtils", " openCamera exption e =" + e);
            result = false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
        return result;
    }

    /**
     * Returns the SHA-1 digest of the first signing certificate as upper-case hex pairs, each
     * followed by a colon, so the 20-byte digest yields 60 characters ending in a colon. A missing
     * package or algorithm is logged and gives null.
     */
    public static String sHA1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                // 0xFF & widens the signed byte without sign extension: byte -1 becomes 255 and
                // prints as FF, and a one-digit result such as A is padded to 0A.
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            return result;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Formats a number without a useless fraction: "3.0" or 3.0 gives "3", while 3.5 gives "3.5".
     * Input that does not parse as a double comes back as its own toString.
     */
    public static String doubleTrans(Object o) {

        try {
            double d = Double.parseDouble(o.toString());
            // Math.round(d) equals d only for whole values, and the cast to long then drops the
            // ".0" that String.valueOf(double) would print.
            if (Math.round(d) - d == 0) {
                return String.valueOf((long) d);
            }
            return String.valueOf(d);
        } catch (Exception e) {
            return o.toString();
        }

    }

    /**
     * Builds an intent for the system app-details screen of pkg, with FLAG_ACTIVITY_NEW_TASK so
     * any context can start it. API 9 and later use the APPLICATION_DETAILS_SETTINGS action with a
     * package: URI; older releases name the settings app's installed-app screen by class and pass
     * the package as an extra.
     */
    public static Intent getAppDetailSettingIntent(String pkg) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", pkg, null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", pkg);
        }
        return localIntent;
    }

    /**
     * The userName argument is ignored and channel is passed on as the crash-report key.
     */
    @Deprecated
    public static void initCrashReport(Context context, String channel,
                                       String userName) {
        initCrashReport(context, channel);
    }

    /**
     * Starts the crash-report library with the application context, a version string that carries
     * the build type and a 5000 ms report delay; debug mode is passed as true for every build.
     */
    public static void initCrashReport(Context context, String crashKey) {
        String versionName = getVersionWithBuildType(context);
        Context applicationContext = context.getApplicationContext();
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(applicationContext);
        strategy.setAppVersion(versionName);
        strategy.setAppReportDelay(5000);
        boolean appDebug = true;
        CrashReport.initCrashReport(applicationContext, crashKey, appDebug, strategy);
    }

    /**
     * Release builds report the plain version name; other build types are prefixed, so type
     * "debug" with version "1.2.0" gives "debug-1.2.0".
     */
    public static String getVersionWithBuildType(Context context) {
        String bs = BuildUtils.getBuildType();
        String versionName = getVersionName(context);
        String versionWithBuildType;
        if ("release".equals(bs)) {
            versionWithBuildType = versionName;
        } else {
            versionWithBuildType = bs + "-" + versionName;
        }
        return versionWithBuildType;
    }

    public static String getVersionName(Context context) {
        return AbsCommonUtils.getVersionName(context);
    }

    /**
     * 把list转为string 用逗号分割
     */
    public static String listToString(List<String> list) {
        // Joins with commas and no spaces: ["a","b","c"] gives "a,b,c", and a null or empty list
        // gives "". The flag suppresses the comma before the first element, and a null element is
        // appended as the text null.
        if (list == null)
            return "";
        StringBuilder result = new StringBuilder();
        boolean first = false;
        for (String string : list) {
            if (first)
                result.append(",");
            else
                first = true;
            result.append(string);
        }
        return result.toString();
    }

    /**
     * Options for circular avatars. RGB_565 uses two bytes per pixel instead of four for
     * ARGB_8888, images are cached in memory and on disk, and the view is cleared before each
     * load. A 360 px corner radius turns square images up to 720 px wide into circles. One default
     * head drawable stands in while loading, for an empty URI and on failure.
     */
    public static DisplayImageOptions getCircleOptions() {
        return new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisc(true).resetViewBeforeLoading(true)
                .displayer(new RoundedBitmapDisplayer(360)) // 圆形
                .showImageForEmptyUri(R.drawable.ic_default_head)
                .showImageOnFail(R.drawable.ic_default_head)
                .showImageOnLoading(R.drawable.ic_default_head).build();
    }

    /**
     * Same caching and placeholder setup with the caller's placeholder; a radius of 0 or less sets
     * no displayer, leaving the library's default display.
     */
    public static DisplayImageOptions getRoundOptions(int radius, int resId) {
        DisplayImageOptions.Builder bulder = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).showImageForEmptyUri(resId).showImageOnFail(resId)
                .showImageOnLoading(resId);
        if (radius > 0) {
            bulder.displayer(new RoundedBitmapDisplayer(radius));
        }
        return bulder.build();
    }

    /**
     * Matches getCircleOptions except that the caller supplies the placeholder drawable.
     */
    public static DisplayImageOptions getOptions(int defaultResId) {
        return new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisc(true).resetViewBeforeLoading(true)
                .displayer(new RoundedBitmapDisplayer(360)) // 圆形
                .showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId)
                .showImageOnLoading(defaultResId).build();
    }

    /**
     * Uses a 3 px corner radius, giving nearly square corners, with the caller's drawable as
     * placeholder.
     */
    public static DisplayImageOptions getSquareOptions(int defaultResId) {
        return new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisc(true).resetViewBeforeLoading(true)
                .displayer(new RoundedBitmapDisplayer(3))
                .showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId)
                .showImageOnLoading(defaultResId).build();
    }

    /**
     * Uses a 10 px corner radius; the one drawable argument serves for loading, empty URI and
     * failure alike.
     */
    public static DisplayImageOptions getSquareOptionsSix(int imageResOnLoading) {
        return new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisc(true).resetViewBeforeLoading(true)
                .displayer(new RoundedBitmapDisplayer(10)).showImageForEmptyUri(imageResOnLoading)
                .showImageOnFail(imageResOnLoading).showImageOnLoading(imageResOnLoading).build();
    }

    /**
     * Installs the rounded displayer with radius 0, so corners stay square while images still pass
     * through that displayer.
     */
    public static DisplayImageOptions getNoRoundOptions(int defaultResId) {
        return new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisc(true).resetViewBeforeLoading(true)
                .displayer(new RoundedBitmapDisplayer(0))
                .showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId)
                .showImageOnLoading(defaultResId).build();
    }

    /**
     * Sets no displayer at all, unlike getNoRoundOptions, so the library's default display is
     * used.
     */
    public static DisplayImageOptions getNoOptions(int defaultResId) {
        return new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisc(true).resetViewBeforeLoading(true)
                .showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId)
                .showImageOnLoading(defaultResId).build();
    }

    /**
     * Colors each keyword with the color at the same index. Keywords are matched in order, each
     * search starting just past the previous keyword's match, so a repeated keyword colors its
     * next occurrence. Example: source "a b a" with keywords {"a","a"} colors index 0, then index
     * 4. Null or empty arrays, or arrays of unequal length, return the text with no spans.
     */
    public static SpannableStringBuilder getColorSpannBuilder(int[] colors,
                                                              String souce, String[] keywords) {
        StringBuilder sb = new StringBuilder(souce);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                sb);
        if (keywords != null && keywords.length > 0 && colors != null
                && colors.length == keywords.length) {
            // A start of minus the first keyword's length does no harm, because indexOf treats a
            // negative start index as 0.
            int start = 0 - keywords[0].length();
            String keyWordLast = "";
            for (int i = 0; i < keywords.length; i++) {
                if (i == 0) {
                    start = sb.indexOf(keywords[i], start + 0);
                } else {
                    start = sb.indexOf(keywords[i], start
                            + keyWordLast.length());
                }
                // A keyword that is not found (start -1) gets no span.
                if (start != -1) {
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(
                                    colors[i]), start, start + keywords[i].length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                keyWordLast = keywords[i];
            }
        }
        return spannableStringBuilder;
    }

    /**
     * Single-color form of the array overload: every keyword gets the same color with the same
     * in-order search, and null or empty keywords leave the text unstyled.
     */
    public static SpannableStringBuilder getColorSpannBuilder(int color,
                                                              String souce, String... keywords) {
        StringBuilder sb = new StringBuilder(souce);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                sb);
        if (keywords != null && keywords.length > 0) {
            int start = 0 - keywords[0].length();
            String keyWordLast = "";
            for (int i = 0; i < keywords.length; i++) {
                if (i == 0) {
                    start = sb.indexOf(keywords[i], start + 0);
                } else {
                    start = sb.indexOf(keywords[i], start
                            + keyWordLast.length());
                }
                if (start != -1) {
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(
                            color), start, start + keywords[i].length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                keyWordLast = keywords[i];
            }
        }
        return spannableStringBuilder;
    }

    /**
     * Adds spans to the builder passed in and returns that same builder, so spans already on it
     * stay. Keyword positions are found in the builder's own text, with the same search and span
     * rules as the other overloads.
     */
    public static SpannableStringBuilder getColorSpannBuilder(
            SpannableStringBuilder spannableStringBuilder, int color,
            String souce, String... keywords) {
        StringBuilder sb = new StringBuilder(spannableStringBuilder.toString());
        if (keywords != null && keywords.length > 0) {
            int start = 0 - keywords[0].length();
            String keyWordLast = "";
            for (int i = 0; i < keywords.length; i++) {
                if (i == 0) {
                    start = sb.indexOf(keywords[i], start + 0);
                } else {
                    start = sb.indexOf(keywords[i], start
                            + keyWordLast.length());
                }
                if (start != -1) {
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(
                            color), start, start + keywords[i].length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                keyWordLast = keywords[i];
            }
        }
        return spannableStringBuilder;
    }

    /**
     * Like the single-color overload, but each found keyword also gets an absolute size span. size
     * is read as sp and converted to pixels with sp2px, so the keyword follows the user's font
     * scale.
     */
    public static SpannableStringBuilder getSizeSpannBuilder(Context context, int color, int size,
                                                              String souce, String... keywords) {
        StringBuilder sb = new StringBuilder(souce);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                sb);
        if (keywords != null && keywords.length > 0) {
            int start = 0 - keywords[0].length();
            String keyWordLast = "";
            for (int i = 0; i < keywords.length; i++) {
                if (i == 0) {
                    start = sb.indexOf(keywords[i], start + 0);
                } else {
                    start = sb.indexOf(keywords[i], start
                            + keyWordLast.length());
                }
                if (start != -1) {
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(
                                    color), start, start + keywords[i].length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    spannableStringBuilder.setSpan(new AbsoluteSizeSpan(sp2px(context, size))
                            , start, start + keywords[i].length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                keyWordLast = keywords[i];
            }
        }
        return spannableStringBuilder;
    }


    /**
     * Converts dp to pixels by delegating to DisplayUtil, which defines the rounding.
     */
    public static int dip2px(Context context, float dpValue) {
        return com.bellalia.common.media.utils.DisplayUtil.dip2px(context, dpValue);
    }

    /**
     * Converts sp to pixels by delegating to DisplayUtil, which defines the rounding.
     */
    public static int sp2px(Context context, float spValue) {
        return com.bellalia.common.media.utils.DisplayUtil.sp2px(context, spValue);
    }

    /**
     * Returns the display height in pixels minus the status bar height, taken from the platform's
     * status_bar_height dimension; if that resource is missing, nothing is subtracted.
     */
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int statusBarHeight = 0;
        int resourceId = activity.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return metrics.heightPixels - statusBarHeight;
    }

    /**
     * Gives the same value as getDeviceId, since both forward to DeviceInfoUtil.
     */
    public static String getOnlyUUID(Context mContext) {
        return getDeviceId(mContext);
    }

    public static String getDeviceId(Context mContext) {
        return DeviceInfoUtil.getDeviceId(mContext);
    }


    /**
     * Converts full-width characters to their ASCII forms. 12288 (U+3000) becomes a plain space
     * (32), and 65281 to 65374 are shifted down by 65248 to 33 to 126, so full-width A (65313)
     * becomes A (65). Other characters are unchanged, and the input must not be null.
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * Only values above 1000 are shortened, to one decimal with a K suffix: 1500 gives "1.5K",
     * while 1000 stays "1000". DecimalFormat rounds half-even by default, so 1001 gives "1.0K".
     */
    public static String numberToK(int number) {
        //不足1000，返回实际值
        StringBuffer sb = new StringBuffer();
        if (number > 1000) {
            float result = Float.valueOf(number / 1000f);
            DecimalFormat df = new DecimalFormat("#.0");
            String p = df.format(result);
            sb.append(p).append("K");
        } else {
            sb.append(number);
        }
        return sb.toString();
    }

    /**
     * Appends the fixed query ?vframe/jpg/offset/0 to url without parsing or encoding it; a null
     * url becomes the text null followed by the query.
     */
    public final static String getFirstPlay(String url) {
        return new StringBuilder().append(url).append("?vframe/jpg/offset/0").toString();
    }

    /**
     * 拼接字符串
     *
     * @param frontStr 在前面的字符串
     * @param follow   在后面的字符串
     * @param lab      分隔符
     * @return
     */
    public static String jointString(String frontStr, String follow, String lab) {
        // The separator is written only before a non-empty follow: ("a","b","-") gives "a-b",
        // ("a","","-") gives "a", and ("","b","-") gives "-b".
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(frontStr)) {
            sb.append(frontStr);
        }
        if (!TextUtils.isEmpty(follow)) {
            sb.append(lab);
            sb.append(follow);
        }
        return sb.toString();
    }

    /**
     * 拼接姓名字符串
     *
     * @param name   名字
     * @param degree 职称
     * @param title  科室
     * @return
     */
    public static String nameJointString(String name, String degree, String title) {
        // Output order is name, an em dash and title, then a space and degree, though degree is
        // the second parameter: ("N","D","T") gives "N—T D". Empty parts are left out along with
        // their separators.
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(name)) {
            sb.append(name);
        }
        if (!TextUtils.isEmpty(title)) {
            sb.append("\u2014");
            sb.append(title);
        }
        if (!TextUtils.isEmpty(degree)) {
            sb.append(" ");
            sb.append(degree);
        }
        return sb.toString();
    }

    /**
     * 拼接姓名字符串
     *
     * @param name   名字
     * @param degree 职称
     * @param title  科室
     * @return
     */
    public static SpannableString nameNewJointString(String name, String degree, String title) {
        // Builds name, two spaces and title, then a spaced bar and degree. The name is styled at
        // 14 dip in #222222, everything after it at 12 dip in #999999, and the bar separator
        // recolored #eeeeee so it shows as a faint divider.
        SpannableString sp;
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(name)) {
            sb.append(name);
        }
        if (!TextUtils.isEmpty(title)) {
            sb.append("  ");
            sb.append(title);
        }
        if (!TextUtils.isEmpty(degree)) {
            sb.append("  |  " + degree);
        }
        String Str = sb.toString();
        // With all three parts empty, an empty span string returns before any span is set over a
        // zero-length range.
        if (TextUtils.isEmpty(Str)) {
            return new SpannableString("");
        }
        sp = new SpannableString(Str);
        // nameLength works as the style boundary because the name is appended first, with no
        // separator in front of it.
        int nameLength = TextUtils.isEmpty(name) ? 0 : name.length();
        if (nameLength > 0) {
            sp.setSpan(new AbsoluteSizeSpan(14, true), 0, nameLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#222222")), 0, nameLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), nameLength, Str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // "  |  " is five characters, hence +5. indexOf finds the first occurrence, which is the
        // separator unless the name or title contains that sequence.
        if (Str.contains("  |  "))
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#eeeeee")),
                    Str.indexOf("  |  "), Str.indexOf("  |  ") + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(12, true), nameLength, Str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sp;
    }

    /**
     * 标题拼接字符串
     *
     * @param subTitle 副标题
     * @param title
     * @return
     */
    public static String titleJointString(String subTitle, String title) {
        // Title comes first, then " / " and the subtitle, though subTitle is the first parameter:
        // ("S","T") gives "T / S", and an empty title leaves " / S".
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            sb.append(title);
        }
        if (!TextUtils.isEmpty(subTitle)) {
            sb.append(" / ");
            sb.append(subTitle);
        }
        return sb.toString();
    }


    /**
     * 较大数据量的拼接字符串
     *
     * @param jointStr  拼接符
     * @param jointStrs 字符串组
     * @return
     */
    public static String jointSomeString(String jointStr, String... jointStrs) {
        // Appends each non-empty string followed by the separator, then cuts the trailing
        // separator: (",", "a", "", "b") gives "a,b". With no non-empty strings the result is "".
        StringBuffer sb = new StringBuffer();
        if (jointStrs == null || jointStrs.length == 0)
            return "";
        for (int i = 0; i < jointStrs.length; i++) {
            if (!TextUtils.isEmpty(jointStrs[i])) {
                sb.append(jointStrs[i]);
                sb.append(jointStr);
            }
        }
        if (TextUtils.isEmpty(sb.toString()))
            return "";
        // Removes one separator's length from the end, which is the separator appended after the
        // last kept string.
        return sb.substring(0, sb.length() - jointStr.length());
    }

    /**
     * 处理double值
     *
     * @param data
     * @return
     */
    public static double parseDouble(String data) {
        // Returns 0.0 for null, empty or non-numeric text and on any other parse failure, so a
        // real zero and bad input look the same.
        try {
            return Double.parseDouble(data);
        } catch (Exception e) {
        }
        return 0.00;
    }

    /**
     * 字符串转化为double
     *
     * @param data
     * @return
     */
    public static double stringParseToDouble(String data, String pattern) {
        // Rounds through text: parses, formats with pattern in the default locale, then parses the
        // formatted text back. With "#.00", "3.14159" becomes "3.14" and then 3.14. Any failure,
        // such as a bad pattern or formatted text that won't parse, returns 0.0.
        try {
            Double doubleData = Double.parseDouble(data);
            DecimalFormat df = new DecimalFormat(pattern);
            String newData = df.format(doubleData);
            return Double.valueOf(newData);
        } catch (Exception e) {
            return 0.00;
        }
    }

    /**
     * double转字符串
     *
     * @param data
     * @param pattern
     * @return
     */
    public static String doubleParseToString(Double data, String pattern) {
        // An exception, such as from an invalid pattern or a null value, gives "0".
        try {
            DecimalFormat df = new DecimalFormat(pattern); // 格式化
            String temp = df.format(data);
            return temp;
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * Same fallback as parseDouble: any parse failure, null included, returns 0.
     */
    public static float parseFloat(String data) {
        try {
            return Float.parseFloat(data);
        } catch (Exception e) {
        }
        return 0.00f;
    }

    /**
     * Long.parseLong accepts only an optional sign and digits, so "12.5" or padded text also
     * returns 0.
     */
    public static long parseLong(String data) {
        try {
            return Long.parseLong(data);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Text that is not an integer or is outside the int range returns 0.
     */
    public static int parseInt(String data) {
        try {
            return Integer.parseInt(data);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * double最多两位
     *
     * @param str
     * @return
     */
    public static String parseDoubleTwo(double str) {
        // Keeps at most two decimals and drops trailing zeros: 3 formats as "3.00" and returns
        // "3"; 0.5 formats as ".50", gains a leading 0 and ends as "0.5"; 12.3 gives "12.3".
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        String money = decimalFormat.format(str);
        if (money.startsWith(".")) {
            money = "0" + money;
        }
        // Whole values end in ".00" after formatting, and removing it removes the point too.
        if (money.contains(".00")) {
            return money.replace(".00", "");
        }
        // Reached only when a non-zero digit follows the point, so stripping the trailing zeros
        // never leaves a bare point.
        if (money.indexOf(".") > 0) {
            money = money.replaceAll("0+?$", "");//去掉后面无用的零
        }
        return money;
    }

    /**
     * Always two decimals, with a 0 put before a bare point: 0.5 gives "0.50" and 3 gives "3.00".
     */
    public static String showTwoZero(double str) {
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        String money = decimalFormat.format(str);
        if (money.startsWith(".")) {
            money = "0" + money;
        }
        return money;
    }

    /**
     * Always one decimal: 0.5 formats as ".5" and returns "0.5", and 2 gives "2.0".
     */
    public static String showOneZero(double str) {
        DecimalFormat decimalFormat = new DecimalFormat("#.0");
        String money = decimalFormat.format(str);
        if (money.startsWith(".")) {
            money = "0" + money;
        }
        return money;
    }

    /**
     * double前两位小数点格式0.00
     *
     * @param shu
     * @return
     */
    public static String getShowZeroMoney(String shu) {
        // Divides by 100, then formats with two decimals: "150" gives "1.50", and text that
        // doesn't parse counts as 0 and gives "0.00".
        double val = parseDouble(shu) / 100.00;
        return showTwoZero(val);
    }

    /**
     * 分转元，最多两位小数，去掉无用的零
     *
     * @param shu
     * @return
     */
    public static String getNormalMoney(String shu) {
        // Divides by 100 and drops useless zeros: "150" gives "1.5" and "200" gives "2".
        double val = parseDouble(shu) / 100.00;
        return parseDoubleTwo(val);
    }

    /**
     * 传一个带小数点的数字，保留两位，0不显示
     *
     * @param shu
     * @return
     */
    public static String getFormatMoney(String shu) {
        // Uses the value as given, without dividing: "1.50" gives "1.5".
        double val = parseDouble(shu);
        return parseDoubleTwo(val);
    }

    /**
     * 需要保留两位小数点的 \转分 格式
     *
     * @param shu
     * @return
     */
    public static String getFormatFenMoney(String shu) {
        // Multiplies by 100 and rounds to a whole number, which String.valueOf prints with ".0".
        // The trailing zeros and the point are then removed, so "1.5" gives "150" and "3" goes
        // from "300.0" to "300".
        double val = parseDouble(shu);
        shu = String.valueOf((double) Math.round(val * 100D));
        if (shu.startsWith(".")) {
            shu = "0" + shu;
        }
        if (shu.indexOf(".") > 0) {
            shu = shu.replaceAll("0+?$", "").replace(".", "");//去掉后面无用的零和点
        }
        return shu;
    }

    /**
     * Returns the first argument that is non-null and is not the text "null" in any letter case,
     * so (null, "NULL", "x") gives "x"; if none qualifies, null.
     */
    public static <T> T firstUnNull(T... t) {
        for (T t1 : t) {
            if (t1 != null) {
                if (t1 instanceof String && "null".equalsIgnoreCase((String) t1))
                    continue;
                return t1;
            }
        }
        return null;
    }

    /**
     * Reads the platform's status_bar_height dimension in pixels; 0 when the resource id isn't
     * found.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /**
     * Uses the label string resource when labelRes is set; an id of 0 means the label was given as
     * literal text, held in nonLocalizedLabel.
     */
    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    public static String getPhoneModel(){
        return AbsCommonUtils.getPhoneModel();
    }

    public static String getBuildDisplay(){
        return AbsCommonUtils.getBuildDisplay();
    }
    /**
     * 返回手机信息
     *
     * @return 手机信息
     */
    public static String getHandSetInfo() {

        // One labelled line per Build field, joined by newlines with none at the end; the values
        // come straight from android.os.Build.
        return "手机型号:" + android.os.Build.MODEL + "\n" + "系统版本:"

                + android.os.Build.VERSION.RELEASE + "\n" + "产品型号:"

                + android.os.Build.PRODUCT + "\n" + "版本显示:" + android.os.Build.DISPLAY+ "\n" + "系统定制商:"

                + android.os.Build.BRAND + "\n" + "设备参数:"

                + android.os.Build.DEVICE + "\n" + "开发代号:"

                + android.os.Build.VERSION.CODENAME + "\n" + "SDK版本号:"

                + android.os.Build.VERSION.SDK_INT + "\n" + "CPU类型:"

                + android.os.Build.CPU_ABI + "\n" + "硬件类型:"

                + android.os.Build.HARDWARE + "\n" + "主机:"

                + android.os.Build.HOST + "\n" + "生产ID:"

                + android.os.Build.ID + "\n" + "ROM版本:"

                + android.os.Build.FINGERPRINT + "\n" + "ROM制造商:"

                + android.os.Build.MANUFACTURER;

    }

    public static String getSystemProperty(String propName) {
        return AbsCommonUtils.getSystemProperty(propName);
    }

    /**
     * 检测是否是MiuiRom
     */

    public static Boolean isMIUIRom() {
        return AbsCommonUtils.isMIUIRom();
    }

    //是否是华为的
    public static String getEMUIRom(){
        return AbsCommonUtils.getEMUIRom();
    }

    /**
     * Detects a visible keyboard by trying to hide it. A true result from hideSoftInputFromWindow
     * counts as the keyboard having been shown, so it is shown again for editText and true is
     * returned. Otherwise the method returns false and changes nothing.
     */
    public static boolean isSHowKeyboard(Context context, View editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.hideSoftInputFromWindow(editText.getWindowToken(), 0)) {
            imm.showSoftInput(editText, 0);
            return true;
        } else
            return false;
    }

    /**
     * 跳转微信
     */
    public static void jumpWechat(Context context) {
        // Launches the named package's launcher activity as a new task, since the context may not
        // be an activity. If that component isn't installed, startActivity throws
        // ActivityNotFoundException and a toast is shown instead.
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(context, "检查到您手机没有安装微信，请安装后使用该功能");
        }
    }


    /**
     * Below 1000 a count stays exact. Up to 9999 it becomes whole thousands with k, and from 10000
     * whole ten-thousands with w, by integer division, with + marking a dropped remainder: 2000
     * gives "2k", 1500 "1k+", 20000 "2w", 12000 "1w+".
     */
    public static String formatNumber(int value) {
        if (value < 1000) {
            return String.valueOf(value);
        } else if (value >= 1000 && value < 10000) {
            return (value % 1000 > 0) ? (value / 1000 + "k+") : (value / 1000 + "k");
        } else {
            return (value % 10000 > 0) ? (value / 10000 + "w+") : (value / 10000 + "w");
        }
    }

    /**
     * 达到一万的数字以w为单位取整
     */
    public static String numberToW(long number){
        // Below 10000 the exact value; otherwise truncated ten-thousands with no + marker, so
        // 25000 gives "2w".
        if (number < 10000){
            return String.valueOf(number);
        }
        return (number / 10000) +"w";
    }

    /**
     * 按千分位格式化数量
     */
    public static String formatCount(int value) {

        // The #,### pattern groups thousands with the default locale's separator, so 1234567 gives
        // "1,234,567" where that separator is a comma.
        DecimalFormat myformat = new DecimalFormat("#,###");

        return myformat.format(value);
    }


    /**
     * 按千分位格式化数量，最多保留两位小数
     */
    public static String formatCountCircle(float value) {
        // Zero is special-cased because the pattern would print "0.0". Other values get one or two
        // decimals, so 1234.5 gives "1,234.5" and 3 gives "3.0".
        if (value == 0) {
            return "0";
        }
        DecimalFormat myformat = new DecimalFormat("#,##0.0#");
        return myformat.format(value);
    }


    @SuppressWarnings("unchecked")
    public static ArrayList<DiseaseTagTreeResponse.DiseaseTag> getDiseaseTag() {
        // Reads the list cached under "disease_tag"; the unchecked cast expects that key to hold
        // what saveDiseaseTag wrote. A missing entry yields a new empty list, never null.
        ArrayList<DiseaseTagTreeResponse.DiseaseTag> diseaseTag = (ArrayList<DiseaseTagTreeResponse.DiseaseTag>) CacheManager
                .readObject("disease_tag");
        if (diseaseTag == null) {
            diseaseTag = new ArrayList<DiseaseTagTreeResponse.DiseaseTag>();
        }
        return diseaseTag;
    }

    /**
     * Clears the key before writing, so the cache holds just this list; all three tag methods use
     * the "disease_tag" key.
     */
    public static void saveDiseaseTag(ArrayList<DiseaseTagTreeResponse.DiseaseTag> diseaseTag) {
        clearDiseaseTag();
        CacheManager.writeObject(diseaseTag, "disease_tag");
    }

    public static void clearDiseaseTag() {
        CacheManager.clearCache("disease_tag");
    }

    public static String clearUselessLabel(String content) {
        // Strips every <em> and </em> tag and keeps all other text; null or empty input gives "".
        if (TextUtils.isEmpty(content))
            return "";
        content = content.replace("<em>","");
        content = content.replace("</em>","");
        return content;
    }

    /**
     * 万为单位格式化
     *
     * @param number
     * @return
     */
    public static String formatWithTenThousandCircle(float number) {
        // Zero gives "0". From 10000 the value is shown in ten-thousands with one decimal,
        // truncated not rounded, and a ".0" dropped: 12345 gives "1.2w" and 20000 gives "2w".
        // Below 10000 the ##0.0# pattern gives one or two decimals, so 3 gives "3.0" and 12.5
        // gives "12.5".
        if (number == 0) {
            return "0";
        }
        if (number >= 10000) {
            try {
                String numberStr = String.valueOf(number / 10000.00);
                if (numberStr.contains(".")) {
                    int index = numberStr.indexOf(".");
                    // Keeps digits up to one place after the point; the length check keeps
                    // substring within the string.
                    if (numberStr.length() >= (index + 2)) {
                        numberStr = numberStr.substring(0, (index + 2));
                    }
                }
                // String.valueOf(double) prints at least one decimal, so whole results end in
                // ".0", which is removed here.
                if (numberStr.endsWith(".0")) {
                    numberStr = numberStr.replace(".0", "");
                }
                return numberStr + "w";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return  new DecimalFormat("##0.0#").format(number);
    }


    /**
     * 万为单位格式化
     *
     * @param number
     * @return
     */
    public static String formatWithTenThousand(int number) {
        // Same ten-thousand rule for int counts without the zero case: below 10000 the value is
        // returned unchanged, so 9999 gives "9999" and 15000 gives "1.5w".
        if (number >= 10000) {
            try {
                String numberStr = String.valueOf(number / 10000.00);
                if (numberStr.contains(".")) {
                    int index = numberStr.indexOf(".");
                    if (numberStr.length() >= (index + 2)) {
                        numberStr = numberStr.substring(0, (index + 2));
                    }
                }
                if (numberStr.endsWith(".0")) {
                    numberStr = numberStr.replace(".0", "");
                }
                return numberStr + "w";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return String.valueOf(number);
    }

    /**
     * 千为单位格式化
     *
     * @param number
     * @return
     */
    public static String formatWithThousand(long number) {
        // Thousands form for long counts with the same truncation: 1234 gives "1.2k", 5000 gives
        // "5k", and values under 1000 stay exact.
        if (number >= 1000) {
            try {
                String numberStr = String.valueOf(number / 1000.00);
                if (numberStr.contains(".")) {
                    int index = numberStr.indexOf(".");
                    if (numberStr.length() >= (index + 2)) {
                        numberStr = numberStr.substring(0, (index + 2));
                    }
                }
                if (numberStr.endsWith(".0")) {
                    numberStr = numberStr.replace(".0", "");
                }
                return numberStr + "k";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return String.valueOf(number);
    }

}
