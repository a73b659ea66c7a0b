/*
 * Defines a service contract, looked up as an ARouter IProvider, for showing a healthy-bean reward
 * dialog over a FragmentActivity.
 */
package com.bellalia.router.patientlibrary.services;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface PatientLibraryService extends IProvider {
    void showHealthyBeanRewardDialog(final FragmentActivity activity, final int healthyBean, String title,
                                     String content, String btnOk, String btnCancel,
                                     final CallBack callBack);

    /**
     * Result hooks passed to showHealthyBeanRewardDialog; both take no arguments.
     */
    interface CallBack {
        void onSuccessful();

        void onFailure();
    }
}
