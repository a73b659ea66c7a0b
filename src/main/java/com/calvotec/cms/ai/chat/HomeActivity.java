/*
 * Hosts the app's home screen, which has three tabs, a top bar with the user's name and company,
 * and a bottom input bar that opens GptsChatActivity. Startup runs in a fixed order: libraries,
 * then the view model, then a token check, then views, then network fetches. The company list
 * fetch picks the current company from the stored "company_id" key and sets it in CmsSdk. Only
 * after that are the per-company fetches in fetchGptsHttp started. Touch events are rerouted while
 * press-to-speak is active, and EventBus events re-run the fetches when the company or the network
 * changes.
 */
package com.calvotec.cms.ai.chat;

import android.Manifest;
import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bellalia.common.adapter.CommonAdapter;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.media.utils.NetUtil;
import com.bellalia.common.utils.DcLog;
import com.bellalia.common.utils.RequesPermission;
import com.bellalia.net.DcNet;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.calvotec.cms.ai.ChatEvent;
import com.calvotec.cms.ai.CmsSdk;
import com.calvotec.cms.ai.CmsUrl;
import com.calvotec.cms.ai.NetworkChangedEvent;
import com.calvotec.cms.ai.base.TranslucentActivity;
import com.calvotec.cms.ai.chat.adapter.HomeViewPagerAdapter;
import com.calvotec.cms.ai.chat.bean.AppInfo;
import com.calvotec.cms.ai.chat.bean.Category;
import com.calvotec.cms.ai.chat.bean.CompanyInfo;
import com.calvotec.cms.ai.chat.bean.PendingOverdue;
import com.calvotec.cms.ai.chat.bean.QuestionnaireInfo;
import com.calvotec.cms.ai.chat.bean.WorkInfo;
import com.calvotec.cms.ai.chat.fragment.AiCenterFragment;
import com.calvotec.cms.ai.chat.fragment.HomeFragment;
import com.calvotec.cms.ai.chat.fragment.WorkbenchFragment;
import com.calvotec.cms.ai.chat.helper.ChatHistoryHelper;
import com.calvotec.cms.ai.chat.viewmodel.HomeViewModel;
import com.calvotec.cms.ai.common.QrScannerActivity;
import com.calvotec.cms.ai.entity.UserInfo;
import com.calvotec.cms.ai.lib.R;
import com.calvotec.cms.ai.note.AudioRecordSessionManager;
import com.calvotec.cms.ai.note.fragment.FragmentAlertDialog;
import com.calvotec.cms.ai.note.service.SegmentJobSchduleService;
import com.calvotec.cms.ai.notification.NotificationActivity;
import com.calvotec.cms.ai.settings.SettingsManager;
import com.calvotec.cms.ai.settings.biometric.BiometricPromptManager;
import com.calvotec.cms.ai.utils.AIChatData;
import com.calvotec.cms.ai.utils.BehaviorUtils;
import com.calvotec.cms.ai.widget.BottomInputLayout;
import com.calvotec.cms.ai.widget.RecordAudioLayout;
import com.calvotec.cms.ai.xunfeiIst.XunfeiV2WsManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends TranslucentActivity implements View.OnClickListener {

    public static final String EXTRA_BACK = "show_back";
    public static final String EXTRA_FROM_LOGIN = "from_login";
    private static final String TAG = "HomeActivity";
    /**
     * Created in initModel before the token check, so it exists even when onCreate finishes early.
     * Every fetch and every default-app lookup goes through it.
     */
    private HomeViewModel mViewModel;
    private RecordAudioLayout mRecordAudioLayout;
    /**
     * Set only when the mic permission was already granted and recording starts. While true,
     * dispatchTouchEvent routes the ongoing gesture to mRecordAudioLayout.
     */
    private boolean gotoPressSpeak;
    /**
     * Makes sure the record layout gets one synthesized ACTION_DOWN per press-to-speak gesture. It
     * is cleared on ACTION_UP or ACTION_CANCEL.
     */
    private boolean recordAudioLayoutAcceptedTouch;
    /**
     * Stays null until the first company fetch resolves a company. Until then executeFetchs shows
     * the loading dialog, and a returning network triggers another fetch.
     */
    private WorkInfo mCurrentCompanyInfo;
    private TextView avatarTv;
    TextView nameTv, companyTv;
    private ChatHistoryHelper historyHelper;

    private JobScheduler jobScheduler;
    private ViewPager viewPager;
    private CommonTabLayout tabLayout;
    private HomeViewPagerAdapter viewPagerAdapter;
    protected BottomInputLayout bottomInputLayout;
    private ArrayList<AppInfo> appList = new ArrayList<>();
    /**
     * Uses the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the activity. Its delayed UI posts are cleared in onDestroy.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * The order of these tab entries must match the order of pages in viewPagerAdapter. Tab index
     * and page index are passed straight to each other.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();


    @Override
    protected int contentViewRes() {
        return R.layout.activity_chat_home_v2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.parseColor("#FFF2F2F8"));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Runs before parseIntent and initLibrary, so it is the first step after the window setup.
        CmsUrl.adapterOtherEnv();
        parseIntent(getIntent());
        // Utils.init gives the blankj helpers (SPUtils, ToastUtils, KeyboardUtils) the application
        // context. That must happen before the model and the views use them.
        initLibrary();
        initModel();
        // With no token the activity finishes before any view is bound or any fetch runs. Android
        // then skips onStart and onResume and goes straight to onDestroy.
        if (TextUtils.isEmpty(AIChatData.getToken())) {
            finish();
            return;
        }
        initView();
        mHolder.setOnClickListener(R.id.btn_back, view -> finish());
        // Runs after initView because its callback calls bindUserInfo and closeLoadingDialog,
        // which need the bound views.
        executeFetchs();
        BehaviorUtils.addBehavior("\u8fdb\u5165\u6167\u8bb0\u5e94\u7528", "\u8fdb\u5165\u9875\u9762");
        startSegmentJobSchedule();
        initSwipeRefresh();
        AudioRecordSessionManager.loadAllLocalSessions();
        AudioRecordSessionManager.fetchRecordResidueTime();
    }


    private void initSwipeRefresh() {

    }

    private void initLibrary() {
        Utils.init(getApplication());
        DcNet.init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The 600 ms delay lets the bottom input bar refresh after the window is laid out again.
        // onDestroy removes the post if the activity dies first.
        this.handler.postDelayed(() -> bottomInputLayout.refreshWithUI(), 600);
        mViewModel.fetchUnreadNotifyCount();
        // Per-company data is refetched on resume only once a company token exists. On a first
        // launch that token comes from the executeFetchs callback, which calls fetchGptsHttp
        // itself.
        if (CmsSdk.getUserInfo() != null && CmsSdk.getUserInfo().getCompany() != null
                && !TextUtils.isEmpty(CmsSdk.getUserInfo().getCompany().getToken())) {
            fetchGptsHttp();
        }
    }

    private void parseIntent(Intent intent) {
        // The back button defaults to hidden when the extra is missing.
        boolean showBack = intent.getBooleanExtra(EXTRA_BACK, false);
        mHolder.setVisibility(R.id.btn_back, showBack ? View.VISIBLE : View.GONE);
    }

    private void initModel() {
        mViewModel = new HomeViewModel(getApplication());
        mViewModel.getCategoryList().observe(this, categories -> {
            for (Category category : categories) {
                if (category.getSelected()) {
                    category.getIgnoreRefresh();
                }
            }
            // An empty category list closes any loading dialog still shown and drops the cached
            // app list.
            if (categories.isEmpty()) {
                closeLoadingDialog();
                appList.clear();
            }
        });
        mViewModel.getQuestionnaireList().observe(this, questionnaireList -> {
            if (null == questionnaireList || questionnaireList.isEmpty()) return;
            for (QuestionnaireInfo questionnaireInfo : questionnaireList) {
                if (questionnaireInfo.getQuestionnaireStatus() == 1) continue;
                else if (questionnaireInfo.getQuestionnaireStatus() != 1) {
                }
            }
        });
        mViewModel.getPendingOverdueList().observe(this, bindAssistantList -> {
        });
        // The history panel shares this view model and is placed into the home_container view.
        historyHelper = new ChatHistoryHelper(this, R.id.home_container, mViewModel);
        this.addEmptyPendingOverdue();
    }

    private void addEmptyPendingOverdue() {
        PendingOverdue headerEmpty = new PendingOverdue();
        headerEmpty.setUiType(-1);
    }

    public HomeViewModel getViewModel() {
        return mViewModel;
    }

    private void initView() {
        // The offline banner is set once here. After that, onNetworkChangedEvent keeps it in step
        // with the network.
        mHolder.setVisible(R.id.home_network_disable_alert_layout, !NetUtil.checkNetworkEnable(this));
        viewPager = findViewById(R.id.home_view_pager);
        tabLayout = findViewById(R.id.home_tab_layout);
        bottomInputLayout = findViewById(R.id.home_bottom_input);
        mRecordAudioLayout = findViewById(R.id.record_audio_layout);
        mRecordAudioLayout.setOnRecordEventListener(new RecordAudioLayout.OnRecordEventListener() {
            @Override
            public void onRecordCanceled() {
                // Hiding the record overlay 500 ms after a cancel leaves its cancel state visible
                // briefly.
                handler.postDelayed(() -> mRecordAudioLayout.setVisibility(View.GONE), 500);
            }

            @Override
            public View getRecordLayout() {
                return findViewById(R.id.record_area_layout);
            }

            @Override
            public TextView getRecordAlertText() {
                return findViewById(R.id.record_alert_text);
            }

            @Override
            public void onRecordCompleted(String text, String url, long duration, boolean onlyText, boolean voiceTimeOut) {
                // The overlay is hidden before the default app is checked, so it closes even when
                // the result is dropped.
                mRecordAudioLayout.setVisibility(View.GONE);
                AppInfo defaultApp = mViewModel.getDefaultAppInfo();

                // With no default app, the recording is discarded and only a fetch is started. The
                // user has to record again after it arrives.
                if (defaultApp == null) {
                    mViewModel.fetchDefaultAppInfo();
                    return;
                }

                // In text-only results the audio URL and duration are not set on the app. The chat
                // screen gets just the transcribed text.
                if (onlyText) {
                    defaultApp.setAudioText(text);
                    defaultApp.setOnlyText(true);
                    GptsChatActivity.startByRecordAudio(HomeActivity.this, defaultApp, bottomInputLayout.getDeepThink(), bottomInputLayout.getWithNet());
                } else {
                    defaultApp.setAudioText(text);
                    defaultApp.setAudioUrl(url);
                    defaultApp.setAudioDuration(duration);
                    defaultApp.setOnlyText(false);
                    defaultApp.setOnlyText(false);
                    defaultApp.setVoiceTimeOut(voiceTimeOut);
                    // Both branches pass the bottom bar's current deep-think and network toggles
                    // to the chat screen.
                    GptsChatActivity.startByRecordAudio(HomeActivity.this, defaultApp, bottomInputLayout.getDeepThink(), bottomInputLayout.getWithNet());
                }
            }

            @Override
            public void setRecordLayoutVisiable(boolean visible) {
                bottomInputLayout.setRecordLayoutVisiable(visible);
            }
        });
        viewPagerAdapter = new HomeViewPagerAdapter(this);
        viewPagerAdapter.addFragment(new HomeFragment(), getString(R.string.tab_home));
        viewPagerAdapter.addFragment(new WorkbenchFragment(), getString(R.string.tab_workbench));
        viewPagerAdapter.addFragment(new AiCenterFragment(), getString(R.string.tab_ai_center));
        viewPager.setAdapter(viewPagerAdapter);
        // A limit of 2 keeps all three pages in memory, so switching tabs does not rebuild the
        // fragments.
        viewPager.setOffscreenPageLimit(2);
        findViewById(R.id.btn_more).setOnClickListener(v -> {
            // Hiding the soft keyboard keeps it from covering the history panel that opens.
            historyHelper.openHistory();
            KeyboardUtils.hideSoftInput(this);
        });
        findViewById(R.id.btn_discovery_scan).setOnClickListener(view -> startActivity(new Intent(this, QrScannerActivity.class)));
        avatarTv = findViewById(R.id.btn_user_avatar);
        nameTv = findViewById(R.id.tv_user_name);
        companyTv = findViewById(R.id.tv_user_company);
        avatarTv.setOnClickListener(v -> headerClick());
        this.bindUserInfo();
        findViewById(R.id.btn_notice).setOnClickListener(v -> {
            NotificationActivity.start(this);
        });

        mTabEntities.add(new TabEntity(getString(R.string.tab_home), 0, 0));
        mTabEntities.add(new TabEntity(getString(R.string.tab_workbench), 0, 0));
        mTabEntities.add(new TabEntity(getString(R.string.tab_ai_center), 0, 0));
        tabLayout.setTabData(mTabEntities);

        // Swipes move the tab indicator, and tab taps (below) move the pager. That keeps the two
        // in step both ways.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                tabLayout.setCurrentTab(i);

                // Only the AI center page, at index 2, reloads its data each time it becomes the
                // selected page.
                if (i == 2) {
                    Fragment fragment = viewPagerAdapter.getItem(i);
                    if (fragment instanceof AiCenterFragment) {
                        ((AiCenterFragment) fragment).refreshData();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                viewPager.setCurrentItem(i);
            }

            @Override
            public void onTabReselect(int i) {

            }
        });

        setupBottomInput();
    }

    /**
     * Safe to call again after a company change or a finished fetch; it rewrites all three text
     * views from CmsSdk's current user.
     */
    private void bindUserInfo() {
        UserInfo mUserInfo = CmsSdk.getUserInfo();
        if (mUserInfo != null) {
            String name = mUserInfo.getName();
            nameTv.setText(name);
            if (mUserInfo.getCompany() != null) {
                companyTv.setText(mUserInfo.getCompany().getName());
            }
            // The avatar text is derived from the name. "Ann Lee" gives " Lee", the part starting
            // at the first space, and "Ann" gives "nn", everything after the first character. An
            // empty name is set as it is.
            if (name.contains(" ")) {
                avatarTv.setText(name.substring(name.indexOf(" ")));
            } else if (name.length() > 0) {
                avatarTv.setText(name.substring(1));
            } else {
                avatarTv.setText(name);
            }
        }
    }

    protected void headerClick() {
    }

    private void setupBottomInput() {
        bottomInputLayout.setBackgroundToOuterInput();
        // The bar is not editable on this screen. Text entry happens in GptsChatActivity, which
        // the callbacks below open.
        bottomInputLayout.setEditable(false);
        bottomInputLayout.setSupportDeepThink(true);
        bottomInputLayout.setSupportNetwork(true);
        bottomInputLayout.setInputWayWithVoice();
        // Deep think starts switched on. The callbacks read the current toggle values when each
        // chat screen opens.
        bottomInputLayout.setDeepThink(true);

        bottomInputLayout.setBottomInputEventListener(new BottomInputLayout.OnBottomInputEventListener() {

            @Override
            public boolean interceptMoreButtonClick() {
                AppInfo defaultApp = mViewModel.getDefaultAppInfo();
                // Each callback here uses the same guard: without a default app it starts a fetch,
                // shows a toast and opens nothing.
                if (defaultApp == null) {
                    mViewModel.fetchDefaultAppInfo();
                    ToastUtils.showLong(R.string.default_app_not_found);
                    return true;
                }
                GptsChatActivity.startByOpenMore(HomeActivity.this, defaultApp, bottomInputLayout.getDeepThink(), bottomInputLayout.getWithNet());
                return true;
            }

            @Override
            public void onSendMessage(String message) {
                AppInfo defaultApp = mViewModel.getDefaultAppInfo();
                if (defaultApp == null) {
                    mViewModel.fetchDefaultAppInfo();
                    ToastUtils.showLong(R.string.default_app_not_found);
                    return;
                }
                defaultApp.setTextContent(message);
                // Deep-think support is turned on for the shared default app object before it is
                // passed on. That value stays on the cached instance afterwards.
                defaultApp.setSupportDeepThink(true);
                GptsChatActivity.startByInput(HomeActivity.this, defaultApp, bottomInputLayout.getDeepThink(), bottomInputLayout.getWithNet());
            }

            @Override
            public void onPressSpeak() {

                // The permission state is read before the request. The value 2 means the
                // permission was missing at press time.
                boolean mPermissionB = ActivityCompat.checkSelfPermission(HomeActivity.this,
                        Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED;

                int mPermissionNo = mPermissionB ? 2 : 3;
                RequesPermission.requsetMicPermission(HomeActivity.this, (allowed, deniedList, forever) -> {
                    // Recording starts only if the permission was already granted when the user
                    // pressed. If it is granted during this request, the state is reset and the
                    // user has to press again.
                    if(allowed && mPermissionNo != 2){
                        gotoPressSpeak = true;
                        // startRecordAudio runs right away, and the overlay becomes visible 200 ms
                        // later.
                        handler.postDelayed(() -> mRecordAudioLayout.setVisibility(View.VISIBLE), 200);
                        mRecordAudioLayout.startRecordAudio();
                    }else {
                        gotoPressSpeak = false;
                        mRecordAudioLayout.resetRecordStatus();
                    }

                }, true, false, getPackageName());
            }

            @Override
            public void onMoreItemClick(BottomInputLayout.Type type) {
                AppInfo defaultApp = mViewModel.getDefaultAppInfo();
                if (defaultApp == null) {
                    mViewModel.fetchDefaultAppInfo();
                    ToastUtils.showLong(R.string.default_app_not_found);
                    return;
                }
                if (type == BottomInputLayout.Type.FILE) {
                    // File selection is the one path that does not pass the deep-think and network
                    // toggles.
                    GptsChatActivity.startByChooseFile(HomeActivity.this, defaultApp);
                } else if (type == BottomInputLayout.Type.PICTURE) {
                    GptsChatActivity.startByChoosePicture(HomeActivity.this, defaultApp, bottomInputLayout.getDeepThink(), bottomInputLayout.getWithNet());
                } else if (type == BottomInputLayout.Type.TEXT) {
                    GptsChatActivity.startByInput(HomeActivity.this, defaultApp, bottomInputLayout.getDeepThink(), bottomInputLayout.getWithNet());
                }
                // The panel closes after any type that passes the default-app check, including
                // types none of the branches match.
                bottomInputLayout.closeMorePanel();
            }

            @Override
            public void onStopAnswer() {
            }
        });
        // Called after the bottom bar is set up, so the dialog is scheduled only when initView
        // completes.
        this.checkSceretIsOpen();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While press-to-speak is active, the finger that pressed the speak control is still down.
        // Each move is first sent to the normal views as a copied ACTION_UP, which ends the press
        // there. The first move is also sent to the record layout as an ACTION_DOWN, so the layout
        // starts tracking the gesture partway through. The real event then goes to the record
        // layout, and the activity consumes it.
        if (gotoPressSpeak) {
            if (event.getAction() != MotionEvent.ACTION_UP) {
                MotionEvent newEvent = MotionEvent.obtain(event);
                newEvent.setAction(MotionEvent.ACTION_UP);
                super.dispatchTouchEvent(newEvent);
                if (!recordAudioLayoutAcceptedTouch) {
                    newEvent.setAction(MotionEvent.ACTION_DOWN);
                    mRecordAudioLayout.dispatchTouchEvent(newEvent);
                    recordAudioLayoutAcceptedTouch = true;
                }
            }
            mRecordAudioLayout.dispatchTouchEvent(event);
            // The gesture ends on UP or CANCEL, and both flags reset so the next touch follows
            // normal dispatch.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                recordAudioLayoutAcceptedTouch = false;
                gotoPressSpeak = false;
            }
            return true;
        }
        // The flags are also reset on UP or CANCEL outside press-to-speak, so a stale flag cannot
        // outlive a gesture.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            recordAudioLayoutAcceptedTouch = false;
            gotoPressSpeak = false;
        }
        return super.dispatchTouchEvent(event);
    }

    private void checkSceretIsOpen() {
        UserInfo mUserInfo = CmsSdk.getUserInfo();
        if (mUserInfo == null) {
            return;
        }
        // The flag key includes the person id, so each user who signs in on the device is asked
        // once.
        String sp_key = "secret_login_tip_" + mUserInfo.getPersonId();
        // The prompt appears only when secret login is off and this user has not been asked
        // before. Its message depends on whether biometric prompts are available.
        if (!mUserInfo.isSecretOpen() && !SPUtils.getInstance().getBoolean(sp_key, false)) {
            BiometricPromptManager mBiometricPromptManager = new BiometricPromptManager(this);
            FragmentAlertDialog dialog = new FragmentAlertDialog.Builder(this)
                    .setMessage(mBiometricPromptManager.isBiometricPromptEnable() ? R.string.secret_login_msg : R.string.secret_login_by_password_msg)
                    .setPositiveButtonColor(getResources().getColor(R.color.ff7977eb))
                    .setPositiveButton(R.string.open_secret_login, view -> {
                        // Choosing to turn it on writes the value 3 into the local user info and
                        // also reports 3 through SettingsManager.
                        CmsSdk.getUserInfo().setSecretOpen(3);
                        SettingsManager.INSTANCE.reportOpenSecret(3);
                        return false;
                    }).setNegativeButtonColor(Color.parseColor("#FF737373"))
                    .setNegativeButton(R.string.not_open_secret_login, null)
                    .setSize(280, 200)
                    .build();

            handler.postDelayed(() -> {
                // The dialog is shown one second later, and only if the activity is still resumed
                // at that moment.
                if (!resumed) return;
                dialog.show(getSupportFragmentManager(), "SceretDialog");
            }, 1000);
            // The flag is stored at scheduling time. If the activity is not resumed when the delay
            // ends, the tip is skipped and never offered again to this user.
            SPUtils.getInstance().put(sp_key, true);
        }
    }

    private void fetchGptsHttp() {
        // Most fetches run on every call. Categories run only while the cached list is null or
        // empty, and recommendations only while never loaded, so resumes don't reload those two.
        mViewModel.fetchRecentAppInfo();
        if (mViewModel.getCategoryList().getValue() == null
                || mViewModel.getCategoryList().getValue().isEmpty()) {
            mViewModel.fetchAppCenterCategory();
        }
        historyHelper.fetchHistory();
        mViewModel.fetchDefaultAppInfo();
        mViewModel.fetchQuestionnaireInfo();
        mViewModel.fetchPendingOverdueList();
        mViewModel.fetchCommonAppList();
        mViewModel.fetchBusinessConfigList();
        mViewModel.fetchBannerList();
        mViewModel.fetchWorkbenchCategoryList();

        if (mViewModel.getRecommendAppList().getValue() == null) {
            mViewModel.fetchRecommendAppList();
        }
    }

    private void executeFetchs() {
        // Offline, nothing is fetched, including the Xunfei pre-connect and the settings request.
        // onNetworkChangedEvent calls this again when the network returns and no company is loaded
        // yet.
        if (!NetUtil.checkNetworkEnable(this)) {
            return;
        }
        // The loading dialog appears only before the first company is resolved. Later calls, such
        // as after a company switch, refresh without it.
        if (mCurrentCompanyInfo == null) {
            showLoadingDialog();
        }
        mViewModel.fetctUserCompanyInfo(list -> {
            String currentCompanyId = SPUtils.getInstance().getString("company_id");
            DcLog.d(TAG, "currentCompanyId:" + currentCompanyId);
            ArrayList<CompanyInfo> companyList = new ArrayList<>();
            WorkInfo currentCompany = null;
            // The stored id selects the current company. If two entries share that id, the last
            // one wins. Every entry is copied into the CompanyInfo list whether or not it matches.
            for (WorkInfo mWorkInfo : list) {
                if (mWorkInfo.getCompanyId() != null && mWorkInfo.getCompanyId().equals(currentCompanyId)) {
                    currentCompany = mWorkInfo;
                }
                companyList.add(new CompanyInfo(mWorkInfo.getCompanyId(), mWorkInfo.getCompanyName(), mWorkInfo.getToken()));
            }
            CmsSdk.setCompanyList(companyList);
            // If nothing matches, for example on a first login with no stored id, the first
            // company is used. With an empty list no company is chosen and mCurrentCompanyInfo
            // stays null.
            if (currentCompany == null && !list.isEmpty()) {
                currentCompany = list.get(0);
            }
            if (currentCompany != null) {
                SPUtils.getInstance().put("company_id", currentCompany.getCompanyId());
                // The GPTS token is set to "" for a company without one. onResume checks the token
                // through CmsSdk's company info before it fetches.
                CmsSdk.setGptsToken(currentCompany.getToken() == null ? "" : currentCompany.getToken());
                mCurrentCompanyInfo = currentCompany;
                // The CompanyInfo copy whose id matches is installed as the current company. That
                // copy is what onResume's token check reads.
                for (CompanyInfo company : CmsSdk.getCompanyList()) {
                    if (TextUtils.equals(company.getId(), currentCompany.getCompanyId())) {
                        CmsSdk.setCompanyInfo(company);
                        break;
                    }
                }
            }
            // The per-company fetches start only after the token and company are set above.
            fetchGptsHttp();
            mViewModel.fetchActivityList();
            // Views are touched inside runOnUiThread, so this code does not depend on which thread
            // runs the callback.
            runOnUiThread(() -> {
                bindUserInfo();
                HomeActivity.this.closeLoadingDialog();
            });
            // The callback's return value is null, so it carries no result back to the fetch.
            return null;
        });
        //预连接讯飞
        XunfeiV2WsManager.getInstance().preInitWsUrl();
        //获取配置项
        SettingsManager.requestSettings(null);
    }

    private void startSegmentJobSchedule() {
        if (jobScheduler == null) {
            jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        }

        ComponentName componentName = new ComponentName(this, SegmentJobSchduleService.class);
        // The fixed job id 1 makes each call replace the same scheduled job instead of adding
        // another. The period of 900000 ms is 15 minutes, and the job needs some network
        // connection.
        JobInfo jobInfo = new JobInfo.Builder(1, componentName)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPeriodic(900000L)
                .build();
        jobScheduler.schedule(jobInfo);
    }


    /**
     * Without a thread mode, EventBus runs this on the posting thread.
     */
    @Subscribe
    public void companyInfoChangedEvent(CompanyInfo companyInfo) {
        if (companyInfo != null) {
            // The id is saved before executeFetchs, whose callback reads "company_id" to choose
            // the current company, so the new choice wins.
            SPUtils.getInstance().put("company_id", companyInfo.getId());
            CmsSdk.setCompanyInfo(companyInfo);
            // The model is told about the switch before the refetch starts.
            mViewModel.companyChanged();
            executeFetchs();
            bindUserInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChangedEvent(NetworkChangedEvent networkChangedEvent) {
        // The fetch runs again only if the earlier attempt never resolved a company.
        if (networkChangedEvent.getEnable() && mCurrentCompanyInfo == null) {
            this.executeFetchs();
        }
        mHolder.setVisible(R.id.home_network_disable_alert_layout, !networkChangedEvent.getEnable());
        if (networkChangedEvent.getEnable()) {
            AudioRecordSessionManager.INSTANCE.checkCanDeleteFile();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatEvent(ChatEvent chatEvent) {
        // Any chat event refreshes the recent apps list.
        mViewModel.fetchRecentAppInfo();
    }

    @Override
    public void onClick(View view) {
        // A view click with no default app loaded only starts a fetch.
        if (mViewModel.getDefaultAppInfo() == null) {
            mViewModel.fetchDefaultAppInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every pending post stops the delayed lambdas from touching the overlay, the
        // input bar or the dialog after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the history panel, then the more panel. Only then does the activity
        // handle it.
        if (historyHelper.onBackPressed()) {
            return;
        }
        if (bottomInputLayout.morePanelIsVisiable()) {
            bottomInputLayout.closeMorePanel();
            return;
        }
        super.onBackPressed();
    }

    private class QuestionnaireAdapter extends CommonAdapter<QuestionnaireInfo> {

        /**
         * Caps the list at two rows, however many items the data holds.
         */
        private static final int MAX_SIZE = 2;

        @Override
        public int getCount() {
            return Math.min(MAX_SIZE, getDatas().size());
        }

        public QuestionnaireAdapter(Context ctx) {
            super(ctx, R.layout.layout_home_questionnaire_item);
        }

        @Override
        public void bind(ViewHolder holder, QuestionnaireInfo data) {
            ImageView iconView = (ImageView) holder.getView(R.id.questionnaire_item_icon);
            holder.setText(R.id.questionnaire_item_name, data.getName().trim());
            holder.setText(R.id.questionnaire_item_desc, data.getDescription().trim());
            // The status view is visible only for status values 0 and 1.
            holder.setVisible(R.id.questionnaire_item_status,
                    data.getQuestionnaireStatus() == 0 || data.getQuestionnaireStatus() == 1);
            // An item with no avatar URL shows the default head icon.
            if (!TextUtils.isEmpty(data.getAvatarUrl())) {
                RoundedCorners transformation = new RoundedCorners(HomeActivity.this.getResources().getDimensionPixelSize(R.dimen.dp_5));
                RequestOptions options = new RequestOptions().transform(new CenterInside(), transformation);
                Glide.with((Activity) HomeActivity.this.mThis).load(data.getAvatarUrl()).apply(options).into(iconView);
            } else {
                // Clearing the old Glide request first stops an earlier load for a recycled row
                // from replacing the default icon.
                Glide.with((Activity) HomeActivity.this.mThis).clear(iconView);
                iconView.setImageResource(R.mipmap.icon_chat_default_head);
            }
        }
    }

    public void questionnaireMoreClicked() {

    }

    /**
     * Each tab has a title and two icon resources. This screen passes 0 for both icons.
     */
    public static class TabEntity implements CustomTabEntity {
        private String title;
        private int selectedIcon;
        private int normalIcon;

        public TabEntity(String title, int selectedIcon, int normalIcon) {
            this.title = title;
            this.selectedIcon = selectedIcon;
            this.normalIcon = normalIcon;
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public int getTabSelectedIcon() {
            return selectedIcon;
        }

        @Override
        public int getTabUnselectedIcon() {
            return normalIcon;
        }
    }
}
