/*
 * Wraps a one-click phone-number login SDK, using OneKeyLoginManager with a ShanYanUIConfig theme.
 * On a device with a SIM, init initializes the SDK; when that reports code 1022, it requests phone
 * info and tells the caller through ObtainPhoneInfoListener. auth builds the login page theme in
 * config, opens the SDK auth page and maps its result codes onto AuthLoginListener's success,
 * cancel and failure. SDK callbacks are dropped while the activity is finishing, so listeners are
 * not called for a closing screen.
 */
package com.bellalia.oneclicklogin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.alibaba.fastjson.JSON;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OncClickLoginUtil {

    /**
     * success receives the token parsed under code 1000; cancel comes from code 1011 or the
     * other-way button; other codes lead to failure.
     */
    public interface AuthLoginListener {
        void success(String token);

        void cancel();

        void failure();
    }

    /**
     * Called only when both the SDK init callback and its getPhoneInfo callback report code 1022.
     */
    public interface ObtainPhoneInfoListener {
        void obtained();
    }


    public static void init(Activity activity, String appKey, ObtainPhoneInfoListener obtainPhoneInfoListener) {
        try {
            // Without a SIM nothing happens, and exceptions thrown during setup are swallowed, so
            // the listener simply never fires.
            if (!isSimSupport(activity)) return;
            OneKeyLoginManager.getInstance().init(activity, appKey, (code, msg) -> {
                if (activity.isFinishing()) return;
                if (code == 1022) {
                    OneKeyLoginManager.getInstance().getPhoneInfo((code1, msg1) -> {
                        if (activity.isFinishing()) return;
                        if (code1 == 1022 && obtainPhoneInfoListener != null) {
                            obtainPhoneInfoListener.obtained();
                        }
                    });
                }
            });
        } catch (Exception ignore) {
        }


    }

    public static void auth(Activity activity, String titleText, int appLogoId, AuthLoginListener authLoginListener) {
        ShanYanUIConfig config = config(activity, titleText, appLogoId, authLoginListener);
        // When config returns null (finishing activity or any build error), the theme the SDK
        // already holds is left in place.
        if (config != null) {
            OneKeyLoginManager.getInstance().setAuthThemeConfig(config, null);
        }

        OneKeyLoginManager.getInstance().openLoginAuth(true, (code, msg) -> {
            if (activity.isFinishing()) return;
            // In the first callback, any code other than 1000 calls failure; a 1000 here does
            // nothing, since the token arrives in the second callback.
            if (code != 1000) {
                if (authLoginListener != null) {
                    authLoginListener.failure();
                }
            }
        }, (code, msg) -> {
            if (activity.isFinishing()) return;
            if (code == 1000) {
                //当code == 1000时，获取token成功
                if (authLoginListener != null) {
                    try {
                        // msg is JSON text; invalid JSON throws and is reported as failure, while
                        // a missing "token" field yields success(null).
                        String token = JSON.parseObject(msg).getString("token");
                        authLoginListener.success(token);
                    } catch (Exception ignore) {
                        authLoginListener.failure();
                    }
                }
            } else if (code == 1011) {
                if (authLoginListener != null) {
                    authLoginListener.cancel();
                }
            } else {
                if (authLoginListener != null) {
                    authLoginListener.failure();
                }
            }
        });
    }


    private static ShanYanUIConfig config(Activity activity, String appName, int appLogoId, AuthLoginListener authLoginListener) {
        try {
            // Returns null instead of a config for a finishing activity or when any step throws.
            if (activity.isFinishing()) return null;
            ShanYanUIConfig.Builder builder = new ShanYanUIConfig.Builder();
            //app 图标
            builder.setLogoImgPath(ResourcesCompat.getDrawable(activity.getResources(), appLogoId, null));
            //导航栏设置
            builder.setNavText(null);
            //号码颜色
            builder.setNumberColor(0xFF292929);

            // 0xFF292929 above is an opaque ARGB colour.
            builder.setNumberSize(30);
            // 按钮文字设置
            builder.setLogBtnText(activity.getString(R.string.phone_number_one_click_login));
            //隐私协议设置
            builder.setPrivacyState(false);
            // Only the first privacy text is set; the other four slots get empty strings.
            builder.setPrivacyText(activity.getString(R.string.one_click_login_agree), "", "", "", "");
            builder.setNumFieldOffsetY(210);
            builder.setSloganOffsetY(265);
            builder.setLogBtnOffsetY(390);
            builder.setPrivacyOffsetY(290);

            View customView = View.inflate(activity, R.layout.one_click_login_custom_layout, null);

            Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
            Point point = new Point();
            // Screen size in pixels; its width becomes the width of the app-name view.
            defaultDisplay.getSize(point);

            TextView root = customView.findViewById(R.id.app_name_view);
            root.setText(appName);
            ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
            layoutParams.width = point.x;

            // The empty callback gives the SDK no action for this view; its button is handled by
            // the listener below.
            builder.addCustomView(customView, false, false, (content, view1) -> {
            });
            // This button closes the SDK auth page and reports cancel, the same outcome as code
            // 1011.
            customView.findViewById(R.id.other_way_login).setOnClickListener(v -> {
                OneKeyLoginManager.getInstance().finishAuthActivity();
                if (authLoginListener != null) {
                    authLoginListener.cancel();
                }
            });


            builder.setCheckBoxMargin(10, 10, 10, 10);
            builder.setcheckBoxOffsetXY(0, 6);


            ShanYanUIConfig config = builder.build();
            return config;
        } catch (Exception ignore) {
            return null;
        }
    }


    private static boolean isSimSupport(Activity activity) {
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_ABSENT counts as no SIM; unknown, locked or not-ready states pass.
        return telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT;
    }
}
