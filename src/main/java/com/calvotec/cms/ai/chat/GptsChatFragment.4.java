package com.calvotec.cms.ai.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.ToastUtils;
import com.calvotec.cms.ai.SimpleListener;
import com.calvotec.cms.ai.base.BaseFragment;
import com.calvotec.cms.ai.chat.adapter.ChooseFileAdapter;
import com.calvotec.cms.ai.chat.bean.AppDetailInfo;
import com.calvotec.cms.ai.chat.bean.AppInfo;
import com.calvotec.cms.ai.chat.bean.CWorkSessionDetailResp;
import com.calvotec.cms.ai.chat.bean.ChatHistorySessionInfo;
import com.calvotec.cms.ai.chat.bean.ChatInfo;
import com.calvotec.cms.ai.chat.bean.ChooseFileInfo;
import com.calvotec.cms.ai.chat.bean.MessageInfo;
import com.calvotec.cms.ai.chat.bean.UeConfig;
import com.calvotec.cms.ai.chat.helper.ChatItemUiHelper;
import com.calvotec.cms.ai.chat.helper.ChatModeHelper;
import com.calvotec.cms.ai.chat.present.IChatPresent;
import com.calvotec.cms.ai.chat.present.IChatView;
import com.calvotec.cms.ai.entity.CmsChat;
import com.calvotec.cms.ai.entity.CmsMsg;
import com.calvotec.cms.ai.entity.Ext;
import com.calvotec.cms.ai.http.GptsRequest;
import com.calvotec.cms.ai.lib.R;
import com.calvotec.cms.ai.widget.BottomInputLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GptsChatFragment extends BaseFragment implements View.OnClickListener, IChatView {

    private BottomInputLayout bottomInputLayout;

    private ArrayList<CmsMsg> mChatList;
    private ChatAdapter mChatAdapter;
    private IChatPresent mPresent;

    private String appId;
    private ArrayList<ChooseFileInfo> mPictureList;
    private ChooseFileAdapter chatChoosePicAdapter;

    private Drawable aiAnswerThinkDrawable;

    private ChatHistorySessionInfo mSessionInfo;
    private AppInfo mAppInfo;
    private AppDetailInfo appDetailInfo;

    private OnChatEventListener chatEventListener;

    private String sessionId;

    private ChatModeHelper chatModeHelper;

    private boolean lastMsgshowSendPlan;

    public interface OnChatEventListener {
        void onChatChange(CmsChat chat);

        void onChatListChanged();

        void onSelectAll(boolean selectAll);

        void onSelectMode(boolean selectMode);

        void onStartPressSpeak();

        void onStopPressSpeak();

        void onUeConfigChanged(UeConfig ueConfig);
    }

    /**
     * 根据应用切换对话
     *
     * @param newAppInfo
     */
    public void changeChatByApp(AppInfo newAppInfo) {
        // Choosing the app that is already open keeps the current chat untouched, so nothing is
        // reset or reloaded.
        if (mAppInfo != null && mAppInfo.getId() != null && mAppInfo.getId().equals(newAppInfo.getId())) {
            return;
        }

        mAppInfo = newAppInfo;
        // The session is cleared before changeChat() so the new app starts from its welcome state
        // and does not reuse the old conversation.
        mSessionInfo = null;
        sessionId = "";
        changeChat();
        stopTtsPlayer();
    }

    public void changeChatBySession(ChatHistorySessionInfo historySessionInfo) {
        // Choosing the session that is already shown is a no-op. Otherwise the app is dropped so
        // the chat is driven by the history session alone.
        if (mSessionInfo != null && mSessionInfo.getId() != null && mSessionInfo.getId().equals(historySessionInfo.getId())) {
            return;
        }
        mAppInfo = null;
        setChatSessionInfo(historySessionInfo);
        changeChat();
    }

    private void notifyChatListChanged() {
        if (chatEventListener != null) {
            chatEventListener.onChatListChanged();
        }
        chatModeHelper.handleNewMessage(mChatList);
        mChatAdapter.notifyDataSetChanged();
    }

    public void changeChatByNew() {
        // An empty list already is a new chat, so starting another one is skipped.
        if (mChatList.isEmpty()) {
            return;
        }
        mSessionInfo = null;
        sessionId = "";
        changeChat();
    }

    /**
     * Resets every per-chat state in one pass: detail, speak mode, messages, picked pictures,
     * input, theme and welcome. appId is cleared last, after the welcome and notify steps have
     * run.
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
        // chatEventListener is dereferenced here without a null check, so it must be set before
        // any chat switch. An empty UeConfig tells the host to drop any dark styling.
        chatEventListener.onUeConfigChanged(new UeConfig());
        startWelcome();
        mChatAdapter.notifyDataSetChanged();
        notifyChatListChanged();
        stopTtsPlayer();
        appId = "";
    }

    /**
     * Only configs with a background image restyle the screen. The others keep the default theme
     * set by resetDefaultTheme().
     */
    private void handleUeConfig() {
        UeConfig ueConfigObj = appDetailInfo.getUeConfigObj();
        if (ueConfigObj == null || !ueConfigObj.hasBgImg()) {
            return;
        }
        ChatItemUiHelper chatItemUiHelper = new ChatItemUiHelper();
        // The helper's callback may arrive after the fragment is detached. The getActivity() check
        // skips restyling then, and all view work is posted to the UI thread.
        chatItemUiHelper.run(ueConfigObj, () -> {
            if (getActivity() != null && ueConfigObj.changeStyle()) {
                runOnUiThread(() -> {
                    // Mode 2 is the styled mode that chatModeHelper applies to later messages.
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
                    // The round "thinking" indicator takes the AI answer text color so it matches
                    // the dark theme.
                    aiAnswerThinkDrawable = gradientDrawable;
                    mHolder.setBackgroundColor(R.id.gptschat_operate_contaier, Color.parseColor("#171D26"));
                    mHolder.getView(R.id.gptschat_operate_contaier).setBackground(null);

                    mHolder.setBackgroundColor(R.id.chat_input_layout, Color.parseColor("#171D26"));
                    // The early return guarantees hasBgImg() here, so this always selects the dark
                    // style.
                    bottomInputLayout.setUiStyle(ueConfigObj.hasBgImg() ? BottomInputLayout.getUI_STYLE_DARK() : BottomInputLayout.getUI_STYLE_NORMAL());
                    // Quick questions and the welcome message are rebuilt so they pick up the new
                    // colors.
                    bindFastQuestionList(appDetailInfo.getQuicklyInputList());
                    buildSytleWelcomeMsg();
                    notifyChatListChanged();
                });
            }
        });
    }

    /**
     * Restores the light theme that handleUeConfig() replaces, including the default thinking
     * drawable and the white input bar.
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
        // Marks the plan message as sent on the server. Success and failure are only passed to the
        // base listener, with no UI change.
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
        // ext is sent as a JSON string, not as a nested object.
        jsonObject.put("ext", extJson.toString());
        jsonObject.put("messageId", msg._id);
        jsonObject.put("reportId", reportId);
        request.setJsonObject(jsonObject);
        request.setMethod("POST");
        request.call();
    }

    private void submitSendWorkPlanEvent(String sendContent, CmsMsg msg, ArrayList<ChooseFileInfo> selectedFileList) {
        // A non-empty response is taken as the session id of the new plan. The screen then reopens
        // on that plan in "work_plan_detail" mode and finishes this one.
        GptsRequest request = new GptsRequest("/gpts/session/updateMessageExtAndSendReport", new SimpleListener() {
            @Override
            public void onSuccess(String variable) {
                super.onSuccess(variable);
                if (!TextUtils.isEmpty(variable)) {
                    runOnUiThread(() -> {
                        // The message is marked sent locally, and lastMsgshowSendPlan is cleared
                        // so the send option is not shown again.
                        if (msg.ext == null) {
                            msg.ext = new Ext();
                        }
                        msg.ext.setHas_send(true);
                        lastMsgshowSendPlan = false;
                        runOnUiThread(() -> mChatAdapter.notifyDataSetChanged());
                        if (mAppInfo != null) {
                            mAppInfo.setSessionId(variable);
                            // The work plan name wins over the app name when it is present.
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
                    // An empty response only shows a toast of that empty text. The loading dialog
                    // is hidden only in onError.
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
        // The typeId, comeFrom and contentType values are fixed for reports sent from a work chat.
        jsonObj.put("typeId", "9999");
        jsonObj.put("comeFrom", "work_talk");
        JSONObject extendInfoJson = new JSONObject();
        extendInfoJson.put("sessionId", sessionId);
        jsonObj.put("extendInfo", extendInfoJson);

        if (mAppInfo != null) {
            // planId is sent only when there is no template, so a templated report never carries a
            // planId.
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
                // Link entries carry their url, and only when the path is non-empty. All other
                // files carry their size instead.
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

    private void fetchWorkPlanSessionHistory(String workPlanSessionId) {
        SimpleListener listener = new SimpleListener() {
            @Override
            public void onSuccess(String variable) {
                // An empty response means no session exists yet, so the conversation is started
                // with the "start" text.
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
                // Keeps at most the last 20 messages. For example, 35 messages give startIdx 15,
                // which covers 15 to 34. Fewer than 20 start at 0.
                int startIdx = Math.max(0, (messageInfoList.size() - 20));
                for (int idx = startIdx; idx < messageInfoList.size(); idx++) {
                    MessageInfo messageInfo = messageInfoList.get(idx);
                    // Messages with no inner chat entries are skipped. If none remain, the chat
                    // starts as if there were no session.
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

    private void fetchAppDetailV2(String id, String corpId) {

        // The loading dialog is hidden on every path: empty body, error, or after the UI work has
        // been posted.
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
                    // Stored only after the header views are bound, and before history loading,
                    // which reads it through the fragment.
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
                    // Experimental RAG apps start with deep think both supported and switched on.
                    if (appDetailInfo.getExperimentRag()) {
                        bottomInputLayout.setDeepThink(true);
                        bottomInputLayout.setSupportDeepThink(true);
                        bottomInputLayout.refreshWithUI();
                    }
                    if (mAppInfo != null && !TextUtils.isEmpty(mAppInfo.getTextContent())) {
                        //直接发消息
                        sendMessage(mAppInfo.getTextContent());
                        mAppInfo.setTextContent("");
                    }
                    setBottomInputItemState();
                    setGptsAppInfo();
                    // Runs last so the styled theme overrides the default colors bound above.
                    handleUeConfig();
                });
                // This runs right after posting, so the dialog may close before the posted UI work
                // has finished.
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
                // The body is parsed as a JSON array of ChatInfo.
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

}
