/*
 * Runs an AI chat screen. The conversation lives in mChatList and is drawn by ChatAdapter.
 * Attachments waiting to be sent live in mPictureList and are drawn by ChooseFileAdapter. A send
 * goes through sendMessage, then startChat when no chat exists yet (sendMessage then calls itself
 * again), then requestAddChatFile when documents are attached, and finally sseChat. sseChat
 * streams answer chunks into an AI message, and aiSession discards callbacks from streams that are
 * no longer current. Voice input runs a RecordThread that feeds microphone frames to
 * XunfeiV2WsManager, and the recognised text comes back as EventBus events into the input box.
 */
package com.calvotec.cms.ai.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.adapter.CommonRecyclerAdapter;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.media.utils.NetUtil;
import com.bellalia.common.utils.DcLog;
import com.bellalia.common.utils.RequesPermission;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.google.gson.Gson;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.calvotec.cms.ai.CmsUrl;
import com.calvotec.cms.ai.SimpleListener;
import com.calvotec.cms.ai.SimpleSseListener;
import com.calvotec.cms.ai.adapter.ChatFileAdapter;
import com.calvotec.cms.ai.base.BaseFragment;
import com.calvotec.cms.ai.chat.bean.ChooseFileInfo;
import com.calvotec.cms.ai.entity.ChatAiShareResp;
import com.calvotec.cms.ai.entity.ChatFile;
import com.calvotec.cms.ai.entity.ChatPic;
import com.calvotec.cms.ai.entity.CmsChat;
import com.calvotec.cms.ai.entity.CmsDiscover;
import com.calvotec.cms.ai.entity.CmsMsg;
import com.calvotec.cms.ai.entity.Vdb;
import com.calvotec.cms.ai.entity.event.TalkEvent;
import com.calvotec.cms.ai.entity.event.XunfeiEvent;
import com.calvotec.cms.ai.http.CommonRequest;
import com.calvotec.cms.ai.lib.R;
import com.calvotec.cms.ai.utils.AIChatData;
import com.calvotec.cms.ai.utils.AppUtil;
import com.calvotec.cms.ai.utils.BehaviorUtils;
import com.calvotec.cms.ai.utils.CommonUtil;
import com.calvotec.cms.ai.utils.FileHelper;
import com.calvotec.cms.ai.utils.GlideEngine;
import com.calvotec.cms.ai.utils.MarkWonUtils;
import com.calvotec.cms.ai.wrapper.TextWatcherAdapter;
import com.calvotec.cms.ai.xunfeiIst.XunfeiV2WsManager;

import io.noties.markwon.LinkResolver;
import io.noties.markwon.Markwon;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener so that the single onClick method can dispatch by view id for
 * every toolbar button registered in initView.
 */
public class ChatFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = ChatFragment.class.getSimpleName();

    private RecyclerView chatRecycleView;
    private EditText inputEdit;
    /**
     * Despite its name, this adapter shows both picked images (type 1) and picked documents (type
     * 2) from mPictureList, in the horizontal strip above the input box.
     */
    private ChooseFileAdapter chatChoosePicAdapter;

    private RecyclerView chatPictureRecycleView;
    private ChatAdapter mChatAdapter;

    private CmsChat mChatInfo;
    /**
     * The only backing list for ChatAdapter: adapter positions are indexes into this list, and
     * getItemId returns the position itself. Besides question and answer messages it can hold one
     * welcome item (normally at index 0) and one trailing placeholder item while an answer
     * streams.
     */
    private ArrayList<CmsMsg> mChatList = new ArrayList<>();
    /**
     * Attachments picked but not yet sent. The list is emptied when a message that carries them is
     * sent, and when changeChat switches conversations. Each entry's upload state decides whether
     * the send button can be enabled.
     */
    private ArrayList<ChooseFileInfo> mPictureList = new ArrayList<>();
    private Markwon markwon;

    /**
     * Message codes handled by mHandler. Scrolling and audio-text updates go through the handler
     * so that repeated requests within the delay collapse into one.
     */
    private static final int WHAT_UPDATE_WELCOME = 1;
    private static final int WHAT_SCROLL_TO_LAST_POSITION = 2;
    private static final int WHAT_AUDIO_TEXT_TO_INPUT = 3;

    /**
     * Request codes for startActivityForResult. onActivityResult switches on them to tell a
     * recorded video apart from a file-chooser result.
     */
    private static final int REQUEST_TAKE_PHOTO_CODE = 101;
    private static final int REQUEST_TAKE_RECORD_VIDEO = 102;

    private static final int REQUEST_GET_FILES = 103;

    /**
     * Token budget for documents. updateGptOverView compares it with the summed token counts of
     * sent and pending documents and shows a warning when the sum is larger.
     */
    private static final int MAX_GPT_TOKEN = 100000;

    /**
     * Authority passed to FileProvider.getUriForFile in takePicture. FileProvider throws if no
     * provider with this authority is declared for the app.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.cms.AIVoice.fileProvider";

    /**
     * Set by takePicture: the temporary image file and the Uri handed to the camera app as
     * EXTRA_OUTPUT.
     */
    private Uri mImageUri;
    private File takePicturImageFile;
    /**
     * Reset to 0 by startWelcome each time a welcome item is created.
     */
    private int mWelcomeIndex;

    /**
     * The welcome row currently in mChatList. startWelcome tests membership on this exact object
     * so that a second welcome row is never added; fetchChatHistory replaces it with a new
     * instance.
     */
    private CmsMsg mWelcomeMsg;
    private OnChatEventListener chatEventListener;
    /**
     * Created lazily by addPlaceHolderMsg and reused. While an answer streams, this instance is
     * kept at the end of mChatList and is removed when the stream ends, fails or is stopped.
     */
    private CmsMsg mPlaceHolderMsg;
    /**
     * aiAnswering is true from sseChat until the stream succeeds, fails or is stopped, and it
     * hides the send button. aiSession holds a fresh UUID for each request; stream callbacks
     * compare it with the session they captured, so clearing it to "" makes every in-flight
     * callback a no-op.
     */
    private boolean aiAnswering = false;
    private String aiSession = "";
    /**
     * The AI message that sseChat is currently filling. stopAiAnswer marks it as stopped, and the
     * stop button checks whether it has any answer text yet.
     */
    private CmsMsg curentAnswerMsg;

    private String welcomeMsg;
    private String titleStr;
    private String topicStr;
    private String targetStr;
    private CmsDiscover mDiscover;

    /**
     * Stores the arguments in the fragment's Bundle, where they survive recreation. parseIntent
     * reads them back under the same keys. The discover object goes in through putSerializable, so
     * CmsDiscover must be Serializable.
     */
    public static ChatFragment createFragment(String title, String welcome, String topic, String target, CmsDiscover mDiscover) {
        Bundle args = new Bundle();
        args.putString("welcome", welcome);
        args.putString("title", title);
        args.putString("topic", topic);
        args.putString("target", target);
        args.putSerializable("discover", mDiscover);
        ChatFragment chatFragment = new ChatFragment();
        chatFragment.setArguments(args);
        return chatFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BehaviorUtils.addBehavior("首页_gpt", "进入页面");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_community_chat;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The Markwon instance must exist before ChatAdapter binds any AI row. parseIntent must
        // run before initView and startWelcome, and initView must run before startWelcome because
        // startWelcome calls mChatAdapter.notifyDataSetChanged on the adapter that initView
        // creates.
        markwon = MarkWonUtils.buildMarkWon(requireContext());
        // Paired with unregister in onDestroyView. EventBus rejects registering the same
        // subscriber twice, so this must stay in the view lifecycle rather than in onResume.
        EventBus.getDefault().register(this);
        parseIntent();
        initView();
        startWelcome();
        // On first creation mChatInfo is still null, so the listener is told that no chat is
        // active yet.
        notifyChatChange();
    }

    @Override
    protected void initView() {
        mHolder.setOnClickListener(R.id.chat_choose_pictrue, this);
        mHolder.setOnClickListener(R.id.chat_take_pictrue, this);
        mHolder.setOnClickListener(R.id.chat_record_video, this);
        mHolder.setOnClickListener(R.id.chat_talk, this);
        mHolder.setOnClickListener(R.id.chat_send, this);
        mHolder.setOnClickListener(R.id.chat_record_audio, this);
        mHolder.setOnClickListener(R.id.chat_end_talk, this);
        mHolder.setOnClickListener(R.id.chat_fast_question_one, this);
        mHolder.setOnClickListener(R.id.chat_fast_question_two, this);
        mHolder.setOnClickListener(R.id.chat_fast_question_three, this);
        mHolder.setOnClickListener(R.id.chat_more_operate, this);
        mHolder.setOnClickListener(R.id.chat_share_tv, this);
        mHolder.setOnClickListener(R.id.chat_cancel_share_tv, this);
        mHolder.setOnClickListener(R.id.chat_layout_talk, this);

        inputEdit = (EditText) mHolder.getView(R.id.chat_input);
        // Every edit re-evaluates the send button, which needs either text or attachments.
        inputEdit.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                changeSendButtonState();
            }
        });
        mChatAdapter = new ChatAdapter();
        // Stable ids are only the positions (see getItemId), so an insertion shifts the ids of
        // every row after it. A full notifyDataSetChanged is used wherever rows are reordered.
        mChatAdapter.setHasStableIds(true);
        chatRecycleView = (RecyclerView) mHolder.getView(R.id.chat_recycle);
        chatRecycleView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        chatRecycleView.setAdapter(mChatAdapter);


        chatChoosePicAdapter = new ChooseFileAdapter(requireContext());

        chatPictureRecycleView = (RecyclerView) mHolder.getView(R.id.chat_choose_pictrue_recycle);
        chatPictureRecycleView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        chatPictureRecycleView.setAdapter(chatChoosePicAdapter);

        // A stop tap is ignored while the current answer has received no text yet, so a stream can
        // only be stopped after its first chunk. With no current answer message, stopAiAnswer
        // still runs to reset the state.
        mHolder.setOnClickListener(R.id.chat_stop_ai_answer, v -> {
            if (curentAnswerMsg != null && TextUtils.isEmpty(curentAnswerMsg.data.answer)) {
                return;
            }
            stopAiAnswer();
        });
        changeSendButtonState();
    }

    /**
     * With no arguments Bundle, every field stays null. onTalkEvent then ignores all events, and
     * startChat falls back to chatType 1 with no system message.
     */
    private void parseIntent() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            welcomeMsg = bundle.getString("welcome");
            titleStr = bundle.getString("title");
            topicStr = bundle.getString("topic");
            targetStr = bundle.getString("target");
            mDiscover = (CmsDiscover) bundle.getSerializable("discover");
        }
    }

    /**
     * The stop and send buttons swap places based on aiAnswering, and chat_talk is always hidden.
     * Send is enabled only when there is text or an attachment, no recording thread is running,
     * and every attachment has finished uploading. For example, one uploaded image and empty text
     * enables it, while typed text plus an image still uploading disables it.
     */
    private void changeSendButtonState() {
        mHolder.setVisible(R.id.chat_stop_ai_answer, aiAnswering);
        mHolder.setVisible(R.id.chat_talk, false);
        if (!aiAnswering) {
            mHolder.setVisible(R.id.chat_send, true);
            boolean fileUploadingOrFail = false;
            for (ChooseFileInfo info : mPictureList) {
                if (!info.isUploadDone()) {
                    fileUploadingOrFail = true;
                    break;
                }
            }
            boolean enable = (!mPictureList.isEmpty() || !TextUtils.isEmpty(inputEdit.getText())) && mRecordThread == null && !fileUploadingOrFail;
            ImageView sendView = (ImageView) mHolder.getView(R.id.chat_send);
            sendView.setEnabled(enable);
            if (enable) {
                sendView.setImageResource(R.mipmap.icon_chat_send_enable);
            } else {
                sendView.setImageResource(R.mipmap.icon_chat_send);
            }
        } else {
            mHolder.setVisible(R.id.chat_send, false);
        }
    }

    /**
     * Clearing aiSession makes the stream's onMessage, onSuccess and onError callbacks drop out.
     * The streamed text received so far stays in the message. userStop makes bindView show the
     * stopped marker. If the message is no longer in the list (index -1), the whole list is
     * refreshed instead.
     */
    private void stopAiAnswer() {
        aiAnswering = false;
        aiSession = "";
        if (curentAnswerMsg != null) {
            curentAnswerMsg.userStop = true;
            int answerIndex = mChatList.indexOf(curentAnswerMsg);
            if (answerIndex >= 0) {
                mChatAdapter.notifyItemChanged(answerIndex);
            } else {
                mChatAdapter.notifyDataSetChanged();
            }
        }
        removePlaceHolderMsg();
        changeSendButtonState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending delayed scroll and audio-text messages are dropped so that they never touch
        // views from a destroyed layout.
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The first call sees mWelcomeMsg still null, and contains(null) is false, so a welcome row is
     * always created then. After changeChat clears the list, the old instance is gone and a new
     * one is inserted at the top.
     */
    private void startWelcome() {
        if (mChatList.contains(mWelcomeMsg)) {
            return;
        }
        mHandler.removeMessages(WHAT_UPDATE_WELCOME);
        mWelcomeIndex = 0;
        mWelcomeMsg = new CmsMsg();
        mWelcomeMsg.type = ChatAdapter.TYPE_WELCOME;
        mChatList.add(0, mWelcomeMsg);
        mChatAdapter.notifyDataSetChanged();
    }

    private void updateWelcome() {
    }

    /**
     * Resets every piece of per-chat state: recording is stopped first, then the messages, pending
     * attachments and input text are cleared. A null chat starts a fresh conversation with only
     * the welcome row. A real chat loads its history, which brings its own welcome row. The
     * listener is notified before the history request returns.
     */
    public void changeChat(CmsChat cmsChat) {
        exitSpeakMode();
        mChatInfo = cmsChat;
        mChatList.clear();
        mPictureList.clear();
        chatChoosePicAdapter.notifyDataSetChanged();
        changeChoosePicturePanelVisiable();
        inputEdit.setText("");
        inputEdit.setHint(R.string.please_input);
        notifyChatChange();
        if (cmsChat == null) {
            startWelcome();
        } else {
            fetchChatHistory();
        }
        mChatAdapter.notifyDataSetChanged();
    }

    /**
     * Starts an empty new conversation; the chat itself is created lazily by startChat on the
     * first send.
     */
    public void changeChat() {
        changeChat(null);
    }

    /**
     * Opens the system content chooser for any MIME type with multi-select allowed. The picks come
     * back to onActivityResult under REQUEST_GET_FILES, either as ClipData for several files or as
     * getData for one file.
     */
    private void goChooseFile() {
        Intent chooseFile;
        Intent intent;
        //允许选择多个文件
        chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
        chooseFile.setType("*/*");
        chooseFile.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent = Intent.createChooser(chooseFile, getString(R.string.choose_file));
        startActivityForResult(intent, REQUEST_GET_FILES);
    }

    /**
     * Public entry so that a host can stop voice input, for example when it switches pages.
     */
    public void stopSpeakMode() {
        exitSpeakMode();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The chat_take_pictrue button opens the generic file chooser, not the camera, and both
        // attach buttons hide the soft keyboard after starting the picker.
        if (id == R.id.chat_choose_pictrue) {
            choosePicture();
            KeyboardUtils.hideSoftInput(inputEdit);
        } else if (id == R.id.chat_take_pictrue) {
            goChooseFile();
            KeyboardUtils.hideSoftInput(inputEdit);
        } else if (id == R.id.chat_record_video) {
            recordVideo();
        } else if (id == R.id.chat_talk) {
        } else if (id == R.id.chat_send) {
            sendMessage();
        } else if (id == R.id.chat_record_audio) {
            // Voice input cannot start while an answer is streaming, because sending is blocked
            // then and the recognised text could not be sent.
            if (aiAnswering) {
                return;
            }
            entrySpeakMode();
        } else if (id == R.id.chat_end_talk || id == R.id.chat_layout_talk) {
            exitSpeakMode();
        } else if (id == R.id.chat_fast_question_one) {
            // The quick-question buttons send fixed strings with isSystemQuestion false, so
            // pending attachments are not sent with them.
            sendFastQuestion(requireContext().getString(R.string.chat_fast_question_n_1));
        } else if (id == R.id.chat_fast_question_two) {
            sendFastQuestion(requireContext().getString(R.string.chat_fast_question_n_2));
        } else if (id == R.id.chat_fast_question_three) {
            sendFastQuestion(requireContext().getString(R.string.chat_fast_question_n_3));
        } else if (id == R.id.chat_more_operate) {
            showOperatePopWindow(v);
        } else if (id == R.id.chat_share_tv) {
            fetchShareChatH5();
        } else if (id == R.id.chat_cancel_share_tv) {
            exitShareMode();
        }
    }

    /**
     * Unticks every message so that the next share starts empty. setSelectMode(false) rebinds all
     * rows to hide the checkboxes and show the avatars again.
     */
    private void exitShareMode() {
        hideShareButton();
        for (CmsMsg cmsMsg : mChatList) {
            if (cmsMsg.selected) {
                cmsMsg.selected = false;
            }
        }
        mChatAdapter.setSelectMode(false);
    }

    /**
     * Shown when the keyboard is up and the two attach buttons are collapsed into
     * chat_more_operate (see keyboardShow). Each entry starts its picker and dismisses the popup.
     * A null background with outside-touchable lets a tap outside close the popup.
     */
    private void showOperatePopWindow(View anchor) {
        View popContent = LayoutInflater.from(requireContext()).inflate(R.layout.layout_ai_chat_more_operate_pop, null, false);
        PopupWindow popWindow = new PopupWindow(popContent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popContent.findViewById(R.id.chat_more_operate_picture).setOnClickListener(v -> {
            choosePicture();
            popWindow.dismiss();
        });
        popContent.findViewById(R.id.chat_more_operate_file).setOnClickListener(v -> {
            goChooseFile();
            popWindow.dismiss();
        });
        popWindow.setBackgroundDrawable(null);
        popWindow.setOutsideTouchable(true);
        popWindow.setTouchable(true);
        popWindow.showAtLocation(anchor, Gravity.LEFT, getResources().getDimensionPixelOffset(R.dimen.dp_13), getResources().getDimensionPixelOffset(R.dimen.dp_13));
    }

    /**
     * Runs the audio permission check. On success it starts the recorder and switches the bar to
     * talk mode. startRecord checks the permission again and does nothing if a thread already
     * exists.
     */
    private void entrySpeakMode() {
        RequesPermission.requseteVrifyAudio(requireContext(), (isQuested, succTag, succ) -> {
            if (isQuested) {
                startRecord();
                updateEntrySpeakModeUi();
            }
        });
    }

    /**
     * Copies the typed text into audioStringBuilder and records its length in lastAudioTextIndex,
     * so recognised speech is appended after it. For example, typed "Hi " gives index 3. The input
     * is disabled so that typing cannot shift that index while recognition runs.
     */
    private void updateEntrySpeakModeUi() {
        audioStringBuilder = new StringBuilder();
        audioStringBuilder.append(inputEdit.getText());
        lastAudioTextIndex = audioStringBuilder.length();
        XunfeiV2WsManager.getInstance().onResume();
        inputEdit.setEnabled(false);
        KeyboardUtils.hideSoftInput(mThis);
        mHolder.setVisible(R.id.chat_layout_talk, true);
        mHolder.setVisible(R.id.chat_record_audio, false);
        changeSendButtonState();
    }

    /**
     * Setting the flag ends RecordThread's loop, which then stops the AudioRecord. Clearing the
     * reference re-enables send and lets startRecord create a new thread. The UI is restored even
     * when no recording was running.
     */
    private void exitSpeakMode() {
        if (mRecordThread != null) {
            mRecordThread.mStopRecordFlag = true;
            mRecordThread = null;
        }
        updateExitSpeakModeUi();
    }

    private void updateExitSpeakModeUi() {
        XunfeiV2WsManager.getInstance().onPause();
        inputEdit.setEnabled(true);
        mHolder.setVisible(R.id.chat_layout_talk, false);
        mHolder.setVisible(R.id.chat_record_audio, true);
        changeSendButtonState();
    }

    /**
     * Non-null exactly while recording. changeSendButtonState reads it to keep send disabled
     * during voice input.
     */
    private RecordThread mRecordThread;

    private void startRecord() {
        if (mRecordThread != null) {
            return;
        }
        RequesPermission.requseteVrifyAudio(requireContext(), (isQuested, succTag, succ) -> {
            if (isQuested) {
                mRecordThread = new RecordThread();
                mRecordThread.start();
            }
        });
    }


    /**
     * Coalesces requests: when a copy is already queued, no second one is added, so the builder's
     * text is written into the input at most once per 200 ms window.
     */
    private void setAudioTextToInput() {
        if (!mHandler.hasMessages(WHAT_AUDIO_TEXT_TO_INPUT)) {
            mHandler.sendEmptyMessageDelayed(WHAT_AUDIO_TEXT_TO_INPUT, 200);
        }
    }

    /**
     * lastAudioTextIndex marks where the current, not yet final, recognition segment starts in the
     * input text. Everything after it is replaced on each partial result.
     */
    private StringBuilder audioStringBuilder = new StringBuilder();
    private int lastAudioTextIndex;

    /**
     * Handled on the main thread. Translation events, and events that arrive while the fragment is
     * not resumed, are ignored. Each partial result replaces the text after lastAudioTextIndex; an
     * end event moves the index to the end. Example: input "Hi " (index 3), partial "wea" gives
     * "Hi wea", partial "weather" gives "Hi weather", and the end event sets the index to 10.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventXunfei(XunfeiEvent event) {
        if (event.isTrans || !isResumed()) {
            return;
        }
        String text = event.text;
        DcLog.d(TAG, "onEventXunfei" + event.text + "\t isend:" + event.isEnd);
        Editable editable = inputEdit.getText();
        if (editable != null) {
            if (editable.length() > 0) {
                editable.delete(lastAudioTextIndex, editable.length());
            }
            editable.append(text);
        } else {
            inputEdit.setText(text);
        }
        if (event.isEnd) {
            lastAudioTextIndex = inputEdit.getText().length();
        }
    }

    /**
     * Accepts only events whose target equals the target argument; with a null target every event
     * is dropped. Type 1 becomes an AI answer row, and any other type puts the content into the
     * question field. The row is appended to the end and a scroll is queued.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTalkEvent(TalkEvent event) {
        if (targetStr == null || !targetStr.equals(event.target)) {
            return;
        }
        CmsMsg cmsMsg = new CmsMsg();
        if (event.type == 1) {
            cmsMsg.type = ChatAdapter.TYPE_AI;
            cmsMsg.data.answer = event.content;
        } else {
            cmsMsg.data.question = event.content;
        }
        mChatList.add(cmsMsg);
        mChatAdapter.notifyItemInserted(mChatList.size() - 1);
        scrollToLastPosition();
    }

    /**
     * Coalesced: while a scroll is pending, further requests are ignored. A burst of streamed
     * chunks therefore causes one scroll per 300 ms, run after the adapter has laid out the new
     * rows.
     */
    private void scrollToLastPosition() {
        if (!mHandler.hasMessages(WHAT_SCROLL_TO_LAST_POSITION)) {
            mHandler.sendEmptyMessageDelayed(WHAT_SCROLL_TO_LAST_POSITION, 300);
        }
    }

    /**
     * Send-button path. Empty text is allowed only with attachments that have all finished
     * uploading. The input hint, which addChoosedFile set to a default file question, is then sent
     * as the question. This path passes isSystemQuestion true so that attachments are included.
     */
    private void sendMessage() {
        String inputStr = inputEdit.getText().toString();
        if (TextUtils.isEmpty(inputStr)) {
            if (mPictureList.isEmpty()) {
                ToastUtils.showLong(R.string.please_input_question);
                return;
            }
            for (ChooseFileInfo chooseFileInfo : mPictureList) {
                if (!chooseFileInfo.isUploadDone()) {
                    ToastUtils.showLong(R.string.file_upload_or_fail);
                    return;
                }
            }
            inputStr = inputEdit.getHint().toString();
        }
        sendMessage(inputStr, true);
    }

    /**
     * Re-asks a failed question. The question is deep-copied through a Gson round trip so that the
     * new pair shares no objects with the old one, and a new session id makes any late callbacks
     * of the old stream drop. The index is taken before removal; the answer sits after the
     * question, so removing it first leaves that index valid. Example: welcome 0, Q 1, A 2 gives
     * begin 1, and the copies are re-inserted at 1 and 2.
     */
    private void retryAsk(CmsMsg answerMsg) {
        if (answerMsg.targetQuestion == null) {
            return;
        }
        CmsMsg questionMsg = answerMsg.targetQuestion;
        String json = new Gson().toJson(questionMsg);
        CmsMsg questionMsg2 = new Gson().fromJson(json, CmsMsg.class);
        aiSession = UUID.randomUUID().toString();
        CmsMsg answerMsg2 = new CmsMsg();
        int begin = mChatList.indexOf(answerMsg.targetQuestion);
        answerMsg2.type = ChatAdapter.TYPE_AI;
        answerMsg2.targetQuestion = questionMsg2;
        // answering and the old action are copied onto the fresh answer so that it renders like
        // the one it replaces.
        answerMsg2.answering = true;
        answerMsg2.action = answerMsg.action;
        inputEdit.setText("");
        mChatList.remove(answerMsg);
        mChatList.remove(begin);
        if (begin > 0) {
            mChatList.add(begin, questionMsg2);
            mChatList.add(begin + 1, answerMsg2);
        } else {
            mChatList.add(questionMsg2);
            mChatList.add(answerMsg2);
        }
        mChatAdapter.notifyDataSetChanged();
        sseChat(questionMsg2, answerMsg2, aiSession);
        // When the pair was re-inserted mid-list, the view scrolls to the question after the
        // adapter refresh; when it was appended, it scrolls to the bottom instead.
        if (begin > 0) {
            mHandler.postDelayed(() -> {
                chatRecycleView.scrollToPosition(begin);
            }, 300);
        } else {
            scrollToLastPosition();
        }
    }

    /**
     * Quick questions bypass attachments because isSystemQuestion is false, so picked files stay
     * pending in the strip.
     */
    private void sendFastQuestion(String text) {
        sendMessage(text, false);
    }

    /**
     * Does nothing while offline (with a toast) and while an answer is streaming. When no chat
     * exists yet, it creates one named after at most the first 15 characters and calls itself
     * again on the UI thread after success. By then startChat has set mChatInfo, so the second
     * call goes on to send. Example: "What is the weather tomorrow" is named "What is the wea".
     */
    private void sendMessage(String questionText, boolean isSystemQuestion) {
        if (!NetUtil.checkNetworkEnable(requireContext())) {
            Toast.makeText(requireContext(), R.string.network_exception_tips, Toast.LENGTH_LONG).show();
            return;
        }
        if (aiAnswering) {
            return;
        }
        exitSpeakMode();
        if (mChatInfo == null) {
            String chatName = questionText;
            if (chatName.length() > 15) {
                chatName = chatName.substring(0, 15);
            }
            startChat(chatName, new SimpleListener() {
                @Override
                public void onSuccess(String response) {

                    runOnUiThread(() -> {
                        sendMessage(questionText, isSystemQuestion);
                    });
                    DcLog.d(TAG, "startChat:" + response);
                }

                @Override
                public void onError(int code, String msg) {
                    super.onError(code, msg);
                    DcLog.d(TAG, "startChat:" + msg);
                    runOnUiThread(() -> {
                        // Error codes 1 to 99 are swallowed without a toast; other codes,
                        // including 0 and negatives, show the message.
                        if (code > 0 && code < 100) {
                            return;
                        }
                        ToastUtils.showLong(msg);
                    });
                }
            });
            return;
        }
        CmsMsg questionMsg = new CmsMsg();
        questionMsg.data.question = questionText;
        questionMsg.type = ChatAdapter.TYPE_ME;
        // Attachments go only with send-button questions. Images become ChatPic entries by
        // uploaded url; documents become ChatFile entries with their path, name, size, type and
        // token count. The pending strip is then emptied.
        if (isSystemQuestion && !mPictureList.isEmpty()) {
            questionMsg.data.imgList = new ArrayList<>();
            for (ChooseFileInfo info : mPictureList) {
                if (info.type == 1) {
                    questionMsg.data.imgList.add(new ChatPic(info.url));
                } else if (info.type == 2) {
                    questionMsg.data.chatFileList.add(new ChatFile(info.url, info.path, info.fileName, info.fileSize, info.fileType, info.gptTokenNum));
                }
            }
            mPictureList.clear();
            chatChoosePicAdapter.notifyDataSetChanged();
            changeChoosePicturePanelVisiable();
        }
        // A new session id is taken before the stream starts, so any older stream still delivering
        // stops touching the list. targetQuestion links the answer back to its question, which
        // retryAsk needs.
        aiSession = UUID.randomUUID().toString();
        CmsMsg answerMsg = new CmsMsg();
        answerMsg.type = ChatAdapter.TYPE_AI;
        answerMsg.targetQuestion = questionMsg;
        // The question row and an empty answer row are appended at once. The empty answer renders
        // as the thinking indicator until the first chunk arrives.
        mChatList.add(questionMsg);
        mChatAdapter.notifyItemInserted(mChatList.size() - 1);
        inputEdit.setText(null);
        mChatList.add(answerMsg);
        mChatAdapter.notifyItemInserted(mChatList.size() - 1);
        // 带文件时先添加文件到会话再提问
        if (questionMsg.data.chatFileList.isEmpty()) {
            sseChat(questionMsg, answerMsg, aiSession);
        } else {
            // The answer stream starts only from the success callback, so the question is asked
            // after the server has attached the documents to the chat. On failure only a toast is
            // shown.
            requestAddChatFile(questionMsg, new SimpleListener() {
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    DcLog.d(TAG, "addChatFile:" + response);
                    sseChat(questionMsg, answerMsg, aiSession);
                }

                @Override
                public void onError(int code, String msg) {
                    super.onError(code, "addChatFile:" + msg);
                    DcLog.d(TAG, msg);
                    ToastUtils.showLong(msg);
                }
            });
        }
        // When sseChat ran directly, aiAnswering is now true, so this swaps send for the stop
        // button.
        changeSendButtonState();
        scrollToLastPosition();
        // The default hint returns only when no attachments remain pending.
        if (mPictureList.isEmpty()) {
            inputEdit.setHint(R.string.please_input);
        }
    }

    /**
     * Requests camera and microphone permission, then launches the system video recorder. The
     * result arrives under REQUEST_TAKE_RECORD_VIDEO.
     */
    private void recordVideo() {
        RequesPermission.requsetCameraAndMic(requireContext(), (isQuested, succTag, succ) -> {
            if (isQuested) {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                startActivityForResult(intent, REQUEST_TAKE_RECORD_VIDEO);
            }
        });
    }

    private void takePicture() {
        RequesPermission.requsetCamera(requireContext(), (isQuested, succTag, succ) -> {
            if (isQuested) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(requireContext().getPackageManager()) != null) {
                    takePicturImageFile = createImageFile();
                    if (takePicturImageFile != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            mImageUri = FileProvider.getUriForFile(requireContext(), FILE_PROVIDER_AUTHORITY, takePicturImageFile);
                        } else {
                            mImageUri = Uri.fromFile(takePicturImageFile);
                        }
                        takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                        startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO_CODE);
                    }
                }
            }
        });

    }

    /**
     * Creates a uniquely named JPEG in the app's external Pictures directory. createTempFile adds
     * random characters between the timestamped prefix and the ".jpg" suffix. On IOException it
     * returns null, which takePicture checks before launching the camera.
     */
    private File createImageFile() {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = null;
        try {
            image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Limit on images (type 1) per message; documents are not counted against it.
     */
    private final int MAX_CHOOSE_PICTURE_SIZE = 4;

    private int getChoosePictureSize() {
        int count = 0;
        for (ChooseFileInfo chooseFileInfo : mPictureList) {
            if (chooseFileInfo.type == 1) {
                count++;
            }
        }
        return count;
    }

    private boolean checkImageFileIsOver() {
        return getChoosePictureSize() >= MAX_CHOOSE_PICTURE_SIZE;
    }

    /**
     * Refuses to open the gallery when the limit is already reached. The gallery still allows 4
     * picks whatever is already chosen, and addChoosedFile drops the extras. Example: with 3
     * images chosen, picking 4 adds only the first.
     */
    private void choosePicture() {
        if (checkImageFileIsOver()) {
            ToastUtil.showToast(requireContext(), R.string.max_choose_picture_size);
            return;
        }
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(MAX_CHOOSE_PICTURE_SIZE)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        for (LocalMedia localMedia : result) {
                            ChooseFileInfo info = new ChooseFileInfo(1);
                            info.path = localMedia.getRealPath();
                            addChoosedFile(info);
                        }
                        changeChoosePicturePanelVisiable();
                        changeSendButtonState();
                        // Focus moves to the input, and the keyboard that focus may raise is
                        // hidden 100 ms later.
                        inputEdit.requestFocus();
                        inputEdit.postDelayed(() -> {
                            KeyboardUtils.hideSoftInput(mThis);
                        }, 100);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * The adapter is refreshed only when there is something to show; an empty list just hides the
     * strip.
     */
    private void changeChoosePicturePanelVisiable() {
        if (mPictureList.isEmpty()) {
            chatPictureRecycleView.setVisibility(View.GONE);
        } else {
            chatPictureRecycleView.setVisibility(View.VISIBLE);
            chatChoosePicAdapter.update(mPictureList);
        }
    }

    /**
     * Images beyond the limit are dropped silently. Each accepted file starts uploading at once,
     * and the hint switches to the default file question so that an empty send still has text.
     */
    private void addChoosedFile(ChooseFileInfo fileInfo) {
        if (fileInfo.type == 1 && checkImageFileIsOver()) {
            return;
        }
        mPictureList.add(fileInfo);
        chatChoosePicAdapter.notifyDataSetChanged();
        uploadFile(fileInfo);
        if (!mPictureList.isEmpty()) {
            ((EditText) mHolder.getView(R.id.chat_input)).setHint(R.string.chat_choose_file_default_question);
        }
        if (fileInfo.type == 1) {
            BehaviorUtils.addBehavior("首页_gpt", "上传图片");
        } else {
            BehaviorUtils.addBehavior("首页_gpt", "chat上传文件");
        }
    }

    /**
     * Upload callbacks may arrive off the main thread, so adapter and button updates are posted
     * with runOnUiThread. The state values are 1 for done, 2 for failed and 3 for uploading. After
     * success, any file whose mineType is not the literal "img" gets a token count, which later
     * feeds updateGptOverView.
     */
    private void uploadFile(ChooseFileInfo fileInfo) {
        uploadFile(fileInfo, new SimpleListener() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                fileInfo.state = 1;
                fileInfo.url = response;
                runOnUiThread(() -> {
                    chatChoosePicAdapter.notifyItemChanged(mPictureList.indexOf(fileInfo));
                    changeSendButtonState();
                });
                if (!"img".equals(fileInfo.mineType)) {
                    // 计算文件token
                    requestFileToken(fileInfo);
                }
            }

            @Override
            public void onError(int code, String msg) {
                fileInfo.state = 2;
                runOnUiThread(() -> {
                    chatChoosePicAdapter.notifyItemChanged(mPictureList.indexOf(fileInfo));
                    changeSendButtonState();
                });
            }

            @Override
            public void onProgress(String f, double progress) {
                super.onProgress(f, progress);
                // progress is a fraction from 0 to 1 and is stored as an integer percent; for
                // example 0.456 becomes 45. The row is rebound only when the whole percent
                // changes, which limits redraws during large uploads.
                int oldProgress = fileInfo.uploadProgress;
                int progressInt = (int) (progress * 100);
                fileInfo.state = 3;
                if (oldProgress != progressInt) {
                    fileInfo.uploadProgress = progressInt;
                    runOnUiThread(() -> {
                        chatChoosePicAdapter.notifyItemChanged(mPictureList.indexOf(fileInfo));
                    });
                }
            }
        });
    }

    /**
     * The upload key is the file name when the file exists on disk, otherwise a random UUID. It is
     * kept on the info so that deleting an in-progress item can cancel it through
     * AppUtil.cancelFile.
     */
    private void uploadFile(ChooseFileInfo fileInfo, SimpleListener listener) {
        String filePath = fileInfo.path;
        File uploadFile = new File(filePath);
        String key;
        if (uploadFile.exists()) {
            key = uploadFile.getName();
        } else {
            key = UUID.randomUUID().toString();
        }
        fileInfo.uploadFileKey = key;
        AppUtil.uploadFile(filePath, key, listener);
    }

    @Override
    public void onResume() {
        // The websocket address is requested only once a login token exists.
        super.onResume();
        if (!TextUtils.isEmpty(AIChatData.getToken())) {
            AppUtil.reqWsUrl();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen always stops recording, which releases the microphone.
        exitSpeakMode();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pickers change nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_TAKE_RECORD_VIDEO:
                Uri uri = data.getData();
                Cursor cursor = requireContext().getContentResolver().query(uri, null, null, null, null);
                if (cursor != null) {
                    int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (dataIndex >= 0 && cursor.moveToFirst()) {
                        cursor.getString(dataIndex);
                    }
                    cursor.close();
                }
                break;
            case REQUEST_GET_FILES:
                // With multi-select, each picked Uri is converted. Unresolvable ones are skipped
                // silently, and unsupported types are skipped with a single toast after the loop
                // rather than one per file.
                if (data.getClipData() != null) {
                    boolean hasUnSupport = false;
                    for (int mCurrentSelectIndex = 0; mCurrentSelectIndex < data.getClipData().getItemCount(); mCurrentSelectIndex++) {
                        Uri fileUri = data.getClipData().getItemAt(mCurrentSelectIndex).getUri();
                        ChooseFileInfo chooseFileInfo = uriConvertChatFileInfo(fileUri);
                        if (chooseFileInfo != null) {
                            if (!ChooseFileInfo.supportFiles(chooseFileInfo.mineType)) {
                                hasUnSupport = true;
                            } else {
                                addChoosedFile(chooseFileInfo);
                            }
                        }
                    }
                    if (hasUnSupport) {
                        ToastUtil.show(requireContext(), requireContext().getString(R.string.chat_ai_support_file_type));
                    }
                } else if (data.getData() != null) {
                    Uri fileUri = data.getData();
                    ChooseFileInfo chooseFileInfo = uriConvertChatFileInfo(fileUri);
                    if (chooseFileInfo != null) {
                        if (!ChooseFileInfo.supportFiles(chooseFileInfo.mineType)) {
                            ToastUtil.show(requireContext(), requireContext().getString(R.string.chat_ai_support_file_type));
                        } else {
                            addChoosedFile(chooseFileInfo);
                        }
                    }
                }
                // The strip and the send button are refreshed once after the whole batch.
                changeChoosePicturePanelVisiable();
                changeSendButtonState();
                inputEdit.requestFocus();
                inputEdit.postDelayed(() -> {
                    KeyboardUtils.hideSoftInput(mThis);
                }, 100);
                break;
        }
    }

    public ChooseFileInfo uriConvertChatFileInfo(Uri uri) {
        try {
            String path = FileHelper.getFileAbsolutePath(requireContext(), uri);
            File file = new File(path);
            if (file.exists()) {
                String fileName = file.getName();
                int suffixIndex = fileName.lastIndexOf(".");
                long length = file.length();
                String suffix = "";
                String mineType = "*/*";
                String fileType = "unkown";
                if (suffixIndex > 0) {
                    suffix = fileName.substring(suffixIndex + 1);
                    mineType = StringUtils.getMimeType(suffix);
                    fileType = ChooseFileInfo.getFileMime(suffix);
                }
                if (mineType.startsWith("image")) {
                    return new ChooseFileInfo(1, path, fileName, length, mineType, fileType, uri, suffix);
                } else {
                    return new ChooseFileInfo(2, path, fileName, length, mineType, fileType, uri, suffix);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Captures 16 kHz mono 16-bit PCM from the microphone using the smallest buffer AudioRecord
     * accepts. Each read fills the buffer and pushes it to XunfeiV2WsManager. The loop runs until
     * exitSpeakMode sets mStopRecordFlag, after which recording stops.
     */
    private class RecordThread extends Thread {
        public boolean mStopRecordFlag;

        @Override
        public void run() {
            int wavRate = 16000;
            int bufferSize = AudioRecord.getMinBufferSize(wavRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // 录音
            AudioRecord mAudioRec = new AudioRecord(MediaRecorder.AudioSource.MIC, wavRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            mAudioRec.startRecording(); // 开始录制
            byte[] buffer = new byte[bufferSize];
            while (!mStopRecordFlag) {
                mAudioRec.read(buffer, 0, bufferSize);
                XunfeiV2WsManager.getInstance().pushAudioFrame(buffer);
            }
            mAudioRec.stop();
        }
    }

    /**
     * Tells the host which chat is active; null means a new conversation that has not been created
     * yet.
     */
    private void notifyChatChange() {
        if (chatEventListener != null) {
            chatEventListener.onChatChange(mChatInfo);
        }
    }

    public void onNetworkStateChanged() {

    }

    /**
     * Sums the token counts of documents already sent (only TYPE_ME messages carry them) and of
     * documents still pending. Above MAX_GPT_TOKEN the warning is shown; at or below it, the
     * warning is hidden.
     */
    private void updateGptOverView() {
        int token = 0;
        for (CmsMsg msg : mChatList) {
            if (msg.type == ChatAdapter.TYPE_ME && msg.data.chatFileList != null) {
                for (ChatFile chatFile : msg.data.chatFileList) {
                    token += chatFile.token;
                }
            }
        }
        for (ChooseFileInfo chooseFileInfo : mPictureList) {
            if (chooseFileInfo.type == 2) {
                token += chooseFileInfo.gptTokenNum;
            }
        }
        if (token > MAX_GPT_TOKEN) {
            mHolder.setVisibility(R.id.chat_gpt_token_over_waring, View.VISIBLE);
            // The percentage passed to the string is MAX_GPT_TOKEN / token * 100, cast to int. For
            // example, token 200000 gives 50.
            mHolder.setText(R.id.chat_gpt_token_over_waring, getResources().getString(R.string.chat_gpt_over_waring, (int) ((float) MAX_GPT_TOKEN / token * 100.0F)));
        } else {
            mHolder.setVisibility(R.id.chat_gpt_token_over_waring, View.GONE);
        }
    }

    private class ChooseFileAdapter extends CommonRecyclerAdapter<ChooseFileInfo> {
        public ChooseFileAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_chat_chosen_pic, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = ViewHolder.get(mContext, holder.itemView);
            ImageView iv_pic = (ImageView) viewHolder.getView(R.id.iv_pic);
            ChooseFileInfo fileInfo = (ChooseFileInfo) getItem(position);
            // Image items show a center-cropped thumbnail with rounded corners of radius twice
            // dp_4, decoded at a square of dp_59. A tap on the thumbnail opens the local path in
            // ImageActivity.
            if (fileInfo.type == 1) {
                viewHolder.setVisibility(R.id.lf_pic, View.VISIBLE);
                viewHolder.setVisibility(R.id.cl_file_type, View.GONE);
                viewHolder.setVisible(R.id.tv_err, fileInfo.state == 2);
                int roundSize = getResources().getDimensionPixelOffset(R.dimen.dp_4);
                RequestOptions options = RequestOptions.bitmapTransform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(roundSize * 2)));
                int size = getResources().getDimensionPixelSize(R.dimen.dp_59);
                Glide.with(mThis).load(fileInfo.path).override(size, size).apply(options).into(iv_pic);
                viewHolder.setOnClickListener(R.id.iv_pic, v -> {
                    startActivity(new Intent(mThis, ImageActivity.class).putExtra("imgUrl", fileInfo.path));
                });
                // A failed upload shows the error label, and tapping the card retries the same
                // info object, which keeps its place in the list.
                if (fileInfo.state == 2) {
                    viewHolder.getConvertView().setOnClickListener(v -> {
                        uploadFile(fileInfo);
                    });
                }
            } else if (fileInfo.type == 2) {
                viewHolder.setVisibility(R.id.cl_file_type, View.VISIBLE);
                viewHolder.setVisibility(R.id.lf_pic, View.GONE);
                viewHolder.setText(R.id.tv_file_name, fileInfo.fileName);
                // For documents this label shows the upload percent, not the file size.
                viewHolder.setText(R.id.tv_file_size, fileInfo.uploadProgress + "%");
                // Picks the icon from the fileType category that getFileMime produced; any
                // category not listed falls back to the unknown icon.
                switch (fileInfo.fileType) {
                    case "pdf":
                        viewHolder.setImageResource(R.id.img_file_type, R.mipmap.annex_icon_pdf);
                        break;
                    case "excel":
                        viewHolder.setImageResource(R.id.img_file_type, R.mipmap.annex_icon_wps);
                        break;
                    case "ppt":
                        viewHolder.setImageResource(R.id.img_file_type, R.mipmap.annex_icon_ppt);
                        break;
                    case "doc":
                        viewHolder.setImageResource(R.id.img_file_type, R.mipmap.annex_icon_word);
                        break;
                    case "txt":
                        viewHolder.setImageResource(R.id.img_file_type, R.mipmap.annex_icon_txt);
                        break;
                    case "img":
                        viewHolder.setImageResource(R.id.img_file_type, R.mipmap.annex_icon_picture);
                        break;
                    default:
                        viewHolder.setImageResource(R.id.img_file_type, R.mipmap.annex_icon_unknown);
                        break;
                }
                if (fileInfo.state == 2) {
                    viewHolder.setImageResource(R.id.img_file_type, R.mipmap.annex_recloud);
                    viewHolder.getConvertView().setOnClickListener(v -> {
                        uploadFile(fileInfo);
                    });
                } else {
                    viewHolder.getConvertView().setOnClickListener(v -> {
                        File file = new File(fileInfo.path);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileInfo.fileSuffix);
                        if (type == null) {
                            type = "*/*";
                        }
                        Uri uri = Uri.fromFile(file);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(mThis, mThis.getPackageName() + ".fileProvider", file);
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        intent.setDataAndType(uri, type);
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(mThis, "未找到可以打开此文件的程序");
                        }
                    });
                }
            }
            // The index is read before removal so that the exact row can be animated out; -1 falls
            // back to a full refresh. Only uploads still in progress (state 3) are cancelled. The
            // token warning is recomputed because a pending document may have been removed.
            viewHolder.setOnClickListener(R.id.btn_del, v -> {
                int index = mPictureList.indexOf(fileInfo);
                mPictureList.remove(fileInfo);
                changeChoosePicturePanelVisiable();
                changeSendButtonState();
                if (fileInfo.state == 3) {
                    AppUtil.cancelFile(fileInfo.uploadFileKey);
                }
                updateGptOverView();
                if (index >= 0) {
                    chatChoosePicAdapter.notifyItemRemoved(index);
                } else {
                    chatChoosePicAdapter.notifyDataSetChanged();
                }
                if (mPictureList.isEmpty()) {
                    inputEdit.setHint(R.string.please_input);
                }
            });
        }
    }

    /**
     * Each message's type field is used directly as the view type. TYPE_ME and TYPE_AI get message
     * layouts; TYPE_WELCOME and TYPE_PLACEHOLDER get static layouts; any other value falls through
     * to the AI layout.
     */
    private class ChatAdapter extends RecyclerView.Adapter<ChatHolder> {
        public static final int TYPE_ME = 0;
        public static final int TYPE_AI = 1;
        public static final int TYPE_WELCOME = 2;
        public static final int TYPE_PLACEHOLDER = 3;

        /**
         * When true, every row shows a checkbox instead of its avatar so that messages can be
         * picked for sharing.
         */
        private boolean mSelectMode = false;

        @NonNull
        @Override
        public ChatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_ME) {
                return new ChatHolder(LayoutInflater.from(requireContext()).inflate(R.layout.item_chat_me_msg, parent, false));
            } else if (viewType == TYPE_WELCOME) {
                return new WelcomeHolder(LayoutInflater.from(requireContext()).inflate(R.layout.item_chat_welcome, parent, false));
            } else if (viewType == TYPE_PLACEHOLDER) {
                return new WelcomeHolder(LayoutInflater.from(requireContext()).inflate(R.layout.item_chat_ai_plach_holder, parent, false));
            } else {
                return new ChatHolder(LayoutInflater.from(requireContext()).inflate(R.layout.item_chat_ai_msg, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ChatHolder holder, int position) {
            holder.bindView(mChatList.get(position), mSelectMode);
        }

        @Override
        public int getItemCount() {
            return mChatList.size();
        }

        @Override
        public long getItemId(int position) {
            // Ids are the positions, matching setHasStableIds in initView.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return mChatList.get(position).type;
        }


        /**
         * Every row must rebind to switch between avatar and checkbox, hence the full refresh.
         */
        public void setSelectMode(boolean mSelectMode) {
            this.mSelectMode = mSelectMode;
            notifyDataSetChanged();
        }
    }

    /**
     * Holder for static rows, welcome and placeholder; its empty bindView skips all message
     * binding.
     */
    private class WelcomeHolder extends ChatHolder {

        public WelcomeHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        protected void bindView(CmsMsg item, boolean selectMode) {

        }
    }

    private class ChatHolder extends RecyclerView.ViewHolder {

        public ChatHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Binds one question or answer row: text, attachments, error state, stopped marker, avatar
         * and selection checkbox. Long presses anywhere on the row, its text or its attachments
         * open the copy/share popup for this message.
         */
        protected void bindView(CmsMsg item, boolean selectMode) {
            ViewHolder holder = ViewHolder.get(requireContext(), itemView);
            holder.setVisible(R.id.layout_content, true);
            // AI rows show the answer and every other row shows the question.
            String msgStr = item.type == ChatAdapter.TYPE_AI ? item.data.answer : item.data.question;
            if (item.type == ChatAdapter.TYPE_ME) {
                holder.setText(R.id.tv_content, msgStr);
            } else if (item.type == ChatAdapter.TYPE_AI) {
                TextView tv_content = (TextView) holder.getView(R.id.tv_content);
                // Answers are rendered as Markdown. An empty answer (still waiting for the first
                // chunk) hides the text and shows the thinking view instead.
                markwon.setMarkdown(tv_content, msgStr);
                holder.setVisibility(R.id.chat_item_ai_answer_think, TextUtils.isEmpty(msgStr) ? View.VISIBLE : View.GONE);
                holder.setVisibility(R.id.tv_content, TextUtils.isEmpty(msgStr) ? View.GONE : View.VISIBLE);
                String finalMsgStr = msgStr;
                holder.setOnLongClickListener(R.id.tv_content, v -> {
                    showLongClickPop(holder, finalMsgStr, item);
                    return true;
                });
            }

            holder.setVisible(R.id.tv_err, !TextUtils.isEmpty(item.error));
            holder.setText(R.id.tv_err, item.error);
            RecyclerView rv_pic = (RecyclerView) holder.getView(R.id.rv_pic);
            // The null check lets the same binder serve layouts that have no rv_pic view.
            if (rv_pic != null) {
                if (item.data.imgList.isEmpty()) {
                    rv_pic.setVisibility(View.GONE);
                } else {
                    rv_pic.setVisibility(View.VISIBLE);
                    rv_pic.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
                    String finalMsgStr = msgStr;
                    ChatPicAdapter picAdapter = new ChatPicAdapter(requireContext(), new BaseRecyclerAdapter.OnItemLongClickListener() {
                        @Override
                        public void onItemLongClick(Object adapter, View v, int position) {
                            showLongClickPop(holder, finalMsgStr, item);
                        }
                    });
                    picAdapter.update(item.data.imgList);
                    rv_pic.setAdapter(picAdapter);
                }
            }
            // The attachment area is rebuilt on every bind: cleared, then one horizontal list for
            // documents and one for images is added. Each list is right-aligned with a bottom
            // margin of twice dp_5.
            LinearLayout file_extras = (LinearLayout) holder.getView(R.id.chat_file_extras);
            if (file_extras != null) {
                if (item.data.chatFileList.isEmpty() && item.data.imgList.isEmpty()) {
                    file_extras.setVisibility(View.GONE);
                    holder.setVisibility(R.id.tv_name, View.GONE);
                } else {
                    file_extras.setVisibility(View.VISIBLE);
                    file_extras.removeAllViews();
                    // 文档
                    if (item.data.chatFileList != null) {
                        RecyclerView documentRecycle = (RecyclerView) LayoutInflater.from(requireContext()).inflate(R.layout.layout_ai_chat_extras_recycle, file_extras, false);
                        documentRecycle.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
                        ChatFileAdapter chatFileAdapter = new ChatFileAdapter(requireActivity());
                        String finalMsgStr = msgStr;
                        chatFileAdapter.setOnItemLongClickListener(new ChatFileAdapter.OnItemLongClickListener() {
                            @Override
                            public void onItemLongClick(View view, int position) {
                                showLongClickPop(holder, finalMsgStr, item);
                            }
                        });
                        documentRecycle.setAdapter(chatFileAdapter);
                        chatFileAdapter.update(item.data.chatFileList);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.bottomMargin = requireContext().getResources().getDimensionPixelOffset(R.dimen.dp_5) * 2;
                        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                        file_extras.addView(documentRecycle, layoutParams);
                    }
                    // 图片
                    if (item.data.imgList != null) {
                        RecyclerView imgRecycle = (RecyclerView) LayoutInflater.from(requireContext()).inflate(R.layout.layout_ai_chat_extras_recycle, file_extras, false);
                        imgRecycle.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
                        String finalMsgStr1 = msgStr;
                        ChatPicAdapter messageFileAdapter = new ChatPicAdapter(requireContext(), new BaseRecyclerAdapter.OnItemLongClickListener() {
                            @Override
                            public void onItemLongClick(Object adapter, View v, int position) {
                                showLongClickPop(holder, finalMsgStr1, item);
                            }
                        });
                        imgRecycle.addItemDecoration(new RecyclerView.ItemDecoration() {
                            @Override
                            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                                super.getItemOffsets(outRect, view, parent, state);
                                outRect.left = getResources().getDimensionPixelOffset(R.dimen.dp_4) * 2;
                            }
                        });
                        imgRecycle.setAdapter(messageFileAdapter);
                        messageFileAdapter.update(item.data.imgList);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.bottomMargin = requireContext().getResources().getDimensionPixelOffset(R.dimen.dp_5) * 2;
                        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                        file_extras.addView(imgRecycle, layoutParams);
                    }
                    holder.setVisibility(R.id.tv_name, View.VISIBLE);
                    // The summary label counts documents and images, with one string for both
                    // kinds, one for documents only and one for images only.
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

            // Set by stopAiAnswer so that the user sees the answer was cut short.
            holder.setVisibility(R.id.chat_item_ai_answer_stop, item.userStop ? View.VISIBLE : View.GONE);

            int headRes = item.type == ChatAdapter.TYPE_AI ? R.mipmap.head_ai : R.mipmap.head_you;
            holder.setImageResource(R.id.iv_head, headRes);
            String finalMsgStr = msgStr;
            holder.getConvertView().setOnLongClickListener(v -> {
                showLongClickPop(holder, finalMsgStr, item);
                return true;
            });

            // The avatar turns INVISIBLE rather than GONE so that the bubble does not shift when
            // select mode toggles.
            holder.setVisibleOrInv(R.id.iv_head, !selectMode);
            holder.setVisibility(R.id.iv_check_item, selectMode ? View.VISIBLE : View.GONE);
            CheckBox checkBox = (CheckBox) holder.getView(R.id.iv_check_item);
            if (checkBox != null) {
                // The checkbox mirrors item.selected, which fetchShareChatH5 reads to build the
                // list of message ids to share.
                checkBox.setChecked(item.selected);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        item.selected = isChecked;
                    }
                });
            }

            mHolder.getConvertView().setOnClickListener(v -> {
                if (checkBox != null) {
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });
            itemView.setOnClickListener(v -> {
                checkBox.setChecked(!item.selected);
            });
            holder.setOnClickListener(R.id.tv_content, v -> {
                if (checkBox != null) {
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });
            // A row with an error swaps its content for the error layout, whose retry button
            // re-asks through retryAsk. sseChat's onError sets the error only for codes of zero or
            // below.
            if (!TextUtils.isEmpty(item.error)) {
                holder.setVisibility(R.id.layout_content, View.GONE);
                holder.setVisibility(R.id.layout_err, View.VISIBLE);
                holder.setOnClickListener(R.id.btn_retry, v -> {
                    retryAsk(item);
                });
            } else {
                holder.setVisibility(R.id.layout_content, View.VISIBLE);
                holder.setVisibility(R.id.layout_err, View.GONE);
            }
        }

        /**
         * The popup opens on the left edge for AI answers and on the right edge for the user's own
         * messages.
         */
        private void showLongClickPop(ViewHolder holder, String msgStr, CmsMsg msg) {
            showItemLongClickPop(holder.getConvertView(), msgStr, msg.type == ChatAdapter.TYPE_AI ? Gravity.LEFT : Gravity.RIGHT);
        }
    }

    /**
     * Shows a message's sent images from their uploaded urls with the same thumbnail styling as
     * the picker strip. A tap opens the image full screen, and a long press forwards to the owning
     * row's popup.
     */
    private class ChatPicAdapter extends CommonRecyclerAdapter<ChatPic> {

        private BaseRecyclerAdapter.OnItemLongClickListener itemLongClickListener;

        public ChatPicAdapter(Context context, BaseRecyclerAdapter.OnItemLongClickListener itemLongClickListener) {
            super(context);
            this.itemLongClickListener = itemLongClickListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_chat_content_pic, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = ViewHolder.get(mContext, holder.itemView);
            ImageView iv_pic = (ImageView) viewHolder.getView(R.id.iv_pic);
            ChatPic item = (ChatPic) getItem(position);
            int roundSize = getResources().getDimensionPixelOffset(R.dimen.dp_4);
            RequestOptions options = RequestOptions.bitmapTransform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(roundSize * 2)));
            int size = getResources().getDimensionPixelSize(R.dimen.dp_59);
            Glide.with(mThis).load(item.url).apply(options).override(size, size).into(iv_pic);
            viewHolder.getConvertView().setOnLongClickListener(v -> {
                if (itemLongClickListener != null) {
                    // The pressed view is passed as both the adapter argument and the view
                    // argument of the listener.
                    itemLongClickListener.onItemLongClick(v, v, position);
                }
                return true;
            });
            viewHolder.getConvertView().setOnClickListener(v -> {
                startActivity(new Intent(mThis, ImageActivity.class).putExtra("imgUrl", item.url));
            });
        }
    }

    public void setOnChatEventListener(OnChatEventListener eventListener) {
        chatEventListener = eventListener;
    }

    /**
     * Disables typing while the host shows the history panel.
     */
    public void historyIsShow(boolean isShow) {
        inputEdit.setEnabled(!isShow);
    }

    public interface OnChatEventListener {
        void onChatChange(CmsChat cmsChat);
    }

    /**
     * Streams the answer for questionMsg into answerMsg. The chat id, question and any attachments
     * are sent. Knowledge-base chats (chatType 0 with a vdb) also send k, prompt_template and
     * temperature. aiAnswering and curentAnswerMsg are set before the request starts. Every
     * callback is tied to the session captured here, and only the matching aiSession may change
     * the UI.
     */
    public void sseChat(CmsMsg questionMsg, CmsMsg answerMsg, String session) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("chatId", mChatInfo._id);
        // Fixed value of the "ai" request parameter.
        params.put("ai", "5");
        params.put("question", questionMsg.data.question);
        if (!questionMsg.data.imgList.isEmpty()) {
            params.put("imgList", questionMsg.data.imgList);
        }
        if (!questionMsg.data.chatFileList.isEmpty()) {
            params.put("chatFileList", questionMsg.data.chatFileList);
        }
        if (mChatInfo.chatType == 0 && mChatInfo.getVdb() != null) {
            Vdb.LlmParam llmParam = mChatInfo.getVdb().llmParam;
            if (llmParam != null) {
                params.put("k", llmParam.k);
                params.put("prompt_template", llmParam.prompt_template);
                params.put("temperature", llmParam.temperature);
            }
        }
        String url = CmsUrl.getUrl("filegpt/langChain/sseQa");
        CommonRequest request = new CommonRequest(url);
        request.setJsonObject(params);
        aiAnswering = true;
        curentAnswerMsg = answerMsg;
        request.sse(new SimpleSseListener() {
            @Override
            public void onMessage(String content) {
                // Chunks from a stopped or replaced session are dropped before anything is posted
                // to the UI thread.
                if (!session.equals(aiSession)) {
                    return;
                }
                runOnUiThread(() -> {
                    // The answer may be gone after changeChat cleared the list; chunks are then
                    // ignored. Each chunk is appended, the placeholder is kept below it, and a
                    // scroll is queued.
                    if (mChatList.contains(answerMsg)) {
                        answerMsg.data.answer = answerMsg.data.answer + content;
                        mChatAdapter.notifyItemChanged(mChatList.indexOf(answerMsg));
                        addPlaceHolderMsg();
                        scrollToLastPosition();
                    }
                });
            }

            @Override
            public void onInfo(String info) {
                // Info events carry server ids: one with questionMsg gives the question's id, and
                // one with answer gives the answer's msgId. These ids are what fetchShareChatH5
                // later sends, so shared selections need them.
                JSONObject jsonObject = JSON.parseObject(info);
                if (jsonObject.containsKey("questionMsg")) {
                    JSONObject questionObj = jsonObject.getJSONObject("questionMsg");
                    questionMsg._id = questionObj.getString("_id");
                } else if (jsonObject.containsKey("answer")) {
                    answerMsg._id = jsonObject.getString("msgId");
                }
            }

            @Override
            public void onSuccess() {
                runOnUiThread(() -> {
                    // The session check runs on the UI thread, so a stop that has already run on
                    // that thread cannot be overridden by a late success.
                    if (!session.equals(aiSession)) {
                        return;
                    }
                    aiAnswering = false;
                    removePlaceHolderMsg();
                    mChatAdapter.notifyDataSetChanged();
                    changeSendButtonState();
                    curentAnswerMsg = null;
                });
                DcLog.d(TAG, "sseQa: OnSuccess");
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                if (!session.equals(aiSession)) {
                    return;
                }
                curentAnswerMsg = null;
                if (getActivity() != null) {
                    runOnUiThread(() -> {
                        // Codes of zero or below mark the message as failed, which shows the error
                        // layout with retry. Positive codes only place the error text in the
                        // answer. For example, -1 shows retry, and 500 shows the text as the
                        // answer.
                        if (code <= 0) {
                            answerMsg.error = error;
                        }
                        answerMsg.data.answer = error;
                        removePlaceHolderMsg();
                        aiAnswering = false;
                        mChatAdapter.notifyItemChanged(mChatList.indexOf(answerMsg));
                        scrollToLastPosition();
                        changeSendButtonState();
                    });
                }
            }
        });
        BehaviorUtils.addBehavior("首页_gpt", "chat输入发送");
    }

    /**
     * A single shared placeholder instance is appended at most once, so repeated chunks do not add
     * more rows.
     */
    private void addPlaceHolderMsg() {
        if (mPlaceHolderMsg == null) {
            mPlaceHolderMsg = new CmsMsg();
            mPlaceHolderMsg.type = ChatAdapter.TYPE_PLACEHOLDER;
        }
        if (!mChatList.contains(mPlaceHolderMsg)) {
            mChatList.add(mPlaceHolderMsg);
            mChatAdapter.notifyItemInserted(mChatList.size() - 1);
        }
    }

    /**
     * The index is read before removal so that the adapter can animate exactly that row away.
     */
    private void removePlaceHolderMsg() {
        if (mChatList.contains(mPlaceHolderMsg)) {
            int removeIndex = mChatList.indexOf(mPlaceHolderMsg);
            mChatList.remove(mPlaceHolderMsg);
            if (removeIndex >= 0) {
                mChatAdapter.notifyItemRemoved(removeIndex);
            }
        }
    }

    /**
     * Creates the chat on the server with a loading dialog. mChatInfo is set on the callback
     * thread before the caller's listener runs, so sendMessage's retry finds it. With a discover
     * item that has a vdbId, the chat is a knowledge-base chat (type 0) over that base. Otherwise
     * it is type 1, with the topic as system message when one is given.
     */
    private void startChat(String questionString, SimpleListener listener) {
        dProgress.show();
        SimpleListener simpleListener = new SimpleListener() {
            @Override
            public void onSuccess(String response) {
                mChatInfo = JSON.parseObject(response, CmsChat.class);
                runOnUiThread(() -> {
                    notifyChatChange();
                });
                // The dialog is dismissed only while the fragment is resumed.
                if (resumed) {
                    dProgress.dismiss();
                }
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                if (resumed) {
                    dProgress.dismiss();
                }
                if (listener != null) {
                    listener.onError(code, error);
                }
            }
        };
        CommonRequest request = new CommonRequest(CmsUrl.getUrl("filegpt/langChain/startChat3"), simpleListener);
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", questionString);
        params.put("chatType", 1);
        if (mDiscover != null && mDiscover.vdbId != null) {
            params.put("chatType", 0);
            params.put("vdbIdList", new String[]{mDiscover.vdbId});
        } else if (!TextUtils.isEmpty(topicStr)) {
            params.put("systemMsg", topicStr);
        }
        request.setJsonObject(params)
                .call();
    }

    /**
     * Loads a chat's messages and puts a new welcome row in front of them before adding them.
     * changeChat has already cleared the list, so the result is the welcome row followed by the
     * history, and the view then scrolls to the end.
     */
    private void fetchChatHistory() {
        dProgress.show();
        SimpleListener simpleListener = new SimpleListener() {
            @Override
            public void onSuccess(String response) {
                List<CmsMsg> fakeList = JSON.parseArray(response, CmsMsg.class);
                mWelcomeMsg = new CmsMsg();
                mWelcomeMsg.type = ChatAdapter.TYPE_WELCOME;
                fakeList.add(0, mWelcomeMsg);
                runOnUiThread(() -> {
                    dProgress.dismiss();
                    mChatList.addAll(fakeList);
                    mChatAdapter.notifyDataSetChanged();
                    scrollToLastPosition();
                });
            }

            @Override
            public void onError(int code, String msg) {
                dProgress.dismiss();
                showToast(msg);
            }
        };
        CommonRequest request = new CommonRequest(CmsUrl.getUrl("ai-huiji/meetingChat/msgList"), simpleListener);

        HashMap<String, Object> params = new HashMap<>();
        params.put("chatId", mChatInfo._id);
        request.setJsonObject(params).call();
    }

    /**
     * Tells the server which uploaded documents belong to the chat; sendMessage waits for this
     * before streaming the answer.
     */
    private void requestAddChatFile(CmsMsg msg, SimpleListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("chatId", mChatInfo._id);
        params.put("chatFileList", msg.data.chatFileList);
        new CommonRequest(CmsUrl.getUrl("filegpt/langChain/addChatFile"), listener)
                .setJsonObject(params)
                .call();
    }

    /**
     * Asks the server to detach one document url from the current chat; the result is not handled.
     */
    private void requestDeleteChatFile(String fileUrl) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("chatId", mChatInfo._id);
        params.put("fileUrl", fileUrl);
        new CommonRequest(CmsUrl.getUrl("/langChain/delChatFile"), new SimpleListener())
                .setJsonObject(params)
                .call();
    }

    /**
     * Asks the server how many tokens an uploaded document counts for and stores it on the info.
     * Then updateGptOverView runs on the UI thread. A response without a usable tokenNum is
     * swallowed, leaving the count unchanged.
     */
    private void requestFileToken(ChooseFileInfo fileInfo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("fileUrl", fileInfo.url);
        new CommonRequest(CmsUrl.getUrl("filegpt/app/tokenForFile"), new SimpleListener() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONObject responseJson = JSON.parseObject(response);
                    fileInfo.gptTokenNum = responseJson.getInteger("tokenNum");
                    runOnUiThread(() -> {
                        updateGptOverView();
                    });
                } catch (Exception e) {
                }
                DcLog.d(TAG, "requestFileToken response:" + response);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                DcLog.d(TAG, "requestFileToken error:" + msg);
            }
        })
                .setJsonObject(params)
                .call();
    }

    /**
     * Null until startChat or changeChat supplies a chat.
     */
    @Nullable
    public String getChatId() {
        return mChatInfo == null ? null : mChatInfo._id;
    }

    public OnChatEventListener getOnChatEventListener() {
        return chatEventListener;
    }

    /**
     * While the keyboard is visible, the two attach buttons collapse into chat_more_operate, which
     * offers the same two actions in a popup; keyboardHide restores them. Calls made before the
     * view exists are ignored.
     */
    public void keyboardShow() {
        if (mHolder == null) {
            return;
        }
        mHolder.setVisibility(R.id.chat_take_pictrue, View.GONE);
        mHolder.setVisibility(R.id.chat_choose_pictrue, View.GONE);
        mHolder.setVisibility(R.id.chat_more_operate, View.VISIBLE);
    }

    public void keyboardHide() {
        if (mHolder == null) {
            return;
        }
        mHolder.setVisibility(R.id.chat_take_pictrue, View.VISIBLE);
        mHolder.setVisibility(R.id.chat_choose_pictrue, View.VISIBLE);
        mHolder.setVisibility(R.id.chat_more_operate, View.GONE);
    }

    /**
     * The handler serialises the delayed UI work on the main thread. Scrolling goes to the last
     * row, which is the placeholder while an answer streams; the audio-text case copies
     * audioStringBuilder into the input.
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
                case WHAT_AUDIO_TEXT_TO_INPUT:
                    inputEdit.setText(audioStringBuilder.toString());
                    break;
            }
        }
    };

    /**
     * Collects the server ids of the ticked messages and asks the server for a share record. The
     * link is the share base url plus the returned record id. It is offered through the system
     * share sheet, and share mode is left. With nothing ticked, no request is made; the dialog
     * shown above is dismissed and a toast asks for a selection.
     */
    private void fetchShareChatH5() {
        dProgress.show();
        SimpleListener listener = new SimpleListener() {
            @Override
            public void onSuccess(String response) {
                ChatAiShareResp shareResp = JSON.parseObject(response, ChatAiShareResp.class);
                runOnUiThread(() -> {
                    String shareUrl = CmsUrl.getAiChatShareUrl() + shareResp._id;
                    dProgress.dismiss();
                    exitShareMode();
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/*");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                    requireContext().startActivity(Intent.createChooser(shareIntent, getString(R.string.share_to)));
                });
            }

            @Override
            public void onError(int code, String msg) {
                dProgress.dismiss();
                showToast(msg);
            }
        };
        ArrayList<String> msgIds = new ArrayList<>();
        for (CmsMsg chatMsg : mChatList) {
            if (chatMsg.selected) {
                msgIds.add(chatMsg._id);
            }
        }
        if (msgIds.isEmpty()) {
            dProgress.dismiss();
            ToastUtils.showLong(R.string.please_select_share_item);
            return;
        }
        CommonRequest request = new CommonRequest(CmsUrl.getUrl("filegpt/share/createRecord"), listener);
        HashMap<String, Object> params = new HashMap<>();
        params.put("chatId", mChatInfo._id);
        params.put("msgIdList", msgIds);
        request.setJsonObject(params).call();
    }

    /**
     * In share mode the share bar takes the place of the input bar; hideShareButton swaps them
     * back.
     */
    private void showShareButton() {
        mHolder.setVisibility(R.id.chat_layout_share, View.VISIBLE);
        mHolder.setVisibility(R.id.chat_input_layout, View.GONE);
    }

    private void hideShareButton() {
        mHolder.setVisibility(R.id.chat_layout_share, View.GONE);
        mHolder.setVisibility(R.id.chat_input_layout, View.VISIBLE);
    }

    /**
     * Shows a dim dialog near the pressed message. Its y is the view's top on screen minus the
     * status bar height minus dp_65, so it sits just above the message, and its x is inset by
     * dp_45 from the left or right edge. Copy puts the message text on the clipboard. Share
     * switches every row into select mode and shows the share bar.
     */
    private void showItemLongClickPop(View posView, String msgStr, int gravity) {
        Dialog popDialog = new Dialog(mThis, R.style.DimDialog);
        popDialog.setContentView(R.layout.layout_ai_chat_item_pop);
        Window window = popDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.gravity = Gravity.TOP | gravity;
        int[] viewPosition = new int[2];
        posView.getLocationOnScreen(viewPosition);
        viewPosition[1] = viewPosition[1] - CommonUtil.getStatusBarHeight(requireContext());
        attr.x = getResources().getDimensionPixelOffset(R.dimen.dp_45);
        attr.y = viewPosition[1] - getResources().getDimensionPixelOffset(R.dimen.dp_65);
        popDialog.show();
        popDialog.findViewById(R.id.ai_chat_long_copy).setOnClickListener(v -> {
            ClipboardUtils.copyText(msgStr);
            showToast(R.string.copy_success);
            popDialog.dismiss();
        });
        popDialog.findViewById(R.id.ai_chat_long_share).setOnClickListener(v -> {
            mChatAdapter.setSelectMode(true);
            showShareButton();
            popDialog.dismiss();
        });
        KeyboardUtils.hideSoftInput(inputEdit);
    }

    /**
     * Opens a clicked Markdown link in ImageActivity, treating the link as an image url.
     */
    private class ImageLinkRes implements LinkResolver {

        @Override
        public void resolve(View view, String link) {
            startActivity(new Intent(mThis, ImageActivity.class).putExtra("imgUrl", link));
        }
    }
}
