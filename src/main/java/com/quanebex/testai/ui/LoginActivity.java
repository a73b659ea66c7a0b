/*
 * Drives the login screen and its four sign-in paths: password, SMS code, a one-click token from
 * OncClickLoginUtil, and DingTalk authorization. Every path starts only after the protocol
 * agreement box is checked, sends its request through CommonRequest, and on success stores the
 * user in AppData and UserSp before opening the next screen and finishing. A "clazz" intent extra
 * can redirect that next screen. A small keyboard switcher bar, added to the WindowManager above
 * the soft keyboard, lets the account field flip between number and text input in password mode.
 * mCodeTs and mHandler run the SMS resend countdown, and ddAuthState pairs each DingTalk request
 * with its answer event.
 */
package com.quanebex.testai.ui;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.dingtalk.openauth.AuthLoginParam;
import com.android.dingtalk.openauth.DDAuthApiFactory;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cms.AIVoice.ddauth.DdAuthEvent;
import com.cms.AIVoice.ddauth.DdUtil;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.http.AbsBaseAction;
import com.bellalia.common.http.BaseAction;
import com.bellalia.common.utils.AbsCommonUtils;
import com.bellalia.oneclicklogin.OncClickLoginUtil;
import com.quanebex.testai.MyApplication;
import com.quanebex.testai.R;
import com.quanebex.testai.entity.LoginCompanyInfo;
import com.quanebex.testai.entity.LoginCompanyType;
import com.quanebex.testai.entity.User;
import com.quanebex.testai.tool.AppData;
import com.quanebex.testai.tool.CommonAdapterV2;
import com.quanebex.testai.tool.Logger;
import com.quanebex.testai.util.UserSp;
import com.quanebex.testai.view.LoginTab;
import com.calvotec.cms.ai.CmsSdk;
import com.calvotec.cms.ai.CmsUrl;
import com.calvotec.cms.ai.SimpleListener;
import com.calvotec.cms.ai.WebActivity;
import com.calvotec.cms.ai.base.TranslucentActivity;
import com.calvotec.cms.ai.http.CommonRequest;
import com.calvotec.cms.ai.note.fragment.FragmentAlertDialog;
import com.calvotec.cms.ai.settings.ActivitySetPassword;
import com.calvotec.cms.ai.utils.BehaviorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends TranslucentActivity {
    /**
     * The one message type mHandler handles; each one re-renders the SMS countdown label.
     */
    private final static int MSG_COUNTDOWN = 101;
    /**
     * Length of the SMS resend countdown, in seconds.
     */
    private final int MAX_COUNTDOWN = 60;
    public final static String TAG = LoginActivity.class.getSimpleName();
    /**
     * Wall-clock time in milliseconds when the last SMS code was sent; 0 means no countdown is
     * running and a new code may be requested.
     */
    private long mCodeTs;
    private EditText accountInput;
    private EditText codeInput;
    private TextView btnGetCode;
    private CheckBox agreeCheckBox;
    private LinearLayout protcolLayout;
    private Button oneClickLoginButton;
    private Animation shake;
    /**
     * True for password login, false for SMS code login; set only through changeMode.
     */
    private boolean mPwdMode;
    /**
     * Last keyboard state seen by the global layout listener, kept so the switcher reacts only
     * when the state flips.
     */
    private boolean isKeyboardVisible = false;
    /**
     * Taps on the greeting text within the current tap run; five of them toggle the server
     * environment.
     */
    private int helloClickCount = 0;
    private long lastClickTime = 0;
    private View rootView;
    private View keyboardSwitcher;
    private WindowManager windowManager;
    private WindowManager.LayoutParams keyboardSwitcherParams;
    private TextView otherCompanyEntryWay;
    /**
     * DingTalk target chosen in ddLogin; its corpId goes with the authorization code to the
     * server.
     */
    private DdUtil.DdInfo curDdInfo;
    // The state of the DingTalk authorization under way; its answer must carry it back, and only once.
    private String ddAuthState;

    @Override
    protected int contentViewRes() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before the listener setup, because every listener reads the view
        // fields it fills; changeMode(false) runs last and opens the screen in SMS code mode.
        super.onCreate(savedInstanceState);
        initViews();
        setupListeners();
        setupKeyboardSwitcher();
        setupKeyboardListener();
        changeMode(false);
        BehaviorUtils.addBehavior("\u767b\u5f55\u9875", "\u8fdb\u5165\u9875\u9762");
    }

    private void initViews() {
        btnGetCode = findViewById(R.id.btn_get_code);
        accountInput = findViewById(R.id.et_phone);
        codeInput = findViewById(R.id.et_code);
        agreeCheckBox = findViewById(R.id.agree_ch);
        protcolLayout = findViewById(R.id.protocl_layout);
        oneClickLoginButton = findViewById(R.id.btn_one_click_login);
        // The shake animation runs on the agreement row whenever a login is tried without
        // agreement.
        shake = AnimationUtils.loadAnimation(this, R.anim.shake_btn);
        rootView = findViewById(android.R.id.content);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        // Inflated with no parent, because it is added to the WindowManager as its own panel
        // window instead of living in the activity layout.
        keyboardSwitcher = LayoutInflater.from(this)
                .inflate(R.layout.keyboard_switcher, null);
        keyboardSwitcher.setVisibility(View.GONE);

        // A non-focusable panel, so taps on the switcher never take focus away from the field
        // being typed into.
        keyboardSwitcherParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        keyboardSwitcherParams.gravity = Gravity.BOTTOM;
        keyboardSwitcherParams.x = 0;
        keyboardSwitcherParams.y = 0;
        // Fixed 40dp bar height in pixels; for example a density of 3.0 gives 120 pixels.
        keyboardSwitcherParams.height = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        // A panel window needs the activity window token to attach to.
        keyboardSwitcherParams.token = getWindow().getDecorView().getWindowToken();

        otherCompanyEntryWay = findViewById(R.id.other_company_login_entry);
        otherCompanyEntryWay.setOnClickListener(v -> {
            showCompanyDialog();
        });
    }

    private void onOneClickLoginClicked(View v) {
        // Without agreement, agreeChecked has already shaken the agreement row and shown the hint,
        // so nothing else happens.
        if (!agreeChecked()) {
            return;
        }
        // The listener below routes a success to oneClickLogin with the returned token.
        OncClickLoginUtil.auth(this, AppUtils.getAppName(), AppUtils.getAppIconId(), new OncClickLoginUtil.AuthLoginListener() {
            @Override
            public void success(String token) {
                oneClickLoginButton.setEnabled(true);
                oneClickLogin(token);
            }

            @Override
            public void failure() {
                oneClickLoginButton.setEnabled(true);
                ToastUtils.showLong(R.string.one_click_login_fail);
                // After a failure the one-click button is hidden, leaving the other login paths.
                oneClickLoginButton.setVisibility(View.GONE);
            }

            @Override
            public void cancel() {
                oneClickLoginButton.setEnabled(true);
            }
        });
    }

    private void setupListeners() {
        // The one-click button appears only when init calls back, so devices where one-click login
        // is unavailable never see it.
        OncClickLoginUtil.init(this, "YOUR_ONE_CLICK_LOGIN_APP_ID", () -> oneClickLoginButton.setVisibility(View.VISIBLE));
        oneClickLoginButton.setOnClickListener(this::onOneClickLoginClicked);

        findViewById(R.id.btn_get_code).setOnClickListener(v -> {
            // A nonzero mCodeTs means a countdown is still running, so taps on the button are
            // ignored until codeCountDown resets it.
            if (mCodeTs != 0) {
                return;
            }
            getCode();
        });

        findViewById(R.id.btn_login).setOnClickListener(v -> {
            KeyboardUtils.hideSoftInput(this);
            // In password mode with agreement, account login runs and returns; in SMS mode the
            // left check is skipped and code login runs once agreement is given.
            if (mPwdMode && agreeChecked()) {
                loginByAccount();
                return;
            }
            if (agreeChecked()) {
                codeLogin();
            }
        });

        findViewById(R.id.tab_pwd).setOnClickListener(v -> changeMode(true));

        findViewById(R.id.tab_sms).setOnClickListener(v -> changeMode(false));

        findViewById(R.id.about_usage).setOnClickListener(v -> {
            String url = "https://protocol.example/html/fu-wu-xie-yi.html";
            WebActivity.start(this, url);
        });

        findViewById(R.id.privacy_policy_content).setOnClickListener(v -> {
            String url = "https://protocol.example/html/yin-si-xie-yi.html";
            WebActivity.start(this, url);
        });

        findViewById(R.id.btn_dd_login).setOnClickListener(v -> {
            if (!agreeChecked()) {
                return;
            }
            // The production list is used only when the SDK points at the WWW environment; any
            // other environment uses the test list.
            List<DdUtil.DdInfo> ddInfoList =
                    (CmsSdk.getEnv() == CmsUrl.Env.WWW) ? DdUtil.getProInfoList() : DdUtil.getTestInfoList();
            // With a single target DingTalk login starts at once; with more than one, a chooser
            // dialog asks which target to use.
            if (ddInfoList.size() == 1) {
                ddLogin(ddInfoList.get(0));
            } else {
                showDdDialog(ddInfoList);
            }
        });

        // five taps within three seconds of each other toggle the server environment
        mHolder.setOnClickListener(R.id.tv_hello, v -> {
            // Each tap is measured from the tap before it: taps at 0, 1, 2, 3 and 4 seconds count
            // to five and toggle, while a tap 3.5 seconds after the last one restarts the count at
            // 1.
            if (SystemClock.elapsedRealtime() - lastClickTime > 3000) {
                helloClickCount = 0;
            }
            helloClickCount++;
            if (helloClickCount >= 5) {
                CmsSdk.toggleEnv();
                // The count restarts, so another five taps are needed to toggle back.
                helloClickCount = 0;
                ToastUtils.showLong(getResources().getString(R.string.change_env_success, CmsSdk.getEnv().name()));
            }
            lastClickTime = SystemClock.elapsedRealtime();
            // The HTTP environment is re-applied on every tap, not only when the environment
            // changes.
            MyApplication.setHttpEnv();
        });
    }

    private void setupKeyboardSwitcher() {
        if (keyboardSwitcher != null) {
            keyboardSwitcher.findViewById(R.id.btn_number_keyboard).setOnClickListener(v -> {
                // A button that is already selected marks the current keyboard type, so tapping it
                // does nothing.
                if (v.isSelected()) return;
                // The input type changes only for the account field in password mode; the keyboard
                // is then hidden and shown again 500 ms later so it reopens with the new layout.
                if (accountInput.hasFocus() && mPwdMode) {
                    accountInput.setInputType(InputType.TYPE_CLASS_NUMBER |
                            InputType.TYPE_NUMBER_VARIATION_NORMAL);
                }
                KeyboardUtils.hideSoftInput(this);
                mHandler.postDelayed(() -> {
                    KeyboardUtils.showSoftInput(this);
                }, 500);
            });

            // Mirrors the number button but sets plain text input.
            keyboardSwitcher.findViewById(R.id.btn_full_keyboard).setOnClickListener(v -> {
                if (v.isSelected()) return;
                if (accountInput.hasFocus() && mPwdMode) {
                    accountInput.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                KeyboardUtils.hideSoftInput(this);
                mHandler.postDelayed(() -> {
                    KeyboardUtils.showSoftInput(this);
                }, 500);
            });

            // Focusing the account field in password mode resets it to text input and shows the
            // switcher; any other focus change hides the switcher.
            accountInput.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus && mPwdMode) {
                    accountInput.setInputType(InputType.TYPE_CLASS_TEXT);
                    showKeyboardSwitcher();
                } else {
                    hideKeyboardSwitcher();
                }
                // Leaving a non-empty account field while no login company type is stored asks the
                // user to pick one.
                if (!hasFocus && accountInput.getText().length() > 0) {
                    if (!UserSp.hasLoginCompanyType()) {
                        showCompanyDialog();
                    }
                }
            });
        }
    }

    private void setupKeyboardListener() {
        // Keyboard visibility is inferred from how much of the root view the visible display frame
        // leaves uncovered, checked on every layout pass.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect rect = new Rect();
            rootView.getWindowVisibleDisplayFrame(rect);
            int screenHeight = rootView.getRootView().getHeight();
            // Pixels below the visible frame; for example a screen of 2400 with rect.bottom at
            // 1500 gives 900, above the quarter line of 600, so the keyboard counts as shown.
            int keypadHeight = screenHeight - rect.bottom;
            // treat the soft keyboard as shown once it covers more than a quarter of the screen
            boolean isKeyboardNowVisible = keypadHeight > screenHeight * 0.25;
            // Only a change of state acts, so repeated layout passes with the keyboard open do not
            // re-add or re-animate the switcher.
            if (isKeyboardVisible != isKeyboardNowVisible) {
                isKeyboardVisible = isKeyboardNowVisible;
                if (isKeyboardVisible) {
                    // The switcher is first placed at the keyboard's height, then shown only if
                    // the account field has focus in password mode.
                    attachKeyboardSwitcher(keypadHeight);
                    if (mPwdMode && accountInput.hasFocus()) {
                        showKeyboardSwitcher();
                    }
                } else {
                    hideKeyboardSwitcher();
                }
            }
        });
    }

    private void attachKeyboardSwitcher(int keypadHeight) {
        // A view without a parent has not yet been added to the WindowManager, so the first time
        // it is added and later times its layout is updated.
        if (keyboardSwitcher.getParent() == null) {
            try {
                keyboardSwitcherParams.gravity = Gravity.BOTTOM;
                // With bottom gravity, a y offset equal to the keyboard height puts the bar right
                // on top of the keyboard.
                keyboardSwitcherParams.y = keypadHeight;
                windowManager.addView(keyboardSwitcher, keyboardSwitcherParams);
                // Adding or moving the bar leaves it hidden; showKeyboardSwitcher alone decides
                // when it appears.
                keyboardSwitcher.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                keyboardSwitcherParams.y = keypadHeight;
                windowManager.updateViewLayout(keyboardSwitcher, keyboardSwitcherParams);
                keyboardSwitcher.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showKeyboardSwitcher() {
        // Showing does nothing until the bar has been attached to the window.
        if (keyboardSwitcher.getParent() != null) {
            keyboardSwitcher.setVisibility(View.VISIBLE);
            keyboardSwitcher.setAlpha(0f);
            ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(keyboardSwitcher, "alpha", 0f, 1f);
            alphaAnimation.setDuration(200);
            alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            alphaAnimation.start();
            View fullSelected = keyboardSwitcher.findViewById(R.id.btn_full_keyboard);
            View numSelected = keyboardSwitcher.findViewById(R.id.btn_number_keyboard);
            // TYPE_NUMBER_VARIATION_NORMAL is zero, so the number type set by the switcher equals
            // TYPE_CLASS_NUMBER and the selection matches the field's current input type.
            fullSelected.setSelected(accountInput.getInputType() != InputType.TYPE_CLASS_NUMBER);
            numSelected.setSelected(accountInput.getInputType() == InputType.TYPE_CLASS_NUMBER);
        }
    }

    private void hideKeyboardSwitcher() {
        if (keyboardSwitcher != null && keyboardSwitcher.getParent() != null) {
            keyboardSwitcher.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // The switcher is hidden before the activity is torn down.
        hideKeyboardSwitcher();
        super.onDestroy();
    }

    private void loginByAccount() {
        // Both values are trimmed, so input of only spaces counts as empty.
        final String account = accountInput.getText().toString().trim();
        String pwd = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showLong(R.string.please_input_account);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showLong(R.string.please_input_password);
            return;
        }
        // Checked after the empty checks, so the empty-field hints take priority over the format
        // hint.
        if (!isValidAccount(account)) {
            ToastUtils.showLong(R.string.invalid_account);
            return;
        }
        BehaviorUtils.addBehavior("\u767b\u5f55\u9875", "\u8d26\u53f7\u767b\u5f55");
        showLoadingDialog();
        SimpleListener simpleListener = new SimpleListener() {
            @Override
            public void onSuccess(String data) {
                closeLoadingDialog();
                onLoginSuccess(data);
            }

            @Override
            public void onError(int errCode, String errMessage) {
                closeLoadingDialog();
                // The special dialog shows only for one exact server message when the account has
                // email form and the activity is still alive; every other error becomes a toast.
                if (!isDestroyed() && "账号不存在".equals(errMessage) && isEmail(account)) {
                    // The dialog is posted to the UI thread, as the callback thread is not
                    // guaranteed to be the main one.
                    runOnUiThread(() -> showAccountNotExistDialog());
                } else {
                    showToast(errMessage);
                }
            }
        };
        // On success the response data goes to onLoginSuccess, which stores the user and
        // navigates.
        CommonRequest request = new CommonRequest(CmsUrl.getUrl("ai-user/nologin/passwordLoginV2"), simpleListener);
        HashMap<String, Object> params = new HashMap<>();
        params.put("accountNo", account);
        params.put("password", pwd);
        request.setJsonObject(params).call();
    }

    private void showAccountNotExistDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_account_not_exists, null);
        FragmentAlertDialog dialog = new FragmentAlertDialog.Builder(this)
                .setCustomeView(view).setSize(320, 180).show(getSupportFragmentManager());
        view.findViewById(R.id.account_exists_confirm).setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Accepts either an 11-digit phone number starting with 1 and then 3 to 9, or text with an at
     * sign; "13812345678" passes, while "12345678901" fails on its second digit.
     */
    private boolean isValidAccount(String account) {
        return account.matches("^1[3-9]\\d{9}$") ||
                account.matches("^[A-Za-z0-9+_.-]+@(.+)$");
    }
    /**
     * Uses the same pattern as the email branch of isValidAccount.
     */
    private boolean isEmail(String input) {
        return input.matches("^[A-Za-z0-9+_.-]+@(.+)$");
    }

    /**
     * refreshMode runs first to switch the tabs and reset the code field; the hints and input
     * types set here come after it.
     */
    private void changeMode(boolean pwdMode) {
        mPwdMode = pwdMode;
        refreshMode();
        // Switching mode always clears agreement, so the user must check the box again for the new
        // mode.
        agreeCheckBox.setChecked(false);
        if (mPwdMode) {
            accountInput.setHint(getResources().getString(R.string.login_input_password));
            codeInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD |
                    InputType.TYPE_CLASS_TEXT);
            codeInput.setHint(getResources().getString(R.string.please_input_password));
            // If the keyboard is already open when password mode starts, the switcher is shown at
            // once instead of waiting for the next layout change.
            if (isKeyboardVisible) {
                showKeyboardSwitcher();
            }
        } else {
            accountInput.setHint(getResources().getString(R.string.please_input_phone_number));
            codeInput.setInputType(InputType.TYPE_CLASS_NUMBER |
                    InputType.TYPE_NUMBER_VARIATION_NORMAL);
            codeInput.setHint(getResources().getString(R.string.please_input_sms_code));
            hideKeyboardSwitcher();
        }
    }

    /**
     * Returns true only when the box is checked; otherwise it shakes the agreement row and shows a
     * toast before returning false.
     */
    private boolean agreeChecked() {
        if (!agreeCheckBox.isChecked()) {
            protcolLayout.startAnimation(shake);
            ToastUtils.showLong(R.string.read_plaeform_protocl_msg);
            return false;
        }
        return true;
    }

    /**
     * Keeps the tab highlights, the get-code button and the code field's masking and length limit
     * in step with mPwdMode.
     */
    private void refreshMode() {
        LoginTab smsTab = mHolder.getView(R.id.tab_sms);
        LoginTab pwdTab = mHolder.getView(R.id.tab_pwd);
        smsTab.setChosen(!mPwdMode);
        pwdTab.setChosen(mPwdMode);
        mHolder.setVisible(R.id.btn_get_code, !mPwdMode);
        EditText etCode = mHolder.getView(R.id.et_code);
        if (mPwdMode) {
            etCode.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // In password mode the field is masked and limited to 12 characters; in SMS mode the
            // filter list is emptied, removing the limit.
            etCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        } else {
            etCode.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            etCode.setFilters(new InputFilter[]{});
        }
        // The field is cleared on each mode switch, so a typed password is never shown unmasked as
        // a code, or the reverse.
        etCode.setText("");
        etCode.setHint(mPwdMode ? getResources().getString(R.string.please_input_pwd) :
                getResources().getString(R.string.please_input_sms_code));
    }

    private void codeLogin() {
        EditText phoneView = mHolder.getView(R.id.et_phone);
        EditText codeView = mHolder.getView(R.id.et_code);
        // Phone and code are sent untrimmed; the only checks are for empty text.
        final String phone = phoneView.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast(getResources().getString(R.string.please_input_phone_number));
            return;
        }
        final String code = codeView.getText().toString();
        if (TextUtils.isEmpty(code)) {
            showToast(getResources().getString(R.string.please_input_sms_code));
            return;
        }
        BehaviorUtils.addBehavior("\u767b\u5f55\u9875", "\u70b9\u51fb\u767b\u5f55");
        showLoadingDialog();
        SimpleListener simpleListener = new SimpleListener() {
            @Override
            public void onSuccess(String data) {
                closeLoadingDialog();
                Logger.d(TAG, "code login success");
                User user = JSON.parseObject(data, User.class);
                // The user is stored in memory and the raw response is saved, before any
                // navigation, so the next screen can read it.
                AppData.setCurUser(user);
                UserSp.saveUser(data);
                // Both relogin flags are reset to false on a successful login.
                SPUtils.getInstance().put("cms_relogin_by_1.7.2", false);
                SPUtils.getInstance().put("cms_relogin_by_1.7.4", false);
                final Intent intent = getIntent();
                // A "clazz" extra naming a class redirects there with all original extras
                // forwarded; if the class cannot be found, the normal flow below continues.
                if (intent.hasExtra("clazz") && !TextUtils.isEmpty(intent.getStringExtra("clazz"))) {
                    try {
                        Class<?> clazz = Class.forName(intent.getStringExtra("clazz"));
                        Intent intentTo = new Intent(mThis, clazz);
                        if (intent.getExtras() != null) {
                            intentTo.putExtras(intent.getExtras());
                        }
                        startActivity(intentTo);
                        finish();
                        return;
                    } catch (ClassNotFoundException ignored) {
                    }
                }

                // A user with no password set is sent to the set-password screen; otherwise the
                // home screen opens marked as coming from login.
                if (!user.isPassword) {
                    ActivitySetPassword.startBySetPassword(LoginActivity.this);
                } else {
                    Intent intentTo = new Intent(mThis, CmsHomeActivity.class);
                    intentTo.putExtra("from_login", true);
                    startActivity(intentTo);
                }
                finish();
            }

            @Override
            public void onError(int errCode, String errMessage) {
                closeLoadingDialog();
                showToast(errMessage);
            }
        };
        CommonRequest request = new CommonRequest(CmsUrl.getUrl("ai-user/nologin/codeLogin"), simpleListener);
        HashMap<String, Object> params = new HashMap<>();
        params.put("appCode", "worksay");
        params.put("phone", phone);
        params.put("code", code);
        request.setJsonObject(params).call();
    }

    /**
     * Shared success path for password and DingTalk logins: re-applies the HTTP environment,
     * stores the user, then either redirects to the "clazz" target or opens the home screen.
     */
    private void onLoginSuccess(String data) {
        Logger.d(TAG, "login success");
        MyApplication.setHttpEnv();
        User user = JSON.parseObject(data, User.class);
        AppData.setCurUser(user);
        UserSp.saveUser(data);
        final Intent intent = getIntent();
        if (intent.hasExtra("clazz") && !TextUtils.isEmpty(intent.getStringExtra("clazz"))) {
            try {
                Class<?> clazz = Class.forName(intent.getStringExtra("clazz"));
                Intent intentTo = new Intent(mThis, clazz);
                if (intent.getExtras() != null) {
                    intentTo.putExtras(intent.getExtras());
                }
                startActivity(intentTo);
                finish();
                return;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Unlike codeLogin, the relogin flags are reset here only when the clazz redirect did not
        // happen.
        SPUtils.getInstance().put("cms_relogin_by_1.7.2", false);
        SPUtils.getInstance().put("cms_relogin_by_1.7.4", false);
        Intent intentTo = new Intent(mThis, CmsHomeActivity.class);
        intentTo.putExtra("from_login", true);
        startActivity(intentTo);
        finish();
    }

    /**
     * Exchanges the one-click token for a user session; on success it stores the user and
     * redirects by "clazz" or opens the home screen, with no set-password check.
     */
    private void oneClickLogin(String flashToken) {
        showLoadingDialog();
        BehaviorUtils.addBehavior("\u767b\u5f55\u9875", "\u4e00\u952e\u767b\u5f55");
        SimpleListener simpleListener = new SimpleListener() {
            @Override
            public void onSuccess(String data) {
                closeLoadingDialog();
                Logger.d(TAG, "one click login success");
                User user = JSON.parseObject(data, User.class);
                AppData.setCurUser(user);
                UserSp.saveUser(data);
                SPUtils.getInstance().put("cms_relogin_by_1.7.2", false);
                SPUtils.getInstance().put("cms_relogin_by_1.7.4", false);
                final Intent intent = getIntent();
                if (intent.hasExtra("clazz") && !TextUtils.isEmpty(intent.getStringExtra("clazz"))) {
                    try {
                        Class<?> clazz = Class.forName(intent.getStringExtra("clazz"));
                        Intent intentTo = new Intent(mThis, clazz);
                        if (intent.getExtras() != null) {
                            intentTo.putExtras(intent.getExtras());
                        }
                        startActivity(intentTo);
                        finish();
                        return;
                    } catch (ClassNotFoundException ignored) {
                    }
                }
                startActivity(new Intent(mThis, CmsHomeActivity.class));
                finish();
            }

            @Override
            public void onError(int errCode, String errMessage) {
                closeLoadingDialog();
                showToast(errMessage);
            }
        };
        // Builds a slash-separated user agent: app tag, version name, "android", agent info, phone
        // model, build display, and "pad" or "mobile".
        StringBuilder userAgent = new StringBuilder();
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 16384);
            // Slashes inside the model and build strings become dashes so the field count stays
            // fixed; a model "A/B" is sent as "A-B".
            userAgent.append("CmsApp")
                    .append("/")
                    .append(packageInfo.versionName)
                    .append("/")
                    .append("android")
                    .append("/")
                    .append(BaseAction.getAgentInfo(getPackageName(), true))
                    .append("/")
                    .append(AbsCommonUtils.getPhoneModel().replaceAll("/", "-"))
                    .append("/")
                    .append(AbsCommonUtils.getBuildDisplay().replaceAll("/", "-"))
                    .append("/")
                    .append(AbsBaseAction.isPad(this) ? "pad" : "mobile");
        } catch (Exception e) {
            // If any step throws, the header is sent with whatever was appended up to that point.
            e.printStackTrace();
        }
        CommonRequest request = new CommonRequest(CmsUrl.getUrl("ai-user/nologin/loginByFlash"), simpleListener);
        HashMap<String, String> headers = new HashMap<>();
        // The user agent goes as a request header, and the token goes in the JSON body.
        headers.put("user-agent", userAgent.toString());
        request.setHeaders(headers);
        HashMap<String, Object> params = new HashMap<>();
        params.put("flashToken", flashToken);
        request.setJsonObject(params).call();
    }

    /**
     * Asks the server to send an SMS code to the entered phone number; the only check is that the
     * field is not empty.
     */
    private void getCode() {
        EditText phoneView = mHolder.getView(R.id.et_phone);
        String phone = phoneView.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            this.showToast(getResources().getString(R.string.please_input_phone_number));
            return;
        }
        showLoadingDialog();
        SimpleListener simpleListener = new SimpleListener() {
            @Override
            public void onSuccess(String data) {
                closeLoadingDialog();
                // The countdown starts only after a successful send, so a failed request leaves
                // the button usable.
                mCodeTs = System.currentTimeMillis();
                mHandler.sendEmptyMessage(MSG_COUNTDOWN);
                runOnUiThread(() -> {
                    // Focus moves to the code field so the user can type the received code right
                    // away.
                    mHolder.getView(R.id.et_code).requestFocus();
                });
            }

            @Override
            public void onError(int errCode, String errMessage) {
                showToast(errMessage);
                closeLoadingDialog();
            }
        };
        CommonRequest request = new CommonRequest(CmsUrl.getUrl("ai-user/nologin/sendSMSCode"), simpleListener);
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("ext", "0");
        request.setJsonObject(params).call();
    }

    /**
     * Bound to the main looper, so codeCountDown always runs on the UI thread even when a message
     * is sent from a network callback.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // ignore messages once the activity is finishing
            if (isFinishing()) {
                return;
            }
            if (msg.what == MSG_COUNTDOWN) {
                codeCountDown();
            }
        }
    };

    /**
     * Drives the resend countdown: each run shows the remaining seconds and schedules the next run
     * one second later, until MAX_COUNTDOWN seconds have passed.
     */
    private void codeCountDown() {
        // Pending ticks are removed first, so only one countdown chain runs even if a message is
        // sent twice.
        mHandler.removeMessages(MSG_COUNTDOWN);
        // Whole seconds since the send; at 12.7 seconds elapsed is 12, so the label reads 48.
        long elapsed = (System.currentTimeMillis() - mCodeTs) / 1000;
        if (elapsed < MAX_COUNTDOWN) {
            btnGetCode.setText("" + (MAX_COUNTDOWN - elapsed));
            mHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
        } else {
            // Resetting mCodeTs to 0 lets the get-code button request a new code again.
            mCodeTs = 0;
            btnGetCode.setText(R.string.get_sms_code);
        }
    }

    /**
     * Handles the DingTalk authorization answer on the main thread; only an event whose state
     * matches the pending ddAuthState is used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDdLogin(DdAuthEvent event) {
        if (ddAuthState != null && ddAuthState.equals(event.state)) {
            // The state is cleared before the request, so a repeated event with the same state is
            // ignored.
            ddAuthState = null;
            reqLoginWithDd(event.code);
        }
    }

    /**
     * Records which company type the chosen target maps to, re-applies the HTTP environment, then
     * starts DingTalk authorization with a fresh state and nonce.
     */
    private void ddLogin(DdUtil.DdInfo info) {
        if (info != null) {
            // A target whose corpId matches DdUtil.getRongtaiDDInfo() is saved as RONGTAI; any
            // other target is saved as NON.
            if (DdUtil.getRongtaiDDInfo().corpId.equals(info.corpId)) {
                UserSp.saveDdLoginCompanyType(LoginCompanyType.RONGTAI);
            } else {
                UserSp.saveDdLoginCompanyType(LoginCompanyType.NON);
            }
            MyApplication.setHttpEnv();
        }
        curDdInfo = info;
        AuthLoginParam.AuthLoginParamBuilder builder = AuthLoginParam.AuthLoginParamBuilder.newBuilder();
        builder.appId(info.appKey);
        builder.redirectUri(info.redirectUri);
        builder.responseType("code");
        builder.scope("openid");
        // Each call makes a new state, replacing any pending one, so only the latest
        // authorization's answer is accepted.
        ddAuthState = UUID.randomUUID().toString();
        // The nonce is a separate random value from the state.
        builder.nonce(UUID.randomUUID().toString());
        builder.state(ddAuthState);
        builder.prompt("consent");
        DDAuthApiFactory.createDDAuthApi(mThis, builder.build()).authLogin();
    }

    /**
     * Bottom sheet listing the DingTalk targets; picking one closes the dialog and starts ddLogin
     * with that target.
     */
    private void showDdDialog(List<DdUtil.DdInfo> list) {
        View contentView = LayoutInflater.from(mThis).inflate(R.layout.dialog_login_choose_dd, null);
        Dialog dialog = new Dialog(this);
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        // Five density-independent pixels converted to pixels; for example a density of 2.75 gives
        // 13 after truncation.
        int h = (int) (5 * getResources().getDisplayMetrics().density);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.horizontalMargin = h;
        dialogWindow.setAttributes(lp);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        contentView.findViewById(R.id.btn_cancel).setOnClickListener(v -> dialog.dismiss());
        ListView lv = contentView.findViewById(R.id.lv);
        lv.setOnItemClickListener((parent, view, position, id) -> {
            dialog.dismiss();
            ddLogin(list.get(position));
        });
        // The adapter gets the dialog too, though item clicks are handled by the list listener
        // above.
        lv.setAdapter(new DdDialogAdapter(mThis, list, dialog));

        dialog.show();
    }

    /**
     * Bottom sheet for choosing the login company type; a pick saves the type, closes the dialog
     * and re-applies the HTTP environment.
     */
    private void showCompanyDialog() {
        View contentView = LayoutInflater.from(mThis).inflate(R.layout.dialog_login_choose_company, null);
        Dialog dialog = new Dialog(this);
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        int h = (int) (5 * getResources().getDisplayMetrics().density);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.horizontalMargin = h;
        dialogWindow.setAttributes(lp);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // The list is built once when the dialog opens, so its selected mark reflects the type
        // stored at that moment.
        List<LoginCompanyInfo> info = buildLoginCompanyInfo();
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(v -> dialog.dismiss());
        ListView lv = contentView.findViewById(R.id.login_company_lv);
        lv.setOnItemClickListener((parent, view, position, id) -> {
            // The list position matches the order built in buildLoginCompanyInfo.
            UserSp.saveLoginCompanyType(info.get(position).getType());
            dialog.dismiss();
            MyApplication.setHttpEnv();
        });
        lv.setAdapter(new LoginCompanyAdapter(mThis, info));

        dialog.show();
    }

    /**
     * Builds four fixed entries in a set order, flagging as selected the one equal to the stored
     * type; if none matches, no entry is flagged.
     */
    private List<LoginCompanyInfo> buildLoginCompanyInfo() {
        List<LoginCompanyInfo> info = new ArrayList<>();
        LoginCompanyType cur = UserSp.getLoginCompanyType();
        info.add(new LoginCompanyInfo(getString(R.string.cms_company_name), LoginCompanyType.CMS, cur == LoginCompanyType.CMS));
        info.add(new LoginCompanyInfo(getString(R.string.xg_company_name), LoginCompanyType.XG, cur == LoginCompanyType.XG));
        info.add(new LoginCompanyInfo(getString(R.string.dm_company_name), LoginCompanyType.DM, cur == LoginCompanyType.DM));
        info.add(new LoginCompanyInfo(getString(R.string.rongtai_company_name), LoginCompanyType.RONGTAI, cur == LoginCompanyType.RONGTAI));
        return info;
    }

    /**
     * Renders each DingTalk target's name, with a row divider view.
     */
    private class DdDialogAdapter extends CommonAdapterV2<DdUtil.DdInfo> {
        private final Dialog d;

        public DdDialogAdapter(Context context, List<DdUtil.DdInfo> datas, Dialog d) {
            super(context, datas);
            this.d = d;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            ViewHolder holder = ViewHolder.get(mContext, v, parent, R.layout.item_login_dd, position);
            DdUtil.DdInfo info = getItem(position);
            holder.setText(R.id.tv, info.name);
            // The divider is shown on every row but the last; with three targets, rows 0 and 1
            // show it and row 2 hides it.
            holder.setVisibility(R.id.iv, position < (getCount() - 1) ? View.VISIBLE : View.GONE);
            return holder.getConvertView();
        }
    }

    /**
     * Renders each company name with a selected mark taken from the entry's flag.
     */
    private class LoginCompanyAdapter extends CommonAdapterV2<LoginCompanyInfo> {
        public LoginCompanyAdapter(Context context, List<LoginCompanyInfo> datas) {
            super(context, datas);
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            ViewHolder holder = ViewHolder.get(mContext, v, parent, R.layout.item_login_company, position);
            LoginCompanyInfo info = getItem(position);
            holder.setText(R.id.company_text, info.getName());
            holder.setVisible(R.id.company_selected, info.getSelected());
            return holder.getConvertView();
        }
    }

    /**
     * Sends the DingTalk code with the chosen target's corpId; without a chosen target it returns
     * silently and shows no loading dialog.
     */
    private void reqLoginWithDd(String code) {
        if (curDdInfo == null) {
            return;
        }
        showLoadingDialog();
        SimpleListener simpleListener = new SimpleListener() {
            @Override
            public void onSuccess(String data) {
                closeLoadingDialog();
                onLoginSuccess(data);
            }

            @Override
            public void onError(int errCode, String errMessage) {
                showToast(errMessage);
                closeLoadingDialog();
            }
        };
        // Unlike the other login calls this one is a GET, so code and corpId go as query
        // parameters instead of a JSON body.
        CommonRequest request = new CommonRequest("GET", CmsUrl.getUrl("ai-user/nologin/dingscan"), simpleListener);
        HashMap<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("corpId", curDdInfo.corpId);
        request.setParams(params).call();
    }
}
