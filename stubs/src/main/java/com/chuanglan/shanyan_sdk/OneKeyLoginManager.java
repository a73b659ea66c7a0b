// Stand-in for the Chuanglan ShanYan one-click login SDK's OneKeyLoginManager (not the vendor's code). The
// carrier gateway can't be had: the SIM's phone number is read from the device (TelephonyManager line number),
// the authorization page is a dialog on the activity given to init showing that number masked, and pressing its
// login button answers a one-click token issued for the number by stubs.shanyan.ShanyanTokens (the backend
// stand-in's loginByFlash redeems it). Codes as the app reads them: 1022 init / pre-fetch ok, 1000 page open /
// token ok, 1011 cancelled, 1023 no phone number.
package com.chuanglan.shanyan_sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import stubs.shanyan.ShanyanTokens;

public class OneKeyLoginManager {
    public static final int CODE_OK = 1000;
    public static final int CODE_CANCEL = 1011;
    public static final int CODE_INIT_OK = 1022;
    public static final int CODE_NO_PHONE = 1023;

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private ShanYanUIConfig config;
    private Dialog authDialog;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * The app id is ignored and 1022 is always posted; the ShanYan SDK's init checks the app id
     * and reports a failure code when it is not accepted.
     */
    public void init(Context context, String appId, InitListener listener) {
        this.context = context;
        main.post(() -> listener.onResult(CODE_INIT_OK, "init ok"));
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        String phone = phoneNumber();
        main.post(() -> {
            if (TextUtils.isEmpty(phone)) {
                listener.onResult(CODE_NO_PHONE, "no phone number");
            } else {
                listener.onResult(CODE_INIT_OK, "phone info ok");
            }
        });
    }

    /**
     * The landscape config is dropped, so the page always uses the portrait look; the ShanYan SDK
     * uses the landscape config when the screen is in landscape.
     */
    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
        this.config = portrait;
    }

    /**
     * This page is a dialog on the context given to init, so that context must be an Activity or
     * 1023 is posted; the ShanYan SDK starts its own activity and needs no Activity from init.
     */
    public void openLoginAuth(boolean finishOnLogin, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        String phone = phoneNumber();
        if (TextUtils.isEmpty(phone) || !(context instanceof Activity)) {
            main.post(() -> openListener.onResult(CODE_NO_PHONE, "no phone number"));
            return;
        }
        main.post(() -> {
            authDialog = buildPage((Activity) context, phone, finishOnLogin, loginListener);
            authDialog.show();
            openListener.onResult(CODE_OK, "auth page open");
        });
    }

    /** Closes the authorization page without an answer. */
    public void finishAuthActivity() {
        if (authDialog != null && authDialog.isShowing()) authDialog.dismiss();
        authDialog = null;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private String phoneNumber() {
        if (context == null) return null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }

    private Dialog buildPage(Activity activity, String phone, boolean finishOnLogin, OneKeyLoginListener loginListener) {
        ShanYanUIConfig c = config != null ? config : new ShanYanUIConfig.Builder().build();
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(activity, 24);
        page.setPadding(pad, pad, pad, pad);
        for (int i = 0; i < c.customViews.size(); i++) {
            View custom = c.customViews.get(i);
            if (custom.getParent() instanceof ViewGroup) ((ViewGroup) custom.getParent()).removeView(custom);
            if (c.customListeners.get(i) != null) {
                final int index = i;
                custom.setOnClickListener(v -> c.customListeners.get(index).onClick(activity, v));
            }
            page.addView(custom);
        }
        if (c.logo != null) {
            ImageView logo = new ImageView(activity);
            logo.setImageDrawable(c.logo);
            page.addView(logo, new LinearLayout.LayoutParams(dp(activity, 72), dp(activity, 72)));
        }
        TextView number = new TextView(activity);
        number.setText(mask(phone));
        number.setTextColor(c.numberColor);
        number.setTextSize(TypedValue.COMPLEX_UNIT_SP, c.numberSize);
        number.setGravity(Gravity.CENTER);
        page.addView(number);
        CheckBox privacy = new CheckBox(activity);
        privacy.setChecked(c.privacyState);
        privacy.setText(c.privacyText);
        Button login = new Button(activity);
        login.setText(c.logBtnText);
        login.setOnClickListener(v -> {
            if (!privacy.isChecked()) {
                android.widget.Toast.makeText(activity, c.privacyText, android.widget.Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject result = new JSONObject();
            result.put("token", ShanyanTokens.issue(phone));
            if (finishOnLogin) finishAuthActivity();
            loginListener.onResult(CODE_OK, result.toJSONString());
        });
        page.addView(login, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        page.addView(privacy);
        dialog.setContentView(page);
        dialog.setOnCancelListener(d -> loginListener.onResult(CODE_CANCEL, "cancelled"));
        return dialog;
    }

    /** "138****1234". */
    private static String mask(String phone) {
        String digits = phone.startsWith("+86") ? phone.substring(3) : phone;
        if (digits.length() < 7) return digits;
        return digits.substring(0, 3) + "****" + digits.substring(digits.length() - 4);
    }

    private static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
