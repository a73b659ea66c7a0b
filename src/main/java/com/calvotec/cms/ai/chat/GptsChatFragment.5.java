package com.calvotec.cms.ai.chat;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.calvotec.cms.ai.SimpleListener;
import com.calvotec.cms.ai.base.BaseFragment;
import com.calvotec.cms.ai.chat.bean.AppDetailInfo;
import com.calvotec.cms.ai.chat.bean.AppInfo;
import com.calvotec.cms.ai.chat.bean.AudioFile;
import com.calvotec.cms.ai.chat.bean.ChatFileInfo;
import com.calvotec.cms.ai.chat.bean.ChatInfo;
import com.calvotec.cms.ai.chat.bean.ChooseFileInfo;
import com.calvotec.cms.ai.chat.bean.GptsChatSessionInfo;
import com.calvotec.cms.ai.chat.bean.UeConfig;
import com.calvotec.cms.ai.chat.helper.ChatModeHelper;
import com.calvotec.cms.ai.chat.present.IChatView;
import com.calvotec.cms.ai.entity.ChatFile;
import com.calvotec.cms.ai.entity.ChatPic;
import com.calvotec.cms.ai.entity.CmsMsg;
import com.calvotec.cms.ai.entity.ReasonMessage;
import com.calvotec.cms.ai.http.GptsRequest;
import com.calvotec.cms.ai.lib.R;
import com.calvotec.cms.ai.utils.TimeUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GptsChatFragment extends BaseFragment implements View.OnClickListener, IChatView {
    private AppInfo mAppInfo;
    private ChatModeHelper chatModeHelper;
    private AppDetailInfo appDetailInfo;
    private RecyclerView chatRecycleView;
    private String sessionId;
    private boolean contractPlanHadSend;
    private Handler mHandler;
    private ArrayList<CmsMsg> mChatList;
    private boolean lastMsgshowSendPlan;
    private boolean isContractPlan;
    private int selectedPostision;

    /**
     * Branches are checked in order: a background image whose start message has not been sent wins
     * over the splash setting, and the plain welcome text only applies when neither holds and this
     * is not a contract plan.
     */
    private void buildSytleWelcomeMsg() {
        if (appDetailInfo != null && appDetailInfo.getUeConfigObj().hasBgImg() && !appDetailInfo.getUeConfigObj().isSendStart() && mChatList.isEmpty() && TextUtils.isEmpty(sessionId)) {
            String startMsg = getResources().getString(R.string.start);
            sendMessage(startMsg, true, true);
            // Marks the start message as sent on the config object so a second call does not send
            // it again; the splash branch below has no such guard.
            appDetailInfo.getUeConfigObj().setSendStart(true);
        } else if (mAppInfo != null && mAppInfo.getStartSplashMsg() && mChatList.isEmpty() && TextUtils.isEmpty(sessionId)) {
            String startMsg = getResources().getString(R.string.start);
            sendMessage(startMsg, true, true);
        } else if (appDetailInfo != null && !appDetailInfo.getUeConfigObj().hasBgImg() && mAppInfo != null && !mAppInfo.getStartSplashMsg() && !isContractPlan) {
            // Falls back to the default text, filled with the app name, only when the welcome text
            // is null; an empty string is shown as is.
            String msg = appDetailInfo.getWelcomeText() != null ? appDetailInfo.getWelcomeText() : getResources().getString(R.string.gpts_chat_style_default_welcome, appDetailInfo.getName());
            buildWelcomeMsg(msg);
        }
    }

    private void handleHistoryFetch(List<ChatInfo> historyChatList) {
        ArrayList<CmsMsg> newMsgList = new ArrayList<>();
        boolean hasReportContentState = false;
        for (ChatInfo chatInfo : historyChatList) {
            CmsMsg chatMsg = new CmsMsg();
            // Any type other than "question" is stored as an answer, and "card" is then overridden
            // to type 5 below, so card content also lands in data.answer.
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
                chatMsg.type = 5;
            }

            // The flag is only ever set here, never cleared, so one sent message in the history
            // hides the input bar for the rest of the fragment's life.
            if (isContractPlan && chatMsg.ext != null && chatMsg.ext.getHas_send()) {
                contractPlanHadSend = true;
            }
            //思考深度和耗费时间
            if (!TextUtils.isEmpty(chatInfo.getReason()) && chatInfo.getReasonCost() > 0) {
                ReasonMessage reasonMessage = new ReasonMessage();
                reasonMessage.setContent(chatInfo.getReason());
                reasonMessage.setShowThinkMsg(false);
                reasonMessage.setOver(true);
                // The cost is divided by 1000 before the ceiling is taken, so if getReasonCost
                // returns an integer type the division truncates first and 2500 becomes 2 seconds,
                // not 3; only a floating type rounds up.
                reasonMessage.setReasonCost(TimeUtil.secondConvertString((int) Math.ceil((chatInfo.getReasonCost() / 1000))));
                chatMsg.reasonMessage = reasonMessage;
            }
            //文件相关
            List<ChatFileInfo> fileList = chatInfo.getFileList();
            if (fileList != null && !fileList.isEmpty()) {
                for (ChatFileInfo fileInfo : fileList) {
                    String mineType = ChooseFileInfo.getFileMime(fileInfo.getSuffix());
                    // Files whose suffix maps to "img" go to the picture list; every other type,
                    // including unknown suffixes, becomes a file entry.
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
                    // Once a message with is_create_report_content false has been seen, later true
                    // values no longer turn the send-plan prompt back on; has_send still clears it
                    // at any point.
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

        // The list is built off the UI thread and swapped in here, so the adapter never sees a
        // half-filled list.
        runOnUiThread(() -> {
            mChatList.clear();
            mHandler.postDelayed(() -> hideLoadingDialog(), 1000);
            mChatList.addAll(newMsgList);
            // The welcome branch runs only when the loaded history is empty; the first two
            // branches of buildSytleWelcomeMsg also require no session id.
            if (mChatList.isEmpty()) {
                buildSytleWelcomeMsg();
            }
            // With an empty history and no welcome message added this is -1; code reading
            // selectedPostision must allow for that.
            selectedPostision = mChatList.size() - 1;
            notifyChatListChanged();

            boolean locateSelectPosition = false;
            // Jumping to the requested message takes precedence; the scroll to the bottom below
            // only runs when no message id matched.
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
     * The message is only appended to the list; the caller is responsible for notifying the
     * adapter.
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
                // Unlike onSuccess, this is not posted to the UI thread, so it relies on the
                // listener already calling back on the main thread.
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

    private void bindFastQuestionList(List<String> fastQuestionList) {
        mHolder.setVisibility(R.id.chat_fast_question_scroll, View.VISIBLE);
        LinearLayout fastQuestionLayout = (LinearLayout) mHolder.getView(R.id.chat_fast_question_layout);
        // Clears earlier chips first so repeated binding does not stack duplicate buttons.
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
                    // The switch keeps its own state in the view's selected flag: selected shows
                    // the full history, unselected returns to pure mode.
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
        // Searches backwards so only the newest answer (type 1) loses its in-progress flag; older
        // answers are left alone.
        for (int i = mChatList.size() - 1; i >= 0; i--) {
            CmsMsg cmsMsg = mChatList.get(i);
            if (cmsMsg.type == 1) {
                cmsMsg.currentAnswer = false;
                break;
            }
        }
        notifyChatListChanged();
    }

    private void fetchSessionInfo(String appId, String sessionName, Runnable getSessionSuccess) {
        showLoadingDialog();
        SimpleListener listener = new SimpleListener() {
            @Override
            public void onSuccess(String result) {
                GptsChatSessionInfo sessionInfo = JSONObject.parseObject(result, GptsChatSessionInfo.class);
                // sessionId is written on the network callback thread before the UI callback runs,
                // so getSessionSuccess already sees the new id.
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
}
