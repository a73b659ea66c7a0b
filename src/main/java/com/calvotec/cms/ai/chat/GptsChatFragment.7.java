package com.calvotec.cms.ai.chat;

import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bellalia.common.utils.DcLog;
import com.calvotec.cms.ai.CmsSdk;
import com.calvotec.cms.ai.NetworkChangedEvent;
import com.calvotec.cms.ai.SimpleListener;
import com.calvotec.cms.ai.base.BaseFragment;
import com.calvotec.cms.ai.chat.adapter.ChooseFileAdapter;
import com.calvotec.cms.ai.chat.bean.AppDetailInfo;
import com.calvotec.cms.ai.chat.bean.AppInfo;
import com.calvotec.cms.ai.chat.bean.CardDetailInfo;
import com.calvotec.cms.ai.chat.bean.ChatHistorySessionInfo;
import com.calvotec.cms.ai.chat.bean.ChooseFileInfo;
import com.calvotec.cms.ai.chat.bean.UeConfig;
import com.calvotec.cms.ai.chat.dialog.GptsChatFeedbackDialog;
import com.calvotec.cms.ai.chat.dialog.GptsContractCardDialog;
import com.calvotec.cms.ai.chat.dialog.ReportVolationsDialog;
import com.calvotec.cms.ai.chat.present.IChatPresent;
import com.calvotec.cms.ai.chat.present.IChatView;
import com.calvotec.cms.ai.chat.viewmodel.GptsChatViewModel;
import com.calvotec.cms.ai.entity.ChatFile;
import com.calvotec.cms.ai.entity.ChatPic;
import com.calvotec.cms.ai.entity.CmsChat;
import com.calvotec.cms.ai.entity.CmsMsg;
import com.calvotec.cms.ai.lib.R;
import com.calvotec.cms.ai.note.service.AudioMediaPlayService;
import com.calvotec.cms.ai.utils.BehaviorUtils;
import com.calvotec.cms.ai.utils.CommonUtil;
import com.calvotec.cms.ai.utils.MarkWonUtils;
import com.calvotec.cms.ai.utils.ReqUtil;
import com.calvotec.cms.ai.widget.BottomInputLayout;
import com.calvotec.cms.ai.xunfeiIst.XunfeiV2WsManager;
import io.noties.markwon.Markwon;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GptsChatFragment extends BaseFragment implements View.OnClickListener, IChatView {

    public interface OnChatEventListener {
        void onChatChange(CmsChat chat);

        void onChatListChanged();

        void onSelectMode(boolean select);

        void onSelectAll(boolean select);

        void onUeConfigChanged(UeConfig config);

        void onStartPressSpeak();

        void onStopPressSpeak();
    }

    private AppInfo mAppInfo;
    private GptsChatViewModel chatViewModel;
    private BottomInputLayout bottomInputLayout;

    private AudioMediaPlayService playService;

    private String sessionId;
    private String aiSession;
    private ArrayList<ChooseFileInfo> mPictureList;
    private ChooseFileAdapter chatChoosePicAdapter;

    private ArrayList<CmsMsg> mChatList;
    private ChatAdapter mChatAdapter;

    private Markwon markwon;
    private Markwon sendMarkwon;

    private AppDetailInfo appDetailInfo;
    private OnChatEventListener chatEventListener;


    private Handler mHandler;
    private IChatPresent mPresent;
    private ChatHistorySessionInfo mSessionInfo;

    private long lastClickTime;
    private boolean aiAnswering;
    private boolean autoPlayAnswer;

    public boolean onBackPressed() {
        return false;
    }

    private class WelcomeHolder extends ChatHolder {
        public WelcomeHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindView(CmsMsg item, boolean selectMode, int position) {

        }

    }

    private void sendAudioMessageReal(String msgId, String audioUrl) {
        if (mChatList.isEmpty()) {
            return;
        }
        // Posting to the handler keeps every list and adapter mutation on the handler's thread,
        // because this method is reached from a network callback.
        mHandler.post(() -> {
            bottomInputLayout.setSendingMessage(false);
            // The message is looked up again inside the posted block because the list may have
            // changed between the transcription callback and this run. If the message is gone,
            // only the sending flag is reset.
            CmsMsg msg = findMessageByMsgId(msgId);
            if (msg == null) {
                return;
            }
            // Attachments chosen in the panel are moved onto this message and the panel is
            // emptied. Type 1 becomes an image and type 2 becomes a file, and any other type is
            // dropped during the clear. imgList is replaced outright, while chatFileList is
            // appended to.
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
            // A fresh aiSession id is made for every send, so each answer stream is keyed
            // separately from the earlier ones.
            aiSession = UUID.randomUUID().toString();
            msg.audioUrl = audioUrl;
            msg.sendError = false;
            // If the message is gone, indexOf returns -1 and that value is passed through here
            // unchanged.
            mChatAdapter.notifyItemChanged(mChatList.indexOf(msg));
            // Without a presenter, an empty placeholder answer (type 1) is appended first, and
            // sseChat then streams into that same object. With a presenter, sending goes through
            // it and the input is switched to its finished state at once.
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

    private CmsMsg findMessageByMsgId(String msgId) {
        for (int i = mChatList.size() - 1; i >= 0; i--) {
            CmsMsg msg = mChatList.get(i);
            if (msg != null && msgId.equals(msg._id)) {
                return msg;
            }
        }
        return null;
    }

    private void fetchHttpConvertTTS(String audioUrl, String msgId, int time) {
        // This runs in two stages. First the stored audio URL is resolved to a public URL, then
        // that URL is sent for transcription along with the app id and the duration in time.
        // Either error path marks the message as failed through audioUploadFail.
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
                                    // The transcript goes into answer when the matched message is
                                    // an AI message (type 1), and into question otherwise. Only
                                    // the newest message with this id is updated and sent.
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
                                // This runs after both branches, so the sending flag is reset even
                                // when the send itself was posted.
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

    public void audioUploadFail(String msgId) {
        // The failure mark is posted to the handler so that it is ordered with
        // sendAudioMessageReal's posted work. Only the newest matching message is flagged.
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

    @Override
    public void onHistoryList(List<? extends CmsMsg> list) {
        runOnUiThread(() -> {
            // The emptiness check is taken before the clear, so the list only auto-scrolls to the
            // bottom on the first load. Later refreshes keep the user's scroll position.
            boolean isEmpty = mChatList.isEmpty();
            mChatList.clear();
            hideLoadingDialog();
            mChatList.addAll(list);
            notifyChatListChanged();
            if (isEmpty) {
                scrollToLastDelay(0, true);
            }
            // The app intro item is hidden once there is any history. An empty result leaves its
            // visibility as it was.
            if (!mChatList.isEmpty()) {
                mHolder.setVisibility(R.id.chat_app_item_layout, View.GONE);
            }
        });
    }

    public void onNetworkStateChanged(NetworkChangedEvent event) {

    }

    private void initMarkwon() {
        int textColor = 0;
        // A colour of 0 is passed unless the UE config turns on custom styling. Sent text always
        // uses the fixed green.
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
        // only if that item is an AI message (type 1). This reads the list through the adapter's
        // count, so it assumes the two sizes match.
        if (autoPlayAnswer && aiAnswering && mChatAdapter.getItemCount() > 0) {
            CmsMsg aiMessage = mChatList.get(mChatAdapter.getItemCount() - 1);
            if (aiMessage.type == 1) {
                aiMessage.playingTts = true;
                mChatAdapter.notifyItemChanged(mChatAdapter.getItemCount() - 1);
            }
        }
        // Turning auto-play off stops TTS and clears every playing flag. Each refresh is aimed at
        // the last adapter position, whatever the index of the cleared message.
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

    public void selectAll(boolean selected) {
        // Only types 0 and 1 can be selected. Higher types are left alone here and are skipped
        // when checking select-all.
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
     * This returns true only when at least one selectable message exists and all of them are
     * selected. An empty list, or one with only higher types, counts as not all selected.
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

    private void refreshHistory() {
        // The session to load is picked in priority order. First comes the app detail's session
        // when history is shown, then this fragment's sessionId, then the contract-detail session,
        // then the presenter, and last the work-plan session. When none of these apply, nothing is
        // fetched.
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

    private void fetchContractDetailInfo(CmsMsg msg) {
        showLoadingDialog();
        chatViewModel.fetchContractCardInfo(msg._id, new SimpleListener() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                // An empty response shows no dialog, but the loading dialog is still hidden.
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

    private void showItemLongClickPop(View view, String content, CmsMsg msg, int gravity, boolean canConvertAudio) {
        Dialog pop = new Dialog(mThis, R.style.DimDialogWhite);
        pop.setContentView(R.layout.layout_ai_chat_item_pop);
        Window window = pop.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = window.getAttributes();
        // The popup is pinned from the top, and the status bar height is subtracted because window
        // y is measured below it. The popup is then placed 65dp above the item's top edge and
        // offset 45dp along x.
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
        // Reporting is offered only for AI messages (type 1). Converting audio to text is offered
        // only when the caller allows it.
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

    private void fetchPlayUrl(CmsMsg item, String publicUrl) {
        ReqUtil.fetchPublicUrl(publicUrl, new SimpleListener() {

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                runOnUiThread(() -> {
                    // Any current audio is stopped before playback is decided. When there is no
                    // URL or no player service, the item simply stops showing as playing.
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

    private void requestZanOperate(CmsMsg item, boolean zan) {
        chatViewModel.requestZanMessage(item._id, zan, new SimpleListener() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                runOnUiThread(() -> {
                    // The zan argument is the item's current state, so after a successful request
                    // the stored state is flipped to its opposite. Errors leave the item
                    // unchanged.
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
                    // This works the same way as zan: a successful request flips the stored cai
                    // state, and a failure changes nothing.
                    item.setCai(!cai);
                    mChatAdapter.notifyItemChanged(mChatList.indexOf(item));
                });
            }
        });
    }

    /**
     * The app info takes precedence over the history session info. The result is null when neither
     * is set.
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

    private boolean isClickValid() {
        long currentTimeMillis = System.currentTimeMillis();
        // Clicks less than 500 ms after the last accepted click are rejected. Only an accepted
        // click resets the timer.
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
        for (int i = mChatList.size() - 1; i > 0; i--) {
            // Each pass looks at the element before i, so start becomes the index just after the
            // last message marked as sent. If none is marked, start stays 0 and every id is
            // collected. Index 0 is never a candidate for "sent" itself.
            CmsMsg item = mChatList.get(i - 1);
            if (item != null && item.ext != null && item.ext.getHas_send()) {
                start = i;
                break;
            }
        }
        // With a non-empty list, end is at least 0 and start is at most size - 1, so this range
        // check always passes here. Nulls and messages with an empty id are skipped, so the result
        // can be shorter than the range.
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

    private void addBehavior(String event, String eventSrc, JSONObject extraInfo) {
        // Nothing is recorded without app info. Each event carries app, session and template
        // identifiers, the user id and a millisecond timestamp, with the caller's data nested
        // under "info".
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
}
