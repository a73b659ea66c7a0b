/*
 * Handles a long press on an image: the subclass supplies the image URL, and an action sheet
 * offers to save the image and, when the image is known to hold a QR code, to open that code. The
 * first press on an image shows only the save option while checkIsQrCodeImage saves a copy,
 * decodes it through the medical common service and caches the result by image URL; updateMenu
 * then adds the second option to the sheet that is still open. Later presses on the same URL read
 * the cache and show both options at once. Both file paths wait for the storage permission
 * callback before touching files.
 */
package com.bellalia.common.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.baoyz.actionsheet.ActionSheet;
import com.bellalia.common.R;
import com.bellalia.common.media.utils.CommonUtils;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.bellalia.router.medical.services.IMedicalCommonServices;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class AbsQRCodeHelper implements View.OnLongClickListener, ActionSheet.ActionSheetListener {
    private FragmentActivity mActivity;
    private ActionSheet mMenu;
    private String mQrCodeUrl;          // 识别出的二维码图片的内容
    private String mImgUrl;             // 获取长按的图片的路径
    /**
     * Maps image URL to decoded QR content; an entry with empty content is treated as not yet
     * decoded.
     */
    private Map<String, String> mCache = new HashMap<>();

    public AbsQRCodeHelper(FragmentActivity context) {
        mActivity = context;
    }

    @Override
    public boolean onLongClick(View v) {
        mImgUrl = getImageUrl();
        if (TextUtils.isEmpty(mImgUrl)) {
            return false;
        }
        // 该图片是否已扫描
        if (mCache.containsKey(mImgUrl) && !TextUtils.isEmpty(mCache.get(mImgUrl))) {
            mQrCodeUrl = mCache.get(mImgUrl);
            mMenu = getActionSheet("保存到手机", "识别图中二维码");
        } else {
            checkIsQrCodeImage();
            mMenu = getActionSheet("保存到手机");
        }
        // Returns false, so the long click is reported as not consumed.
        return false;
    }

    private ActionSheet getActionSheet(String... otherTitle) {
        return ActionSheet.createBuilder(mActivity, mActivity.getSupportFragmentManager())
                .setCancelButtonTitle(mActivity.getString(R.string.common__cancel))
                .setOtherButtonTitles(otherTitle).setCancelableOnTouchOutside(true)
                .setListener(this).show();
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, final int index) {
        // The index follows the titles passed to getActionSheet: 0 saves the image, and 1 exists
        // only once QR content is known.
        if (index == 0) {
            RequesPermission.requsetFileRW(mActivity, new RequesPermission.RequestPermissionCallback() {

                @Override
                public void onResultPermission(boolean isGranted, boolean isUserSelectReject, boolean
                        isRequestPermissionRational) {
                    if (isGranted) {
                        saveImg();
                    }
                }
            });
        } else if (index == 1) {
            IMedicalCommonServices service = (IMedicalCommonServices) MedicalPaths.SERVICES_MEDICAL_COMMON.navigation();
            service.handleQrCodeUrl(mActivity, mQrCodeUrl);
        }
    }

    private void checkIsQrCodeImage() {

        RequesPermission.requsetFileRW(mActivity, new RequesPermission.RequestPermissionCallback() {
            @Override
            public void onResultPermission(boolean isGranted, boolean isUserSelectReject, boolean
                    isRequestPermissionRational) {
                if (isGranted) {
                    // Drops content left over from a previously pressed image before this one is
                    // decoded.
                    mQrCodeUrl = null;

                    // The public Pictures directory must exist or be creatable; if mkdirs fails,
                    // nothing is decoded and the sheet keeps only the save option.
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

                    if (!dir.exists()) {
                        if (!dir.mkdirs()) {
                            return;
                        }
                    }
                    CommonUtils.saveImg(mActivity, mImgUrl, new CommonUtils.GlideSaveCallback() {
                        @Override
                        public void success(File file) {
                            // Decoding runs only when the running app's package equals this fixed
                            // name; in any other app the image is still saved, but no QR option
                            // appears.
                            if ("com.bellalia.medicalcircle".equals(mActivity.getPackageName())) {
                                IMedicalCommonServices service = (IMedicalCommonServices) MedicalPaths.SERVICES_MEDICAL_COMMON.navigation();
                                service.decodeQrCodeImage(mActivity, file.getPath(), new IMedicalCommonServices.QRCodeCallBack() {
                                    @Override
                                    public void onSuccess(String qrUri) {
                                        mQrCodeUrl = qrUri;
                                        // Cached so the next long press on this URL shows both
                                        // options without decoding again.
                                        mCache.put(mImgUrl, mQrCodeUrl);
                                        updateMenu();
                                    }
                                });
                            }
                        }

                        // A failed save leaves the sheet with only the save option.
                        @Override
                        public void failed(Exception e, File file) {

                        }
                    });
                }
            }
        });
    }

    private void updateMenu() {
        // The decode callback may arrive off the UI thread, so the sheet is changed on the UI
        // thread; nothing happens if no sheet was created.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mMenu != null) {
                    mMenu.updateMenu("保存到手机", "识别图中二维码");
                }
            }
        });
    }

    private void saveImg() {
        if (TextUtils.isEmpty(mImgUrl)) return;
        CommonUtils.saveImg(mActivity, mImgUrl);
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    /**
     * Returns the URL of the pressed image; an empty value makes onLongClick do nothing.
     */
    protected abstract String getImageUrl();
}
