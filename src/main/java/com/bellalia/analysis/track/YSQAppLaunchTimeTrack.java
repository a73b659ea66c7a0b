/*
 * Estimates app launch time from application start to the main screen, leaving out time the user
 * spends on the code-login and basic-info screens. Separate advice stamp wall-clock times at each
 * step into shared fields, where 0 means the step was not seen. Entering the main screen combines
 * them into one launchTime record. After recording, the fields are cleared, so only the first main
 * screen after each application start is reported.
 */
package com.bellalia.analysis.track;

import com.bellalia.analysis.PerformanceAnalysis;

import bellalia.aspectjx.track.ITrack;

import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

@Aspect
public class YSQAppLaunchTimeTrack implements ITrack {

    private long clickNotification;
    private long enterApp;
    private long enterLogin;
    private long leaveLogin;
    private long enterBasicInfo;
    private long leaveBasicInfo;
    private long enterMain;

    //点击推送的通知时
    @Before("execution(* com.bellalia.xiaomi.mipush.MIPushMessageReceiver.onNotificationMessageClicked(..))")
    public void onNotificationMessageClicked() {
        clickNotification = System.currentTimeMillis();
    }


    //开启App时
    @Before("execution(* com.bellalia.common.BellaLiaApplication.onCreate(..))")
    public void appOnCreate() {
        enterApp = System.currentTimeMillis();
    }


    //手动输入验证码登录的Activity
    @Before("execution(* com.bellalia.mdclogin.views.activity.IdentifyingCodeLoginActivity.onCreate(..))")
    public void loginOnCreate() {
        enterLogin = System.currentTimeMillis();
    }

    @After("execution(* com.bellalia.mdclogin.views.activity.IdentifyingCodeLoginActivity.login(..))")
    public void login() {
        leaveLogin = System.currentTimeMillis();
    }

    //完善用户信息的Activity
    @Before("execution(* com.bellalia.mdclogin.views.activity.RegisterUserBasicInfoActivity.onCreate(..))")
    public void basicInfoOnCreate() {
        enterBasicInfo = System.currentTimeMillis();
    }

    @After("execution(* com.bellalia.mdclogin.views.activity.RegisterUserBasicInfoActivity.next(..))")
    public void next() {
        leaveBasicInfo = System.currentTimeMillis();
    }

    //进入首页时计算启动耗时
    @Before("execution(* com.bellalia.dgroupdoctor.ui.MedicalMainActivity.onCreate(..))")
    public void mainOnCreate() {
        try {
            enterMain = System.currentTimeMillis();
            // Without an application start stamp (or after a previous report cleared it), nothing
            // is recorded and no field is reset.
            if (enterApp == 0) {
                return;
            }
            String loginType = "automaticLogin";  //自动登录类型
            String pageName = "com.bellalia.dgroupdoctor.ui.SplashActivity"; //自动登录时，SplashActivity的页面处理时间
            long time = 0;
            if (enterLogin > 0) {
                loginType = "manuallyLogin";  //手动登录类型
                if (enterBasicInfo > 0) {
                    pageName = "com.bellalia.mdclogin.views.activity.RegisterUserBasicInfoActivity";
                    // Sums only the gaps between screens, e.g. app 1000, login 1800, left 9000,
                    // info 9300, left 20000, main 20400 gives 800 + 300 + 400 = 1500 ms.
                    time = enterLogin - enterApp + enterBasicInfo - leaveLogin + enterMain - leaveBasicInfo;
                } else {
                    pageName = "com.bellalia.mdclogin.views.activity.IdentifyingCodeLoginActivity";
                    // e.g. app 1000, login 1800, left login 9000, main 9500 gives 800 + 500 = 1300
                    // ms.
                    time = enterLogin - enterApp + enterMain - leaveLogin;
                }
            } else {  //自动登录
                if (enterBasicInfo > 0) { //未经过登录页面，但经过完善用户信息页面
                    loginType = "automaticLogin";
                    pageName = "com.bellalia.mdclogin.views.activity.RegisterUserBasicInfoActivity";
                    time = enterBasicInfo - enterApp + enterMain - leaveBasicInfo;
                } else {  //自动登录
                    time = enterMain - enterApp;
                }
            }

            //从推送通知进入时记为跳过登录
            if(clickNotification > 0){
                // The notification path changes only the type label; the time and page name still
                // come from the branch above.
                loginType = "skipLogin";
            }

            PerformanceAnalysis.record("launchTime", loginType, pageName, null, null, null, null, time, 0, 0);
            // enterMain is left as is because the next main-screen advice overwrites it first.
            clickNotification = enterApp = enterLogin = leaveLogin = enterBasicInfo = leaveBasicInfo = 0;

        } catch (Exception e) {
        }
    }
}
