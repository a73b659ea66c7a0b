package com.bellalia.router.patientCircle.services;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 这里提供患者管家病历分享的二维码识别的相关方法
 */
public interface IPatientCircleCommonService extends IProvider {

    /**
     * Receives the decoded QR content; only a success path is declared, so failures are not
     * reported through it.
     */
    interface QRCodeCallBack{
        void onSuccess(String result);
    }

    /**
     * 识别二维码，并成功跳转
     * @param qrcodeUrl 二维码链接url
     * @param params 二维码id也就是url最后？分隔的字符串
     */
    void handleQrCodeUrl(Activity activity, String qrcodeUrl,Object...params);

    /**
     * 解析二维码内容
     * @param imagePath 二维码Bitmap路径
     * @param qrCodeCallBack 解析结果回调
     */
    void decodeQrCodeImage(FragmentActivity activity, String imagePath,QRCodeCallBack qrCodeCallBack);

    /**
     * 解析二维码内容并跳转到病历详情页面
     * @param imagePath 二维码Bitmap路径
     */
    void decodeQrCodeImageAndRedirect(FragmentActivity activity, String imagePath);
}
