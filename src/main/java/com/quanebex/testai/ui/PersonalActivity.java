/*
 * Profile screen that shows the signed-in user's name, an avatar label and current company, and
 * links to sound-print, login-method, questionnaire and version screens. The company row opens a
 * popup list backed by a RecyclerView. The list reads CmsSdk's company list on every bind, so
 * switching the company and calling notifyDataSetChanged is enough to move the check mark. Logout
 * tears down push, stored user data, other activities, recording sessions and business-line data,
 * then opens the login screen. Five taps on the avatar background reveal a debug button. That
 * button uploads the local audio_note database and shows the returned URL.
 */
package com.quanebex.testai.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bellalia.common.AppManager;
import com.quanebex.testai.MyApplication;
import com.quanebex.testai.R;
import com.quanebex.testai.push.PushMessageImpl;
import com.quanebex.testai.tool.AppData;
import com.quanebex.testai.util.UserSp;
import com.calvotec.cms.ai.CmsSdk;
import com.calvotec.cms.ai.CmsUrl;
import com.calvotec.cms.ai.SimpleListener;
import com.calvotec.cms.ai.base.TranslucentActivity;
import com.calvotec.cms.ai.chat.bean.CompanyInfo;
import com.calvotec.cms.ai.chat.viewmodel.HomeViewModel;
import com.calvotec.cms.ai.entity.UserInfo;
import com.calvotec.cms.ai.http.CommonRequest;
import com.calvotec.cms.ai.note.AudioRecordSessionManager;
import com.calvotec.cms.ai.settings.ActivityLoginWaySetting;
import com.calvotec.cms.ai.settings.ActivitySoundGroove;
import com.calvotec.cms.ai.settings.SettingsManager;
import com.calvotec.cms.ai.settings.SoundGrooveListActivity;
import com.calvotec.cms.ai.utils.QiniuUploadManager;

import java.io.File;
import java.util.HashMap;

/**
 * 我的界面
 * 个人信息, 退出登录, 查看更多, app版本信息等
 *
 */
public class PersonalActivity extends TranslucentActivity {

    /**
     * Holds no data of its own. Item count and rows come straight from CmsSdk.getCompanyList each
     * time.
     */
    private CompanyAdapter companyAdapter;

    /**
     * Echoed back in onRequestPermissionsResult to recognise this activity's storage request.
     */
    private static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mHolder, mDialog, showLoadingDialog and closeLoadingDialog used below are inherited from
        // TranslucentActivity, with the layout supplied by contentViewRes.
        super.onCreate(savedInstanceState);

        // Logout and back are wired before the user check, so they still work when no user is
        // stored.
        findViewById(R.id.btn_logout).setOnClickListener(v -> logout());
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        UserInfo userInfo= CmsSdk.getUserInfo();
        // With no user, every view set up below is left untouched, including the version labels,
        // the company list and the navigation rows.
        if (userInfo == null) return;
        String name = userInfo.getName();
        TextView tv = (TextView) mHolder.getView(R.id.user_avatar);
        // Avatar label from the name. If the name has a space, it keeps everything from the first
        // space on, space included: "Ann Lee" gives " Lee". Otherwise it drops the first character
        // when there is more than one: "张三丰" gives "三丰". A one-character name is shown whole.
        if (name.contains(" ")) tv.setText(userInfo.getName().substring(name.indexOf(" ")));
        else if (name.length() > 1) tv.setText(userInfo.getName().substring(1));
        else tv.setText(userInfo.getName());
        mHolder.setText(R.id.user_name, name);
        // Without a company the row keeps whatever text the layout defines.
        if (userInfo.getCompany() != null)  mHolder.setText(R.id.user_company, userInfo.getCompany().getName());

        mHolder.setOnClickListener(R.id.user_sound_groove, v-> {
            // Checked in order. A sound print recorded for others leads to the list screen.
            // Otherwise an existing own sound print opens the recorder with "over" set true.
            // Otherwise the recorder opens plainly.
            if (SettingsManager.INSTANCE.hasRecordSoundGrooveToOther()) {
                Intent intent = new Intent(this, SoundGrooveListActivity.class);
                startActivity(intent);
            } else if (SettingsManager.INSTANCE.hasSoundGroove()) {
                Intent intent = new Intent(this, ActivitySoundGroove.class);
                intent.putExtra("over", true);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, ActivitySoundGroove.class);
                startActivity(intent);
            }
        });

        mHolder.setOnClickListener(R.id.user_unregiste_account, v -> {
        });


        mHolder.setOnClickListener(R.id.user_avatar_bg, v -> {
            // Counts taps for this activity instance only. The fifth tap shows the debug button
            // and resets the count, so the next reveal needs five more.
            mClickTimes++;
            if (mClickTimes == 5) {
                mClickTimes = 0;
                mHolder.setVisible(R.id.btn_debug, true);
            }
        });
        // Goes straight to debug() without any storage-permission check.
        mHolder.setOnClickListener(R.id.btn_debug, this::onDebugClick);
        // Fixed text, independent of the installed version name shown by user_app_version_name
        // below.
        mHolder.setText(R.id.tv_version, "1.9.6");

        // The company row opens the popup. Tapping the popup's own background (company_pop, wired
        // below) closes it again.
        mHolder.setOnClickListener(R.id.user_company, v -> showCompanyChoosePopup());
        mHolder.setOnClickListener(R.id.user_login_way, v -> {
            Intent intent = new Intent(this, ActivityLoginWaySetting.class);
            startActivity(intent);
        });



        // 问卷调查
        mHolder.setOnClickListener(R.id.questionaire_creator, v -> {
            Intent intent = new Intent(this, ActivityQuestionnaireCreator.class);
            startActivity(intent);
        });
        mHolder.setOnClickListener(R.id.questionaire_favorite, v -> {
            Intent intent = new Intent(this, ActivityQuestionnaireFavorite.class);
            startActivity(intent);
        });

        mHolder.setOnClickListener(R.id.questionaire_running, v -> {
            Intent intent = new Intent(this, ActivityQuestionnaireRunning.class);
            startActivity(intent);
        });

        RecyclerView companyRecycle = (RecyclerView) mHolder.getView(R.id.company_recycle);
        companyRecycle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        companyAdapter = new CompanyAdapter();
        companyRecycle.setAdapter(companyAdapter);

        mHolder.setOnClickListener(R.id.company_pop, v -> hideCompanyChoosePopup());
        // app_name_des is a format string that receives the installed app's version name.
        mHolder.setText(R.id.user_app_version_name, getResources().getString(R.string.app_name_des, AppUtils.getAppVersionName()));
        mHolder.setOnClickListener(R.id.user_app_version, v -> startActivity(new Intent(PersonalActivity.this, VersionUpdateActivity.class)));
    }

    private int mClickTimes;
    private void onDebugClick(View v) {
        debug();
    }

    /**
     * If write access is missing, the system dialog is shown and the answer arrives in
     * onRequestPermissionsResult. If it is already granted, the upload starts at once.
     */
    private void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_CODE_WRITE_EXTERNAL_STORAGE);
        } else {
            debug();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_WRITE_EXTERNAL_STORAGE) {
            // An empty result array, as happens when the request is interrupted, counts as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                debug();
            } else {
                Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Shows the inherited dialog, then uploads the app's audio_note.db under a name prefixed with
     * the user's person id: id 42 gives "42_audio_note.db". Both callbacks dismiss the dialog.
     * Success reads the "url" field from the JSON response and appends it to the completion
     * message.
     */
    private void debug() {
        mDialog.show();
        File file = getDatabasePath("audio_note.db");
        String name = String.format("%s_audio_note.db", CmsSdk.getUserInfo().getPersonId());
        QiniuUploadManager.INSTANCE.upload(file.getAbsolutePath(), "", name, new SimpleListener() {
            @Override
            public void onSuccess(String s) {
                mDialog.dismiss();
                String url = JSONObject.parseObject(s).getString("url");
                ToastUtils.showShort(getResources().getString(R.string.completed) + url);
            }

            @Override
            public void onError(int errorCode, String message) {
                mDialog.dismiss();
                ToastUtils.showShort(message);
            }
        }, true);
    }

    /**
     * Arrow points up while the list is open; hideCompanyChoosePopup turns it back down.
     */
    private void showCompanyChoosePopup() {
        mHolder.setImageResource(R.id.user_company_arrow, R.mipmap.icon_arrow_full_up);
        mHolder.setVisibility(R.id.company_pop, View.VISIBLE);
    }

    private void hideCompanyChoosePopup() {
        final View popView = mHolder.getView(R.id.company_pop);
        mHolder.setImageResource(R.id.user_company_arrow, R.mipmap.icon_arrow_full_down);
        popView.setVisibility(View.GONE);
    }

    /**
     * Order of teardown: push unregistration, clearing the stored login company type, resetting
     * the HTTP environment, and clearing the in-memory and stored user. Then every activity except
     * LoginActivity is finished, recording sessions are cleared, and the login screen is started.
     * Business-line configuration is cleared last.
     */
    private void logout() {
        PushMessageImpl.unregisterPush(this);
        UserSp.clearDdLoginCompanyType();
        MyApplication.setHttpEnv();

        AppData.setCurUser(null);
        UserSp.saveUser(null);
        AppManager.getAppManager().finishAllActivityExcept(LoginActivity.class);
        AudioRecordSessionManager.INSTANCE.clearAllSession();

        Intent intent = new Intent(mThis, LoginActivity.class);
        startActivity(intent);

        //清除业务线数据
        HomeViewModel.clearBusinessConfigList();
    }

    /**
     * 切换公司
     */
    private void requestChangeCompany(CompanyInfo companyInfo) {
        // Asks the server to switch to the given company with a GET carrying corpId. The
        // listener's results are moved to the UI thread before touching views.
        SimpleListener resultListener = new SimpleListener() {
            @Override
            public void onSuccess(String token) {
                super.onSuccess(token);
                runOnUiThread(() -> {
                    // The token returned by the server is set on the company before
                    // CmsSdk.changeCompany, so the switched-to company carries it.
                    companyInfo.setToken(token);
                    CmsSdk.changeCompany(companyInfo);

                    hideCompanyChoosePopup();
                    mHolder.setText(R.id.user_company, companyInfo.getName());
                    companyAdapter.notifyDataSetChanged();
                    ToastUtils.showShort(R.string.change_success);
                    closeLoadingDialog();
                });
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                runOnUiThread(() -> {
                    ToastUtils.showShort(message);
                    closeLoadingDialog();
                });
            }
        };

        HashMap<String, String> params = new HashMap<>();
        params.put("corpId", companyInfo.getId());
        CommonRequest commonRequest = new CommonRequest(CmsUrl.getUrl("ai-user/user/switchingCorp"), resultListener);
        commonRequest.setMethod("GET");
        commonRequest.setParams(params);
        commonRequest.call();
        // The loading dialog opened here is closed by both the success and the error callbacks.
        showLoadingDialog();
    }

    /**
     * Binds one company row. The check mark shows only when the row's id equals the current user's
     * company id. A null id on either side leaves the row unchecked.
     */
    private class CompanyHolder extends RecyclerView.ViewHolder {

        public CompanyHolder(View itemView) {
            super(itemView);
        }

        public void bindView(CompanyInfo companyInfo) {
            ImageView checkIv = itemView.findViewById(R.id.persinal_company_item_check);
            TextView nameTv = itemView.findViewById(R.id.persinal_company_item_name);

            nameTv.setText(companyInfo.getName());
            if (CmsSdk.getUserInfo() != null && CmsSdk.getUserInfo().getCompany() != null && companyInfo.getId() != null
                    && companyInfo.getId().equals(CmsSdk.getUserInfo().getCompany().getId())) {
                checkIv.setVisibility(View.VISIBLE);
                checkIv.setSelected(true);
            } else {
                checkIv.setVisibility(View.GONE);
                checkIv.setSelected(false);
            }

            itemView.setOnClickListener(v -> {
                // Tapping the already-selected row does nothing. Any other row switches the
                // company locally through CmsSdk, without the server request that
                // requestChangeCompany makes.
                if (!checkIv.isSelected()) {
                    CmsSdk.changeCompany(companyInfo);

                    hideCompanyChoosePopup();
                    mHolder.setText(R.id.user_company, companyInfo.getName());
                    // Rebinds every row so the check mark moves to the newly chosen company.
                    companyAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    private class CompanyAdapter extends RecyclerView.Adapter<CompanyHolder> {

        @Override
        public CompanyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            CompanyHolder companyHolder = new CompanyHolder(LayoutInflater.from(mThis).inflate(R.layout.layout_persional_company_item, parent, false));

            return companyHolder;
        }

        @Override
        public void onBindViewHolder(CompanyHolder holder, int position) {
            // position indexes directly into the live company list, which must not shrink between
            // getItemCount and binding.
            CompanyInfo companyInfo = CmsSdk.getCompanyList().get(position);
            holder.bindView(companyInfo);
        }

        @Override
        public int getItemCount() {
            return CmsSdk.getCompanyList().size();
        }
    }

    @Override
    protected int contentViewRes() {
        return R.layout.activity_personal;
    }
}
