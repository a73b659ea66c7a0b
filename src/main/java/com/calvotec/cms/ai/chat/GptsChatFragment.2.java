package com.calvotec.cms.ai.chat;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bellalia.common.utils.RequesPermission;
import com.calvotec.cms.ai.CmsUrl;
import com.calvotec.cms.ai.SimpleListener;
import com.calvotec.cms.ai.SimpleListenerV2;
import com.calvotec.cms.ai.base.BaseFragment;
import com.calvotec.cms.ai.chat.bean.AppDetailInfo;
import com.calvotec.cms.ai.chat.bean.AppInfo;
import com.calvotec.cms.ai.chat.bean.ChatHistorySessionInfo;
import com.calvotec.cms.ai.chat.bean.ChooseFileInfo;
import com.calvotec.cms.ai.chat.present.IChatPresent;
import com.calvotec.cms.ai.chat.present.IChatView;
import com.calvotec.cms.ai.entity.CmsDiscover;
import com.calvotec.cms.ai.entity.CmsMsg;
import com.calvotec.cms.ai.entity.event.TalkEvent;
import com.calvotec.cms.ai.http.GptsRequest;
import com.calvotec.cms.ai.lib.R;
import com.calvotec.cms.ai.log.ErrorLogger;
import com.calvotec.cms.ai.note.service.AudioMediaPlayService;
import com.calvotec.cms.ai.service.tts.ITtsEngine;
import com.calvotec.cms.ai.utils.RecyclerViewScrollHelper;
import com.calvotec.cms.ai.widget.BottomInputLayout;
import com.calvotec.cms.ai.xunfeiIst.XunfeiV2WsManager;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.sse.EventSource;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GptsChatFragment extends BaseFragment implements View.OnClickListener, IChatView {

    private String welcomeMsg;
    private String titleStr;
    private String topicStr;
    private String targetStr;
    private CmsDiscover mDiscover;
    private AppInfo mAppInfo;
    private ChatHistorySessionInfo mSessionInfo;
    private CmsMsg mWelcomeMsg;

    private ChatAdapter mChatAdapter;
    private String sessionId;
    private IChatPresent mPresent;
    private CmsMsg curentAnswerMsg;

    private boolean isContractPlan;

    private boolean igonrScrollingToLast;
    private RecordThread mRecordThread;
    private boolean networkOpen;


    private RecyclerViewScrollHelper recyclerViewScrollHelper;
    private RecyclerView chatRecycleView;
    private BottomInputLayout bottomInputLayout;

    private AppDetailInfo appDetailInfo;
    private ArrayList<CmsMsg> mChatList;
    private ArrayList<ChooseFileInfo> mPictureList;
    private boolean aiAnswering;
    private String aiSession;
    private int mWelcomeIndex;
    private AudioMediaPlayService playService;
    private ITtsEngine ttsEngine;
    private EventSource mSseRecquest;
    private AudioMediaPlayService.OnPlayStateListener playStateListener;
    private ServiceConnection serviceConnection;
    private Handler mHandler;

    private class RecordThread extends Thread {

        public boolean mStopRecordFlag;

        @Override
        public void run() {
            // 16 kHz mono 16-bit PCM; the same format is passed to the AudioRecord constructor and
            // must match what the speech socket expects. The buffer holds the minimum size the
            // platform allows for this format.
            int bufferSize = AudioRecord.getMinBufferSize(16000, 16 /* AudioFormat.CHANNEL_IN_MONO */, 2 /* AudioFormat.ENCODING_PCM_16BIT */);
            AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    16000, 16 /* AudioFormat.CHANNEL_IN_MONO */, 2 /* AudioFormat.ENCODING_PCM_16BIT */, bufferSize);
            recorder.startRecording();
            byte[] buffer = new byte[bufferSize];
            // The loop runs until exitSpeakMode sets the flag from another thread. The flag is not
            // volatile, so nothing here guarantees this thread sees the change promptly. Each pass
            // blocks in read, so the stop takes effect only after the current frame is filled.
            while (!mStopRecordFlag) {
                recorder.read(buffer, 0, buffer.length);
                // The same buffer array is handed over on every pass and then overwritten by the
                // next read. The frame is not copied here.
                XunfeiV2WsManager.getInstance().pushAudioFrame(buffer);
            }
            // The recorder is stopped but never released, and a new one is created each time a
            // thread runs.
            recorder.stop();
        }
    }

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

        if (appDetailInfo != null) {
            // A forced deep-think setting turns it on and locks it. A setting that is merely on
            // also leaves it changeable. With neither, deep think stays unsupported from the reset
            // at the top.
            if (appDetailInfo.deepThinkForbidChooge()) {
                bottomInputLayout.setSupportDeepThink(true);
                bottomInputLayout.setDeepThink(true);
                bottomInputLayout.setDeepThinkCanChange(false);
            } else if (appDetailInfo.deepThinkIsOn()) {
                bottomInputLayout.setDeepThink(true);
                bottomInputLayout.setSupportDeepThink(true);
                bottomInputLayout.setDeepThinkCanChange(true);
            }

            bottomInputLayout.setSupportNetwork(appDetailInfo.getShowWebSearch() != 0);
            bottomInputLayout.setWithNet(networkOpen);
        }

        // This call overrides the supportMoreItem value set from mAppInfo above. Only the business
        // type, the contract-plan flag and the presenter decide the final state.
        bottomInputLayout.supportMoreItem(
                "default".equals(businessType)
                        || "custom".equals(businessType)
                        || isContractPlan
        );
        // Whenever a presenter is attached, the more panel is always enabled, regardless of
        // business type.
        if (mPresent != null) {
            bottomInputLayout.supportMoreItem(true);
        }
        bottomInputLayout.setSupportFileCompare(mPresent != null);
        bottomInputLayout.setMoreItemConfig(mAppInfo != null ? mAppInfo.getBottomMoreConfig() : null);

        if (appDetailInfo != null) {
            // Only an explicit TRUE shows the input. Null, like false, hides it and may show a
            // hint instead.
            if (Boolean.TRUE.equals(appDetailInfo.getCanSendMessage())) {
                mHolder.setVisible(R.id.chat_input_layout, true);
                mHolder.setVisible(R.id.gpts_chat_disable_input_hint, false);
            } else {
                mHolder.setVisible(R.id.chat_input_layout, false);
                String disableInputHint = "";
                // A custom disable text wins over the exam texts. When neither applies the hint
                // stays empty and its view is hidden.
                if (mAppInfo != null && !TextUtils.isEmpty(mAppInfo.getDisableInputText())) {
                    disableInputHint = mAppInfo.getDisableInputText();
                } else if (mAppInfo != null && mAppInfo.getExamContinue()) {
                    // Exam status 2 maps to the finished text. Every other value, including
                    // unknown ones, shows the not-begun text.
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
            intent.putExtra("reportId", mAppInfo.getSessionId());
        }
        startActivity(intent);
    }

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

    public void attachPresent(IChatPresent present) {
        mPresent = present;
        if (mPresent != null) {
            mPresent.attachIChatView(this);
            mPresent.setAppInfo(mAppInfo);
        }
    }

    /**
     * Marks the message being streamed as stopped by the user and refreshes only that row when it
     * is still in the list. If it is not found, the whole list is refreshed.
     */
    public void stopAiAnswer() {
        aiAnswering = false;
        // Clearing the session is what separates later stream callbacks from the abandoned answer.
        aiSession = "";
        if (curentAnswerMsg != null) {
            curentAnswerMsg.userStop = true;
            int index = mChatList.indexOf(curentAnswerMsg);
            if (index >= 0) {
                mChatAdapter.notifyItemChanged(index);
            } else {
                mChatAdapter.notifyDataSetChanged();
            }
        }
        // Lets auto-scroll to the bottom resume, since scrollToLastDelay returns early while this
        // is set.
        igonrScrollingToLast = false;
        stopTtsPlayer();
        ErrorLogger.INSTANCE.logError("stopAiAnswer", "用户点击了停止回答");
    }


    /**
     * Returns the first message whose localId matches. Returns null for an empty id, a null list
     * or no match.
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


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Stops playback and removes the listener before unbinding, so no state callback reaches a
        // fragment whose view is gone. playService is nulled so bindPlayService can bind again
        // later.
        if (playService != null) {
            playService.stop();
            playService.removeOnPlayStateListener(playStateListener);
            playService = null;
            requireContext().unbindService(serviceConnection);
        }
        if (ttsEngine != null) {
            ttsEngine.destroy();
        }
        // Drops pending welcome, rebind and other delayed messages so none of them touch the
        // destroyed view.
        mHandler.removeCallbacksAndMessages(null);
        recyclerViewScrollHelper.destroy();


        // The background bitmap is recycled here, so nothing may draw it after the view is
        // destroyed.
        if (appDetailInfo != null && appDetailInfo.getUeConfigObj() != null && appDetailInfo.getUeConfigObj().getBackgroundBitmp() != null) {
            appDetailInfo.getUeConfigObj().getBackgroundBitmp().recycle();
        }

        if (mPresent != null) {
            mPresent.onDestory();
        }
        // Cancels any open SSE stream so no further answer chunks arrive after destruction.
        if (mSseRecquest != null) {
            mSseRecquest.cancel();
        }
    }

    /**
     * Binding happens only once while playService is set. The connection callback is what assigns
     * it.
     */
    private void bindPlayService() {
        if (playService != null) {
            return;
        }
        Intent intent = new Intent(requireContext(), AudioMediaPlayService.class);
        intent.setPackage(requireContext().getPackageName());
        requireContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Retries the bind after 300 ms through the handler instead of binding immediately.
     */
    private void retryBindPlayService() {
        // message 3 triggers another bind attempt
        mHandler.sendEmptyMessageDelayed(3, 300);
    }

    /**
     * The app card is shown only on an empty chat, for a non work-plan app, and when no presenter
     * is attached or the presenter allows the card.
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

    private void setGptsAppInfo() {
        // The card is filled when the splash message is off, there is no presenter, or the
        // presenter supports it, and detail info exists. Otherwise it is hidden.
        if (((mAppInfo != null && !mAppInfo.getStartSplashMsg()) || mPresent == null || mPresent.supportAppDetail())
                && appDetailInfo != null) {
            mHolder.setText(R.id.chat_app_item_name, appDetailInfo.getName());
            mHolder.setText(R.id.chat_app_item_desc, appDetailInfo.getDescription());
            mHolder.setText(R.id.chat_app_item_welcome, appDetailInfo.getWelcomeText());
        } else {
            mHolder.setVisible(R.id.chat_app_item_layout, false);
        }

        // The avatar from mAppInfo takes priority over the one in the detail info. With neither,
        // an empty URL is loaded.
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
     * Entry setup picks the first matching source: a history session id, then app info, then
     * preloaded detail info, else a local welcome message.
     */
    private void startWelcome() {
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
            // The welcome message is inserted only into an empty list, at index 0. Pending message
            // 1 is removed and the welcome index reset before the new welcome starts.
            if (mChatList.isEmpty()) {
                mHolder.setVisibility(R.id.chat_app_item_layout, View.GONE);
                if (mChatList.contains(mWelcomeMsg))
                    return;
                mHandler.removeMessages(1);

                this.mWelcomeIndex = 0;
                mWelcomeMsg = new CmsMsg();
                // type 2: welcome message
                mWelcomeMsg.type = 2;
                mChatList.add(0, mWelcomeMsg);
                notifyChatListChanged();
            }
        }
    }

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
                        // Only the first callback flag is checked. The chooser result returns with
                        // request code 103, and multiple selection is allowed.
                        if (b) {
                            Intent chooseFileIntent = new Intent(Intent.ACTION_GET_CONTENT);
                            chooseFileIntent.setType("*/*");
                            chooseFileIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                            startActivityForResult(Intent.createChooser(chooseFileIntent, getString(R.string.choose_file)), 103);
                        }
                    }
                }, true, true,
                requireContext().getPackageName()
        );
    }

    public void stopSpeakMode() {
        exitSpeakMode();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ending talk and tapping the talk layout both just stop recording.
        if (id == R.id.chat_end_talk || id == R.id.chat_layout_talk) {
            exitSpeakMode();
        } else if (id == R.id.chat_fast_question_one) {
            // Quick questions are sent without the empty-input and upload checks that
            // sendMessage(String) applies.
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

        // Sharing sends the ids of the selected messages. An empty selection only shows a toast
        // and stays in share mode.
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
     * With onFinish set, the caller gets the full URL, or null on error, and the progress dialog
     * stays open on success. Without it, the system share sheet opens on the UI thread and share
     * mode ends.
     */
    private void fetchShareChatH5(ArrayList<String> messages, String sessionId, SimpleListenerV2<String> onFinish) {
        dProgress.show();
        SimpleListener simpleListener = new SimpleListener() {
            @Override
            public void onSuccess(String data) {
                if (onFinish != null) {
                    // The share URL is the shared-page base from CmsUrl with the returned data
                    // appended directly.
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
     * Posts feedback with a fixed score of 1. The listener is called on the UI thread, so it must
     * not be null.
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
     * Leaving share mode also clears every selection, so a later share starts empty.
     */
    private void exitShareMode() {
        hideShareButton();
        mChatAdapter.setSelectMode(false);
        selectAll(false);
    }

    /**
     * Only raises the stop flag. The thread finishes its current read and stops the recorder by
     * itself.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTalkEvent(TalkEvent event) {
        // Events are handled only when their target matches this fragment's target. Type 1 becomes
        // an answer and any other type a question. The list is not notified here; only the scroll
        // is requested.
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

    private void scrollToLastPosition() {
        scrollToLastDelay(300, false);
    }

    private void scrollToLastDelay(int delayed, boolean smooth) {
        // Scrolling is suppressed while this is set, and also when the adapter is missing or holds
        // no items.
        if (igonrScrollingToLast) {
            return;
        }
        if (chatRecycleView != null && chatRecycleView.getAdapter() != null && chatRecycleView.getAdapter().getItemCount() > 0) {
            recyclerViewScrollHelper.scrollToBottom(delayed, smooth);
        }
    }

    void sendMessage(String inputText) {
        // An empty text is allowed only when files are attached, and only after every one has
        // finished uploading.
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

    private void sendFastQuestion(String question) {
        sendMessage(question, false);
    }

    /**
     * checkTag is not used; the call always passes true and false on.
     */
    private void sendMessage(String question, boolean checkTag) {
        sendMessage(question, true, false);
    }


}
