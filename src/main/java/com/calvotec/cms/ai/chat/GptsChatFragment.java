/*
 * Drives an AI chat screen: a RecyclerView of CmsMsg items drawn by the inner ChatAdapter and its
 * holders, a bottom input bar, a strip of attachments that start uploading as soon as they are
 * picked, and speech playback through a TTS engine and a bound audio service. A send goes either
 * to an attached IChatPresent or, with no presenter, through sseChat. sseChat streams the reply
 * from the server into an empty answer item and ignores any callback whose captured session token
 * no longer equals aiSession. Opening a chat runs startWelcome, which fetches app detail and then
 * loads history by one of several routes, each of which replaces mChatList as a whole. mChatList,
 * mPictureList, aiAnswering, sessionId and selectedPostision are shared by the send paths, the
 * stream callbacks and the holders, so each list change is followed by an adapter notify.
 * onViewCreated fixes the setup order: arguments, markdown renderers, EventBus, TTS observer,
 * views, service binding, mode helpers, then the welcome step.
 */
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
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ImageView;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.calvotec.cms.ai.SimpleListener;
import com.calvotec.cms.ai.SimpleListenerV2;
import com.calvotec.cms.ai.entity.event.TalkEvent;
import com.calvotec.cms.ai.http.GptsRequest;
import com.calvotec.cms.ai.log.ErrorLogger;
import java.util.HashMap;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import com.bellalia.common.media.utils.NetUtil;
import com.bellalia.common.utils.DcLog;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.google.gson.Gson;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.calvotec.cms.ai.entity.ChatFile;
import com.calvotec.cms.ai.entity.ChatPic;
import com.calvotec.cms.ai.uploader.FileUploader;
import com.calvotec.cms.ai.utils.AIChatData;
import com.calvotec.cms.ai.utils.FileHelper;
import com.calvotec.cms.ai.utils.GlideEngine;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;
import android.graphics.drawable.GradientDrawable;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.calvotec.cms.ai.chat.bean.CWorkSessionDetailResp;
import com.calvotec.cms.ai.chat.bean.ChatInfo;
import com.calvotec.cms.ai.chat.bean.MessageInfo;
import com.calvotec.cms.ai.chat.helper.ChatItemUiHelper;
import com.calvotec.cms.ai.entity.Ext;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.calvotec.cms.ai.chat.bean.AudioFile;
import com.calvotec.cms.ai.chat.bean.ChatFileInfo;
import com.calvotec.cms.ai.chat.bean.GptsChatSessionInfo;
import com.calvotec.cms.ai.entity.ReasonMessage;
import com.calvotec.cms.ai.utils.TimeUtil;
import com.alibaba.fastjson.JSON;
import com.calvotec.cms.ai.ChatEvent;
import com.calvotec.cms.ai.SimpleSseListener;
import com.calvotec.cms.ai.entity.ReferenceInfo;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import androidx.fragment.app.DialogFragment;
import com.blankj.utilcode.util.ClipboardUtils;
import com.calvotec.cms.ai.NetworkChangedEvent;
import com.calvotec.cms.ai.chat.bean.CardDetailInfo;
import com.calvotec.cms.ai.chat.dialog.GptsChatFeedbackDialog;
import com.calvotec.cms.ai.chat.dialog.GptsContractCardDialog;
import com.calvotec.cms.ai.chat.dialog.ReportVolationsDialog;
import com.calvotec.cms.ai.utils.MarkWonUtils;
import com.calvotec.cms.ai.utils.ReqUtil;
import android.widget.CheckBox;
import androidx.cardview.widget.CardView;
import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.MultiTransformation;
import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.adapter.ViewHolder;
import com.calvotec.cms.ai.adapter.ChatFileAdapter;
import com.calvotec.cms.ai.chat.adapter.ChatPicAdapter;
import com.calvotec.cms.ai.router.Router;
import com.blankj.utilcode.util.KeyboardUtils;
import com.calvotec.cms.ai.dialog.ChatSendToChooseDialog;
import io.noties.markwon.LinkResolver;

/**
 * Implements IChatView so an attached presenter can push history back through onHistoryList. As
 * the click listener it handles the three fast-question buttons, the talk area and the two
 * share-bar buttons wired in initView.
 */
public class GptsChatFragment extends BaseFragment implements View.OnClickListener, IChatView {

    /**
     * FileProvider authority for content URIs of local files; takePicture builds the camera output
     * URI with this same value.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.cms.AIVoice.fileProvider";

    /**
     * Debounce window in milliseconds; isClickValid applies the same 500 ms span to the TTS play
     * button.
     */
    private static final long CLICK_INTERVAL = 500L;

    /**
     * Request codes for startActivityForResult; onActivityResult switches on them and ignores
     * every result whose resultCode is not RESULT_OK.
     */
    private static final int REQUEST_TAKE_PHOTO_CODE = 101; //TAKE PHOTO
    private static final int REQUEST_TAKE_RECORD_VIDEO = 102;// TAKE MEDIA
    private static final int REQUEST_GET_FILES = 103;// GET FILES
    /**
     * Token budget for attached documents; updateGptOverView shows a warning once pending and sent
     * file tokens together exceed it, with the share that still fits.
     */
    private static final int MAX_GPT_TOKEN = 100000;// GPT max token


    /**
     * Handler message codes dispatched in mHandler; WHAT_TTS_MSG_SEND_TEXT is accepted but does
     * nothing.
     */
    private static final int WHAT_UPDATE_WELCOME = 1;
    private static final int WHAT_SCROLL_TO_LAST_POSITION = 2;
    private static final int WHAT_RETRY_BIND_SERVICE = 3;
    private static final int WHAT_TTS_MSG_SEND_TEXT = 4;

    static final String TAG = GptsChatFragment.class.getSimpleName();

    public static final String AI_WRITE_BIZ_TYPE = "work_plan_ai_help_write";//AI生成计划writeBizType


    /**
     * The bundle keys written here are the ones parseIntent reads back in onViewCreated. App info,
     * session info and presenter are not part of the bundle: callers set them through setAppInfo,
     * setChatSessionInfo and attachPresent before the view is created, because startWelcome reads
     * them at that point.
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


    /**
     * Filled from the arguments bundle by parseIntent; any of them is null when the key was
     * absent.
     */
    private String titleStr, welcomeMsg, topicStr, targetStr;
    /**
     * Set only through setChatSessionInfo, which also copies its id into sessionId;
     * changeChatByApp and changeChatByNew clear it again.
     */
    private ChatHistorySessionInfo mSessionInfo;
    /**
     * Detail returned by fetchAppDetailV2. It stays null until that response arrives and
     * changeChat resets it, so every reader that could run earlier checks for null first.
     */
    private AppDetailInfo appDetailInfo;

    /**
     * App the chat belongs to. When both are present it takes precedence over mSessionInfo for the
     * business type, and it decides the history route, the session handling in sseChat and the
     * behaviour logging.
     */
    private AppInfo mAppInfo;

    private CmsDiscover mDiscover;


    /**
     * Backing list for the adapter, the stream callbacks and the history loaders. Adapter
     * positions map onto its indices through getRealPosition, so code that notifies single rows
     * converts with adapterPositionOf whenever pure mode may be active.
     */
    private ArrayList<CmsMsg> mChatList = new ArrayList<>();
    private ChatAdapter mChatAdapter;


    private RecyclerView chatRecycleView;

    private BottomInputLayout bottomInputLayout;

    /**
     * Handle of the running server-sent-events request; stopAiAnswer and onDestroyView cancel it.
     */
    private EventSource mSseRecquest;
    private Uri mImageUri;
    private CmsMsg mPlaceHolderMsg;
    private Markwon markwon;
    private Markwon sendMarkwon;

    /**
     * Limit on pending images (type 1). Document attachments (type 2) are not counted.
     */
    private final int MAX_CHOOSE_PICTURE_SIZE = 4;
    /**
     * Pending attachments for the next question: type 1 for images, type 2 for documents. Each
     * upload state lives on its ChooseFileInfo, and the list is emptied when a text or audio
     * message takes the attachments.
     */
    private ArrayList<ChooseFileInfo> mPictureList = new ArrayList<>();
    private ChooseFileAdapter chatChoosePicAdapter;
    /**
     * Temporary file created before the camera is launched; handleTakePictureResult reads it when
     * the capture returns.
     */
    private File takePicturImageFile;

    private RecyclerView chatPictureRecycleView;
    private ITtsEngine ttsEngine;
    private RecyclerViewScrollHelper recyclerViewScrollHelper;

    private HashSet<String> mShareSet = new HashSet<>();
    /**
     * Remembers that entering share mode left pure mode, so that hideShareButton switches pure
     * mode back on.
     */
    private boolean shareStateResetPureMode;

    /**
     * true : 大模型正在回答问题
     */
    private boolean aiAnswering = false;
    /**
     * Token for the send in flight. Each sseChat call captures the value it was given, and every
     * stream callback except onInfo returns early when it no longer matches. stopAiAnswer resets
     * it to "", so events from a cancelled stream are dropped.
     */
    private String aiSession = "";
    /**
     * Server session id. It is filled from session info, onInfo events and fetchSessionInfo. When
     * it is empty, sseChat may create a session before streaming; null and "" are both treated as
     * empty by TextUtils.isEmpty.
     */
    private String sessionId = "";
    private String appId = "";
    /**
     * Lets sseChat post a ChatEvent on its first stream only, after which the flag is cleared.
     */
    private boolean refreshRecent = true;

    /**
     * Answer item currently being streamed. stopAiAnswer finalises it, and it is cleared again
     * when the stream succeeds or fails.
     */
    private CmsMsg curentAnswerMsg;
    /**
     * Payload from a qa_data_extraction info event; a successful stream end returns it to the
     * calling activity and then finishes that activity.
     */
    private String resultData;
    private boolean deepThink;
    /**
     * Initial web-search switch copied into the bottom bar by setBottomInputItemState when app
     * detail is present.
     */
    private boolean networkOpen;

    private CmsMsg mWelcomeMsg;
    private int mWelcomeIndex;

    /**
     * Microphone capture thread. exitSpeakMode stops it by setting its flag.
     */
    private RecordThread mRecordThread;

    private long lastClickTime = 0L;
    /**
     * Set when the user touches the list, so that incoming stream chunks do not drag the view back
     * down. It is cleared when the list settles at the bottom, when the keyboard opens, and when a
     * stream starts or ends.
     */
    private boolean igonrScrollingToLast = false;
    /**
     * Whether the newest answer should offer the send-report button. History loading and the ext
     * field of streamed answers update it; a successful report submission clears it.
     */
    private boolean lastMsgshowSendPlan = false;//是否显示生成汇报
    private boolean isContractPlan = false;
    /**
     * Real index in mChatList of the row whose operate bar (copy, share, feedback) is shown. Sends
     * and history loads point it at the last message.
     */
    private int selectedPostision = -1;//当前长按的位置

    /**
     * Set when the question contains the report-generation phrase, so that stream success logs the
     * resulting answer once and resets the flag.
     */
    private boolean reportSseInfo = false;

    private ChatModeHelper chatModeHelper;
    private TablePlaceHolderHelper tablePlaceHolderHelper;

    private IChatPresent mPresent;

    private OnChatEventListener chatEventListener;

    /**
     * Latched by handleHistoryFetch when any loaded message of a contract plan is already marked
     * as sent; the input area is then hidden.
     */
    private boolean contractPlanHadSend = false;

    private AudioMediaPlayService playService;

    /**
     * On any completed, failed, stopped or paused playback, every message loses its playingAudio
     * flag and the whole list redraws, so no row keeps showing a playing icon.
     */
    private AudioMediaPlayService.OnPlayStateListener playStateListener = new AudioMediaPlayService.OnPlayStateListener() {
        @Override
        public void onPlayStateChanged(AudioMediaPlayService.PlayState playState) {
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

    /**
     * Message waiting for a TTS engine. The token observer plays it as soon as an engine has been
     * created and then forgets it.
     */
    private CmsMsg mWaitPlayingAudioMsg;
    /**
     * On disconnect the reference is dropped and a rebind is scheduled 300 ms later through
     * WHAT_RETRY_BIND_SERVICE.
     */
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
            // bindPlayService returns early while playService is non-null, so the reference must
            // be cleared before the retry is scheduled.
            retryBindPlayService();
        }
    };

    /**
     * Handler on the looper of the thread that builds the fragment. It serves both the message
     * codes below and the delayed TTS and upload posts elsewhere; onDestroyView removes everything
     * still pending.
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
                    chatRecycleView.scrollToPosition(mChatList.size() - 1);
                    break;
                case WHAT_RETRY_BIND_SERVICE:
                    bindPlayService();
                    break;
                case WHAT_TTS_MSG_SEND_TEXT:
                    break;
            }

        }
    };

    // 播报开始/结束时刷新对应消息的播放状态
    private ITtsEngine.OnTtsEventCallback ttsEventCallback = new ITtsEngine.OnTtsEventCallback() {
        // The engine reports by localId, so the message is found by scanning the list. The flag is
        // set at once, while the row redraw is posted through mHandler.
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

    /**
     * Host callbacks for list changes, select mode and select-all state, press-to-speak start and
     * stop, and theme (UeConfig) changes. changeChat and handleUeConfig call onUeConfigChanged
     * without a null check, so a listener must be set before either runs.
     */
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

    /**
     * The order matters: arguments must be parsed before initTtsEngine and startWelcome read the
     * app fields, and initView must run before the helpers, which need chatRecycleView and
     * recyclerViewScrollHelper. startWelcome comes last because it may start network calls that
     * touch every view.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        observerKeyboardVisiableChanged(view);

        chatViewModel = new GptsChatViewModel();


        parseIntent();

        initMarkwon();

        // Paired with unregister in onDestroyView; onTalkEvent is the subscriber.
        EventBus.getDefault().register(this);

        initTtsEngine();

        initView();
        bindPlayService();

        chatModeHelper = new ChatModeHelper(chatRecycleView, recyclerViewScrollHelper);
        tablePlaceHolderHelper = new TablePlaceHolderHelper(requireContext());

        startWelcome();
    }

    /**
     * The app id comes from the history session first and falls back to the app info. A token is
     * requested only for a non-empty id when there is no presenter or the presenter supports TTS.
     * Each token the LiveData emits replaces the engine: the old one is destroyed and a new one is
     * built by the SDK's creator, if one is registered.
     */
    private void initTtsEngine() {
        String appId = null;
        if (mSessionInfo != null && !TextUtils.isEmpty(mSessionInfo.getAppId())) {
            appId = mSessionInfo.getAppId();
        } else {
            if (mAppInfo != null && !TextUtils.isEmpty(mAppInfo.getId())) {
                appId = mAppInfo.getId();
            }
        }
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
                if (ttsEngineCreator != null) {
                    ttsEngine = ttsEngineCreator.createTtsEngine(streamTTSConfig);
                    ttsEngine.setTtsEventCallback(ttsEventCallback);
                    // Plays a message that was requested before any engine existed, then clears
                    // the wait slot so it plays only once.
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
        // Default background for the thinking indicator; handleUeConfig swaps in a tinted oval and
        // resetDefaultTheme restores this one.
        aiAnswerThinkDrawable = getResources().getDrawable(R.drawable.shape_ai_chat_think_bg);

        mHolder.setOnClickListener(R.id.chat_fast_question_one, this);
        mHolder.setOnClickListener(R.id.chat_fast_question_two, this);
        mHolder.setOnClickListener(R.id.chat_fast_question_three, this);

        mHolder.setOnClickListener(R.id.chat_share_tv, this);
        mHolder.setOnClickListener(R.id.chat_cancel_share_tv, this);

        mHolder.setOnClickListener(R.id.chat_layout_talk, this);

        mChatAdapter = new ChatAdapter();
        // Stable ids work because getItemId returns the real list index.
        mChatAdapter.setHasStableIds(true);
        chatRecycleView = mHolder.getView(R.id.chat_recycle);
        chatRecycleView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        chatRecycleView.setAdapter(mChatAdapter);

        // Without an item animator, the frequent notifyItemChanged calls made while streaming
        // redraw in place with no change animation.
        chatRecycleView.setItemAnimator(null);
        // Any touch hides the keyboard and the more panel, stops a pending scroll to bottom, and
        // sets the ignore flag so streamed chunks stop auto-scrolling. Returning false leaves
        // normal scrolling intact.
        chatRecycleView.setOnTouchListener((view, event) -> {
            CommonUtil.hideKeyboard(mThis);
            recyclerViewScrollHelper.stopScrollToBottom();
            igonrScrollingToLast = true;
            bottomInputLayout.hideMorePanel();
            return false;
        });
        chatRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling settles with the last child's bottom edge inside the list, the
                // user is back at the bottom and auto-scroll resumes. For example, a list 1200 px
                // high with the last bottom at 1180 gives -20, which is at most 0, so the flag
                // clears.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (manager != null) {
                        int childCount = manager.getChildCount();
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


        // The adapter reports retry uploads and deletions; removing the item from mPictureList is
        // left to the adapter, since this listener only reacts afterwards.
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
                // Deleting a file changes the pending token sum, so the over-limit warning is
                // recomputed before the strip is refreshed.
                updateGptOverView();
                chatChoosePicAdapter.update(mPictureList);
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
        // Bridges the bottom input bar to the fragment: more-panel items, press-to-speak, typed
        // sends and the stop-answer button.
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
                        // The report id is the app's session id without its "workReport_" prefix;
                        // for example "workReport_42" becomes "42". The token, id and app name are
                        // appended as query parameters to the H5 page URL.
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
                    if (isAuto && !isNotRequestMic) {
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

            // Returning false lets the input bar handle its more button itself.
            @Override
            public boolean interceptMoreButtonClick() {
                return false;
            }
        });
        // Applies the feature switches once the listener is in place; later app-detail and status
        // events call it again.
        setBottomInputItemState();
        // The voice-input default is consumed once and reset, so rebuilding the view does not
        // switch to voice again.
        if (defaultVioce) {
            bottomInputLayout.setInputWayWithVoice();
            defaultVioce = false;
        }

        recyclerViewScrollHelper = new RecyclerViewScrollHelper(chatRecycleView);


    }

    /**
     * The keyboard counts as visible when the hidden part of the window exceeds a quarter of the
     * root height. For example, a root of 2000 px with a visible bottom at 1300 gives 700 > 500,
     * so auto-scroll is re-enabled and the list scrolls smoothly to the end after 10 ms. The check
     * runs on every layout pass.
     */
    private void observerKeyboardVisiableChanged(View rootView) {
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
     * Captures 16 kHz mono 16-bit PCM from the microphone and pushes every filled buffer to the
     * streaming speech socket until mStopRecordFlag is set. The current read finishes before the
     * loop sees the flag and stops the recorder.
     */
    private class RecordThread extends Thread {
        public boolean mStopRecordFlag; // 停止录音的标志，true：停止录音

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
                audioRecord.read(buffer, 0, bufferSize);
                XunfeiV2WsManager.getInstance().pushAudioFrame(buffer);
            }
            audioRecord.stop();
        }
    }

    /**
     * All three features start off and are then layered on. Later supportMoreItem calls override
     * earlier ones: the app's own flag is replaced by the business-type check, which a presenter
     * then forces to true. For example, type "work_plan" with no presenter and no contract plan
     * ends with more items off even if the app allowed them.
     */
    private void setBottomInputItemState() {
        bottomInputLayout.supportMoreItem(false);
        bottomInputLayout.setSupportDeepThink(false);
        bottomInputLayout.setSupportNetwork(false);
        String businessType = "";
        if (mAppInfo != null) {
            bottomInputLayout.supportMoreItem(mAppInfo.getSupportMore());
            businessType = mAppInfo.getBusinessType();

        } else if (mSessionInfo != null) {
            businessType = mSessionInfo.getBusinessType();
        }

        // A locked deep-think setting is shown on and cannot be toggled, an enabled one is on but
        // can be toggled, and otherwise the feature stays unsupported from the reset above.
        if (appDetailInfo != null) {
            if (appDetailInfo.deepThinkForbidChooge()) {
                bottomInputLayout.setSupportDeepThink(true);
                bottomInputLayout.setDeepThink(true);
                bottomInputLayout.setDeepThinkCanChange(false);
            } else if (appDetailInfo.deepThinkIsOn()) {
                bottomInputLayout.setDeepThink(true);
                bottomInputLayout.setSupportDeepThink(true);
                bottomInputLayout.setDeepThinkCanChange(true);
            }

            // Web search is offered when showWebSearch is non-zero; its starting state comes from
            // setNetworkOpen.
            bottomInputLayout.setSupportNetwork(appDetailInfo.getShowWebSearch() != 0);
            bottomInputLayout.setWithNet(networkOpen);
        }

        bottomInputLayout.supportMoreItem(
                "default".equals(businessType)
                        || "custom".equals(businessType)
                        || isContractPlan
        );
        if (mPresent != null) {
            bottomInputLayout.supportMoreItem(true);
        }
        bottomInputLayout.setSupportFileCompare(mPresent != null);
        bottomInputLayout.setMoreItemConfig(mAppInfo != null ? mAppInfo.getBottomMoreConfig() : null);

        // A null or false canSendMessage hides the input. The hint then comes from the app's own
        // disable text, or for exam-continue apps from the exam status, where 2 means finished and
        // anything else means not begun. An empty hint stays hidden.
        if (appDetailInfo != null) {
            if (Boolean.TRUE.equals(appDetailInfo.getCanSendMessage())) {
                mHolder.setVisible(R.id.chat_input_layout, true);
                mHolder.setVisible(R.id.gpts_chat_disable_input_hint, false);
            } else {
                mHolder.setVisible(R.id.chat_input_layout, false);
                String disableInputHint = "";
                if (mAppInfo != null && !TextUtils.isEmpty(mAppInfo.getDisableInputText())) {
                    disableInputHint = mAppInfo.getDisableInputText();
                } else if (mAppInfo != null && mAppInfo.getExamContinue()) {
                    if (appDetailInfo.getQuestionExamStatus() == 2) {
                        disableInputHint = getString(R.string.exam_had_finish);
                    } else {
                        disableInputHint = getString(R.string.exam_not_begin);
                    }

                }
                mHolder.setVisible(R.id.gpts_chat_disable_input_hint, !TextUtils.isEmpty(disableInputHint));
                mHolder.setText(R.id.gpts_chat_disable_input_hint, disableInputHint);
            }
        }
    }

    private void goChooseFileCompare() {
        Intent intent = new Intent(requireContext(), FileCompareActivity.class);
        if (mAppInfo != null) {
            // The app's session id is passed on as reportId; without app info the compare screen
            // starts with no id.
            intent.putExtra("reportId", mAppInfo.getSessionId());
        }
        startActivity(intent);
    }

    /**
     * Reads back the keys written by createFragment; discover is read back as a Serializable.
     */
    private void parseIntent() {
        Bundle intent = getArguments();
        if (intent != null) {
            welcomeMsg = intent.getString("welcome");
            titleStr = intent.getString("title");
            topicStr = intent.getString("topic");
            targetStr = intent.getString("target");
            mDiscover = (CmsDiscover) intent.getSerializable("discover");
        }
    }

    /**
     * Call this after setAppInfo. The presenter receives the app info only here, because
     * setAppInfo does not forward later changes.
     */
    public void attachPresent(IChatPresent present) {
        mPresent = present;
        if (mPresent != null) {
            mPresent.attachIChatView(this);
            mPresent.setAppInfo(mAppInfo);
        }
    }

    /**
     * Clearing aiSession before cancelling makes any event still in flight from the cancelled
     * stream fail its session check.
     */
    public void stopAiAnswer() {
        aiAnswering = false;
        aiSession = "";
        if (mSseRecquest != null) {
            mSseRecquest.cancel();
        }
        if (curentAnswerMsg != null) {
            curentAnswerMsg.userStop = true;
            if (curentAnswerMsg.reasonMessage != null) {
                curentAnswerMsg.reasonMessage.setStoped(true);
            }
            // The cancelled stream sends no end callback, so the held-back last line and any
            // unfinished table are written into the answer here.
            tablePlaceHolderHelper.handleSeeFinish(curentAnswerMsg);
            // An index of -1 means the answer was already removed from the list, so the whole list
            // is refreshed instead of one row.
            int index = mChatList.indexOf(curentAnswerMsg);
            if (index >= 0) {
                mChatAdapter.notifyItemChanged(index);
            } else {
                mChatAdapter.notifyDataSetChanged();
            }
        }
        igonrScrollingToLast = false;
        stopTtsPlayer();
        ErrorLogger.INSTANCE.logError("stopAiAnswer", "用户点击了停止回答");
    }


    /**
     * Returns the first message with a matching localId, or null for an empty id or no match.
     */
    private CmsMsg findMsgByLocalId(String localId) {
        if (!TextUtils.isEmpty(localId) && mChatList != null) {
            for (CmsMsg msg : mChatList) {
                if (localId.equals(msg.localId)) {
                    return msg;
                }
            }
        }
        return null;
    }


    /**
     * Teardown mirrors setup. EventBus is unregistered, and the play service is stopped and
     * unbound only while connected. The TTS engine is destroyed and pending handler work is
     * dropped. The themed background bitmap is recycled, the presenter is told, and the stream is
     * cancelled.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (playService != null) {
            playService.stop();
            playService.removeOnPlayStateListener(playStateListener);
            playService = null;
            requireContext().unbindService(serviceConnection);
        }
        if (ttsEngine != null) {
            ttsEngine.destroy();
        }
        // Drops pending rebinds, delayed TTS sends and scroll requests, so none of them runs
        // against a destroyed view.
        mHandler.removeCallbacksAndMessages(null);
        recyclerViewScrollHelper.destroy();


        // The background bitmap belongs to this detail object, which changeChat discards, so it is
        // recycled here.
        if (appDetailInfo != null && appDetailInfo.getUeConfigObj() != null && appDetailInfo.getUeConfigObj().getBackgroundBitmp() != null) {
            appDetailInfo.getUeConfigObj().getBackgroundBitmp().recycle();
        }

        if (mPresent != null) {
            mPresent.onDestory();
        }
        if (mSseRecquest != null) {
            mSseRecquest.cancel();
        }
    }

    /**
     * Does nothing while a service reference is held; the explicit package keeps the bind inside
     * this app.
     */
    private void bindPlayService() {
        if (playService != null) {
            return;
        }
        Intent intent = new Intent(requireContext(), AudioMediaPlayService.class);
        intent.setPackage(requireContext().getPackageName());
        requireContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void retryBindPlayService() {
        // message 3 triggers another bind attempt
        mHandler.sendEmptyMessageDelayed(WHAT_RETRY_BIND_SERVICE, 300);
    }

    /**
     * Only ever shows the intro card: for an empty list, an app that is not a work plan, and no
     * presenter or a presenter that supports app detail. Other code hides it once messages appear.
     */
    private void setAppDetailLayoutVisiable() {
        if (mChatList.isEmpty()) {
            if (mAppInfo != null && !mAppInfo.isWorkPlan()
                    && (mPresent == null || mPresent.supportAppDetail())
            ) {
                mHolder.setVisibility(R.id.chat_app_item_layout, View.VISIBLE);
            }
        }
    }

    /**
     * Fills the intro texts when app detail is loaded and any of these holds: the app has no
     * splash message, there is no presenter, or the presenter supports app detail; otherwise the
     * card is hidden. The avatar comes from the app info, then from the detail, and an empty URL
     * is loaded when neither has one.
     */
    private void setGptsAppInfo() {
        if (((mAppInfo != null && !mAppInfo.getStartSplashMsg()) || mPresent == null || mPresent.supportAppDetail())
                && appDetailInfo != null) {
            mHolder.setText(R.id.chat_app_item_name, appDetailInfo.getName());
            mHolder.setText(R.id.chat_app_item_desc, appDetailInfo.getDescription());
            mHolder.setText(R.id.chat_app_item_welcome, appDetailInfo.getWelcomeText());
        } else {
            mHolder.setVisible(R.id.chat_app_item_layout, false);
        }

        String url = "";
        if (mAppInfo != null && !TextUtils.isEmpty(mAppInfo.getAvatarUrl())) {
            url = mAppInfo.getAvatarUrl();
        } else if (appDetailInfo != null && !TextUtils.isEmpty(appDetailInfo.getAvatarUrl())) {
            url = appDetailInfo.getAvatarUrl();
        }

        ImageView imageView = mHolder.getView(R.id.chat_app_item_icon);

        RequestOptions options = new RequestOptions().transform(
                new CenterCrop(),
                new RoundedCorners(requireContext().getResources().getDimensionPixelOffset(R.dimen.dp_10)));
        Glide.with(requireContext())
                .load(url)
                .apply(options)
                .into(imageView);
    }


    /**
     * Picks one of four starts. An existing session hides the intro and fetches detail through the
     * session's app with an empty corp id. App info shows the intro and fetches its detail. Detail
     * that is already loaded is rendered directly. With none of these, a welcome placeholder is
     * inserted into an empty list.
     */
    private void startWelcome() {
        // Recomputed on every start, so changeChat picks up the new app's contract state.
        this.isContractPlan = mAppInfo != null && (mAppInfo.isFromContractDetail() || mAppInfo.isFromContractPlan());
        if (!TextUtils.isEmpty(sessionId)) {//历史记录进入
            mHolder.setVisibility(R.id.chat_app_item_layout, View.GONE);
            com.calvotec.cms.ai.chat.bean.ChatHistorySessionInfo sessionInfo = mSessionInfo;
            if (sessionInfo != null) {
                fetchAppDetailV2(sessionInfo.getAppId(), "");
            }
        } else if (mAppInfo != null) {
            setAppDetailLayoutVisiable();
            setGptsAppInfo();
            fetchAppDetailV2(mAppInfo.getId(), mAppInfo.getCorpId());
        } else if (appDetailInfo != null) {
            mHolder.setVisibility(R.id.chat_app_item_layout, View.VISIBLE);
            mHolder.setText(R.id.chat_app_item_name, appDetailInfo.getName());
            mHolder.setText(R.id.chat_app_item_desc, appDetailInfo.getDescription());
            mHolder.setText(R.id.chat_app_item_welcome, appDetailInfo.getWelcomeText());

            ImageView imageView = mHolder.getView(R.id.chat_app_item_icon);

            RequestOptions options = new RequestOptions().transform(
                    new CenterCrop(),
                    new RoundedCorners(requireContext().getResources().getDimensionPixelOffset(R.dimen.dp_10)));
            Glide.with(requireContext())
                    .load(appDetailInfo.getAvatarUrl())
                    .apply(options)
                    .into(imageView);
        } else {
            if (mChatList.isEmpty()) {
                mHolder.setVisibility(R.id.chat_app_item_layout, View.GONE);
                if (mChatList.contains(mWelcomeMsg))
                    return;
                // Any pending welcome update is removed before the placeholder is rebuilt at
                // position 0, and the welcome index restarts at 0.
                mHandler.removeMessages(WHAT_UPDATE_WELCOME);

                this.mWelcomeIndex = 0;
                mWelcomeMsg = new CmsMsg();
                // type 2: welcome message
                mWelcomeMsg.type = ChatAdapter.TYPE_WELCOME;
                mChatList.add(0, mWelcomeMsg);
                notifyChatListChanged();
            }
        }
    }

    /**
     * After storage permission, the system picker is opened for any MIME type with multi-select;
     * the result comes back as REQUEST_GET_FILES.
     */
    public void goChooseFile() {
        RequesPermission.requestPermission(requireContext(),
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                },
                getString(R.string.request_permission_storage_alert_msg),
                R.string.permission_file_rw_hint,
                new RequesPermission.RequestPermissionCallback() {
                    @Override
                    public void onResultPermission(boolean b, boolean b1, boolean b2) {
                        if (b) {
                            Intent chooseFileIntent = new Intent(Intent.ACTION_GET_CONTENT);
                            chooseFileIntent.setType("*/*");
                            chooseFileIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                            startActivityForResult(Intent.createChooser(chooseFileIntent, getString(R.string.choose_file)), REQUEST_GET_FILES);
                        }
                    }
                }, true, true,
                requireContext().getPackageName()
        );
    }

    public void stopSpeakMode() {
        exitSpeakMode();
    }

    /**
     * Fast questions are sent through sendFastQuestion, which skips the empty-text and upload
     * checks of the typed path. The share button collects the _id of every selected message and,
     * if there is at least one, requests a share link.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chat_end_talk || id == R.id.chat_layout_talk) {
            exitSpeakMode();
        } else if (id == R.id.chat_fast_question_one) {
            String question = requireContext().getString(R.string.chat_fast_question_n_1);
            sendFastQuestion(question);
            bottomInputLayout.closeMorePanel();
            bottomInputLayout.hideKeyboard();
        } else if (id == R.id.chat_fast_question_two) {
            String question = requireContext().getString(R.string.chat_fast_question_n_2);
            sendFastQuestion(question);
            bottomInputLayout.closeMorePanel();
            bottomInputLayout.hideKeyboard();
        } else if (id == R.id.chat_fast_question_three) {
            String question = requireContext().getString(R.string.chat_fast_question_n_3);
            sendFastQuestion(question);
            bottomInputLayout.closeMorePanel();
            bottomInputLayout.hideKeyboard();
        }

        if (id == R.id.chat_share_tv) {
            ArrayList<String> messages = new ArrayList<>();
            for (CmsMsg msg : mChatList) {
                if (msg.selected) {
                    messages.add(msg._id);
                }
            }

            if (messages.isEmpty()) {
                ToastUtils.make()
                        .setBgColor(0xFF333333)
                        .setTextColor(Color.WHITE)
                        .setDurationIsLong(true)
                        .show(R.string.please_select_share_item);
            } else {
                fetchShareChatH5(messages, this.sessionId, null);
            }
        } else if (id == R.id.chat_cancel_share_tv) {
            exitShareMode();
        }
    }

    /**
     * Works in two modes. With onFinish, the caller receives the full share URL, or null on error.
     * Without it, share mode is closed on the UI thread and the system share sheet is opened with
     * the URL. The URL is the shared base plus the id returned by the server.
     */
    private void fetchShareChatH5(ArrayList<String> messages, String sessionId, SimpleListenerV2<String> onFinish) {
        dProgress.show();
        SimpleListener simpleListener = new SimpleListener() {
            @Override
            public void onSuccess(String data) {
                if (onFinish != null) {
                    String shareUrl = CmsUrl.getGptsSharedUrl() + data;
                    onFinish.finish(shareUrl);
                } else {
                    runOnUiThread(() -> {
                        String shareUrl = CmsUrl.getGptsSharedUrl() + data;
                        dProgress.dismiss();
                        exitShareMode();
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/*");
                        intent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                        requireContext().startActivity(Intent.createChooser(intent, getString(R.string.share_to)));
                    });
                }
            }

            @Override
            public void onError(int code, String msg) {
                dProgress.dismiss();
                if (onFinish != null) {
                    onFinish.finish(null);
                } else {
                    showToast(msg);
                }
            }
        };

        GptsRequest mGptsRequest = new GptsRequest("gpts/session/addShare", simpleListener);
        HashMap<String, Object> params = new HashMap<>();
        params.put("sessionId", sessionId);
        params.put("messageIds", messages);
        mGptsRequest.setJsonObject(params).call();
    }

    /**
     * Sends the feedback text with a fixed score of 1; both outcomes reach the listener on the UI
     * thread after the progress dialog changes.
     */
    private void reportFeedbackContent(String feedbackText, String messageId, SimpleListener listener) {
        dProgress.show();
        GptsRequest mGptsRequest = new GptsRequest("/gpts/session/updateMessageScore", new SimpleListener() {
            @Override
            public void onSuccess(String data) {
                runOnUiThread(() -> {
                    listener.onSuccess(data);
                    dProgress.dismiss();
                });
            }

            @Override
            public void onError(int code, String msg) {
                runOnUiThread(() -> {
                    dProgress.dismiss();
                    listener.onError(code, msg);
                });
            }
        });

        JSONObject params_ = new JSONObject();
        params_.put("feedback", feedbackText);
        params_.put("messageId", messageId);
        params_.put("score", 1);
        mGptsRequest.setMethod("POST");
        mGptsRequest.setJsonObject(params_).call();

    }

    /**
     * hideShareButton restores the input and pure mode first; turning off select mode and clearing
     * every selection then redraws the list without checkboxes.
     */
    private void exitShareMode() {
        hideShareButton();
        mChatAdapter.setSelectMode(false);
        selectAll(false);
    }

    /**
     * Signals the capture thread to finish and drops the reference; the thread exits after its
     * current read.
     */
    private void exitSpeakMode() {
        if (mRecordThread != null) {
            mRecordThread.mStopRecordFlag = true;
            mRecordThread = null;
        }
    }

    public boolean chatListIsEmpty() {
        return mChatList.isEmpty();
    }

    /**
     * Delivered on the main thread. Only events whose target equals this chat's target are added,
     * type 1 as an answer and anything else as a question, and then the list scrolls down.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTalkEvent(TalkEvent event) {
        if (targetStr != null && targetStr.equals(event.target)) {
            CmsMsg chatItem = new CmsMsg();
            if (event.type == 1) {
                // type 1: answer message
                chatItem.type = 1;
                chatItem.data.answer = event.content;
            } else {
                chatItem.data.question = event.content;
            }
            mChatList.add(chatItem);
            scrollToLastPosition();
        }
    }

    /**
     * Delayed by 300 ms without animation, giving the adapter time to lay out new rows.
     */
    private void scrollToLastPosition() {
        scrollToLastDelay(300, false);
    }

    /**
     * Does nothing while the user has scrolled away or the adapter has no rows; otherwise the
     * helper scrolls after the delay.
     */
    private void scrollToLastDelay(int delayed, boolean smooth) {
        if (igonrScrollingToLast) {
            return;
        }
        if (chatRecycleView != null && chatRecycleView.getAdapter() != null && chatRecycleView.getAdapter().getItemCount() > 0) {
            recyclerViewScrollHelper.scrollToBottom(delayed, smooth);
        }
    }

    /**
     * Empty text is accepted only with attachments whose uploads have all finished. For example,
     * empty text with one uploaded image proceeds, while the same with one image still uploading
     * shows a toast. Non-empty text skips the upload check.
     */
    void sendMessage(String inputText) {
        if (TextUtils.isEmpty(inputText)) {
            if (mPictureList.isEmpty()) {
                ToastUtils.showLong(R.string.please_input_question);
                return;
            } else {
                for (ChooseFileInfo info : mPictureList) {
                    if (!info.isUploadDone()) {
                        ToastUtils.showLong(R.string.file_upload_or_fail);
                        return;
                    }
                }
            }
        }
        sendMessage(inputText, true);
    }

    /**
     * Fast questions use the same send path as typed text but skip the validation in
     * sendMessage(String).
     */
    private void sendFastQuestion(String question) {
        sendMessage(question, false);
    }

    /**
     * Forwards with attachments included and the question shown.
     */
    private void sendMessage(String question, boolean checkTag) {
        sendMessage(question, true, false);
    }

    /**
     * 发起会话
     */
    private void sendMessage(String question, boolean withImages, boolean hideQus) {
        if (!NetUtil.checkNetworkEnable(requireContext())) {
            Toast.makeText(requireContext(), R.string.network_exception_tips, Toast.LENGTH_LONG).show();
            ErrorLogger.INSTANCE.logError("sendMessage", "network exception");
            return;
        }
        if (aiAnswering) {
            return;
        }
        // Marks report-generation questions, so that stream success logs the answer once.
        reportSseInfo = question.contains("生成汇报");
        exitSpeakMode();
        CmsMsg cmsc = new CmsMsg();
        cmsc.data.question = question;
        cmsc.type = 0;
        if (withImages && !mPictureList.isEmpty()) {
            cmsc.data.imgList = new ArrayList<>();
            for (ChooseFileInfo o : mPictureList) {
                // Type 1 attachments become ChatPic and type 2 become ChatFile, each keeping its
                // upload resourceId and local path; the pending list is then emptied.
                if (o.type == 1) {
                    ChatPic largeModePicture = new ChatPic(o.url);
                    largeModePicture.resourceId = o.resoureId;
                    largeModePicture.localPath = o.path;
                    cmsc.data.imgList.add(largeModePicture);
                } else if (o.type == 2) {
                    ChatFile chatFile = new ChatFile(o.url, o.path, o.fileName, o.fileSize, o.fileType, o.gptTokenNum);
                    chatFile.localPath = o.path;
                    chatFile.resourceId = o.resoureId;
                    cmsc.data.chatFileList.add(chatFile);
                }
            }
            mPictureList.clear();
            chatChoosePicAdapter.notifyDataSetChanged();
            changeChoosePicturePanelVisiable();
        }
        aiSession = UUID.randomUUID().toString();
        // Hidden questions are used for automatic "start" prompts, so that only the reply appears
        // in the list.
        if (!hideQus) {
            mChatList.add(cmsc);
            mChatAdapter.notifyItemInserted(mChatList.size() - 1);
        }
        bottomInputLayout.clearInputText();
        mHolder.setVisibility(R.id.chat_app_item_layout, View.GONE);
        // The presenter owns the reply, so the input bar returns at once to its idle state.
        if (mPresent != null) {
            mPresent.sendMessage(cmsc);
            bottomInputLayout.setAnswerEnd();
        } else {
            // The empty answer item goes straight after the question; sseChat fills it chunk by
            // chunk.
            CmsMsg cmsc1 = new CmsMsg();
            cmsc1.type = 1;
            mChatList.add(cmsc1);
            mChatAdapter.notifyItemInserted(mChatList.size() - 1);
            sseChat(cmsc, cmsc1, aiSession);
        }
        scrollToLastPosition();
        notifyChatListChanged();
    }

    /**
     * Takes a failed answer. Without a presenter, a copy of its question and a new answer replace
     * the old pair at the question's index. For example, [q0,a0,q1,a1] with a1 failed: a1 and q1
     * are removed, then the copy goes to index 2 and the answer to 3. If the question sits at
     * index 0 or is missing, both go to the end.
     */
    private void retryAsk(CmsMsg cmsc) {
        if (mPresent != null) {
            mPresent.sendMessage(cmsc);
            bottomInputLayout.setAnswerEnd();
        } else if (cmsc.targetQuestion != null) {
            // The Gson round trip yields a separate question object, so the new stream's callbacks
            // write ids and flags to the copy.
            CmsMsg question = new Gson().fromJson(new Gson().toJson(cmsc.targetQuestion), CmsMsg.class);
            aiSession = UUID.randomUUID().toString();
            CmsMsg cmsMsg1 = new CmsMsg();
            int index = mChatList.indexOf(cmsc.targetQuestion);
            cmsMsg1.type = 1;
            cmsMsg1.answering = true;
            cmsMsg1.action = TextUtils.isEmpty(cmsc.action) ? "" : cmsc.action;
            bottomInputLayout.clearInputText();
            mChatList.remove(cmsc);
            if (index >= 0) mChatList.remove(index);
            if (index > 0) {
                mChatList.add(index, question);
                mChatList.add(index + 1, cmsMsg1);
            } else {
                mChatList.add(question);
                mChatList.add(cmsMsg1);
            }
            mChatAdapter.notifyDataSetChanged();
            sseChat(question, cmsMsg1, aiSession);
        }
        scrollToLastPosition();
    }

    /**
     * Speaks a message's answer or question text. Without an engine it only starts the token
     * fetch, so nothing plays on this call. With one, it marks the row, opens a stream keyed by
     * localId and sends the whole text as the final chunk 500 ms later. Audio playback is stopped
     * in both cases.
     */
    private void startPlayTts(CmsMsg cmsc) {
        String str = cmsc.type == 1 ? cmsc.data.answer : cmsc.data.question;
        if (ttsEngine == null) {
            initTtsEngine();
        } else {
            cmsc.playingTts = true;
            ttsEngine.startTts(cmsc.localId);
            mHandler.postDelayed(() -> ttsEngine.sendStreamInputTts(str, cmsc.localId, true), 500);
            mChatAdapter.notifyItemChanged(mChatList.indexOf(cmsc));
        }
        stopPlayAudio();
    }

    /**
     * Stops the service and clears playingAudio on every message, so at most one row shows as
     * playing.
     */
    private void stopPlayAudio() {
        if (playService != null) {
            playService.stop();
        }
        for (CmsMsg o : mChatList) {
            o.playingAudio = false;
        }
        mChatAdapter.notifyDataSetChanged();
    }

    private void recordVideo() {
        RequesPermission.requsetCameraAndMic(requireContext(), (success, lacksPermissions, rejectPermissions) -> {
            if (success) {
                startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_TAKE_RECORD_VIDEO);
            }
        });
    }

    /**
     * Takes the photo only after camera permission is granted; a refusal only shows a toast.
     */
    private void takePicturePrepare() {
        RequesPermission.requestPermission(requireContext(), new String[]{Manifest.permission.CAMERA}, getString(R.string.request_permission_camera_alert_msg), R.string.permission_camera_hint, (success, lacksPermissions, rejectPermissions) -> {
            if (success) {
                takePicture();
            } else {
                Toast.makeText(requireContext(), R.string.extenal_storage_permission_denied, Toast.LENGTH_SHORT).show();
            }
        }, true, true, requireContext().getPackageName());
    }

    /**
     * Creates a timestamped temporary JPEG in the app's pictures directory, exposes it through the
     * FileProvider, and grants read and write access on that URI to every activity that handles
     * image capture. If no default handler is found, it retries with a manufacturer camera package
     * or the stock camera package. An IO failure shows a toast.
     */
    private void takePicture() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        try {
            takePicturImageFile = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            Uri uri = FileProvider.getUriForFile(requireContext(), "com.cms.AIVoice.fileProvider", takePicturImageFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            List<ResolveInfo> resInfoList = requireContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                requireContext().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            try {
                startActivityForResult(intent, REQUEST_TAKE_PHOTO_CODE);
            } catch (ActivityNotFoundException e) {
                try {
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

                    // The manufacturer name, lowercased, chooses the explicit camera package for
                    // this fallback.
                    if (android.os.Build.MANUFACTURER.toLowerCase().contains("huawei") ||
                            android.os.Build.MANUFACTURER.toLowerCase().contains("honor")) {
                        intent.setPackage("com.huawei.camera");
                    } else {
                        intent.setPackage("com.android.camera");
                    }

                    startActivityForResult(intent, REQUEST_TAKE_PHOTO_CODE);
                } catch (ActivityNotFoundException ee) {
                    ToastUtils.showLong(R.string.take_photo_failed);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showLong(R.string.take_photo_failed);
        }
    }

    private int getChoosePictureSize() {
        int count = 0;
        for (ChooseFileInfo o : mPictureList) {
            if (o.type == 1) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts pending images only; for example, three images and two documents give 3, which is
     * below 4, so picking is still allowed.
     */
    private boolean checkImageFileIsOver() {
        int count = 0;
        for (ChooseFileInfo o : mPictureList) {
            if (o.type == 1) {
                count++;
            }
        }
        if (count >= MAX_CHOOSE_PICTURE_SIZE) {
            return true;
        }
        return false;
    }

    public void choosePicture() {
        if (checkImageFileIsOver()) {
            ToastUtil.showToast(requireContext(), R.string.max_choose_picture_size);
            return;
        }
        handleImagePermission();
    }

    /**
     * API 33 and later ask for the granular media permissions; older versions ask for the storage
     * pair.
     */
    private void handleImagePermission() {
        String rationale = getString(R.string.request_permission_storage_alert_msg);
        String[] permissions = Build.VERSION.SDK_INT >= 33 ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO} : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        RequesPermission.requestPermission(requireContext(), permissions, rationale, R.string.permission_file_rw_hint, (success, lacksPermissions, rejectPermissions) -> {
            if (success) {
                processImageSelection();
            } else {
                Toast.makeText(requireContext(), R.string.extenal_storage_permission_denied, Toast.LENGTH_SHORT).show();
            }
        }, true, true, requireContext().getPackageName());
    }

    /**
     * The gallery always allows up to four picks, so addChoosedFile drops the excess. For example,
     * with three images pending and four picked, the first is added and the other three are
     * rejected. Each accepted image starts uploading at once.
     */
    private void processImageSelection() {
        OnResultCallbackListener<LocalMedia> listener = new OnResultCallbackListener<LocalMedia>() {
            /**
             * return LocalMedia result
             */
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                for (LocalMedia localMedia : result) {
                    ChooseFileInfo chooseFileInfo = new ChooseFileInfo(1);
                    chooseFileInfo.path = localMedia.getRealPath();
                    addChoosedFile(chooseFileInfo);
                }
                changeChoosePicturePanelVisiable();
            }

            @Override
            public void onCancel() {
            }
        };

        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(MAX_CHOOSE_PICTURE_SIZE)
                .isDisplayCamera(false)
                .setCompressEngine((CompressFileEngine) (context, variousList, listener1) -> {
                    Logger.d(TAG, "choosePicture compressEngine");
                    Luban.with(context)
                            .load(variousList)
                            .ignoreBy(100)
                            .setCompressListener(new OnNewCompressListener() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(String source, File compressFile) {
                                    if (listener1 != null) {
                                        listener1.onCallback(source, compressFile.getAbsolutePath());
                                    }
                                }

                                @Override
                                public void onError(String source, Throwable e) {
                                    if (listener1 != null) {
                                        listener1.onCallback(source, null);
                                    }
                                }
                            })
                            .launch();
                })
                .forResult(listener);
    }

    /**
     * Hides the strip for an empty list; otherwise shows it and reloads the adapter with the
     * current list.
     */
    private void changeChoosePicturePanelVisiable() {
        if (mPictureList.isEmpty()) {
            chatPictureRecycleView.setVisibility(View.GONE);
            return;
        }
        chatPictureRecycleView.setVisibility(View.VISIBLE);
        chatChoosePicAdapter.update(mPictureList);
    }


    /**
     * 上传文件
     */
    private void uploadFile(ChooseFileInfo fileInfo) {
        uploadFile(fileInfo, new SimpleListener() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    // A missing "data" key or a parse error is reported as a failed upload.
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    if (jsonObject.containsKey("data")) {
                        JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                        fileInfo.resoureId = dataJsonObject.getString("resourceId");
                        fileInfo.gptTokenNum = dataJsonObject.getInteger("tokenCount");
                    } else {
                        onError(1, response);
                        return;
                    }
                } catch (Exception e) {
                    onError(1, response);
                    return;
                }
                // The state is set only after the response parsed, so a malformed reply leaves the
                // item failed (2) through onError.
                fileInfo.state = 1;
                for (ChooseFileInfo ent : mPictureList) {
                    if (ent.path.equals(fileInfo.path)) {
                        ent.resoureId = fileInfo.resoureId;
                    }
                }
                runOnUiThread(() -> {
                    chatChoosePicAdapter.notifyItemChanged(mPictureList.indexOf(fileInfo));
                    updateGptOverView();
                });
                "img".equals(fileInfo.mineType);
            }

            @Override
            public void onError(int errorCode, String message) {
                fileInfo.state = 2;
                DcLog.d(TAG, "uploadFile onError: " + message);
                runOnUiThread(() -> chatChoosePicAdapter.notifyItemChanged(mPictureList.indexOf(fileInfo)));
            }

            @Override
            public void onProgress(String key, double progressPencent) {
                super.onProgress(key, progressPencent);
                // Converts the 0 to 1 fraction to a whole percent, truncating; for example 0.437
                // becomes 43. The row redraws only when that number changes.
                int progress = (int) (progressPencent * 100);
                fileInfo.state = 3;
                if (fileInfo.uploadProgress != progress) {
                    fileInfo.uploadProgress = progress;
                    runOnUiThread(() -> chatChoosePicAdapter.notifyItemChanged(mPictureList.indexOf(fileInfo)));
                }
            }
        });
    }

    /**
     * The upload key is the file name, or a random UUID when the file is missing; it is stored on
     * the item and passed back with every progress report.
     */
    private void uploadFile(ChooseFileInfo fileInfo, SimpleListener simpleListener) {
        File file = new File(fileInfo.path);
        String key;
        if (!file.exists()) {
            key = UUID.randomUUID().toString();
        } else {
            key = file.getName();
        }
        fileInfo.uploadFileKey = key;
        FileUploader.INSTANCE.uploadFile(GptsRequest.getFullUrl("/file/upDownload/uploadWholeFileReturnTokens"), file, new FileUploader.UploaderStateListener() {
            @Override
            public void onProgress(long uploaded, long total) {
                simpleListener.onProgress(key, (double) uploaded / (double) total);
            }

            @Override
            public void onSuccess(String result) {
                simpleListener.onSuccess(result);
            }

            @Override
            public void onFailure(String msg) {
                simpleListener.onError(1, msg);
            }
        });
    }

    /**
     * 处理拍照返回的图片
     */
    private void handleTakePictureResult() {
        if (takePicturImageFile == null || !takePicturImageFile.exists()) {
            return;
        }
        addChoosedFile(new ChooseFileInfo(1,
                takePicturImageFile.getAbsolutePath(),
                takePicturImageFile.getName(),
                takePicturImageFile.length(),
                "image/*",
                "img",
                Uri.fromFile(takePicturImageFile),
                "jpg"));
        changeChoosePicturePanelVisiable();
    }

    /**
     * Images beyond the limit are dropped silently. Each accepted item switches the bar to send
     * mode, starts uploading at once, sets the default-question hint and logs a behaviour event by
     * kind.
     */
    private void addChoosedFile(ChooseFileInfo fileInfo) {
        if (fileInfo.type == 1 && checkImageFileIsOver()) {
            return;
        }
        bottomInputLayout.changeToSendStatus();
        mPictureList.add(fileInfo);
        chatChoosePicAdapter.notifyDataSetChanged();
        uploadFile(fileInfo);
        if (!mPictureList.isEmpty()) {
            bottomInputLayout.setInputHint(R.string.chat_choose_file_default_question);
        }
        if (fileInfo.type == 1) {
            BehaviorUtils.addBehavior("首页_gpt", "上传图片");
        } else {
            BehaviorUtils.addBehavior("首页_gpt", "chat上传文件");
        }
    }

    /**
     * Refreshes the socket URL only for a logged-in token; the input bar redraws in every case.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(AIChatData.getToken())) {
            AppUtil.reqWsUrl();
        }
        bottomInputLayout.refreshWithUI();
    }

    /**
     * Stops microphone capture and speech whenever the screen goes to the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        exitSpeakMode();
        stopTtsPlayer();
    }

    private void stopTtsPlayer() {
        if (ttsEngine != null) {
            ttsEngine.stopTts();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO_CODE:
                handleTakePictureResult();
                break;

            case REQUEST_TAKE_RECORD_VIDEO:
                Uri videoUri = data.getData();
                Cursor cursor = requireContext().getContentResolver().query(videoUri, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                        cursor.getString(columnIndex);
                    }
                    cursor.close();
                }
                break;
            // Multi-select results come as ClipData, a single pick as the data URI. Items that
            // cannot be resolved are skipped, unsupported types produce one toast, and supported
            // ones are queued and start uploading.
            case REQUEST_GET_FILES:
                boolean showTips = false;
                ChooseFileInfo chatFileInfo;
                if (null != data.getClipData()) {
                    for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                        chatFileInfo = uriConvertChatFileInfo(data.getClipData().getItemAt(i).getUri());
                        if (chatFileInfo != null) {
                            if (!ChooseFileInfo.supportFiles(chatFileInfo.mineType)) {
                                showTips = true;
                            } else {
                                addChoosedFile(chatFileInfo);
                            }
                        }
                    }
                    if (showTips) {
                        ToastUtils.make().setBgColor(0xFF333333).setTextColor(0xFFFFFFFF).setDurationIsLong(true).show(R.string.chat_ai_support_file_type);
                    }
                } else if (data.getData() != null) {
                    chatFileInfo = uriConvertChatFileInfo(data.getData());
                    if (chatFileInfo != null) {
                        if (!ChooseFileInfo.supportFiles(chatFileInfo.mineType)) {
                            ToastUtils.make().setBgColor(0xFF333333).setTextColor(0xFFFFFFFF).setDurationIsLong(true).show(R.string.chat_ai_support_file_type);
                        } else {
                            addChoosedFile(chatFileInfo);
                        }
                    }
                }
                changeChoosePicturePanelVisiable();
                break;
        }
    }

    public ChooseFileInfo uriConvertChatFileInfo(Uri uri) {
        try {
            String fileAbsolutePath = FileHelper.getFileAbsolutePath(requireContext(), uri);
            File file = new File(fileAbsolutePath);
            if (!file.exists()) {
                return null;
            }
            String fileName = file.getName();
            int lastPointIndex = fileName.lastIndexOf(".");
            long length = file.length();
            String suffix, type, fileType;
            if (lastPointIndex > 0) {
                suffix = fileName.substring(lastPointIndex + 1);
                type = StringUtils.getMimeType(suffix);
                fileType = ChooseFileInfo.getFileMime(suffix);
            } else {
                type = "*/*";
                fileType = "unkown";
                suffix = "";
            }
            if (type.startsWith("image")) {
                return new ChooseFileInfo(1, fileAbsolutePath, fileName, length, type, fileType, uri, suffix);
            }
            return new ChooseFileInfo(2, fileAbsolutePath, fileName, length, type, fileType, uri, suffix);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }


    /**
     * 文件 token 总数超过十万时显示提示
     */
    private void updateGptOverView() {
        int tokenTotal = 0;
        for (CmsMsg cmsMsg : mChatList) {
            if (cmsMsg.type == 0) {
                if (cmsMsg.data.chatFileList != null) {
                    for (ChatFile chatFile : cmsMsg.data.chatFileList) {
                        tokenTotal += chatFile.token;
                    }
                }
            }
        }
        for (ChooseFileInfo chooseFileInfo : mPictureList) {
            if (chooseFileInfo.type == 2) {
                tokenTotal += chooseFileInfo.gptTokenNum;
            }
        }
        if (!mPictureList.isEmpty()) {
            // Example: 250000 tokens gives 100000 / 250000 * 100 = 40, so the warning reports 40
            // percent.
            if (tokenTotal > 100000) {
                mHolder.setVisibility(R.id.chat_gpt_token_over_waring, View.VISIBLE);
                // The share of the content that fits in MAX_GPT_TOKEN, in percent; the int cast truncates it.
                float percent = ((float) MAX_GPT_TOKEN) / ((float) tokenTotal) * 100;
                mHolder.setText(R.id.chat_gpt_token_over_waring, getResources().getString(R.string.chat_gpt_over_waring, (int) percent));
            } else {
                mHolder.setVisibility(R.id.chat_gpt_token_over_waring, View.GONE);
            }
        } else {
            mHolder.setVisibility(R.id.chat_gpt_token_over_waring, View.GONE);
        }
    }

    /**
     * 根据应用切换对话
     *
     * @param newAppInfo
     */
    public void changeChatByApp(AppInfo newAppInfo) {
        if (mAppInfo != null && mAppInfo.getId() != null && mAppInfo.getId().equals(newAppInfo.getId())) {
            return;
        }

        mAppInfo = newAppInfo;
        mSessionInfo = null;
        sessionId = "";
        changeChat();
        stopTtsPlayer();
    }

    /**
     * The same session id is a no-op. Otherwise the app info is dropped so that startWelcome takes
     * the history route through the new sessionId.
     */
    public void changeChatBySession(ChatHistorySessionInfo historySessionInfo) {
        if (mSessionInfo != null && mSessionInfo.getId() != null && mSessionInfo.getId().equals(historySessionInfo.getId())) {
            return;
        }
        mAppInfo = null;
        setChatSessionInfo(historySessionInfo);
        changeChat();
    }

    /**
     * The mode helper sees the list before the full redraw, so pure mode can adjust which rows
     * count.
     */
    private void notifyChatListChanged() {
        if (chatEventListener != null) {
            chatEventListener.onChatListChanged();
        }
        chatModeHelper.handleNewMessage(mChatList);
        mChatAdapter.notifyDataSetChanged();
    }

    /**
     * An empty chat is already new, so nothing is reset.
     */
    public void changeChatByNew() {
        if (mChatList.isEmpty()) {
            return;
        }
        mSessionInfo = null;
        sessionId = "";
        changeChat();
    }

    /**
     * Clears detail first, so that setBottomInputItemState and startWelcome do not see the
     * previous app's detail. Then the list, attachments, input bar and theme are reset, and the
     * welcome step runs for the new app. chatEventListener must already be set, because it is
     * called without a check.
     */
    private void changeChat() {
        appDetailInfo = null;
        exitSpeakMode();
        mChatList.clear();
        mPictureList.clear();
        chatChoosePicAdapter.notifyDataSetChanged();
        changeChoosePicturePanelVisiable();
        bottomInputLayout.resetState();
        resetDefaultTheme();
        setBottomInputItemState();
        chatEventListener.onUeConfigChanged(new UeConfig());
        startWelcome();
        mChatAdapter.notifyDataSetChanged();
        notifyChatListChanged();
        stopTtsPlayer();
        appId = "";
    }

    /**
     * Applies only when the config has a background image. After the helper finishes, the dark
     * theme is applied on the UI thread if the config changes style and the fragment is still
     * attached: pure mode 2, dark colours, rebuilt fast questions and the themed welcome.
     */
    private void handleUeConfig() {
        UeConfig ueConfigObj = appDetailInfo.getUeConfigObj();
        if (ueConfigObj == null || !ueConfigObj.hasBgImg()) {
            return;
        }
        ChatItemUiHelper chatItemUiHelper = new ChatItemUiHelper();
        chatItemUiHelper.run(ueConfigObj, () -> {
            if (getActivity() != null && ueConfigObj.changeStyle()) {
                runOnUiThread(() -> {
                    chatModeHelper.changeMode(2);
                    chatEventListener.onUeConfigChanged(ueConfigObj);
                    appDetailInfo.setUeConfigObj(ueConfigObj);
                    mHolder.setVisible(R.id.gpts_chat_dark_shadow, true);
                    mHolder.setTextColor(R.id.chat_app_item_name, ueConfigObj.getAiAnswerTextColor());
                    mHolder.setTextColor(R.id.chat_app_item_desc, ueConfigObj.getAiAnswerTextColor());
                    mHolder.setTextColor(R.id.chat_app_item_welcome, ueConfigObj.getAiAnswerTextColor());
                    mHolder.setBackgroundRes(R.id.chat_cancel_share_tv, R.drawable.selector_chat_ai_share_cancel_dark_bg);
                    mHolder.setBackgroundRes(R.id.chat_share_tv, R.drawable.selector_chat_ai_share_confire_dark_bg);
                    int bgColor = getResources().getColor(R.color.black);
                    getResources().getColor(R.color.white);
                    mHolder.setTextColor(R.id.chat_share_tv, bgColor);
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    // 设置填充背景色
                    gradientDrawable.setColor(ueConfigObj.getAiAnswerTextColor());
                    gradientDrawable.setShape(GradientDrawable.OVAL);
                    aiAnswerThinkDrawable = gradientDrawable;
                    mHolder.setBackgroundColor(R.id.gptschat_operate_contaier, Color.parseColor("#171D26"));
                    mHolder.getView(R.id.gptschat_operate_contaier).setBackground(null);

                    mHolder.setBackgroundColor(R.id.chat_input_layout, Color.parseColor("#171D26"));
                    bottomInputLayout.setUiStyle(ueConfigObj.hasBgImg() ? BottomInputLayout.getUI_STYLE_DARK() : BottomInputLayout.getUI_STYLE_NORMAL());
                    bindFastQuestionList(appDetailInfo.getQuicklyInputList());
                    buildSytleWelcomeMsg();
                    notifyChatListChanged();
                });
            }
        });
    }

    /**
     * Undoes everything handleUeConfig changes and redraws the list with the default drawables.
     */
    private void resetDefaultTheme() {
        mHolder.setVisible(R.id.gpts_chat_dark_shadow, false);
        mHolder.setTextColor(R.id.chat_app_item_name, requireContext().getResources().getColor(R.color.black_171717));
        mHolder.setTextColor(R.id.chat_app_item_desc, requireContext().getResources().getColor(R.color.black_333333));
        mHolder.setTextColor(R.id.chat_app_item_welcome, requireContext().getResources().getColor(R.color.gray_999999));
        mHolder.setBackgroundRes(R.id.chat_cancel_share_tv, R.drawable.selector_chat_ai_share_cancel_bg);
        mHolder.setBackgroundRes(R.id.chat_share_tv, R.drawable.selector_chat_ai_share_confire_bg);
        getResources().getColor(R.color.black);
        int textColor = getResources().getColor(R.color.white);
        mHolder.setTextColor(R.id.chat_share_tv, textColor);
        aiAnswerThinkDrawable = getResources().getDrawable(R.drawable.shape_ai_chat_think_bg);
        mHolder.setBackgroundRes(R.id.gptschat_operate_contaier, R.drawable.shape_round_8dp_393749);
        mHolder.getView(R.id.gptschat_operate_contaier).setBackgroundResource(R.drawable.shape_round_8dp_393749);
        mHolder.setBackgroundColor(R.id.chat_input_layout, requireContext().getResources().getColor(R.color.white));
        bottomInputLayout.setUiStyle(BottomInputLayout.getUI_STYLE_NORMAL());
        notifyChatListChanged();
    }

    /**
     * 上报工作计划已发送
     *
     * @param msg
     */
    private void reportSendWorkPlanEvent(final CmsMsg msg, String reportId) {
        GptsRequest request = new GptsRequest("/gpts/session/updateMessageExt", new SimpleListener() {
            @Override
            public void onSuccess(String variable) {
                super.onSuccess(variable);
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
            }
        });
        JSONObject extJson = new JSONObject();
        extJson.put("has_send", true);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ext", extJson.toString());
        jsonObject.put("messageId", msg._id);
        jsonObject.put("reportId", reportId);
        request.setJsonObject(jsonObject);
        request.setMethod("POST");
        request.call();
    }

    /**
     * Sends the answer as a markdown report with has_send set. On a non-empty reply, which becomes
     * the new session id, the message is marked sent, the app info is switched to the report
     * detail, the activity is restarted with it and the current one finishes. Errors show the
     * server message.
     */
    private void submitSendWorkPlanEvent(String sendContent, CmsMsg msg, ArrayList<ChooseFileInfo> selectedFileList) {
        GptsRequest request = new GptsRequest("/gpts/session/updateMessageExtAndSendReport", new SimpleListener() {
            @Override
            public void onSuccess(String variable) {
                super.onSuccess(variable);
                if (!TextUtils.isEmpty(variable)) {
                    runOnUiThread(() -> {
                        if (msg.ext == null) {
                            msg.ext = new Ext();
                        }
                        msg.ext.setHas_send(true);
                        lastMsgshowSendPlan = false;
                        runOnUiThread(() -> mChatAdapter.notifyDataSetChanged());
                        if (mAppInfo != null) {
                            mAppInfo.setSessionId(variable);
                            mAppInfo.setName(
                                    TextUtils.isEmpty(mAppInfo.getWorkPlanName()) ?
                                            mAppInfo.getName() : mAppInfo.getWorkPlanName()
                            );
                            mAppInfo.setBusinessType("work_plan_detail");
                        }
                        GptsChatActivity.start(requireContext(), mAppInfo);
                        requireActivity().finish();
                        ToastUtils.showLong(R.string.report_pending_success);
                    });
                } else {
                    ToastUtils.showLong(variable);
                }
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                ToastUtils.showLong(message);
                hideLoadingDialog();
            }
        });
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("content", sendContent);
        jsonObj.put("contentHtml", sendContent);
        jsonObj.put("contentType", "markdown");
        jsonObj.put("typeId", "9999");
        jsonObj.put("comeFrom", "work_talk");
        JSONObject extendInfoJson = new JSONObject();
        extendInfoJson.put("sessionId", sessionId);
        jsonObj.put("extendInfo", extendInfoJson);

        if (mAppInfo != null) {
            // A template id takes precedence: planId is sent only when there is a session id and
            // no template.
            if (!TextUtils.isEmpty(mAppInfo.getSessionId()) && TextUtils.isEmpty(mAppInfo.getTemplateId())) {
                jsonObj.put("planId", mAppInfo.getSessionId());
            }
            if (!TextUtils.isEmpty(mAppInfo.getTemplateId())) {
                jsonObj.put("templateId", mAppInfo.getTemplateId());
            }
            if (!TextUtils.isEmpty(mAppInfo.getFormTemplateId())) {
                jsonObj.put("formTemplateId", mAppInfo.getFormTemplateId());
            }

        }
        if (selectedFileList != null) {
            JSONArray fileVOList = new JSONArray();
            for (int idx = 0; idx < selectedFileList.size(); idx++) {
                ChooseFileInfo chooseFileInfo = selectedFileList.get(idx);
                JSONObject fileJson = new JSONObject();
                fileJson.put("fileId", chooseFileInfo.resoureId);
                fileJson.put("name", chooseFileInfo.fileName);
                fileJson.put("type", chooseFileInfo.reportType);
                // Link entries carry their URL; all other entries carry the file size instead.
                if ("url".equals(chooseFileInfo.reportType)) {
                    if (!TextUtils.isEmpty(chooseFileInfo.path)) {
                        fileJson.put("url", chooseFileInfo.path);
                    }
                } else {
                    fileJson.put("fsize", chooseFileInfo.fileSize);
                }
                fileVOList.add(fileJson);
            }
            jsonObj.put("fileVOList", fileVOList);
        }

        JSONObject extJson = new JSONObject();
        extJson.put("has_send", true);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ext", extJson.toString());
        jsonObject.put("messageId", msg._id);
        jsonObject.put("report", jsonObj);
        request.setJsonObject(jsonObject);
        request.setMethod("POST");
        request.call();
    }

    /**
     * An empty reply, or history with no inner messages, sends a hidden "start" prompt. Otherwise
     * only the last 20 entries are flattened; for example, 35 entries give a start index of 15, so
     * entries 15 to 34 are used.
     */
    private void fetchWorkPlanSessionHistory(String workPlanSessionId) {
        SimpleListener listener = new SimpleListener() {
            @Override
            public void onSuccess(String variable) {
                if (TextUtils.isEmpty(variable)) {
                    //没有会话
                    runOnUiThread(() -> {
                        //处理开始
                        sendMessage(getResources().getString(R.string.start), true, true);
                    });
                    return;
                }
                CWorkSessionDetailResp sessionDetailResp = JSONObject.parseObject(variable, CWorkSessionDetailResp.class);
                List<ChatInfo> evaluateChatInfoList = new ArrayList<>();
                //只取最后20条
                List<MessageInfo> messageInfoList = sessionDetailResp.getMessageList();
                int startIdx = Math.max(0, (messageInfoList.size() - 20));
                for (int idx = startIdx; idx < messageInfoList.size(); idx++) {
                    MessageInfo messageInfo = messageInfoList.get(idx);
                    if (messageInfo.getMessageList() == null || messageInfo.getMessageList().isEmpty()) {
                        continue;
                    }
                    List<ChatInfo> chatInfoList = messageInfo.getMessageList();
                    evaluateChatInfoList.addAll(chatInfoList);
                }
                if (!evaluateChatInfoList.isEmpty()) {
                    handleHistoryFetch(evaluateChatInfoList);
                } else {
                    runOnUiThread(() -> {
                        //处理开始
                        sendMessage(getResources().getString(R.string.start), true, true);
                    });
                }
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
            }
        };
        GptsRequest request = new GptsRequest("/gpts/workReportApp/getWorkReportSessionDetailByAppId", listener);
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionKey", workPlanSessionId);
        params.put("appId", mAppInfo != null ? mAppInfo.getId() : "");
        request.setParams(params);
        request.setMethod("GET");
        request.call();
    }

    /**
     * An empty reply or an error falls back to the presenter's history. A parsed detail is
     * rendered on the UI thread, stored, and used to choose the history route and the feature
     * switches.
     */
    private void fetchAppDetailV2(String id, String corpId) {

        showLoadingDialog();
        SimpleListener listener = new SimpleListener() {
            @Override
            public void onSuccess(String variable) {
                if (TextUtils.isEmpty(variable)) {
                    hideLoadingDialog();
                    //没有应用详情，加载历史记录
                    if (mPresent != null) {
                        mPresent.fetchHistory();
                    }
                    return;
                }
                AppDetailInfo appDetailInfo = JSONObject.parseObject(variable, AppDetailInfo.class);
                runOnUiThread(() -> {
                    setAppDetailLayoutVisiable();
                    //name、desc、welcomeText
                    mHolder.setText(R.id.chat_app_item_name, appDetailInfo.getName());
                    mHolder.setText(R.id.chat_app_item_desc, appDetailInfo.getDescription());
                    mHolder.setText(R.id.chat_app_item_welcome, appDetailInfo.getWelcomeText());
                    List<String> quicklyInputList = appDetailInfo.getQuicklyInputList();
                    if (quicklyInputList == null || quicklyInputList.isEmpty()) {
                        //没有快捷问题
                        mHolder.setVisibility(R.id.chat_fast_question_scroll, View.GONE);
                    } else {
                        //显示快捷问题内容
                        bindFastQuestionList(quicklyInputList);
                    }
                    // Stored before the history branches and the trailing setup calls, all of
                    // which read this field.
                    GptsChatFragment.this.appDetailInfo = appDetailInfo;

                    //不同类型应用，历史记录策略不同
                    if (mAppInfo != null && mAppInfo.getShowHistory() && !TextUtils.isEmpty(appDetailInfo.getSessionId())) {
                        fetchChatHistory(appDetailInfo.getSessionId());
                    } else if (!TextUtils.isEmpty(sessionId)) {
                        fetchChatHistory(sessionId);
                    } else if (mAppInfo != null && mAppInfo.isFromContractDetail()) {
                        fetchChatHistory(mAppInfo.getSessionId());
                    } else if (mAppInfo != null && (mAppInfo.getExamContinue() || (mAppInfo.isPratice() && !TextUtils.isEmpty(mAppInfo.getSessionId())))) {
                        //加载历史记录
                        fetchChatHistory(mAppInfo.getSessionId());
                    } else if (mPresent != null) {
                        //请求历史记录
                        mPresent.fetchHistory();
                    } else if (mAppInfo != null && mAppInfo.isWorkPlan() && !TextUtils.isEmpty(mAppInfo.getSessionId())) {
                        //加载历史记录
                        fetchWorkPlanSessionHistory(mAppInfo.getSessionId());
                    } else if (!appDetailInfo.canCreateSession()) {
                        fetchChatHistory(appDetailInfo.getSessionId());
                    } else {
                        //开启回复开场白才处理欢迎语
                        if (((mAppInfo != null && mAppInfo.getStartSplashMsg()) || (appDetailInfo.getUeConfigObj() != null && appDetailInfo.getUeConfigObj().hasBgImg()))
                                && mAppInfo != null && !mAppInfo.isWorkPlan()) {
                            buildSytleWelcomeMsg();
                        }
                    }
                    // Experimental retrieval turns deep think on and supported.
                    if (appDetailInfo.getExperimentRag()) {
                        bottomInputLayout.setDeepThink(true);
                        bottomInputLayout.setSupportDeepThink(true);
                        bottomInputLayout.refreshWithUI();
                    }
                    // Preset text is sent once and then cleared, so a later detail fetch does not
                    // send it again.
                    if (mAppInfo != null && !TextUtils.isEmpty(mAppInfo.getTextContent())) {
                        //直接发消息
                        sendMessage(mAppInfo.getTextContent());
                        mAppInfo.setTextContent("");
                    }
                    setBottomInputItemState();
                    setGptsAppInfo();
                    handleUeConfig();
                });
                hideLoadingDialog();
            }

            @Override
            public void onError(int code, String message) {
                hideLoadingDialog();
                //没有应用详情，加载历史记录
                if (mPresent != null) {
                    mPresent.fetchHistory();
                }
            }
        };
        GptsRequest request = new GptsRequest("/gpts/gptApp/getDetailByIdV2", listener);
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("corpId", corpId);
        request.setMethod("GET");
        request.setParams(params).call();
    }

    /**
     * 获取会话的全部消息
     * @param sessionId
     */
    private void fetchChatHistory(String sessionId) {
        showLoadingDialog();
        SimpleListener listener = new SimpleListener() {
            @Override
            public void onSuccess(String variable) {
                ArrayList<ChatInfo> chatInfos = JSONObject.parseObject(variable, new TypeReference<ArrayList<ChatInfo>>() {
                }.getType());
                handleHistoryFetch(chatInfos);
            }

            @Override
            public void onError(int code, String message) {
                hideLoadingDialog();
                showToast(message);
            }
        };
        GptsRequest request = new GptsRequest("/gpts/session/getAllMessageList", listener);
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionId", sessionId);
        request.setMethod("GET");
        request.setParams(params).call();
    }

    /**
     * 返回参数
     */
    private void resultParamsForActivity(String s) {
        // 新建一个 Intent 对象
        Intent intent = new Intent();
        // 在 Intent 对象当中存储一些数据
        intent.putExtra("aiResult", s);
        // 设置结果，并进行传送
        requireActivity().setResult(Activity.RESULT_OK, intent);
        requireActivity().finish();
    }

    /**
     * Three cases, tried in order. With a background-image config that has not sent its start yet,
     * on an empty list with no session, it sends the hidden "start" prompt and marks it sent so it
     * happens once. With the splash flag, it sends the prompt. Otherwise, for a non-contract app,
     * it adds a local welcome answer. Detail must carry a UeConfig, since it is read without a
     * check.
     */
    private void buildSytleWelcomeMsg() {
        if (appDetailInfo != null && appDetailInfo.getUeConfigObj().hasBgImg() && !appDetailInfo.getUeConfigObj().isSendStart() && mChatList.isEmpty() && TextUtils.isEmpty(sessionId)) {
            String startMsg = getResources().getString(R.string.start);
            sendMessage(startMsg, true, true);
            appDetailInfo.getUeConfigObj().setSendStart(true);
        } else if (mAppInfo != null && mAppInfo.getStartSplashMsg() && mChatList.isEmpty() && TextUtils.isEmpty(sessionId)) {
            String startMsg = getResources().getString(R.string.start);
            sendMessage(startMsg, true, true);
        } else if (appDetailInfo != null && !appDetailInfo.getUeConfigObj().hasBgImg() && mAppInfo != null && !mAppInfo.getStartSplashMsg() && !isContractPlan) {
            String msg = appDetailInfo.getWelcomeText() != null ? appDetailInfo.getWelcomeText() : getResources().getString(R.string.gpts_chat_style_default_welcome, appDetailInfo.getName());
            buildWelcomeMsg(msg);
        }
    }

    /**
     * Converts server records into CmsMsg: "question" becomes type 0, "card" becomes the plan card
     * type, anything else type 1. The list is then swapped on the UI thread.
     */
    private void handleHistoryFetch(List<ChatInfo> historyChatList) {
        ArrayList<CmsMsg> newMsgList = new ArrayList<>();
        boolean hasReportContentState = false;
        for (ChatInfo chatInfo : historyChatList) {
            CmsMsg chatMsg = new CmsMsg();
            if (chatInfo.getType().equals("question")) {
                chatMsg.type = 0;
                chatMsg.data.question = chatInfo.getContent();
            } else {
                chatMsg.type = 1;
                chatMsg.data.answer = chatInfo.getContent();
            }
            AudioFile audioFile = chatInfo.getAudioFile();
            if (audioFile != null) {
                if (!TextUtils.isEmpty(audioFile.getAudioUrl())) {
                    chatMsg.audioUrl = audioFile.getAudioUrl();
                }
                chatMsg.audioLength = audioFile.getAudioSeconds();
            }
            chatMsg._id = chatInfo.getId();
            chatMsg.ext = chatInfo.getExtObj();
            chatMsg.reference = chatInfo.getReference();
            chatMsg.sessionId = chatInfo.getSessionId();
            chatMsg.createTimeStr = chatInfo.getCreateTimeStr();
            //卡片类型的消息
            chatMsg.cardInfo = chatInfo.getCard();
            if ("card".equals(chatInfo.getType())) {
                chatMsg.type = ChatAdapter.TYPE_PLAN_CARD;
            }

            if (isContractPlan && chatMsg.ext != null && chatMsg.ext.getHas_send()) {
                contractPlanHadSend = true;
            }
            //思考深度和耗费时间
            if (!TextUtils.isEmpty(chatInfo.getReason()) && chatInfo.getReasonCost() > 0) {
                ReasonMessage reasonMessage = new ReasonMessage();
                reasonMessage.setContent(chatInfo.getReason());
                reasonMessage.setShowThinkMsg(false);
                reasonMessage.setOver(true);
                reasonMessage.setReasonCost(TimeUtil.secondConvertString((int) Math.ceil((chatInfo.getReasonCost() / 1000))));
                chatMsg.reasonMessage = reasonMessage;
            }
            //文件相关
            List<ChatFileInfo> fileList = chatInfo.getFileList();
            if (fileList != null && !fileList.isEmpty()) {
                for (ChatFileInfo fileInfo : fileList) {
                    String mineType = ChooseFileInfo.getFileMime(fileInfo.getSuffix());
                    if ("img".equals(mineType)) {
                        chatMsg.data.imgList.add(new ChatPic(fileInfo.getDownloadUrl()));
                    } else {
                        ChatFile chatFile = new ChatFile();
                        chatFile.name = fileInfo.getFileName();
                        chatFile.url = fileInfo.getDownloadUrl();
                        chatFile.size = fileInfo.getSize();
                        chatFile.resourceId = fileInfo.getResourceId();
                        chatFile.setMineType(mineType);
                        chatMsg.data.chatFileList.add(chatFile);
                    }
                }
            }
            //开启推送方案的状态处理
            if (chatMsg.ext != null) {
                if (chatMsg.ext.getHas_send()) {
                    lastMsgshowSendPlan = false;
                } else if (chatMsg.ext.is_create_report_content() != null) {
                    if (!hasReportContentState && Boolean.TRUE.equals(chatMsg.ext.is_create_report_content())) {
                        lastMsgshowSendPlan = true;
                    } else if (Boolean.FALSE.equals(chatMsg.ext.is_create_report_content())) {
                        lastMsgshowSendPlan = false;
                        hasReportContentState = true;
                    }
                }
            }
            newMsgList.add(chatMsg);
        }

        runOnUiThread(() -> {
            mChatList.clear();
            // The loading dialog hides a second later, giving the new rows time to lay out.
            mHandler.postDelayed(() -> hideLoadingDialog(), 1000);
            mChatList.addAll(newMsgList);
            if (mChatList.isEmpty()) {
                buildSytleWelcomeMsg();
            }
            // Puts the operate bar on the newest message.
            selectedPostision = mChatList.size() - 1;
            notifyChatListChanged();

            boolean locateSelectPosition = false;
            // A target msgId jumps to that message without animation; otherwise the list scrolls
            // smoothly to the bottom.
            if (mAppInfo != null && !TextUtils.isEmpty(mAppInfo.getMsgId())) {
                for (int i = 0; i < mChatList.size(); i++) {
                    CmsMsg cmsMsg = mChatList.get(i);
                    if (mAppInfo.getMsgId().equals(cmsMsg._id)) {
                        chatRecycleView.scrollToPosition(i);
                        locateSelectPosition = true;
                        break;
                    }
                }
            }

            if (!locateSelectPosition) {
                scrollToLastDelay(0, true);
            }
            if (contractPlanHadSend) {
                mHolder.setVisible(R.id.chat_input_layout, false);
            }
            if (!mChatList.isEmpty()) {
                mHolder.setVisibility(R.id.chat_app_item_layout, View.GONE);
            }

        });
    }


    /**
     * Adds a local answer item with no server id and speaks it through playTts; the intro card is
     * hidden.
     */
    private void buildWelcomeMsg(String welcomeMsg) {
        //隐藏底部的应用简介栏
        mHolder.setVisibility(R.id.chat_app_item_layout, View.GONE);
        CmsMsg chatMsg = new CmsMsg();
        chatMsg.type = 1;
        chatMsg.data.answer = welcomeMsg;
        mChatList.add(chatMsg);

        playTts(chatMsg.data.answer, chatMsg.localId);
    }

    private void requestSendToPlateform(String businessId, String eventCode, String messageId, String sessionId) {
        showLoadingDialog();
        SimpleListener listener = new SimpleListener() {
            @Override
            public void onSuccess(String result) {
                runOnUiThread(() -> {
                    hideLoadingDialog();
                    ToastUtils.showLong(R.string.send_to_success);
                });
            }

            @Override
            public void onError(int code, String message) {
                hideLoadingDialog();
                showToast(message);
            }
        };
        GptsRequest request = new GptsRequest("/gpts/event/triggerEvent", listener);
        HashMap<String, String> map = new HashMap<>();
        map.put("businessId", businessId);
        map.put("eventCode", eventCode);
        map.put("messageId", messageId);
        map.put("sessionId", sessionId);
        request.setMethod("POST");
        request.setJsonObject(map).call();
    }

    /**
     * Rebuilds the chip row. Style-changing configs get a pure-mode switch first, which toggles
     * between showing the history and restoring pure mode. Each question chip sends its text
     * through sendFastQuestion and is dark-styled under such configs.
     */
    private void bindFastQuestionList(List<String> fastQuestionList) {
        mHolder.setVisibility(R.id.chat_fast_question_scroll, View.VISIBLE);
        LinearLayout fastQuestionLayout = (LinearLayout) mHolder.getView(R.id.chat_fast_question_layout);
        fastQuestionLayout.removeAllViews();
        //纯净版的切换按钮
        if (appDetailInfo != null) {
            if (appDetailInfo.getUeConfigObj().changeStyle()) {
                LinearLayout pureSwitchView = (LinearLayout) LayoutInflater.from(requireContext()).inflate(R.layout.layout_chat_pure_switch_item, fastQuestionLayout, false);
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                textParams.leftMargin = requireContext().getResources().getDimensionPixelOffset(R.dimen.dp_10);
                fastQuestionLayout.addView(pureSwitchView, textParams);
                pureSwitchView.setOnClickListener(v -> {
                    v.setSelected(!v.isSelected());
                    if (v.isSelected()) {
                        chatModeHelper.showHistory(mChatList);
                    } else {
                        chatModeHelper.restorePureMode(mChatList);
                    }
                });
            }
        }
        for (int i = 0; i < fastQuestionList.size(); i++) {
            String fastQuestionStr = fastQuestionList.get(i);
            TextView textView = (TextView) LayoutInflater.from(requireContext()).inflate(R.layout.layout_chat_fast_question_item, fastQuestionLayout, false);
            textView.setText(fastQuestionStr);
            if (appDetailInfo != null) {
                UeConfig ueConfig = appDetailInfo.getUeConfigObj();
                if (ueConfig != null) {
                    if (ueConfig.changeStyle()) {
                        textView.setTextColor(getResources().getColor(R.color.white));
                        textView.setBackgroundResource(R.drawable.shape_chat_fast_question_dark_bg);
                    }
                }
            }
            textView.setOnClickListener(v -> sendFastQuestion(fastQuestionStr));
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            textParams.leftMargin = requireContext().getResources().getDimensionPixelOffset(R.dimen.dp_10);
            fastQuestionLayout.addView(textView, textParams);
        }
    }

    //清除最后一条回复的回复中状态
    private void clearCurrentAnswerFlay() {
        if (mChatList.isEmpty()) {
            return;
        }
        for (int i = mChatList.size() - 1; i >= 0; i--) {
            CmsMsg cmsMsg = mChatList.get(i);
            if (cmsMsg.type == 1) {
                cmsMsg.currentAnswer = false;
                break;
            }
        }
        notifyChatListChanged();
    }

    /**
     * sessionId is set on the callback thread before the continuation runs on the UI thread, so
     * the retried sseChat finds it.
     */
    private void fetchSessionInfo(String appId, String sessionName, Runnable getSessionSuccess) {
        showLoadingDialog();
        SimpleListener listener = new SimpleListener() {
            @Override
            public void onSuccess(String result) {
                GptsChatSessionInfo sessionInfo = JSONObject.parseObject(result, GptsChatSessionInfo.class);
                sessionId = sessionInfo.getId();
                runOnUiThread(() -> {
                    hideLoadingDialog();
                    getSessionSuccess.run();
                });
            }

            @Override
            public void onError(int code, String message) {
                runOnUiThread(() -> {
                    hideLoadingDialog();
                    showToast(message);
                });
            }
        };
        GptsRequest request = new GptsRequest("/gpts/session/getSessionByAppId", listener);
        HashMap<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("name", sessionName);
        request.setMethod("GET");
        request.setParams(params).call();
    }



    /**
     * Streams one answer. It resolves or creates the session, builds the request body, marks the
     * fragment as answering, and opens the server-sent-events request whose callbacks fill the
     * answer item.
     */
    public void sseChat(CmsMsg question, CmsMsg answer,String session) {
        clearCurrentAnswerFlay();
        igonrScrollingToLast = false;//思考时不忽略滚动 ，在正向变成负向时需要忽略滚动
        answer.targetQuestion = question;
        answer.currentAnswer = true;
        stopTtsPlayer();
        HashMap<String, Object> param = new HashMap<>();
        // Without app info a fixed default app id is sent.
        String appId1 = mAppInfo == null ? "1797246339600748546" : mAppInfo.getId();
        //拼接 BODY 体
        //session为空时，自动创建新session
        if(!TextUtils.isEmpty(sessionId)){
            param.put("sessionId",sessionId);
        }else if (mAppInfo!= null && (mAppInfo.isFromContractDetail() || mAppInfo.getExamContinue()||mAppInfo.isPratice()) && !TextUtils.isEmpty(
            mAppInfo.getSessionId())) {//续写入口，携带sessionId
            param.put("sessionId",mAppInfo.getSessionId());
        }else if(mAppInfo!=null && !mAppInfo.isWorkPlan() && !mAppInfo.isFromContractPlan() && !mAppInfo.isPratice()) {
            //自动创建session
            fetchSessionInfo(appId1,
                TextUtils.isEmpty(question.data.question) ? TimeUtil.millisConvertToYear(
                    System.currentTimeMillis()) : question.data.question, () -> sseChat(question, answer,session));
            return;
        }
        param.put("appId", appId1);
        if (!TextUtils.isEmpty(question.audioUrl)) {
            HashMap<String, Object> audioMap = new HashMap<>();
            audioMap.put("audioUrl", question.audioUrl);
            audioMap.put("audioSeconds", question.audioLength);
            param.put("audioFile", audioMap);
        }
        param.put("content", question.data.question);

        if (mAppInfo != null) {
            param.put("sessionKey", mAppInfo.getSessionId());
            if (!TextUtils.isEmpty(mAppInfo.getSessionType())) {
                param.put("sessionType", mAppInfo.getSessionType());
            }
            if (!TextUtils.isEmpty(mAppInfo.getAiParams())) {
                param.put("ext", mAppInfo.getAiParams());
            }
        }
        // Web search and deep think are requested only when the bar both supports and enables
        // them.
        if(bottomInputLayout.getSupportNetwork()&& bottomInputLayout.getWithNet()){
            param.put("withNet",true);
        }
        if(bottomInputLayout.getSupportDeepThink() && bottomInputLayout.getDeepThink()){
            param.put("aiType",31);
        }
        // Collects the upload resource ids of the question's documents and images, skipping
        // entries without one.
        ArrayList<String> resourceMegIdList = new ArrayList<>();
        if (!question.data.chatFileList.isEmpty()) {
            for (ChatFile uploadedFile : question.data.chatFileList) {
                if (!TextUtils.isEmpty(uploadedFile.resourceId)) {
                    resourceMegIdList.add(uploadedFile.resourceId);
                }
            }
        }
        if (!question.data.imgList.isEmpty()) {
            for (ChatPic chatPic : question.data.imgList) {
                if (!TextUtils.isEmpty(chatPic.resourceId)) {
                    resourceMegIdList.add(chatPic.resourceId);
                }
            }
        }
        if (!resourceMegIdList.isEmpty()) {
            param.put("sourceIds", resourceMegIdList);
        }
        GptsRequest request = new GptsRequest("/gpts/sseClient/ai/suggest");
        request.setJsonObject(param);
        if (refreshRecent) {
            EventBus.getDefault().post(new ChatEvent());
            refreshRecent = false;
        }
        // Answering state is set before the request opens, so sendMessage rejects a second send
        // from this point on.
        aiAnswering = true;
        curentAnswerMsg=answer;
        igonrScrollingToLast = false;//思考时不忽略滚动 ，在正向变成负向时需要忽略滚动
        bottomInputLayout.setAnswerStart();
        if(mAppInfo!=null && mAppInfo.isWorkPlan()){
            addBehavior("帮写页面", "send_dialog_message");
        }
        question.isIntercept = false;//提交前 会话最后一条消息不会中断
        selectedPostision = mChatList.size() - 1;
        // Table tracking is reset so that chunks of the new answer start from a clean state.
        tablePlaceHolderHelper.resetTableState();
        mSseRecquest = request.sse(new SimpleSseListener() {

            @Override
            public void onMessage(String data) {
                // Chunks from an older send are dropped. Each chunk is merged into the answer's
                // markdown only while the answer is still in the list, and its row is redrawn at
                // the adapter position. For example, in pure mode with 10 messages, index 9 maps
                // to row 1.
                if(!session.equals(aiSession)){
                    return;
                }
                runOnUiThread(() -> {
                    if (mChatList.contains(answer) && !TextUtils.isEmpty(data)) {
                        tablePlaceHolderHelper.processMarkdownContent(data, answer);
                        mChatAdapter.notifyItemChanged(mChatAdapter.adapterPositionOf(mChatList.indexOf(answer)));
                        scrollToLastPosition();
                        // With auto-play and an engine, each chunk is also streamed to TTS as it
                        // arrives.
                        if (autoPlayAnswer && ttsEngine != null) {
                            playTts(data,answer.localId);
                        }
                    }
                });

            }

            @Override
            public void onReason(String data) {
                super.onReason(data);
                if(!session.equals(aiSession)){
                    return;
                }
                runOnUiThread(() -> {
                    // Reasoning text accumulates on a ReasonMessage created on the first reasoning
                    // chunk.
                    if (answer.reasonMessage == null) {
                        answer.reasonMessage = new ReasonMessage();
                    }
                    answer.reasonMessage.plusContent(data);
                    mChatAdapter.notifyItemChanged(mChatAdapter.adapterPositionOf(mChatList.indexOf(answer)));
                    scrollToLastPosition();
                });
            }

            @Override
            public void onInfo(String infoSourceStr) {
                // Marks that the server answered, which onError uses to tell an interrupted reply
                // from a failed request.
                question.sseResponse = true;
                //此处记录问题和答案的ID
                JSONObject object = JSON.parseObject(infoSourceStr);
                if (object.containsKey("questionMsg")) {
                    JSONObject questionMsg = object.getJSONObject("questionMsg");
                    question._id = questionMsg.getString("_id");
                }
                if (object.containsKey("answer")) {
                    answer._id = object.getString("msgId");
                }

                if(object.containsKey("sessionId")){
                    sessionId=object.getString("sessionId");
                }
                //{"id":"app_status_update","canSendMessage":true,"questionExamStatus":0} 更新是否发送和答题状态
                // 拓展字段信息

                //记录当前其是否能发送计划，以及发送结束提示是否收藏
                if (object.containsKey("ext")) {
                    // The known flags are read one by one and the function list is copied from a
                    // full conversion. A failure is ignored, leaving the previous ext. A report
                    // flag in the payload also updates lastMsgshowSendPlan.
                    try {
                        JSONObject jsonObject = object.getJSONObject("ext");
                        Ext ext = new Ext();
                        if(jsonObject.containsKey("is_create_report_content")){
                            ext.set_create_report_content(
                                    jsonObject.getBoolean("is_create_report_content"));
                        }
                     if(jsonObject.containsKey("has_send")){
                            ext.setHas_send(jsonObject.getBoolean("has_send"));
                        }

                        Ext fromObject = jsonObject.toJavaObject(Ext.class);
                        ext.setFunction(fromObject.getFunction());
                        answer.ext = ext;
                        if (ext.is_create_report_content() != null) {
                            lastMsgshowSendPlan= answer.ext.is_create_report_content();
                        }
                        if (isContractPlan && answer.ext != null && answer.ext.getHas_send()) {
                            runOnUiThread(() -> mHolder.setVisible(R.id.chat_input_layout, false));
                        }
                    } catch (Exception e) {

                    }
                }
                // A typed id event assigns the id to the answer for type "answer" and to the
                // question otherwise.
                if(object.containsKey("type")&&object.containsKey("id")){
                    String type = object.getString("type");
                    String id = object.getString("id");
                    if(type.equals("answer")){
                        answer._id = id;
                    }else{
                      question._id=id;
                    }
                }

                //汇报已发送，打开详情页
                if(object.containsKey("id")&&object.containsKey("reportId")){
                    String id = object.getString("id");
                    if(id.equals("reportSent")){
                        String reportId = object.getString("reportId");
                        if(mAppInfo!=null&& !TextUtils.isEmpty(reportId)){
                            mAppInfo.setSessionId(reportId);
                            mAppInfo.setBusinessType("work_plan_detail");
                            GptsChatActivity.start(requireContext(),mAppInfo);
                            requireActivity().finish();
                        }
                    }
                }
                if(object.containsKey("id")){
                    String id = object.getString("id");
                    if("reason".equals(id)){
                        //思考结束
                        if(object.containsKey("reasonCost")){
                            // The cost arrives in milliseconds and is divided as an int; for
                            // example 2500 gives 2 seconds.
                            int reasonCost = object.getInteger("reasonCost");
                            if (answer.reasonMessage == null) {
                                answer.reasonMessage = new ReasonMessage();
                            }
                            answer.reasonMessage.setReasonCost(TimeUtil.secondConvertString(reasonCost /1000));
                        }
                    }else if("reference".equals(id)){
                        if(object.containsKey("reference")){
                            String reference = object.getString("reference");
                            ReferenceInfo referenceInfo = JSONObject.parseObject(reference, ReferenceInfo.class);
                            answer.reference = referenceInfo;
                        }
                    }else if ("app_status_update".equals(id)) {
                        // Exam and send permissions from the server are stored on the detail, and
                        // the bottom bar is re-derived on the UI thread.
                        Boolean canSendMessage = object.getBoolean("canSendMessage");
                        int questionExamStatus = object.getIntValue("questionExamStatus");
                        if (appDetailInfo != null) {
                            appDetailInfo.setCanSendMessage(canSendMessage);
                            appDetailInfo.setQuestionExamStatus(questionExamStatus);
                        }
                        runOnUiThread(() -> {
                            setBottomInputItemState();
                        });
                    }else if("qa_data_extraction".equals(id)){
                        resultData = object.getString("data");
                    }

                }
                // The latest raw info payload is kept on the answer.
                answer.infoSourceStr = infoSourceStr;

            }

            // Finalises the answer on the UI thread: idle input bar, answering off, reasoning
            // marked over, table and last-line content flushed, full redraw, and a scroll to the
            // end. The current-answer reference is cleared last.
            @Override
            public void onSuccess() {
                if(!session.equals(aiSession)){
                    return;
                }
                runOnUiThread(() -> {
                    bottomInputLayout.setAnswerEnd();
                    aiAnswering = false;
                    if (answer.reasonMessage != null) {
                        answer.reasonMessage.setOver(true);
                    }
                    tablePlaceHolderHelper.handleSeeFinish(answer);
                    notifyChatListChanged();
                    scrollToLastPosition();
                    igonrScrollingToLast = false;
                    curentAnswerMsg = null;
                });
                // A final "。" chunk closes the TTS stream for this answer.
                if (autoPlayAnswer && ttsEngine != null) {
                    mHandler.postDelayed(() -> {
                        ttsEngine.sendStreamInputTts("。", answer.localId, true);
                    }, 10);

                }
                // Extracted data goes back to the caller one second after the stream ends, and the
                // slot is cleared first so it is delivered once.
                if(!TextUtils.isEmpty(resultData)){
                    mHandler.postDelayed(() -> {
                        String data = resultData;
                        resultData = "";
                        resultParamsForActivity(data);
                    },1000);
                }
                if (reportSseInfo) {
                    //记录发送汇报后的回答信息
                    JSONObject object = new JSONObject();
                    object.put("lastMsgshowSendPlan", lastMsgshowSendPlan);
                    object.put("msg", answer);
                    addBehavior("汇报", "生成汇报", object);
                    reportSseInfo = false;
                }
                DcLog.d(TAG, "sseQa: OnSuccess");
            }

            // Stale sessions and detached fragments are ignored. A status of 0 or below records
            // the error and offers retry only when negative. A positive status after the server
            // had answered marks the reply interrupted. Any other positive status records the
            // error with retry. For example, -1 gives an error with retry, 0 gives an error only,
            // and 500 after info gives interrupted.
            @Override
            public void onError(int statusCode, String data) {
                super.onError(statusCode, data);
                if(!session.equals(aiSession)){
                    return;
                }
                curentAnswerMsg = null;
                //退出时 不回调
                if (getActivity() == null) {
                    return;
                }
                mHandler.postDelayed(() -> {
                    if (ttsEngine != null) {
                        ttsEngine.sendStreamInputTts("。", answer.localId, true);
                    }
                }, 10);
                runOnUiThread(() -> {
                    bottomInputLayout.setAnswerEnd();
                    if (answer.reasonMessage != null) {
                        answer.reasonMessage.setStoped(true);
                    }
                    tablePlaceHolderHelper.handleSeeFinish(answer);
                    if (statusCode <= 0) {
                        answer.error = data;
                        answer.errorRefresh = statusCode< 0;
                    } else if (question.sseResponse) {
                        answer.isIntercept = true;//中断当前问题
                    } else {
                        answer.errorRefresh = true;
                        answer.error = data;
                    }
                    // The error text also becomes the answer text, so it stays visible in the row.
                    answer.data.answer = data;//错误也作为句子打印
                    answer.playingTts = false;
                    mChatAdapter.notifyDataSetChanged();
                    scrollToLastPosition();
                    igonrScrollingToLast = false;
                    aiAnswering = false;
                });

            }
        });
        BehaviorUtils.addBehavior("首页_gpt", "chat输入发送");
        // The TTS stream is opened under the answer's localId before the first chunk arrives,
        // unless one is already running or the presenter disables speech.
        if (mPresent == null || mPresent.supportTTS()) {
            if (ttsEngine != null) {
                if (!ttsEngine.isStarted()) {
                    ttsEngine.startTts(answer.localId);
                }
            }
        }
        stopPlayAudio();
    }

    /**
     * Gated like the stream start: opens the engine stream under localId if needed and sends the
     * text as a non-final chunk.
     */
    private void playTts(String text,String localId) {
        if ((mPresent == null || mPresent.supportTTS())&& !TextUtils.isEmpty(text)) {
            if (ttsEngine != null) {
                if (!ttsEngine.isStarted()) {
                    ttsEngine.startTts(localId);
                }
                ttsEngine.sendStreamInputTts(text, localId, false);
            }
        }
    }





    /**
     * Only stores the app; a presenter attached earlier keeps the old app info.
     */
    public void setAppInfo(AppInfo mAppInfo) {
        this.mAppInfo = mAppInfo;
    }

    public void setDeepThinkOpen(boolean deepThink){
        this.deepThink = deepThink;
    }

    public void setNetworkOpen(boolean networkOpen){
        this.networkOpen = networkOpen;
    }

    public void setAppId(String appId){
        this.appId = appId;
    }

    public OnChatEventListener getOnChatEventListener() {
        return chatEventListener;
    }

    public void setOnChatEventListener(OnChatEventListener chatEventListener) {
        this.chatEventListener = chatEventListener;
    }

    /**
     * While the keyboard is up, the photo and gallery buttons give way to the more button;
     * keyboardHide reverses this. Both do nothing before the view exists.
     */
    public void keyboardShow() {
        if (mHolder != null) {
            mHolder.setVisibility(R.id.chat_take_pictrue, View.GONE);
            mHolder.setVisibility(R.id.chat_choose_pictrue, View.GONE);
            mHolder.setVisibility(R.id.chat_more_operate, View.VISIBLE);
        }
    }

    public void keyboardHide() {
        if (mHolder != null) {
            mHolder.setVisibility(R.id.chat_take_pictrue, View.VISIBLE);
            mHolder.setVisibility(R.id.chat_choose_pictrue, View.VISIBLE);
            mHolder.setVisibility(R.id.chat_more_operate, View.GONE);
        }
    }

    /**
     * Share mode hides the input. If pure mode is hiding history, the full history is shown for
     * selection and the change is remembered for hideShareButton.
     */
    private void showShareButton() {
        mHolder.setVisibility(R.id.chat_layout_share, View.VISIBLE);
        mHolder.setVisibility(R.id.chat_input_layout, View.GONE);
        mHolder.setVisible(R.id.chat_pure_and_history_layout, false);
        if (chatModeHelper.isPureMode() && !chatModeHelper.isShowingHistory()) {
            shareStateResetPureMode = true;//退出分享后应该恢复纯净模式
            chatModeHelper.showHistory(mChatList);
        }
    }

    /**
     * Input visibility is re-derived from the current app state rather than simply shown again.
     */
    private void hideShareButton() {
        mHolder.setVisibility(R.id.chat_layout_share, View.GONE);
        setBottomInputItemState();
        mHolder.setVisible(R.id.chat_pure_and_history_layout, true);
        if (shareStateResetPureMode) {
            shareStateResetPureMode = false;
            chatModeHelper.restorePureMode(mChatList);
        }
    }

    /**
     * A null session sets sessionId to null rather than "", which the isEmpty checks treat the
     * same.
     */
    public void setChatSessionInfo(ChatHistorySessionInfo sessionInfo) {
        mSessionInfo = sessionInfo;
        if(mSessionInfo!=null){
            sessionId=mSessionInfo.getId();
        }else {
            sessionId=null;
        }
    }

    public void requestForce() {
        bottomInputLayout.inputViewReqeustFocus();
    }

    public void setDefaultVioce(boolean defaultVioce) {
        this.defaultVioce = defaultVioce;
    }

    public BottomInputLayout getBottomInputLayout() {
        return bottomInputLayout;
    }

    /**
     * Returns "" while an answer streams. Otherwise a lone welcome placeholder is removed, and an
     * audio question with a random _id is added; that id later matches the upload result. The
     * non-empty audioPath makes the adapter draw it as an audio row.
     */
    public String addAudioMessageInfo(String audioPath, String question, long audioLength) {
        if (aiAnswering) {
            return "";
        }
        if (mChatList.size() == 1 && mChatList.get(0).type == ChatAdapter.TYPE_WELCOME) {
            mChatList.clear();
            mChatAdapter.notifyDataSetChanged();
        }
        mHolder.setVisibility(R.id.chat_app_item_layout, View.GONE);
        CmsMsg originMsg = new CmsMsg();
        originMsg.data.question = question;
        originMsg.audioLength = audioLength;
        originMsg.audioPath = audioPath;
        originMsg._id=UUID.randomUUID().toString();
        mChatList.add(originMsg);
        mChatAdapter.notifyItemInserted(mChatList.size() - 1);
        scrollToLastPosition();
        bottomInputLayout.setSendingMessage(true);
        return originMsg._id;

    }

    public void updateSendingProgress(int progress) {
        bottomInputLayout.updateSendingProgress(progress);
    }

    public void openBottomInputViewMorePanel() {
        bottomInputLayout.openMorePanel();
    }

    /**
     * Unknown ids are ignored. A question with no text, or one that needs transcription, is
     * transcribed first, and the transcription callback sends it. Otherwise it is sent at once.
     */
    public void sendAudioMessage(String msgId, String audioUrl, boolean transStatus,int audoLength) {
        CmsMsg msg = findMessageByMsgId(msgId);
        if(msg==null){
            return;
        }
        if(msg.type==0){
            if (TextUtils.isEmpty(msg.data.question) || transStatus) {
                //实时请求音频转
                fetchHttpConvertTTS(audioUrl, msgId,audoLength);
                return;
            }
        }
        sendAudioMessageReal(msgId, audioUrl);
    }

    public boolean onBackPressed() {
        return false;
    }

    /**
     * The welcome row binds no data; its layout carries all the content.
     */
    private class WelcomeHolder extends ChatHolder {
        public WelcomeHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindView(CmsMsg item, boolean selectMode, int position) {

        }

    }

    /**
     * Posted to the handler. Pending attachments are attached like a text send, a new aiSession
     * starts, the error flag clears, and the message goes to sseChat with a fresh answer item or
     * to the presenter.
     */
    private void sendAudioMessageReal(String msgId, String audioUrl) {
        if (mChatList.isEmpty()) {
            return;
        }
        mHandler.post(() -> {
            bottomInputLayout.setSendingMessage(false);
            CmsMsg msg = findMessageByMsgId(msgId);
            if (msg == null) {
                return;
            }
            if (!mPictureList.isEmpty()) {
                msg.data.imgList = new ArrayList<>();
                for (ChooseFileInfo info : mPictureList) {
                    if (info.type == 1) {
                        ChatPic pic = new ChatPic(info.url);
                        pic.resourceId = info.resoureId;
                        msg.data.imgList.add(pic);
                    } else if (info.type == 2) {
                        ChatFile chatFile = new ChatFile(info.url, info.path, info.fileName, info.fileSize, info.fileType,
                                info.gptTokenNum);
                        chatFile.resourceId = info.resoureId;
                        msg.data.chatFileList.add(chatFile);
                    }
                }
                mPictureList.clear();
                chatChoosePicAdapter.notifyDataSetChanged();
                changeChoosePicturePanelVisiable();
            }
            aiSession = UUID.randomUUID().toString();
            msg.audioUrl = audioUrl;
            msg.sendError = false;
            mChatAdapter.notifyItemChanged(mChatList.indexOf(msg));
            if (mPresent == null) {
                CmsMsg aiMessage = new CmsMsg();
                aiMessage.type = 1;
                mChatList.add(aiMessage);
                mChatAdapter.notifyItemInserted(mChatList.size() - 1);
                sseChat(msg, aiMessage, aiSession);
            } else {
                mPresent.sendMessage(msg);
                bottomInputLayout.setAnswerEnd();
            }
            scrollToLastPosition();
            DcLog.d("AudioRecord", "发送消息:" + msgId  + "audioUrl: "+ audioUrl);
            BehaviorUtils.addBehavior("提问页面", "用户上传音频", sessionId);
        });
    }

    /**
     * Scans from the newest message backwards and returns the first one whose _id matches; msgId
     * must not be null.
     */
    private CmsMsg findMessageByMsgId(String msgId) {
        for (int i = mChatList.size() - 1; i >= 0; i--) {
            CmsMsg msg = mChatList.get(i);
            if (msg != null && msgId.equals(msg._id)) {
                return msg;
            }
        }
        return null;
    }

    /**
     * Resolves a public URL for the recording, then transcribes it using the app detail id, so
     * detail must already be loaded. The recognised text becomes the message text and the message
     * is sent. Empty text or any failure shows a toast and ends the sending state.
     */
    private void fetchHttpConvertTTS(String audioUrl, String msgId, int time) {
        ReqUtil.fetchPublicUrl(audioUrl, new SimpleListener() {
            @Override
            public void onSuccess(String url) {
                super.onSuccess(url);
                if (TextUtils.isEmpty(url)) {
                    ToastUtils.showLong(R.string.send_audio_msg_fial);
                    runOnUiThread(() -> bottomInputLayout.setSendingMessage(false));
                } else {
                    XunfeiV2WsManager.getInstance().audioUrlConvertTextByTencent(appDetailInfo.getId(), url, time, new SimpleListener() {
                        @Override
                        public void onSuccess(String s) {
                            super.onSuccess(s);
                            try {
                                JSONObject jsonObject = JSONObject.parseObject(s);
                                String str = jsonObject.getString("resultText");
                                if (!TextUtils.isEmpty(str)) {
                                    for (int i = mChatList.size() - 1; i >= 0; i--) {
                                        CmsMsg msg = mChatList.get(i);
                                        if (msg != null && msgId.equals(msg._id)) {
                                            if (msg.type == 1) {
                                                msg.data.answer = str;
                                            } else {
                                                msg.data.question = str;
                                            }
                                            sendAudioMessageReal(msgId, url);
                                            break;
                                        }
                                    }
                                } else {
                                    ToastUtils.showLong(R.string.send_audio_msg_fial);
                                    runOnUiThread(() -> bottomInputLayout.setSendingMessage(false));
                                }
                                runOnUiThread(() -> bottomInputLayout.setSendingMessage(false));

                            } catch (Exception e) {
                                ToastUtils.showLong(R.string.send_audio_msg_fial);
                                runOnUiThread(() -> bottomInputLayout.setSendingMessage(false));

                            }
                        }

                        @Override
                        public void onError(int i, String s) {
                            super.onError(i, s);
                            ToastUtils.showLong(R.string.send_audio_msg_fial);
                            audioUploadFail(msgId);
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtils.showLong(R.string.send_audio_msg_fial);
                audioUploadFail(msgId);
            }
        });

    }

    /**
     * Marks the matching audio message as failed so its row shows the retry icon, and ends the
     * sending state.
     */
    public void audioUploadFail(String msgId) {
        mHandler.post(() -> {
            DcLog.d("AudioRecord", "发送消息失败: " + msgId);
            for (int i = mChatList.size() - 1; i >= 0; i--) {
                CmsMsg msg = mChatList.get(i);
                if (msg != null && msgId.equals(msg._id)) {
                    msg.sendError = true;
                    mChatAdapter.notifyItemChanged(i);
                    break;
                }
            }
            bottomInputLayout.setSendingMessage(false);
        });
    }

    @Override
    public void onReceiveMsg(CmsMsg base) {

    }

    /**
     * The presenter's list replaces the local one. The view jumps to the bottom only if the list
     * was empty before, so a refresh keeps the current scroll position.
     */
    @Override
    public void onHistoryList(List<? extends CmsMsg> list) {
        runOnUiThread(() -> {
            boolean isEmpty = mChatList.isEmpty();
            mChatList.clear();
            hideLoadingDialog();
            mChatList.addAll(list);
            notifyChatListChanged();
            if (isEmpty) {
                scrollToLastDelay(0, true);
            }
            if (!mChatList.isEmpty()) {
                mHolder.setVisibility(R.id.chat_app_item_layout, View.GONE);
            }
        });
    }

    public void onNetworkStateChanged(NetworkChangedEvent event) {

    }

    /**
     * Runs from onViewCreated. A themed text colour is used only if style-changing detail is
     * already present; otherwise 0 is passed. Questions always use the green renderer.
     */
    private void initMarkwon() {
        int textColor = 0;
        if (appDetailInfo != null && appDetailInfo.getUeConfigObj().changeStyle()) {
            textColor = appDetailInfo.getUeConfigObj().getAiAnswerTextColor();
        }
        markwon = MarkWonUtils.buildMarkWon(requireContext(), textColor);
        sendMarkwon = MarkWonUtils.buildMarkWon(requireContext(), getResources().getColor(R.color.green_12C68B));
    }

    private void updateWelcome() {

    }

    private void setInputLayoutStatus() {

    }

    public void setAutoPlayAnswer(boolean play) {
        autoPlayAnswer = play;
        // Turning auto-play on while an answer is still streaming marks the last item for TTS, but
        // only if that item is an AI message (type 1). The last message is also the last adapter
        // row, in pure mode too.
        if (autoPlayAnswer && aiAnswering && mChatAdapter.getItemCount() > 0) {
            CmsMsg aiMessage = mChatList.get(mChatList.size() - 1);
            if (aiMessage.type == 1) {
                aiMessage.playingTts = true;
                mChatAdapter.notifyItemChanged(mChatAdapter.getItemCount() - 1);
            }
        }
        // Turning auto-play off stops speech and clears every playingTts flag; each cleared flag
        // triggers a redraw of the last adapter row.
        if (!autoPlayAnswer) {
            stopTtsPlayer();
            for (CmsMsg msg : mChatList) {
                if (msg.playingTts) {
                    msg.playingTts = false;
                    mChatAdapter.notifyItemChanged(mChatAdapter.getItemCount() - 1);
                }
            }
        }
    }

    public boolean isAutoPlayAnswer() {
        return autoPlayAnswer;
    }

    /**
     * Only text-type messages (0 and 1) are selectable; welcome and card rows are skipped.
     */
    public void selectAll(boolean selected) {
        for (CmsMsg msg : mChatList) {
            if (msg.type <= 1) {
                msg.selected = selected;
            }
        }
        mChatAdapter.notifyDataSetChanged();
        checkSelectAll();
    }

    private void checkSelectAll() {
        if (chatEventListener != null) {
            chatEventListener.onSelectAll(isSelectAll());
        }
    }

    /**
     * True only when at least one selectable message exists and all of them are selected; a list
     * with only a welcome row gives false.
     */
    private boolean isSelectAll() {
        int count = 0;
        for (CmsMsg msg : mChatList) {
            if (msg.type > 1) {
                continue;
            }
            if (!msg.selected) {
                return false;
            }
            count++;
        }
        return count != 0;
    }

    /**
     * A successful submit closes the dialog and logs the text with the serialised message;
     * failures show the server message.
     */
    private void showFeedbackDialog(CmsMsg msg) {
        GptsChatFeedbackDialog dialog = new GptsChatFeedbackDialog(new GptsChatFeedbackDialog.OnSubmitListener() {
            @Override
            public void onSubmit(DialogFragment dialog, String content) {
                reportFeedbackContent(content, msg._id, new SimpleListener() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        ToastUtils.showLong(R.string.submit_success);
                        dialog.dismiss();
                        JSONObject info = new JSONObject();
                        info.put("content", s);
                        info.put("msg", JSONObject.toJSONString(msg));
                        addBehavior("反馈", "内容", info);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                        com.bellalia.common.media.utils.ToastUtils.showToast(requireContext(), errorMsg);
                    }
                });
            }

            @Override
            public void onDismiss() {

            }
        });
        dialog.show(getChildFragmentManager(), "GptsChatFeedbackDialog");
    }

    /**
     * Uses a shorter version of the history precedence in fetchAppDetailV2; the retry button calls
     * it for interrupted answers.
     */
    private void refreshHistory() {
        if (mAppInfo != null && mAppInfo.getShowHistory() && appDetailInfo != null && !TextUtils.isEmpty(appDetailInfo.getSessionId())) {
            fetchChatHistory(appDetailInfo.getSessionId());
        } else {
            if (!TextUtils.isEmpty(sessionId)) {
                fetchChatHistory(sessionId);
            } else {
                if (mAppInfo != null && mAppInfo.isFromContractDetail()) {
                    fetchChatHistory(mAppInfo.getSessionId());
                } else {
                    if (mPresent != null) {
                        mPresent.fetchHistory();
                    } else if (mAppInfo != null && mAppInfo.isWorkPlan() && !TextUtils.isEmpty(mAppInfo.getSessionId())) {
                        fetchWorkPlanSessionHistory(mAppInfo.getSessionId());
                    }
                }
            }
        }
    }

    /**
     * Loads the card detail by message id and shows it in a dialog; an empty reply shows nothing.
     */
    private void fetchContractDetailInfo(CmsMsg msg) {
        showLoadingDialog();
        chatViewModel.fetchContractCardInfo(msg._id, new SimpleListener() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                if (!TextUtils.isEmpty(data)) {
                    CardDetailInfo info = JSONObject.parseObject(data, CardDetailInfo.class);
                    runOnUiThread(() -> GptsContractCardDialog.showDialog(getParentFragmentManager(), info));
                }
                hideLoadingDialog();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                hideLoadingDialog();
            }
        });
    }

    /**
     * Places a dialog near the long-pressed row: a fixed 45 dp horizontally and 65 dp above the
     * row's top, measured below the status bar. The caller's gravity of 3 or 5 is Gravity.LEFT or
     * Gravity.RIGHT. Report is offered for answers only, and convert-to-text only when the caller
     * allows it.
     */
    private void showItemLongClickPop(View view, String content, CmsMsg msg, int gravity, boolean canConvertAudio) {
        Dialog pop = new Dialog(mThis, R.style.DimDialogWhite);
        pop.setContentView(R.layout.layout_ai_chat_item_pop);
        Window window = pop.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity | Gravity.TOP;
        int[] position = new int[2];
        view.getLocationOnScreen(position);
        position[1] = position[1] - CommonUtil.getStatusBarHeight(requireContext());
        params.x = getResources().getDimensionPixelOffset(R.dimen.dp_45);
        params.y = position[1] - getResources().getDimensionPixelOffset(R.dimen.dp_65);
        pop.show();
        pop.findViewById(R.id.ai_chat_long_copy).setOnClickListener(v -> {
            ClipboardUtils.copyText(content);
            showToast(R.string.copy_success);
            pop.dismiss();
        });
        pop.findViewById(R.id.ai_chat_long_share).setOnClickListener(v -> {
            mChatAdapter.setSelectMode(true);
            showShareButton();
            pop.dismiss();
        });
        View reportView = pop.findViewById(R.id.ai_chat_report_text);
        reportView.setVisibility(msg.type == 1 ? View.VISIBLE : View.GONE);
        reportView.setOnClickListener(v -> {
            pop.dismiss();
            new ReportVolationsDialog().show(getParentFragmentManager(), "ReportVolations");
        });
        TextView convertView = pop.findViewById(R.id.ai_chat_long_convert_text);
        convertView.setVisibility(canConvertAudio ? View.VISIBLE : View.GONE);
        convertView.setOnClickListener(v -> {
            msg.convertText = true;
            mChatAdapter.notifyDataSetChanged();
            pop.dismiss();
        });
        bottomInputLayout.hideKeyboard();
    }

    /**
     * Resolves a playable URL and starts the service at position 0. With no URL or no service, the
     * item is marked as not playing; failures show a toast.
     */
    private void fetchPlayUrl(CmsMsg item, String publicUrl) {
        ReqUtil.fetchPublicUrl(publicUrl, new SimpleListener() {

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                runOnUiThread(() -> {
                    // All playing flags are cleared first, so that only this item is marked once
                    // playback starts.
                    stopPlayAudio();
                    if (TextUtils.isEmpty(data) || playService == null) {
                        item.playingAudio = false;
                    } else {
                        stopTtsPlayer();
                        stopPlayAudio();
                        item.playingAudio = true;
                        playService.start(data, 0);
                    }
                    mChatAdapter.notifyItemChanged(mChatList.indexOf(item));
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                runOnUiThread(() -> {
                    item.playingAudio = false;
                    mChatAdapter.notifyItemChanged(mChatList.indexOf(item));
                    ToastUtils.showLong(R.string.play_error);
                });
            }
        });
    }

    /**
     * Sends the current like state; on success the item is flipped, so each tap toggles it.
     * requestCaiOperate does the same for dislikes.
     */
    private void requestZanOperate(CmsMsg item, boolean zan) {
        chatViewModel.requestZanMessage(item._id, zan, new SimpleListener() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                runOnUiThread(() -> {
                    item.setZan(!zan);
                    mChatAdapter.notifyItemChanged(mChatList.indexOf(item));
                });
            }
        });
    }

    private void requestCaiOperate(CmsMsg item, boolean cai) {
        chatViewModel.requestCaiMessage(item._id, cai, new SimpleListener() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                runOnUiThread(() -> {
                    item.setCai(!cai);
                    mChatAdapter.notifyItemChanged(mChatList.indexOf(item));
                });
            }
        });
    }

    /**
     * App info takes precedence over session info; null when neither is set.
     */
    public String findBizType() {
        if (mAppInfo != null) {
            return mAppInfo.getBusinessType();
        }
        if (mSessionInfo != null) {
            return mSessionInfo.getBusinessType();
        }
        return null;
    }

    /**
     * A click counts only if more than 500 ms have passed since the last accepted one. For
     * example, taps at 1000 and 1300 ms: the second is rejected and lastClickTime stays at 1000.
     */
    private boolean isClickValid() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime > 500) {
            lastClickTime = currentTimeMillis;
            return true;
        }
        return false;
    }

    // Collects the ids of the messages that follow the last message already marked as sent
    private ArrayList<String> getLastTwoSendMessageIds() {
        ArrayList<String> ids = new ArrayList<>();
        if (mChatList == null || mChatList.isEmpty()) {
            return ids;
        }
        int start = 0;
        int end = mChatList.size() - 1;
        // Walks backwards checking the element before i. For example, with six messages and index
        // 2 sent, i = 3 matches, so the ids of indices 3 to 5 are taken. With no sent message,
        // start stays 0 and every id is collected.
        for (int i = mChatList.size() - 1; i > 0; i--) {
            CmsMsg item = mChatList.get(i - 1);
            if (item != null && item.ext != null && item.ext.getHas_send()) {
                start = i;
                break;
            }
        }
        if (start < mChatList.size() && end != -1) {
            for (int i = start; i <= end; i++) {
                CmsMsg item = mChatList.get(i);
                if ( item != null && !TextUtils.isEmpty(item._id))  {
                    ids.add(item._id);
                }
            }
        }
        return ids;
    }

    private void addBehavior(String event, String eventSrc) {
        addBehavior(event, eventSrc, new JSONObject());
    }

    /**
     * Logged only for chats with app info; the app, session, template and user fields come with
     * every event.
     */
    private void addBehavior(String event, String eventSrc, JSONObject extraInfo) {
        if (mAppInfo == null) {
            return;
        }
        JSONObject info = new JSONObject();
        info.put("app_Id", mAppInfo.getAppId());
        info.put("corpId", mAppInfo.getCorpId());
        info.put("sessionId", mAppInfo.getSessionId());
        info.put("workPlanName", mAppInfo.getWorkPlanName());
        info.put("sessionType", mAppInfo.getSessionType());
        info.put("formTemplateId", mAppInfo.getFormTemplateId());
        info.put("templateId", mAppInfo.getTemplateId());
        info.put("user_id", CmsSdk.getUserInfo().getId());
        info.put("businessType", mAppInfo.getBusinessType());
        info.put("timestamp", System.currentTimeMillis());
        info.put("info", extraInfo);
        BehaviorUtils.addBehavior(event, eventSrc, info);
    }


    /**
     * Audio bubble row. Its width grows with duration in tenths, capped at nine steps. For
     * example, a 1080 px screen with 80 dp = 240 px and a 30 s clip gives (1080 - 240) / 16 = 52,
     * times 3, plus 240, which is 396 px.
     */
    private class AudioHolder extends ChatHolder {
        ViewHolder holder;

        public AudioHolder(View itemView) {
            super(itemView);
            this.operateSupportEmptyContent = true;
            holder = ViewHolder.get(requireContext(), itemView);
        }

        @Override
        protected void bindView(CmsMsg item, boolean isSelecting, int position) {
            super.bindView(item, isSelecting, position);
            holder.setText(R.id.audio_duration, item.getAudioDurationText());
            View view = holder.getView(R.id.audio_question_layout);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            int dp80 = getResources().getDimensionPixelSize(R.dimen.dp_80);
            double roundUp = Math.ceil(item.getAudioDuration() / 10);
            roundUp = roundUp > 9 ? 9 : roundUp;
            layoutParams.width = (int) (((requireContext().getResources().getDisplayMetrics().widthPixels - dp80) / 16) * roundUp) + dp80;
            view.setLayoutParams(layoutParams);
            ImageView gifView = holder.getView(R.id.audio_play_gif);
            if (item.playingAudio) {
                Glide.with(requireContext()).load(R.mipmap.icon_play_voice).into(gifView);
            } else {
                Glide.with(requireContext()).load(R.mipmap.icon_voice).into(gifView);
            }
            // In select mode, tapping only toggles the checkbox. Otherwise it toggles playback:
            // stopPlayAudio clears every flag, this one included, and fetchPlayUrl sets it again
            // when the URL resolves.
            view.setOnClickListener(v -> {
                if (isSelecting) {
                    CheckBox check = holder.getView(R.id.iv_check_item);
                    check.setChecked(!check.isChecked());
                } else {
                    String url = item.getAudioPlayUrl();
                    if (!TextUtils.isEmpty(item.getAudioPlayUrl())) {
                        if (item.playingAudio) {
                            stopPlayAudio(); // Stop current playback
                            item.playingAudio = false;
                        } else {
                            item.playingAudio = true;
                            stopTtsPlayer(); // Stop TTS if playing
                            stopPlayAudio(); // Stop any previous audio
                            fetchPlayUrl(item, url); // Start new playback
                        }
                        mChatAdapter.notifyItemChanged(position);
                    }
                }
            });
            view.setOnLongClickListener(v -> {
                selectedPostision = position;
                mChatAdapter.notifyItemChanged(position);
                return true;
            });
            holder.setVisibility(R.id.audio_convert_text, item.convertText ? View.VISIBLE : View.GONE);
            if (item.convertText) {
                holder.setText(R.id.audio_convert_text, item.type == 1 ? item.data.answer : item.data.question);
            }
            holder.setVisible(R.id.audio_send_fail, item.sendError);
            if (item.sendError) {
                // Retry needs a network and asks the hosting chat activity to upload the recording
                // again under the same id.
                holder.setOnClickListener(R.id.audio_send_fail, v -> {
                    if (!NetUtil.checkNetworkEnable(requireContext())) {
                        ToastUtils.showLong(R.string.network_disable);
                        return;
                    }
                    if (getActivity() != null && getActivity() instanceof GptsChatActivity) {
                        ((GptsChatActivity) getActivity()).uploadRecordToQiniu(item._id, item.audioPath, false, (int) item.getAudioDuration());
                    }
                    item.sendError = false;
                    mChatAdapter.notifyItemChanged(position);
                });
            }
            // 应用配置颜色
            if (appDetailInfo != null) {
                UeConfig ueConfig = appDetailInfo.getUeConfigObj();
                // Custom colours apply only when both send colours are configured; answer rows
                // then use the answer colours.
                if (ueConfig != null && ueConfig.getSendBgColor() != null && ueConfig.getSendQuestionTextColor() != null) {
                    if (item.type == 1) {
                        // AI 回答消息
                        holder.setTextColor(R.id.audio_duration, ueConfig.getAiAnswerTextColor());
                        view.setBackground(null);
                        view.setBackground(ChatItemUiHelper.createRoundedDrawable(requireContext(), ueConfig.getAiAnswerBgColor()));
                    } else {
                        // 用户发送的消息
                        holder.setTextColor(R.id.audio_duration, ueConfig.getSendQuestionTextColor());
                        view.setBackground(null);
                        view.setBackground(ChatItemUiHelper.createRoundedDrawable(requireContext(), ueConfig.getSendBgColor()));
                    }
                }
            }
        }
    }

    /**
     * Base row for text messages. It renders the markdown, attachments, error layout, checkbox,
     * avatar and theme, then delegates to the operate bar, the report card, the reasoning block
     * and the references. Subclasses override bindView for other row types.
     */
    private class ChatHolder extends RecyclerView.ViewHolder {
        ViewHolder holder;
        RequestOptions glideOptions;
        boolean operateSupportEmptyContent = false;

        public ChatHolder(@NonNull View itemView) {
            super(itemView);
            holder = ViewHolder.get(requireContext(), itemView);
            glideOptions = RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(getResources().getDimensionPixelOffset(R.dimen.dp_22))));
        }

        protected void bindView(CmsMsg item, boolean isSelecting, int position) {
            holder.setVisible(R.id.layout_content, true);
            // Answers show the answer text, every other type the question text.
            String content = item.type == 1 ? item.data.answer : item.data.question;
            TextView tvContent = holder.getView(R.id.tv_content);
            if (item.type == 0) {
                holder.setVisible(R.id.tv_content, !TextUtils.isEmpty(content));
                if (!TextUtils.isEmpty(content) && tvContent != null) {
                    sendMarkwon.setMarkdown(tvContent, content);
                }
            } else if (item.type == 1) {
                LottieAnimationView lottieAnswerView = (LottieAnimationView) holder.getView(R.id.chat_item_ai_answer_think);
                if (lottieAnswerView != null) {
                    // 如果内容为空且正在回答中（aiAnswering 为 true），显示动画；否则隐藏
                    if (TextUtils.isEmpty(content) && aiAnswering) {
                        lottieAnswerView.setVisibility(View.VISIBLE);
                        if (!lottieAnswerView.isAnimating()) {
                            lottieAnswerView.playAnimation();
                        }
                    } else {
                        if (lottieAnswerView.isAnimating()) {
                            lottieAnswerView.pauseAnimation();
                        }
                        lottieAnswerView.setVisibility(View.GONE);
                    }
                }

                LottieAnimationView lottieTableView = (LottieAnimationView) holder.getView(R.id.chat_item_table_think);
                if (lottieTableView != null) {
                    if (item.tableThink) {
                        // 显示表格思考动画
                        lottieTableView.setVisibility(View.VISIBLE);
                        if (!lottieTableView.isAnimating()) {
                            lottieTableView.playAnimation();
                        }
                    } else {
                        // 停止表格思考动画
                        if (lottieTableView.isAnimating()) {
                            lottieTableView.pauseAnimation();
                        }
                        lottieTableView.setVisibility(View.GONE);
                    }
                }

                // Answers hide the text view until content arrives.
                holder.setVisibility(R.id.tv_content, TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
                if (!TextUtils.isEmpty(content) && tvContent != null) {
                    markwon.setMarkdown(tvContent, content);
                }
            }
            // 长按内容弹出操作菜单
            holder.setOnLongClickListener(R.id.tv_content, v -> {
                showLongClickPop(holder, content, item);
                return true;
            });

            holder.setVisible(R.id.tv_err, !TextUtils.isEmpty(item.error));
            holder.setText(R.id.tv_err, item.error);

            // Images inline in the bubble get a fresh horizontal adapter on each bind.
            RecyclerView rv = holder.getView(R.id.rv_pic);
            if (rv != null) {
                if (!item.data.imgList.isEmpty()) {
                    rv.setVisibility(View.VISIBLE);
                    rv.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
                    ChatPicAdapter adapter = new ChatPicAdapter(requireContext(), new BaseRecyclerAdapter.OnItemLongClickListener() {
                        @Override
                        public void onItemLongClick(Object data, View view, int adapterPosition) {
                            // 图片列表的长按
                            showLongClickPop(holder, content, item);
                        }
                    });
                    adapter.update(item.data.imgList);
                    rv.setAdapter(adapter);
                } else {
                    rv.setVisibility(View.GONE);
                }
            }

            //上传的文件信息
            LinearLayout llFileExtras = holder.getView(R.id.chat_file_extras);
            // The extras area is cleared and rebuilt on each bind with one horizontal list for
            // documents and one for images. The caption counts each kind that is present.
            if (llFileExtras != null) {
                if (item.data.chatFileList.isEmpty() && item.data.imgList.isEmpty()) {
                    llFileExtras.setVisibility(View.GONE);
                    holder.setVisibility(R.id.tv_name, View.GONE);
                } else {
                    llFileExtras.setVisibility(View.VISIBLE);
                    llFileExtras.removeAllViews();
                    if (item.data.chatFileList != null) {
                        RecyclerView rvChatFiles = (RecyclerView) LayoutInflater.from(requireContext()).inflate(R.layout.layout_ai_chat_extras_recycle, llFileExtras, false);
                        rvChatFiles.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
                        ChatFileAdapter adapter = new ChatFileAdapter(requireActivity());
                        // 文件项长按事件 - 使用接口
                        adapter.setOnItemLongClickListener(new ChatFileAdapter.OnItemLongClickListener() {
                            @Override
                            public void onItemLongClick(View view, int position) {
                                // 显示长按菜单
                                showLongClickPop(holder, content, item);
                            }
                        });
                        rvChatFiles.setAdapter(adapter);
                        adapter.update(item.data.chatFileList);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.bottomMargin = requireContext().getResources().getDimensionPixelOffset(R.dimen.dp_5) * 2;
                        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                        llFileExtras.addView(rvChatFiles, layoutParams);
                    }
                    if (item.data.imgList != null) {
                        RecyclerView rvChatFiles = (RecyclerView) LayoutInflater.from(requireContext()).inflate(R.layout.layout_ai_chat_extras_recycle, llFileExtras, false);
                        rvChatFiles.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
                        ChatPicAdapter adapter = new ChatPicAdapter(requireContext(), new BaseRecyclerAdapter.OnItemLongClickListener() {
                            @Override
                            public void onItemLongClick(Object data, View view, int adapterPosition) {
                                // 图片列表的长按
                                showLongClickPop(holder, content, item);
                            }
                        });
                        rvChatFiles.addItemDecoration(new RecyclerView.ItemDecoration() {
                            @Override
                            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                                super.getItemOffsets(outRect, view, parent, state);
                                outRect.left = getResources().getDimensionPixelOffset(R.dimen.dp_4) * 2;
                            }
                        });
                        rvChatFiles.setAdapter(adapter);
                        adapter.update(item.data.imgList);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.bottomMargin = requireContext().getResources().getDimensionPixelOffset(R.dimen.dp_5) * 2;
                        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                        llFileExtras.addView(rvChatFiles, layoutParams);
                    }
                    holder.setVisibility(R.id.tv_name, View.VISIBLE);
                    if (!item.data.chatFileList.isEmpty() && !item.data.imgList.isEmpty()) {
                        holder.setText(R.id.tv_name, getResources().getString(R.string.chat_ai_upload_files, item.data.chatFileList.size(), item.data.imgList.size()));
                    } else if (!item.data.chatFileList.isEmpty()) {
                        holder.setText(R.id.tv_name, getResources().getString(R.string.chat_ai_upload_files_1, item.data.chatFileList.size()));
                    } else if (!item.data.imgList.isEmpty()) {
                        holder.setText(R.id.tv_name, getResources().getString(R.string.chat_ai_upload_files_2, item.data.imgList.size()));
                    } else {
                        holder.setVisibility(R.id.tv_name, View.GONE);
                    }
                }
            }

            // A stopped answer shows its stop label and never the thinking animation.
            holder.setVisibility(R.id.chat_item_ai_answer_stop, item.userStop ? View.VISIBLE : View.GONE);
            if (item.userStop) {
                holder.setVisible(R.id.chat_item_ai_answer_think, false);
            }

            holder.getConvertView().setOnLongClickListener(v -> {
                showLongClickPop(holder, content, item);
                return true;
            });
            // In select mode the avatar turns invisible rather than gone, keeping the row's
            // layout.
            holder.setVisibleOrInv(R.id.iv_head, !isSelecting);


            // With a presenter, answers show the sender's name and avatar from the message;
            // without one, a fixed AI avatar is used.
            if (item.type == 1) {
                if (mPresent != null) {
                    holder.setVisible(R.id.tv_user_name, true);
                    holder.setText(R.id.tv_user_name, item.userName);
                    ImageView imageView = holder.getView(R.id.iv_head);
                    if (imageView != null) {
                        Glide.with(requireContext())
                                .load(item.headUrl)
                                .apply(glideOptions)
                                .placeholder(R.mipmap.icon_chat_default_head)
                                .into(imageView);
                    }
                } else {
                    holder.setImageResource(R.id.iv_head, R.mipmap.head_ai);
                    holder.setVisible(R.id.tv_user_name, false);
                }
            } else {
                holder.setImageResource(R.id.iv_head, R.mipmap.head_you);
            }


            CheckBox checkBox = holder.getView(R.id.iv_check_item);
            if (checkBox != null) {
                checkBox.setChecked(item.selected);
                checkBox.setVisibility(isSelecting ? View.VISIBLE : View.GONE);

            }
            // In select mode a tap flips the message's selection and updates select-all. Otherwise
            // the tapped row becomes the selected one and the full redraw hides the previous row's
            // bar.
            View.OnClickListener d = v -> {
                // 如果选择状态在操作其他地方点击整个条目都是选中操作
                if (isSelecting) {
                    if (checkBox != null) {
                        checkBox.setChecked(item.selected);
                    }
                    if (checkBox != null) {
                        item.selected = !item.selected;
                        checkBox.setChecked(item.selected);
                        checkSelectAll();
                    }
                } else {
                    selectedPostision = position;
                    mChatAdapter.notifyDataSetChanged();
                }
            };
            itemView.setOnClickListener(d);
            holder.setOnClickListener(R.id.tv_content, d);
            // 有错误或被拦截时显示错误布局
            if (TextUtils.isEmpty(item.error) && !item.isIntercept) {
                holder.setVisibility(R.id.layout_content, View.VISIBLE);
                holder.setVisibility(R.id.layout_err, View.GONE);
            } else {
                holder.setVisibility(R.id.layout_content, View.GONE);
                holder.setVisibility(R.id.layout_err, View.VISIBLE);
                if (!TextUtils.isEmpty(item.error)) {
                    holder.setText(R.id.err_retry_text, item.error);
                }
                holder.setVisible(R.id.btn_retry, item.errorRefresh);
                // Retry on an interrupted answer reloads the session history; on a failed one it
                // re-asks through retryAsk.
                holder.setOnClickListener(R.id.btn_retry, v -> {
                    if (item.isIntercept) {//刷新一下会话
                        item.isIntercept = false;
                        refreshHistory();
                    } else {
                        retryAsk(item);
                    }
                });
            }
            //主题
            if (appDetailInfo != null && appDetailInfo.getUeConfigObj().changeStyle()) {
                UeConfig ueConfig = appDetailInfo.getUeConfigObj();
                if (item.type == 1) {
                    // AI 消息使用配置的颜色
                    LinearLayout contentContainer = (LinearLayout) holder.getView(R.id.content_container);
                    CardView playTTSCardView = (CardView) holder.getView(R.id.chat_play_tts_card);
                    if (ueConfig.getAiAnswerBgColor() != null && ueConfig.getAiAnswerTextColor() != null) {
                        if (playTTSCardView != null) {
                            playTTSCardView.setCardBackgroundColor(getResources().getColor(R.color.white));
                        }
                        if (contentContainer != null && tvContent != null) {
                            contentContainer.setBackground(null);
                            contentContainer.setBackground(ChatItemUiHelper.createRoundedDrawable(requireContext(), ueConfig.getAiAnswerBgColor()));
                            tvContent.setTextColor(ueConfig.getAiAnswerTextColor());
                        }
                    }
                } else {
                    // 用户消息使用配置的颜色
                    if (tvContent != null && ueConfig.getSendBgColor() != null && ueConfig.getSendQuestionTextColor() != null) {
                        tvContent.setBackground(null);
                        tvContent.setBackground(ChatItemUiHelper.createRoundedDrawable(requireContext(), ueConfig.getSendBgColor()));
                        tvContent.setTextColor(ueConfig.getSendQuestionTextColor());
                    }
                }
                checkBox.setButtonDrawable(R.drawable.selector_chat_ai_item_dark_checkbox);
            } else {
                checkBox.setButtonDrawable(R.drawable.selector_chat_ai_item_checkbox);
                if (item.type == 1) {
                    View playTTSView = holder.getView(R.id.chat_play_tts);
                    if (playTTSView != null) {
                        playTTSView.setBackground(null);
                        holder.setBackgroundRes(R.id.content_container, R.drawable.shape_ai_chat_item_answer_bg);
                        if (tvContent != null) {
                            tvContent.setTextColor(requireContext().getResources().getColor(R.color.black));
                        }
                    }
                } else {
                    if (tvContent != null) {
                        tvContent.setBackgroundResource(R.drawable.shape_ai_chat_item_send_text_bg);
                    }
                }
            }
            // Runs after the base binding, since these helpers override visibilities set above.
            bindOperateLayout(position, item, holder, content);
            bindAiWriteView(item, content, position);
            bindDeepThinkViews(item, content, position);
            bindReferenceInfoView(item, content, position);
        }


        /**
         * References render with the same renderer as the row's side, and the arrow toggles their
         * body in place.
         */
        private void bindReferenceInfoView(CmsMsg item, String content, int position) {
            //引用信息
            if (item.reference != null) {
                holder.setVisible(R.id.gpts_ai_reference_layout, true);
                holder.setText(R.id.gpts_ai_reference_title, item.reference.getTitle());
                holder.setVisible(R.id.gpts_ai_reference_text_layout, item.reference.getShowContent());

                TextView textView = (TextView) holder.getView(R.id.gpts_ai_reference_text);
                textView.setLineSpacing(12, 1.5f);
                if (item.type == 1) {
                    markwon.setMarkdown(textView, item.reference.getContent());
                } else {
                    sendMarkwon.setMarkdown(textView, item.reference.getContent());
                }

                holder.setOnClickListener(R.id.gpts_ai_reference_arrow, v -> {
                    item.reference.setShowContent(!item.reference.getShowContent());
                    v.setSelected(item.reference.getShowContent());
                    mChatAdapter.notifyItemChanged(position);
                });
            } else {
                holder.setVisible(R.id.gpts_ai_reference_layout, false);
            }
        }

        /**
         * The bar is hidden when content is empty (audio rows allow empty content) or when the row
         * is neither selected nor speaking. For example, row 3 with row 5 selected and no TTS gets
         * no bar.
         */
        private void bindOperateLayout(int position, CmsMsg item, ViewHolder holder, String content) {
            if ((!operateSupportEmptyContent && TextUtils.isEmpty(content))
                    || (position != selectedPostision && !item.playingTts)) {
                holder.setVisible(R.id.chat_item_operate_layout, false);
                holder.setVisible(R.id.chat_feedback, false);
                holder.setVisible(R.id.chat_share, false);
                holder.setVisible(R.id.chat_copy, false);
                holder.setVisible(R.id.chat_play_tts_card, false);
            } else {
                holder.setVisible(R.id.chat_item_operate_layout, true);

                ImageView ivPlayTts = (ImageView) holder.getView(R.id.chat_play_tts);
                if (ivPlayTts != null) {
                    if (item.playingTts) {
                        Glide.with(requireContext()).load(R.drawable.icon_tts_playing).into(ivPlayTts);
                    } else {
                        if (appDetailInfo != null && appDetailInfo.getUeConfigObj() != null
                                && appDetailInfo.getUeConfigObj().changeStyle()) {
                            holder.setImageResource(R.id.chat_play_tts, R.mipmap.icon_chat_play_voice_white);
                        } else {
                            ivPlayTts.setImageResource(R.mipmap.icon_chat_play_voice);
                        }
                    }
                }

                // Each tap sends the current state, and the success callback flips it.
                holder.setOnClickListener(R.id.chat_zan_icon, v -> {//赞
                    mChatAdapter.notifyItemChanged(position);
                    requestZanOperate(item, item.isZan());
                });
                holder.setOnClickListener(R.id.chat_cai_icon, v -> {//踩
                    mChatAdapter.notifyItemChanged(position);
                    requestCaiOperate(item, item.isCai());
                });
                // Opens the send-to dialog only when the answer's ext lists target functions; each
                // choice triggers the server event for this message.
                holder.setOnClickListener(R.id.chat_send_to_other, v -> {//转发至其他平台
                    if (item.ext != null) {
                        List funEntityList = item.ext.getFunEntityList();
                        if (!funEntityList.isEmpty()) {
                            new ChatSendToChooseDialog(requireContext(), content, funEntityList, entity -> {
                                requestSendToPlateform(findBizType(), entity.getEventCode(), item._id, sessionId);
                                return null;
                            }).show();
                        }
                    }
                });

                //播放/停止 tts
                holder.setOnClickListener(R.id.chat_play_tts_card, v -> {
                    if (!isClickValid()) {
                        return;
                    }
                    if (item.playingTts) {
                        stopTtsPlayer();
                        item.playingTts = false;
                        mChatAdapter.notifyItemChanged(position);
                    } else {
                        stopTtsPlayer();
                        startPlayTts(item);
                    }
                });
                //复制
                holder.setOnClickListener(R.id.chat_copy, v -> {
                    ClipboardUtils.copyText(content);
                    showToast(R.string.copy_success);
                });
                //转发
                holder.setOnClickListener(R.id.chat_share, v -> {
                    mChatAdapter.setSelectMode(true);
                    showShareButton();
                });
                //转换展示
                holder.setOnClickListener(R.id.chat_convert_txt, v -> {
                    item.convertText = !item.convertText;
                    mChatAdapter.notifyDataSetChanged();
                });

                //反馈
                holder.setVisible(R.id.chat_feedback, !TextUtils.isEmpty(item._id));
                holder.setOnClickListener(R.id.chat_feedback, v -> {
                    showFeedbackDialog(item);
                });

                // These later calls win over the id-based feedback visibility above: feedback,
                // share and copy show only on the selected row, so a speaking but unselected row
                // shows just the TTS control.
                boolean isSelected = position == selectedPostision;
                holder.setVisible(R.id.chat_feedback, isSelected);
                holder.setVisible(R.id.chat_share, isSelected);
                holder.setVisible(R.id.chat_copy, isSelected);

                //tts
                if (!TextUtils.isEmpty(content)) {
                    if (mPresent != null) {
                        holder.setVisible(R.id.chat_play_tts_card, mPresent.supportTTS());
                    } else {
                        holder.setVisible(R.id.chat_play_tts_card, true);
                    }
                } else {
                    holder.setVisible(R.id.chat_play_tts_card, false);
                }
            }
        }


        /**
         * Question rows (type 0) never open the menu.
         */
        protected void showLongClickPop(ViewHolder holder, String content, CmsMsg item) {
            if (item.type == 0) {
                return;
            }
            showLongClickPop(holder, content, item, false);
        }

        protected void showLongClickPop(ViewHolder holder, String content, CmsMsg item, boolean supportEmptyContent) {
            showItemLongClickPop(holder.getConvertView(), content, item, item.type == 1 ? 3 : 5, supportEmptyContent);
        }

        /**
         * While thinking, the reasoning text collapses once answer content appears. The label
         * shows the cost when finished, a stopped note when stopped, and a thinking note
         * otherwise.
         */
        private void bindDeepThinkViews(CmsMsg item, String content, int position) {
            // 深度思考内容
            if (item.reasonMessage != null) {
                if (!item.reasonMessage.isOver() && !TextUtils.isEmpty(content) && !item.reasonMessage.getStoped()) {
                    item.reasonMessage.setShowThinkMsg(false);
                }
                holder.setVisible(R.id.gpts_ai_reason_layout, true);
                if (item.reasonMessage.isOver()) {
                    holder.setText(R.id.tv_reason_time, requireContext().getResources()
                            .getString(R.string.sse_chat_seek_time, item.reasonMessage.getReasonCost()));
                } else if (item.reasonMessage.getStoped()) {
                    holder.setText(R.id.tv_reason_time, requireContext().getResources().getString(R.string.sse_deep_think_stop));
                } else {
                    holder.setText(R.id.tv_reason_time, requireContext().getResources().getString(R.string.sse_deep_thinking));
                }

                LinearLayout arrowLayout = (LinearLayout) holder.getView(R.id.tv_reason_arrow);
                if (arrowLayout != null) {
                    arrowLayout.setSelected(item.reasonMessage.getShowThinkMsg());
                }
                holder.setOnClickListener(R.id.tv_reason_arrow, v -> {
                    item.reasonMessage.setShowThinkMsg(!item.reasonMessage.getShowThinkMsg());
                    v.setSelected(item.reasonMessage.getShowThinkMsg());
                    mChatAdapter.notifyItemChanged(position);
                });
                if (item.reasonMessage.getShowThinkMsg()) {
                    holder.setVisible(R.id.ll_reason_msg_layout, true);
                    holder.setText(R.id.tv_reason_message_content, item.reasonMessage.getContent());
                } else {
                    holder.setVisible(R.id.ll_reason_msg_layout, false);
                }
            } else {
                holder.setVisible(R.id.gpts_ai_reason_layout, false);
            }
        }

        //帮写功能
        private void bindAiWriteView(CmsMsg item, String content, int position) {
            Ext ext = item.ext;
            boolean isLastItem = position == mChatList.size() - 1;
            boolean showSendPlanBtn = isLastItem && (lastMsgshowSendPlan || (ext != null && Boolean.TRUE.equals(ext.is_create_report_content())));
            if (mAppInfo != null) {
                if (isContractPlan) {
                    if (item.ext != null && item.ext.getHas_send()) {
                        //隐藏生成汇报底部卡片
                        holder.setVisible(R.id.ai_work_plan_generate_report_layout, false);
                    } else {
                        holder.setVisible(R.id.ai_work_plan_generate_report_layout, !TextUtils.isEmpty(content) && showSendPlanBtn);
                    }
                } else {
                    holder.setVisible(R.id.ai_work_plan_generate_report_layout, !TextUtils.isEmpty(content) && isLastItem && (mAppInfo.isWorkPlan() || isContractPlan));
                }
            } else {
                holder.setVisible(R.id.ai_work_plan_generate_report_layout, false);
            }
            if (showSendPlanBtn && !TextUtils.isEmpty(content)) {//显示发送汇报按钮
                holder.setVisible(R.id.chat_send_work_plan, true);
                holder.setVisible(R.id.ai_work_plan_alert_click, false);
                holder.setText(R.id.ai_work_plan_alert_text, getString(R.string.ai_work_plan_report_created));
                holder.setTextColor(R.id.chat_send_work_plan, getResources().getColor(R.color.ff7977eb));
            } else {//展示生成汇报的文案
                holder.setText(R.id.ai_work_plan_alert_text, getString(R.string.ai_work_plan_create_label));
                holder.setText(R.id.ai_work_plan_alert_click, getString(R.string.ai_work_plan_create));
                holder.setVisible(R.id.chat_send_work_plan, false);
                holder.setVisible(R.id.ai_work_plan_alert_click, true);
            }
            //已发送过时切换为继续汇报，否则绑定发送汇报点击
            if (ext != null) {
                if (ext.getHas_send()) {
                    holder.setText(R.id.ai_work_plan_alert_text, getString(R.string.ai_work_plan_contiue_label));
                    holder.setText(R.id.ai_work_plan_alert_click, getString(R.string.ai_work_plan_contiue));
                    holder.setVisible(R.id.ai_work_plan_alert_click, true);
                    holder.setVisible(R.id.chat_send_work_plan, false);
                    if (mAppInfo != null && (mAppInfo.isFromContractPlan() || mAppInfo.isFromContractDetail())) {//合同诉求, 隐藏生成汇报
                        holder.setVisible(R.id.ai_work_plan_generate_report_layout, false);
                    }
                } else {
                    setSendWorkPlan(content, item);
                }
            } else {
                setSendWorkPlan(content, item);
            }
            // With no ext or an unsent one the tap asks the model to generate the report; after
            // sending it asks to continue.
            holder.setOnClickListener(R.id.ai_work_plan_alert_click, v -> {
                if (ext == null) {//生成汇报
                    sendMessage("生成汇报");
                    addBehavior("帮写页面", "click_generate_report");
                } else {
                    if (ext.getHas_send()) {//继续汇报
                        sendMessage("继续汇报");
                        addBehavior("帮写页面", "click_continue_report");
                    } else {//生成汇报
                        sendMessage("生成汇报");
                        addBehavior("帮写页面", "click_generate_report");
                    }
                }
            });
        }

        /**
         * Contract flows send the report as a chat prompt and hide the button. Other apps build a
         * share link of the messages since the last sent report and submit the report with it.
         */
        private void setSendWorkPlan(String content, CmsMsg item) {
            holder.setOnClickListener(R.id.chat_send_work_plan, v -> {
                KeyboardUtils.hideSoftInput(requireActivity());
                if (mAppInfo != null && (mAppInfo.isFromContractPlan() || mAppInfo.isFromContractDetail())) {//发送汇报单独处理
                    sendMessage("发送汇报");
                    lastMsgshowSendPlan = false;//隐藏发送汇报按钮
                    if (mAppInfo.isFromContractPlan()) {
                        addBehavior("合同诉求", "click_send_report");
                    }
                } else {
                    addBehavior("帮写页面", "click_send_report");
                    submitSendWorkPlanPrepera(content, item, null);
                }
            });
        }

        /**
         * Falls back to the last message's session when no session id is set. The share link is
         * attached as a "url" entry whose size is the URL's length. On error the link is null, and
         * the report goes out without it.
         */
        private void submitSendWorkPlanPrepera(String content, CmsMsg item, ArrayList<ChooseFileInfo> preChooseFiles) {
            ArrayList<String> sessionIds = getLastTwoSendMessageIds();
            String sessionId = GptsChatFragment.this.sessionId;
            if (TextUtils.isEmpty(sessionId) && !mChatList.isEmpty()) {
                sessionId = mChatList.get(mChatList.size() - 1).sessionId;
            }
            fetchShareChatH5(sessionIds, sessionId, new SimpleListenerV2<String>() {
                @Override
                public void finish(String url) {
                    super.finish(url);
                    ArrayList<ChooseFileInfo> chooseFiles = new ArrayList<>();
                    if (preChooseFiles != null && !preChooseFiles.isEmpty()) {
                        chooseFiles.addAll(preChooseFiles);
                    }
                    if (!TextUtils.isEmpty(url)) {
                        ChooseFileInfo fileInfo = new ChooseFileInfo(2, url, "查看原文", url.length(), "text/html", "html", null, "html");
                        fileInfo.reportType = "url";
                        chooseFiles.add(fileInfo);
                    }
                    submitSendWorkPlanEvent(content, item, chooseFiles);
                }
            });
        }
    }

    /**
     * Plan card row. Style 0 or a detail flag shows the replan layout, anything else the report
     * layout. The detail button opens the card dialog when lookDetail is set, otherwise it routes
     * by link URL.
     */
    private class PlanCardHolder extends ChatHolder {
        ViewHolder holder;

        public PlanCardHolder(@NonNull View itemView) {
            super(itemView);
            holder = ViewHolder.get(requireContext(), itemView);
        }

        @Override
        protected void bindView(CmsMsg item, boolean isSelecting, int position) {
            holder.setText(R.id.tv_card_replan_title, item.cardInfo.getTitle());
            if (TextUtils.isEmpty(item.cardInfo.getLinkText())) {
                holder.setText(R.id.tv_check, getResources().getString(R.string.look_contract_detail));
            } else {
                holder.setText(R.id.tv_check, item.cardInfo.getLinkText());
            }
            holder.setText(R.id.tv_card_report_time, item.createTimeStr);
            holder.setText(R.id.tv_card_report_title, item.cardInfo.getContent());
            holder.setText(R.id.tv_card_replan_content, item.cardInfo.getContent());
            holder.setOnClickListener(R.id.card_report_layout, v -> {
                String url = item.cardInfo.getLinkUrl();
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Router.routerByUrl(requireContext(), url);
            });
            holder.setOnClickListener(R.id.tv_card_replan_look_detail, v -> {
                if (item.cardInfo.getLookDetail()) {
                    fetchContractDetailInfo(item);
                } else {
                    String url = item.cardInfo.getLinkUrl();
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    Router.routerByUrl(requireContext(), url);
                }

            });
            boolean isReplan = item.cardInfo != null &&
                    ((item.cardInfo.getStyle() != null && item.cardInfo.getStyle() == 0) ||
                            item.cardInfo.getLookDetail());
            holder.setVisible(R.id.card_report_layout, !isReplan);
            holder.setVisible(R.id.card_replan_layout, isReplan);
        }
    }

    /**
     * Link resolver that opens any tapped link in the image viewer.
     */
    private class ImageLinkRes implements LinkResolver {

        @Override
        public void resolve(View view, @NonNull String link) {
            startActivity(new Intent(mThis, ImageActivity.class)
                    .putExtra("imgUrl", link));
        }
    }

    /**
     * Adapter over mChatList. In pure mode, unless history is shown, only the last two messages
     * are rows, and position helpers convert between rows and list indices.
     */
    public class ChatAdapter extends RecyclerView.Adapter<ChatHolder> implements com.calvotec.cms.ai.chat.helper.ChatAdapter {

        /**
         * View types reuse CmsMsg.type: 0 question and 1 answer, plus these; audio types are
         * derived in getItemViewType.
         */
        public static final int TYPE_WELCOME = 2;
        public static final int TYPE_AUDIO_ME = 3;
        public static final int TYPE_AUDIO_AI = 4;
        //帮写特有类型
        public static final int TYPE_PLAN_CARD = 5;
        private boolean mSelectMode = false;

        @NonNull
        @Override
        public ChatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Any type not listed, answer type 1 included, uses the answer layout.
            if (viewType == 0) {
                return new ChatHolder(LayoutInflater.from(requireContext()).inflate(R.layout.item_chat_me_msg, parent, false));
            } else if (viewType == TYPE_WELCOME) {
                return new WelcomeHolder(LayoutInflater.from(requireContext()).inflate(R.layout.item_chat_welcome, parent, false));
            } else if (viewType == TYPE_AUDIO_ME) {
                return new AudioHolder(LayoutInflater.from(requireContext()).inflate(R.layout.layout_chat_audio_me_msg, parent, false));
            } else if (viewType == TYPE_AUDIO_AI) {
                return new AudioHolder(LayoutInflater.from(requireContext()).inflate(R.layout.layout_chat_audio_ai_msg, parent, false));
            } else if (viewType == TYPE_PLAN_CARD) {
                return new PlanCardHolder(LayoutInflater.from(requireContext()).inflate(R.layout.layout_chat_plan_card_msg, parent, false));
            } else {
                return new ChatHolder(LayoutInflater.from(requireContext()).inflate(R.layout.item_chat_ai_msg, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ChatHolder holder, int position) {
            // Rows outside the list are skipped, which guards against a stale position during a
            // list swap.
            final int realPosition = getRealPosition(position);
            if (realPosition < 0 || realPosition >= mChatList.size()) {
                return;
            }
            CmsMsg item = mChatList.get(realPosition);
            holder.bindView(item, mSelectMode, realPosition);
            holder.itemView.setVisibility(item.visible ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            // Example: seven messages in pure mode give two rows; with history shown, seven rows.
            if (!chatModeHelper.isPureMode() || chatModeHelper.isShowingHistory()) {
                return mChatList.size();
            }
            return Math.min(mChatList.size(), 2);
        }

        /** The adapter position of an index of mChatList, the inverse of getRealPosition. */
        private int adapterPositionOf(int index) {
            // Example: seven messages in pure mode give two rows, so index 6 maps to row 1;
            // outside pure mode an index maps to itself.
            return index - (mChatList.size() - getItemCount());
        }

        /**
         * Example: seven messages in pure mode map row 0 to index 5; lists of two or fewer map
         * unchanged.
         */
        private int getRealPosition(int position) {
            if (!chatModeHelper.isPureMode() || chatModeHelper.isShowingHistory()) {
                return position;
            }
            return position + Math.max(0, mChatList.size() - 2);
        }

        /**
         * A local recording path or a remote audio URL turns a message into an audio row for its
         * side.
         */
        @Override
        public int getItemViewType(int position) {
            position = getRealPosition(position);
            CmsMsg info = mChatList.get(position);
            if (!TextUtils.isEmpty(info.audioPath) || !TextUtils.isEmpty(info.audioUrl)) {
                if (info.type == 0) {
                    return TYPE_AUDIO_ME;
                } else {
                    return TYPE_AUDIO_AI;
                }
            }
            return info.type;
        }

        /**
         * Select mode hides the bottom input and redraws every row with or without its checkbox.
         */
        public void setSelectMode(boolean selectMode) {
            mSelectMode = selectMode;
            if (chatEventListener != null) {
                chatEventListener.onSelectMode(mSelectMode);
            }
            notifyDataSetChanged();
            bottomInputLayout.setVisibility(mSelectMode ? View.GONE : View.VISIBLE);
        }

        /**
         * Returns the backing list itself, so helpers see and change the same messages.
         */
        @Override
        public ArrayList<CmsMsg> getMessages() {
            return mChatList;
        }

        @Override
        public long getItemId(int position) {
            // The id is the message's index in mChatList, so it stays the same when pure mode
            // shifts the window over the list.
            return getRealPosition(position);
        }
    }
}
