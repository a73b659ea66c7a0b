/*
 * Declares an ARouter provider with a read and write flag for the no-network tip dialog, plus a
 * market-review-failed check.
 */
package com.bellalia.router.patientCircle;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IPatientProvider extends IProvider {

    /**
     * 是否显示过无网络提示弹框
     */
    boolean showedNetworkTips();

    /**
     * 设置显示过无网络提示弹框
     */
    void setShowedNetworkTips(boolean show);

    /**
     * @return 是否审核过不宜购买或失败
     */
    boolean marketReviewFailed();
}
