package com.calvotec.cms.ai.chat;

import android.Manifest;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bellalia.common.utils.RequesPermission;
import com.calvotec.cms.ai.CmsSdk;
import com.calvotec.cms.ai.CmsUrl;
import com.calvotec.cms.ai.base.BaseFragment;
import com.calvotec.cms.ai.bridge.AppLightActivity;
import com.calvotec.cms.ai.chat.adapter.ChooseFileAdapter;
import com.calvotec.cms.ai.chat.bean.AppDetailInfo;
import com.calvotec.cms.ai.chat.bean.AppInfo;
import com.calvotec.cms.ai.chat.bean.ChatHistorySessionInfo;
import com.calvotec.cms.ai.chat.bean.ChooseFileInfo;
import com.calvotec.cms.ai.chat.bean.StreamTTSConfig;
import com.calvotec.cms.ai.chat.bean.UeConfig;
import com.calvotec.cms.ai.chat.helper.ChatModeHelper;
import com.calvotec.cms.ai.chat.helper.TablePlaceHolderHelper;
import com.calvotec.cms.ai.chat.present.IChatPresent;
import com.calvotec.cms.ai.chat.present.IChatView;
import com.calvotec.cms.ai.chat.viewmodel.GptsChatViewModel;
import com.calvotec.cms.ai.entity.CmsChat;
import com.calvotec.cms.ai.entity.CmsDiscover;
import com.calvotec.cms.ai.entity.CmsMsg;
import com.calvotec.cms.ai.lib.R;
import com.calvotec.cms.ai.note.service.AudioMediaPlayService;
import com.calvotec.cms.ai.service.tts.ITtsEngine;
import com.calvotec.cms.ai.service.tts.ITttsEngineCreator;
import com.calvotec.cms.ai.utils.AppUtil;
import com.calvotec.cms.ai.utils.BehaviorUtils;
import com.calvotec.cms.ai.utils.CommonUtil;
import com.calvotec.cms.ai.utils.RecyclerViewScrollHelper;
import com.calvotec.cms.ai.widget.BottomInputLayout;
import com.calvotec.cms.ai.xunfeiIst.XunfeiV2WsManager;
import io.noties.markwon.Markwon;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import okhttp3.sse.EventSource;

import org.greenrobot.eventbus.EventBus;

public class GptsChatFragment extends BaseFragment implements View.OnClickListener, IChatView {

    private static final String FILE_PROVIDER_AUTHORITY = "com.cms.AIVoice.fileProvider";

    private static final long CLICK_INTERVAL = 500L;

    private static final int REQUEST_TAKE_PHOTO_CODE = 101; //TAKE PHOTO
    private static final int REQUEST_TAKE_RECORD_VIDEO = 102;// TAKE MEDIA
    private static final int REQUEST_GET_FILES = 103;// GET FILES
    private static final int MAX_GPT_TOKEN = 100000;// GPT max token


    private static final int WHAT_UPDATE_WELCOME = 1;
    private static final int WHAT_SCROLL_TO_LAST_POSITION = 2;
    private static final int WHAT_RETRY_BIND_SERVICE = 3;
    private static final int WHAT_TTS_MSG_SEND_TEXT = 4;

    static final String TAG = GptsChatFragment.class.getSimpleName();

    public static final String AI_WRITE_BIZ_TYPE = "work_plan_ai_help_write";//AI生成计划writeBizType


    /**
     * Factory that stores all arguments in the bundle so they are restored when the fragment is
     * recreated; discover must be Serializable.
     */
    public static GptsChatFragment createFragment(String title, String welcome, String topic, String target, CmsDiscover discover) {
        Bundle bundle = new Bundle();
        bundle.putString("welcome", welcome);
        bundle.putString("title", title);
        bundle.putString("topic", topic);
        bundle.putString("target", target);
        bundle.putSerializable("discover", discover);
        GptsChatFragment fragment = new GptsChatFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    private String titleStr, welcomeMsg, topicStr, targetStr;
    private ChatHistorySessionInfo mSessionInfo;
    private AppDetailInfo appDetailInfo;

    private AppInfo mAppInfo;

    private CmsDiscover mDiscover;


    private ArrayList<CmsMsg> mChatList = new ArrayList<>();
    private ChatAdapter mChatAdapter;


    private RecyclerView chatRecycleView;

    private BottomInputLayout bottomInputLayout;

    private EventSource mSseRecquest;
    private Uri mImageUri;
    private CmsMsg mPlaceHolderMsg;
    private Markwon markwon;
    private Markwon sendMarkwon;

    private final int MAX_CHOOSE_PICTURE_SIZE = 4;
    private ArrayList<ChooseFileInfo> mPictureList = new ArrayList<>();
    private ChooseFileAdapter chatChoosePicAdapter;
    private File takePicturImageFile;

    private RecyclerView chatPictureRecycleView;
    private ITtsEngine ttsEngine;
    private RecyclerViewScrollHelper recyclerViewScrollHelper;

    private HashSet<String> mShareSet = new HashSet<>();
    private boolean shareStateResetPureMode;

    private boolean aiAnswering = false;
    private String aiSession = "";
    private String sessionId = "";
    private String appId = "";
    private boolean refreshRecent = true;

    private CmsMsg curentAnswerMsg;
    private String resultData;
    private boolean deepThink;
    private boolean networkOpen;

    private CmsMsg mWelcomeMsg;
    private int mWelcomeIndex;

    private RecordThread mRecordThread;

    private long lastClickTime = 0L;
    private boolean igonrScrollingToLast = false;
    private boolean lastMsgshowSendPlan = false;
    private boolean isContractPlan = false;
    private int selectedPostision = -1;

    private boolean reportSseInfo = false;

    private ChatModeHelper chatModeHelper;
    private TablePlaceHolderHelper tablePlaceHolderHelper;

    private IChatPresent mPresent;

    private OnChatEventListener chatEventListener;

    private boolean contractPlanHadSend = false;

    private AudioMediaPlayService playService;

    private AudioMediaPlayService.OnPlayStateListener playStateListener = new AudioMediaPlayService.OnPlayStateListener() {
        @Override
        public void onPlayStateChanged(AudioMediaPlayService.PlayState playState) {
            // Any end or pause of playback clears the playingAudio flag on every message, because
            // the flag is not tracked for one message only, and then the whole list is redrawn.
            if (playState == AudioMediaPlayService.PlayState.COMPLETED
                    || playState == AudioMediaPlayService.PlayState.ERROR
                    || playState == AudioMediaPlayService.PlayState.STOP
                    || playState == AudioMediaPlayService.PlayState.PAUSE) {
                for (CmsMsg msg : mChatList) {
                    if (msg.playingAudio) {
                        msg.playingAudio = false;
                    }
                }
                mChatAdapter.notifyDataSetChanged();
            }
        }
    };

    private CmsMsg mWaitPlayingAudioMsg;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AudioMediaPlayService.PlayerBinder playerBinder = (AudioMediaPlayService.PlayerBinder) service;
            playService = playerBinder.getService();

            playService.addOnPlayStateListener(playStateListener);


        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            playService = null;
            retryBindPlayService();
        }
    };

    /**
     * This Handler has no explicit Looper, so it binds to the looper of the thread that creates
     * the fragment, which is expected to be the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_UPDATE_WELCOME:
                    updateWelcome();
                    break;
                case WHAT_SCROLL_TO_LAST_POSITION:
                    // With an empty list this asks to scroll to position -1.
                    chatRecycleView.scrollToPosition(mChatList.size() - 1);
                    break;
                case WHAT_RETRY_BIND_SERVICE:
                    bindPlayService();
                    break;
                // This message is accepted but not acted on.
                case WHAT_TTS_MSG_SEND_TEXT:
                    break;
            }

        }
    };

    // 播报开始/结束时刷新对应消息的播放状态
    private ITtsEngine.OnTtsEventCallback ttsEventCallback = new ITtsEngine.OnTtsEventCallback() {
        @Override
        public void onTtsPlayOver(String localId) {
            CmsMsg msg = findMsgByLocalId(localId);
            if (msg == null) {
                return;
            }
            msg.playingTts = false;
            mHandler.post(() -> mChatAdapter.notifyItemChanged(mChatList.indexOf(msg)));
        }

        @Override
        public void onTtsPlay(String localId) {
            CmsMsg msg = findMsgByLocalId(localId);
            if (msg == null) {
                return;
            }
            msg.playingTts = true;
            mHandler.post(() -> mChatAdapter.notifyItemChanged(mChatList.indexOf(msg)));
        }
    };

    private Drawable aiAnswerThinkDrawable;

    public interface OnChatEventListener {
        void onChatChange(CmsChat chat);

        void onChatListChanged();

        void onSelectMode(boolean isSelectMode);

        void onSelectAll(boolean isAll);

        void onStartPressSpeak();

        void onStopPressSpeak();

        void onUeConfigChanged(UeConfig ueConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BehaviorUtils.addBehavior("首页_gpt", "进入页面");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gpts_chat;
    }


    private boolean defaultVioce = false;
    private boolean autoPlayAnswer = true;
    private GptsChatViewModel chatViewModel;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The keyboard listener is registered first, before initView has created the views its
        // callback scrolls.
        observerKeyboardVisiableChanged(view);

        chatViewModel = new GptsChatViewModel();


        parseIntent();

        initMarkwon();

        EventBus.getDefault().register(this);

        // The TTS engine is set up before the views, but its observer only fires after the token
        // arrives, and ttsEngine stays null until then.
        initTtsEngine();

        initView();
        bindPlayService();

        // These helpers need chatRecycleView and recyclerViewScrollHelper, so they must be created
        // after initView.
        chatModeHelper = new ChatModeHelper(chatRecycleView, recyclerViewScrollHelper);
        tablePlaceHolderHelper = new TablePlaceHolderHelper(requireContext());

        startWelcome();
    }

    private void initTtsEngine() {
        String appId = null;
        // The session's app id takes priority over the app info id; empty strings are treated as
        // absent.
        if (mSessionInfo != null && !TextUtils.isEmpty(mSessionInfo.getAppId())) {
            appId = mSessionInfo.getAppId();
        } else {
            if (mAppInfo != null && !TextUtils.isEmpty(mAppInfo.getId())) {
                appId = mAppInfo.getId();
            }
        }
        // A token is fetched only when an app id is known and the presenter, when present, reports
        // TTS support; with no presenter, support is assumed.
        if (!TextUtils.isEmpty(appId)
                && (mPresent == null || mPresent.supportTTS())) {
            chatViewModel.fetchStreamTTSTOken(appId);
        }
        //创建对应的引擎
        chatViewModel.getTokenInfo().observe(getViewLifecycleOwner(), new Observer<StreamTTSConfig>() {
            @Override
            public void onChanged(StreamTTSConfig streamTTSConfig) {
                if (ttsEngine != null) {
                    ttsEngine.destroy();
                }
                ITttsEngineCreator ttsEngineCreator = CmsSdk.INSTANCE.getTtsEngineCreator();
                // With no creator from CmsSdk, ttsEngine keeps its previous value, which may be an
                // engine that was just destroyed.
                if (ttsEngineCreator != null) {
                    ttsEngine = ttsEngineCreator.createTtsEngine(streamTTSConfig);
                    ttsEngine.setTtsEventCallback(ttsEventCallback);
                    if (mWaitPlayingAudioMsg != null) {
                        startPlayTts(mWaitPlayingAudioMsg);
                        mWaitPlayingAudioMsg = null;
                    }
                }
            }
        });

    }

    @Override
    protected void initView() {
        aiAnswerThinkDrawable = getResources().getDrawable(R.drawable.shape_ai_chat_think_bg);

        mHolder.setOnClickListener(R.id.chat_fast_question_one, this);
        mHolder.setOnClickListener(R.id.chat_fast_question_two, this);
        mHolder.setOnClickListener(R.id.chat_fast_question_three, this);

        mHolder.setOnClickListener(R.id.chat_share_tv, this);
        mHolder.setOnClickListener(R.id.chat_cancel_share_tv, this);

        mHolder.setOnClickListener(R.id.chat_layout_talk, this);

        mChatAdapter = new ChatAdapter();
        // Stable ids require ChatAdapter to return a unique, unchanging id for each message, or
        // rows will be reused for the wrong items.
        mChatAdapter.setHasStableIds(true);
        chatRecycleView = mHolder.getView(R.id.chat_recycle);
        chatRecycleView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        chatRecycleView.setAdapter(mChatAdapter);

        // Item animations are off, so frequent notifyItemChanged calls during streaming answers do
        // not flicker.
        chatRecycleView.setItemAnimator(null);
        // Touching the list means the user is reading, so auto scrolling to the bottom is stopped
        // and igonrScrollingToLast stays set until the list is idle at its end again. Returning
        // false lets the RecyclerView still handle the touch.
        chatRecycleView.setOnTouchListener((view, event) -> {
            CommonUtil.hideKeyboard(mThis);
            // recyclerViewScrollHelper is created at the end of initView, so this listener relies
            // on touches only arriving after initView has finished.
            recyclerViewScrollHelper.stopScrollToBottom();
            igonrScrollingToLast = true;
            bottomInputLayout.hideMorePanel();
            return false;
        });
        chatRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling settles with the bottom of the last laid-out child inside the
                // list height, the user has reached the end, so following new messages resumes.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (manager != null) {
                        int childCount = manager.getChildCount();
                        // getChildAt returns null when nothing is laid out, which skips the check
                        // on an empty list.
                        View lastView = manager.getChildAt(childCount - 1);
                        if (lastView != null) {
                            int bottomPosition = manager.getDecoratedBottom(lastView);
                            if (bottomPosition - recyclerView.getHeight() <= 0) {
                                if (igonrScrollingToLast) {
                                    igonrScrollingToLast = false;
                                }
                            }
                        }

                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (manager != null && igonrScrollingToLast) {
                    int visibleFirstPosition = manager.findFirstVisibleItemPosition();
                    int visibleLastPosition = manager.findLastVisibleItemPosition();
                    int listCount = manager.getItemCount() - 1;
                }
            }
        });


        chatChoosePicAdapter = new ChooseFileAdapter(requireContext()
                , mPictureList, new ChooseFileAdapter.OnChooseFileEventListener<ChooseFileInfo>() {
            @Override
            public void onExecuteUpload(ChooseFileInfo item) {
                uploadFile(item);
            }

            @Override
            public void onDelete(ChooseFileInfo item, int position) {
                //取消图片的上传
                changeChoosePicturePanelVisiable();
                // 3：上传中
                if (item.state == 3) {
                    AppUtil.cancelFile(item.path);
                }
                updateGptOverView();
                chatChoosePicAdapter.update(mPictureList);
                // Removing the last chosen file also clears the typed text.
                if (mPictureList.isEmpty()) {
                    //清空输入框内容
                    bottomInputLayout.clearInputText();
                }
            }
        });
        chatPictureRecycleView = mHolder.getView(R.id.chat_choose_pictrue_recycle);
        chatPictureRecycleView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        chatPictureRecycleView.setAdapter(chatChoosePicAdapter);


        bottomInputLayout = mHolder.getView(R.id.gptschat_bottom_input_layout);
        bottomInputLayout.setBottomInputEventListener(new BottomInputLayout.OnBottomInputEventListener() {
            @Override
            public void onMoreItemClick(BottomInputLayout.Type type) {
                if (type == BottomInputLayout.Type.FILE) {
                    goChooseFile();
                } else if (type == BottomInputLayout.Type.PICTURE) {
                    choosePicture();
                } else if (type == BottomInputLayout.Type.FILE_COMPARE) {
                    goChooseFileCompare();
                }
                else if(type == BottomInputLayout.Type.QUESTION_AI){
                    //点击问问ai 跳转到h5页面
                    if(mAppInfo != null){
                        // The report id is the session id with the "workReport_" prefix removed,
                        // and it is inserted into the URL unencoded together with the token and
                        // app name, so the app name is not escaped either.
                        String workReportId = mAppInfo.getSessionId().replace("workReport_", "");
                        String branchH5 = CmsUrl.buildH5BaseUrl("dingding-work-report-h5/web/dist/#/cmsSmart?isFromApp=1&xgToken=" + (CmsSdk.getGptsToken()) + "&id=" + workReportId + "&name=" + mAppInfo.getName());
                        branchH5 += "&lang=zh_CN&lang=zh_CN";
                        AppLightActivity.start(requireContext(), branchH5);
                    }

                }
                else if (type == BottomInputLayout.Type.TAKE_PICTURE) {
                    takePicturePrepare();
                }
            }

            @Override
            public void onPressSpeak() {
                stopTtsPlayer();
                boolean isNotRequestMic = ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED;
                RequesPermission.requsetMic(getActivity(), (isAuto, neverAsk, isPermision) -> {
                    // Recording starts only when the permission was already held before the
                    // request; a grant given in this same request goes to the stop branch, so the
                    // user has to press again.
                    if (isAuto && !isNotRequestMic) {
                        // playService is used without a null check, so this fails if the service
                        // is not connected when permission is granted.
                        playService.pause();
                        if (chatEventListener != null) {
                            chatEventListener.onStartPressSpeak();
                        }
                    } else {
                        if (chatEventListener != null) {
                            chatEventListener.onStopPressSpeak();
                        }
                    }
                }, true, false, getActivity().getPackageName());
            }

            @Override
            public void onSendMessage(String message) {
                sendMessage(message);
            }

            @Override
            public void onStopAnswer() {
                stopAiAnswer();
            }

            @Override
            public boolean interceptMoreButtonClick() {
                return false;
            }
        });
        setBottomInputItemState();
        // The voice input mode is a one-time request and is cleared once applied.
        if (defaultVioce) {
            bottomInputLayout.setInputWayWithVoice();
            defaultVioce = false;
        }

        recyclerViewScrollHelper = new RecyclerViewScrollHelper(chatRecycleView);


    }

    private void observerKeyboardVisiableChanged(View rootView) {
        // This runs on every global layout pass, not only on keyboard changes, so the scroll
        // request repeats while the keyboard stays open.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            // 计算被遮挡的高度
            int rootHeight = rootView.getRootView().getHeight();
            int heightDiff = rootHeight - r.bottom;

            // 阈值判断键盘弹出状态（可根据实际情况调整比例）
            boolean isKeyboardVisible = heightDiff > rootHeight * 0.25;

            if (isKeyboardVisible) {
                // 键盘弹出
                igonrScrollingToLast = false;
                scrollToLastDelay(10, true);
            }
        });
    }

    /**
     * Capture loop that streams raw 16 kHz mono 16-bit PCM from the microphone to
     * XunfeiV2WsManager until mStopRecordFlag is set; the flag is read each pass, so stopping
     * takes effect only after the current read returns.
     */
    private class RecordThread extends Thread {
        public boolean mStopRecordFlag;

        @Override
        public void run() {
            //获取缓冲区大小（16kHz 单声道 16 位 PCM）
            int bufferSize = AudioRecord.getMinBufferSize(
                    16000,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    16000, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            audioRecord.startRecording();//开始录音
            byte[] buffer = new byte[bufferSize];
            while (!mStopRecordFlag) {
                // The return value of read is ignored, so the whole buffer is pushed even when
                // fewer bytes were filled, and the same array is reused for every frame.
                audioRecord.read(buffer, 0, bufferSize);
                XunfeiV2WsManager.getInstance().pushAudioFrame(buffer);
            }
            // The recorder is stopped but not released here, and stop runs only when the loop
            // exits normally.
            audioRecord.stop();
        }
    }
}
