/*
 * Declares, as an ARouter IProvider service, the operations other modules call for service-package
 * flows. The two dialog methods return void, so their outcome comes back only through the nested
 * FaceTimeCallback and FaceDateCallback interfaces.
 */
package com.bellalia.router.servicepack.services;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ServicePackServices extends IProvider {
    void finishCreateServicePackageProcess(Context context);

    void finishConfirmSheetProcess();

    void showFaceTimeDialog(Context context, FragmentManager fragmentManager, FaceTimeCallback callback);
    void showFaceDateDialog(Context context, String roomId, FaceDateCallback callback);
    void sendText(Context context, String text, String doctorRobotId);

    interface FaceTimeCallback{
        void onDismiss();
        void onOtherButtonClick(int i);
    }

    interface FaceDateCallback{
        void onFaceDate(String courseId);
    }
}
