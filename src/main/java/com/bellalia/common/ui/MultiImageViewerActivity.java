/*
 * Shows a list of image URLs from the launching Intent as swipeable pages with a one-based page
 * counter, and offers a bottom action sheet for saving the current image. When QR checking is
 * enabled, opening the menu also downloads the current image, hands the file to a router service
 * chosen by package name to decode a QR code, and adds a second menu entry if one is found. The
 * current page index is shared by the page listener, the save action and the QR check. The decoded
 * URL is shared between the decode callback and the menu listener.
 */
package com.bellalia.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.baoyz.actionsheet.ActionSheet;
import com.bellalia.common.R;
import com.bellalia.common.adapter.ImageGalleryAdapter;
import com.bellalia.common.media.utils.CommonUtils;
import com.bellalia.common.utils.RequesPermission;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.bellalia.router.medical.services.IMedicalCommonServices;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;
import com.bellalia.router.patientCircle.services.IPatientCircleCommonService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MultiImageViewerActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Intent boolean extra; when absent it defaults to true, so the QR check runs each time the
     * menu opens.
     */
    public static final String KEY_EXTRA_CHECK_QR = "isCheckQr";
    private ViewPager mViewPager;
    private List<String> mImageUrls;
    private TextView mCurrentPage;
    private TextView mTotalPage;
    /**
     * Index of the page on screen. It starts from the "position" extra and is updated by
     * onPageSelected, and the save and QR actions read it.
     */
    private int mPosition;
    private ImageGalleryAdapter mImageGalleryAdapter;
    private ImageView iv_menu_image;
    private ImageView iv_back;
    /**
     * Held so the asynchronous QR decode can add its entry to the sheet that is already showing.
     */
    private ActionSheet mMenu;
    private boolean isCheckQr = true;
    /**
     * Set only by a successful decode and cleared at the start of every check, so menu index 1
     * acts on the QR code of the image checked last.
     */
    private String mQrCodeUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_multi_image_viewer_activity);
        setTheme(R.style.ActionSheetStyleiOS7);
        initVariables();
        initView();
    }

    private void initView() {
        mCurrentPage = findViewById(R.id.currentPage);
        mTotalPage = findViewById(R.id.totalCount);
        // Shows the index one-based, for example position 0 shows "1" against a total of
        // mImageUrls.size().
        mCurrentPage.setText((mPosition + 1) + "");
        mTotalPage.setText(mImageUrls.size() + "");
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mViewPager.setOnPageChangeListener(mOnPageChangeListener);
        mImageGalleryAdapter = new ImageGalleryAdapter(MultiImageViewerActivity.this,this, mImageUrls);
        mViewPager.setAdapter(mImageGalleryAdapter);
        // Placed after setAdapter because ViewPager ignores setCurrentItem while it has no
        // adapter.
        mViewPager.setCurrentItem(mPosition);

        iv_menu_image = findViewById(R.id.iv_menu_image);
        iv_menu_image.setOnClickListener(this);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

    }

    private void initVariables() {
        Intent intent = getIntent();
        mPosition = intent.getIntExtra("position", 0);
        mImageUrls = intent.getStringArrayListExtra("imageUrls");
        // A missing list becomes an empty one, so the counter shows 0 and every bounds check below
        // rejects any position.
        if (mImageUrls == null) {
            mImageUrls = new ArrayList<String>();
        }
        isCheckQr = intent.getBooleanExtra(KEY_EXTRA_CHECK_QR, true);
    }


    private final ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the shared index in step with swiping, so save and QR decoding act on the
            // visible image.
            mPosition = position;
            mCurrentPage.setText((mPosition + 1) + "");
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private void saveImg(String url) {
        CommonUtils.saveImg(this,url);
    }

    /**
     * Compares the app's package name with a fixed ID to pick which router service decodes and
     * handles QR codes.
     */
    private boolean isMedicalProject() {
        return TextUtils.equals(getPackageName(), "com.bellalia.medicalcircle");
    }

    private boolean isPatientCircle() {
        return TextUtils.equals(getPackageName(), "com.bellalia.yhzj");
    }



    /**
     * Starts the QR check, which is asynchronous and waits on a storage permission, and then shows
     * the sheet at once with only the save entry. A QR entry can therefore appear while the sheet
     * is already open.
     */
    public void showMenu() {
        if (isCheckQr) {
            RequesPermission.requsetFileRW(MultiImageViewerActivity.this, new RequesPermission.RequestPermissionCallback() {
                @Override
                public void onResultPermission(boolean ever, boolean never, boolean reject) {
                    // Only a granted permission starts the check; denial leaves the menu with the
                    // save entry only.
                    if(ever){
                        checkIsQrCodeImage();
                    }
                }
            });
        }

        mMenu = ActionSheet.createBuilder(MultiImageViewerActivity.this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("保存到手机")
                .setCancelableOnTouchOutside(true)
                .setListener(menuListener).show();
    }
    private ActionSheet.ActionSheetListener menuListener = new ActionSheet.ActionSheetListener() {
        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
            // Index 0 is the save entry, which is always present; index 1 exists only after
            // updateMenu adds the QR entry.
            if(index==0){
                // Guards against a position extra outside the list, for example position 3 with
                // two URLs.
                if (mPosition < 0 || mPosition >= mImageUrls.size()) {
                    return;
                }
                String url = mImageUrls.get(mPosition);
                // The URL is captured before the permission request, so the image saved is the one
                // shown when the entry was tapped.
                RequesPermission.requsetFileRW(MultiImageViewerActivity.this, new RequesPermission.RequestPermissionCallback() {
                    @Override
                    public void onResultPermission(boolean ever, boolean never, boolean reject) {
                        if(ever){
                            saveImg(url);
                        }
                    }
                });

            }else if(index==1){
                // If the package matches neither app, tapping the QR entry does nothing.
                if(isMedicalProject()){
                    MedicalPaths.SERVICES_MEDICAL_COMMON.navigation()
                            .handleQrCodeUrl(MultiImageViewerActivity.this, mQrCodeUrl);
                }else if(isPatientCircle()){
                    PatientCirclePaths.SERVICES_PATIENT_CIRCLE_COMMON.navigation()
                            .handleQrCodeUrl(MultiImageViewerActivity.this, mQrCodeUrl);
                }

            }

        }

        @Override
        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The same listener serves the menu and back icons, so it branches on the view ID.
        if (id == R.id.iv_menu_image) {
            showMenu();
        } else if (id == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Uses CommonUtils.saveImg to fetch the current image into a File, passes that file's path to
     * the selected service's decodeQrCodeImage, and on success stores the URL and rebuilds the
     * sheet's entries.
     */
    private void checkIsQrCodeImage() {
        // Cleared first so a failed or skipped check leaves no URL from an earlier image.
        mQrCodeUrl =null;
        if (mPosition < 0 || mPosition >= mImageUrls.size()) {
            return;
        }
        String imageUrl = mImageUrls.get(mPosition);
        // An empty URL is skipped, so no download or decode is attempted.
        if(TextUtils.isEmpty(imageUrl)){
            return;
        }
        CommonUtils.saveImg(this, imageUrl,new CommonUtils.GlideSaveCallback() {
            @Override
            public void success(File file) {

                if(isMedicalProject()){
                    MedicalPaths.SERVICES_MEDICAL_COMMON.navigation()
                            .decodeQrCodeImage(MultiImageViewerActivity.this,
                                    file.getPath(),new IMedicalCommonServices.QRCodeCallBack(){
                                @Override
                                public void onSuccess(String qrCodeUrl) {
                                    // Stores the URL before updating the menu so that a tap on the
                                    // new entry can read it.
                                    mQrCodeUrl =qrCodeUrl ;
                                    if(mMenu!=null){
                                        mMenu.updateMenu("保存到手机","识别图中二维码");
                                    }
                                }

                            });
                }else if(isPatientCircle()){
                    PatientCirclePaths.SERVICES_PATIENT_CIRCLE_COMMON.navigation()
                            .decodeQrCodeImage(MultiImageViewerActivity.this,
                                    file.getPath(),new IPatientCircleCommonService.QRCodeCallBack(){
                                        @Override
                                        public void onSuccess(String qrCodeUrl) {
                                            mQrCodeUrl =qrCodeUrl ;
                                            if(mMenu!=null){
                                                mMenu.updateMenu("保存到手机","识别图中二维码");
                                            }
                                        }
                                    });
                }

            }
            // A failed download leaves mQrCodeUrl null and the menu unchanged.
            @Override
            public void failed(Exception e, File file) {
            }
        });


    }
}
