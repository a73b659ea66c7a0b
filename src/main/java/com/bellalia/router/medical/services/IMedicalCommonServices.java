/*
 * Declares a service contract on ARouter's IProvider, so an implementation must also provide that
 * interface's init(Context). Most methods return void and take a Context, Activity,
 * FragmentManager, map or callback. The only typed results are the booleans of
 * checkSecondAuthDialog, checkDoctorPatientService, checkJPKTService and checkFunOpen, and the
 * String of checkSecondAuth.
 */
package com.bellalia.router.medical.services;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

public interface IMedicalCommonServices extends IProvider {

    /*********************************************************用户服务***********************************************************/
    void toCheckAuth(Context context);

    boolean checkSecondAuthDialog();//未认证弹框

    String checkSecondAuth(boolean byDesensitize, int maxTryCnt); //是否认证，没认证跳转到认证页面

    void logout();

    /*********************************************************浏览服务***********************************************************/
    void browsingStart(String id, String type);

    void browsingStop(String id, String type);

    void browsingStopAndReport(String id, String type);

    /*********************************************************uapolcy服务***********************************************************/

    //显示修改用户资料对话框
    void showModifyBasicInfoDialog(FragmentManager fragmentManager);

    boolean checkDoctorPatientService();//医患管理服务

    /*********************************************************图文问诊服务***********************************************************/
    boolean checkJPKTService();//技平挂图服务(健康科普服务)

    /*********************************************************功能控制服务***********************************************************/
    boolean checkFunOpen(String menuCode);//根据医生身份检查功能开放

    void queryRedPoint(Map<String, String> bodyMap);//角标查询

    void deleteReadByType(String userId, String roleType, String type);//角标清除

    void checkAndStartCircle(Context context, String circleId);

    void decodeQrCodeImageAndRedirect(FragmentActivity activity, String imagePath);

    void decodeQrCodeImage(FragmentActivity activity, String imagePath, IMedicalCommonServices.QRCodeCallBack callBack);

    /**
     * Extras is varargs, so a caller may leave it out and the implementation gets an empty array.
     * Passing null explicitly gives a null array instead.
     */
    void handleQrCodeUrl(Activity activity, String url, Object... extras);

    void switchMainMode(int mode, boolean isClickOther);

    /**
     * Has one abstract method, so a caller can pass a lambda. It declares only a success path,
     * with no failure method.
     */
    interface QRCodeCallBack {
        void onSuccess(String result);
    }

}
