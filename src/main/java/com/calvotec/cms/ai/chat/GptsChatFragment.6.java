package com.calvotec.cms.ai.chat;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.utils.DcLog;
import com.calvotec.cms.ai.ChatEvent;
import com.calvotec.cms.ai.SimpleSseListener;
import com.calvotec.cms.ai.base.BaseFragment;
import com.calvotec.cms.ai.chat.bean.AppDetailInfo;
import com.calvotec.cms.ai.chat.bean.AppInfo;
import com.calvotec.cms.ai.chat.bean.ChatHistorySessionInfo;
import com.calvotec.cms.ai.chat.bean.UeConfig;
import com.calvotec.cms.ai.chat.helper.ChatModeHelper;
import com.calvotec.cms.ai.chat.helper.TablePlaceHolderHelper;
import com.calvotec.cms.ai.chat.present.IChatPresent;
import com.calvotec.cms.ai.chat.present.IChatView;
import com.calvotec.cms.ai.entity.ChatFile;
import com.calvotec.cms.ai.entity.ChatPic;
import com.calvotec.cms.ai.entity.CmsChat;
import com.calvotec.cms.ai.entity.CmsMsg;
import com.calvotec.cms.ai.entity.Ext;
import com.calvotec.cms.ai.entity.ReasonMessage;
import com.calvotec.cms.ai.entity.ReferenceInfo;
import com.calvotec.cms.ai.http.GptsRequest;
import com.calvotec.cms.ai.lib.R;
import com.calvotec.cms.ai.service.tts.ITtsEngine;
import com.calvotec.cms.ai.utils.BehaviorUtils;
import com.calvotec.cms.ai.utils.TimeUtil;
import com.calvotec.cms.ai.widget.BottomInputLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import okhttp3.sse.EventSource;

import org.greenrobot.eventbus.EventBus;

public class GptsChatFragment extends BaseFragment implements View.OnClickListener, IChatView {
    static final String TAG = GptsChatFragment.class.getSimpleName();
    private ArrayList<CmsMsg> mChatList;
    private ChatAdapter mChatAdapter;
    private BottomInputLayout bottomInputLayout;
    private boolean aiAnswering;
    private AppInfo mAppInfo;
    private ChatHistorySessionInfo mSessionInfo;

    private IChatPresent mPresent;
    private CmsMsg curentAnswerMsg;
    private String aiSession;

    private String sessionId;
    private EventSource mSseRecquest;
    private String appId;
    private boolean refreshRecent;
    private boolean defaultVioce;
    private boolean autoPlayAnswer;
    private boolean igonrScrollingToLast;
    private boolean lastMsgshowSendPlan;
    private boolean isContractPlan;
    private AppDetailInfo appDetailInfo;
    private int selectedPostision;
    private boolean reportSseInfo;
    private Handler mHandler;
    private String resultData;
    private boolean shareStateResetPureMode;
    private TablePlaceHolderHelper tablePlaceHolderHelper;
    private ITtsEngine ttsEngine;
    private ChatModeHelper chatModeHelper;



    /**
     * Sends the question over SSE and streams the reply into answer. The session tag is compared
     * with aiSession in every callback, so output from a superseded stream is dropped.
     */
    public void sseChat(CmsMsg question, CmsMsg answer,String session) {
        clearCurrentAnswerFlay();
        igonrScrollingToLast = false;//思考时不忽略滚动 ，在正向变成负向时需要忽略滚动
        answer.targetQuestion = question;
        answer.currentAnswer = true;
        stopTtsPlayer();
        HashMap<String, Object> param = new HashMap<>();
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
            // Nothing is sent on this pass; the request is built only on the re-entry.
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
            // sessionKey is sent whenever mAppInfo exists, even when its session id is empty.
            param.put("sessionKey", mAppInfo.getSessionId());
            if (!TextUtils.isEmpty(mAppInfo.getSessionType())) {
                param.put("sessionType", mAppInfo.getSessionType());
            }
            if (!TextUtils.isEmpty(mAppInfo.getAiParams())) {
                param.put("ext", mAppInfo.getAiParams());
            }
        }
        // Each option is sent only when the input bar both supports it and has it switched on.
        if(bottomInputLayout.getSupportNetwork()&& bottomInputLayout.getWithNet()){
            param.put("withNet",true);
        }
        if(bottomInputLayout.getSupportDeepThink() && bottomInputLayout.getDeepThink()){
            param.put("aiType",31);
        }
        // Resource ids from files and from images go into one list. Items without a resourceId are
        // skipped, and the key is omitted when the list is empty.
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
        // The recent list is refreshed at most once per set of refreshRecent.
        if (refreshRecent) {
            EventBus.getDefault().post(new ChatEvent());
            refreshRecent = false;
        }
        aiAnswering = true;
        curentAnswerMsg=answer;
        igonrScrollingToLast = false;//思考时不忽略滚动 ，在正向变成负向时需要忽略滚动
        bottomInputLayout.setAnswerStart();
        if(mAppInfo!=null && mAppInfo.isWorkPlan()){
            addBehavior("帮写页面", "send_dialog_message");
        }
        // The question is marked not interrupted before submission. onError sets the interrupt
        // flag on the answer instead.
        question.isIntercept = false;//提交前 会话最后一条消息不会中断
        // Records the index of the last item, taken before streaming begins.
        selectedPostision = mChatList.size() - 1;
        tablePlaceHolderHelper.resetTableState();
        mSseRecquest = request.sse(new SimpleSseListener() {

            @Override
            public void onMessage(String data) {
                // Events tagged with another session belong to an earlier stream and must not
                // touch this answer.
                if(!session.equals(aiSession)){
                    return;
                }
                runOnUiThread(() -> {
                    // The answer may have left the list, for example after a clear. Checking
                    // contains keeps indexOf from returning -1 to the adapter.
                    if (mChatList.contains(answer) && !TextUtils.isEmpty(data)) {
                        tablePlaceHolderHelper.processMarkdownContent(data, answer);
                        mChatAdapter.notifyItemChanged(mChatList.indexOf(answer));
                        scrollToLastPosition();
                        if (autoPlayAnswer && ttsEngine != null) {
                            // Each chunk is spoken as it arrives. The end of speech is flagged
                            // separately in onSuccess.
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
                    if (answer.reasonMessage == null) {
                        answer.reasonMessage = new ReasonMessage();
                    }
                    answer.reasonMessage.plusContent(data);
                    mChatAdapter.notifyItemChanged(mChatList.indexOf(answer));
                    scrollToLastPosition();
                });
            }

            @Override
            public void onInfo(String infoSourceStr) {
                // Marks that the server has answered this question. onError uses it to tell an
                // interrupted answer from one that never started.
                question.sseResponse = true;
                //此处记录问题和答案的ID
                JSONObject object = JSON.parseObject(infoSourceStr);
                if (object.containsKey("questionMsg")) {
                    JSONObject questionMsg = object.getJSONObject("questionMsg");
                    question._id = questionMsg.getString("_id");
                }
                if (object.containsKey("answer")) {
                    // The answer id comes from msgId, not from the answer object itself.
                    answer._id = object.getString("msgId");
                }

                if(object.containsKey("sessionId")){
                    sessionId=object.getString("sessionId");
                }
                //{"id":"app_status_update","canSendMessage":true,"questionExamStatus":0} 更新是否发送和答题状态
                // 拓展字段信息

                //记录当前其是否能发送计划，以及发送结束提示是否收藏
                if (object.containsKey("ext")) {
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
                        fromObject.setFunction(fromObject.getFunction());
                        answer.ext = ext;
                        if (ext.is_create_report_content() != null) {
                            lastMsgshowSendPlan= answer.ext.is_create_report_content();
                        }
                        if (isContractPlan && answer.ext != null && answer.ext.getHas_send()) {
                            mHolder.setVisible(R.id.chat_input_layout, false);
                        }
                    } catch (Exception e) {

                    }
                }
                // A type/id pair overrides the ids set above. Type "answer" sets the answer id,
                // and any other type sets the question id.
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
                    // Once a report is sent, the screen is replaced by the report detail page,
                    // reusing mAppInfo with the report id as its session.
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
                            // reasonCost is in milliseconds, and integer division drops the
                            // remainder: 2500 becomes 2 seconds.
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
                        // This is the only server event that changes whether input is allowed. The
                        // bottom bar is refreshed on the UI thread.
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
                        // Kept until the stream succeeds, then handed to the activity.
                        resultData = object.getString("data");
                    }

                }
                // The raw info string is stored on the answer on every info event, so the last
                // event received wins.
                answer.infoSourceStr = infoSourceStr;

            }

            @Override
            public void onSuccess() {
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
                // A final "。" with the end flag set closes the streaming TTS input. The short
                // delay lets it queue behind the last chunk posted from onMessage.
                if (autoPlayAnswer && ttsEngine != null) {
                    mHandler.postDelayed(() -> {
                        ttsEngine.sendStreamInputTts("。", answer.localId, true);
                    }, 10);

                }
                if(!TextUtils.isEmpty(resultData)){
                    // resultData is cleared before use, so a later success does not deliver the
                    // same data twice. It is delivered one second after the stream ends.
                    mHandler.postDelayed(() -> {
                        String data = resultData;
                        resultData = "";
                        resultParamsForActivity(data);
                    },1000);
                }
                // The report answer is logged at most once, because the flag resets after the
                // first success.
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

            @Override
            public void onError(int statusCode, String data) {
                super.onError(statusCode, data);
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
                    // A status of 0 or below shows the error, and only a negative status offers
                    // refresh. A positive status after the server already answered counts as an
                    // interruption. Otherwise the error is shown with refresh.
                    if (statusCode <= 0) {
                        answer.error = data;
                        answer.errorRefresh = statusCode< 0;
                    } else if (question.sseResponse) {
                        answer.isIntercept = true;//中断当前问题
                    } else {
                        answer.errorRefresh = true;
                        answer.error = data;
                    }
                    // The error text also becomes the answer body, so it shows as a sentence in
                    // the list.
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
        // TTS starts when there is no presenter or the presenter supports it. The same rule gates
        // playTts.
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
     * Starts the TTS engine on first use, then streams the text. Empty text is ignored.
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





    public void setAppInfo(AppInfo mAppInfo) {
        this.mAppInfo = mAppInfo;
    }


    private boolean deepThink,networkOpen;

    public void setDeepThinkOpen(boolean deepThink){
        this.deepThink = deepThink;
    }

    public void setNetworkOpen(boolean networkOpen){
        this.networkOpen = networkOpen;
    }

    public void setAppId(String appId){
        this.appId = appId;
    }

    public interface OnChatEventListener {
        void onChatListChanged();

        void onSelectMode(boolean selectMode);

        void onSelectAll(boolean select);

        void onStartPressSpeak();

        void onStopPressSpeak();

        void onUeConfigChanged(UeConfig ueConfig);

        void onChatChange(CmsChat cmsChat);
    }

    private OnChatEventListener chatEventListener;

    public OnChatEventListener getOnChatEventListener() {
        return chatEventListener;
    }

    public void setOnChatEventListener(OnChatEventListener chatEventListener) {
        this.chatEventListener = chatEventListener;
    }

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
     * The share bar replaces the input bar. Pure mode is left so that history is visible, and the
     * flag remembers to restore it.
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
     * Pure mode is restored only if showShareButton left it.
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
     * A null session info clears sessionId, so the next send creates or picks a session again.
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
     * Returns "" while an answer is streaming, and the message is not added. Otherwise it returns
     * the generated id used later to find the message.
     */
    public String addAudioMessageInfo(String audioPath, String question, long audioLength) {
        if (aiAnswering) {
            return "";
        }
        // A lone type 2 item is removed before the first real message is added.
        if (mChatList.size() == 1 && mChatList.get(0).type == 2) {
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
     * A type 0 message with no text, or one flagged for transcription, is converted first.
     * Conversion takes over sending, so the direct send is skipped. Unknown ids are ignored.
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
}
