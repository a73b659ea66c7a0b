package com.calvotec.cms.ai.chat;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.bumptech.glide.Glide;
import com.bellalia.common.adapter.ViewHolder;
import com.calvotec.cms.ai.SimpleListenerV2;
import com.calvotec.cms.ai.base.BaseFragment;
import com.calvotec.cms.ai.chat.bean.AppDetailInfo;
import com.calvotec.cms.ai.chat.bean.AppInfo;
import com.calvotec.cms.ai.chat.bean.ChatHistorySessionInfo;
import com.calvotec.cms.ai.chat.bean.ChooseFileInfo;
import com.calvotec.cms.ai.chat.helper.ChatModeHelper;
import com.calvotec.cms.ai.chat.present.IChatPresent;
import com.calvotec.cms.ai.chat.present.IChatView;
import com.calvotec.cms.ai.dialog.ChatSendToChooseDialog;
import com.calvotec.cms.ai.entity.CmsMsg;
import com.calvotec.cms.ai.entity.Ext;
import com.calvotec.cms.ai.lib.R;
import com.calvotec.cms.ai.widget.BottomInputLayout;
import com.calvotec.cms.ai.xunfeiIst.XunfeiV2WsManager;

import io.noties.markwon.LinkResolver;
import io.noties.markwon.Markwon;
import java.util.ArrayList;
import java.util.List;

public class GptsChatFragment extends BaseFragment implements View.OnClickListener, IChatView {

    private ArrayList<CmsMsg> mChatList;
    private ChatAdapter mChatAdapter;
    private int selectedPostision;//当前长按的位置
    private Markwon markwon, sendMarkwon;

    private AppDetailInfo appDetailInfo;
    private boolean isContractPlan;
    private String sessionId;
    private AppInfo mAppInfo;

    private boolean lastMsgshowSendPlan;//是否显示生成汇报
    private IChatPresent mPresent;
    private ChatHistorySessionInfo mSessionInfo;
    private OnChatEventListener chatEventListener;
    private ChatModeHelper chatModeHelper;
    private BottomInputLayout bottomInputLayout;

    private class RecordThread extends Thread {

        public boolean mStopRecordFlag; // 停止录音的标志，true：停止录音

        @Override
        public void run() {
            // The recording uses 16 kHz mono 16-bit PCM, which is 32000 bytes per second. Each
            // read fills one minimum-size buffer before it is pushed as a frame.
            int bufSize = AudioRecord.getMinBufferSize(
                    16000,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            AudioRecord recordInstance = new AudioRecord(
                    MediaRecorder.AudioSource.MIC, 16000,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufSize);
            recordInstance.startRecording(); //  开始录音
            byte[] buffer = new byte[bufSize];
            // The flag is read on every loop pass. Setting it to true ends the loop after the
            // current read, and then the recorder is stopped.
            while (!mStopRecordFlag) {
                recordInstance.read(buffer, 0, bufSize);
                // The same buffer array is reused for every frame and pushed whatever count read
                // returns.
                XunfeiV2WsManager.getInstance().pushAudioFrame(buffer);
            }
            recordInstance.stop();
        }
    }

    private class ChatHolder extends RecyclerView.ViewHolder {
        boolean operateSupportEmptyContent = false;

        private void bindReferenceInfoView(CmsMsg item, String content, int position) {
            //引用信息
            if (item.reference != null) {
                holder.setVisible(R.id.gpts_ai_reference_layout, true);
                holder.setText(R.id.gpts_ai_reference_title, item.reference.getTitle());
                holder.setVisible(R.id.gpts_ai_reference_text_layout, item.reference.getShowContent());

                TextView textView = (TextView) holder.getView(R.id.gpts_ai_reference_text);
                textView.setLineSpacing(12, 1.5f);
                // Type 1 messages use the AI-side Markdown renderer and all others use the
                // send-side one, so reference text matches the bubble style.
                if (item.type == 1) {
                    markwon.setMarkdown(textView, item.reference.getContent());
                } else {
                    sendMarkwon.setMarkdown(textView, item.reference.getContent());
                }

                // The reference body is toggled open or closed, and the row is rebound to apply
                // the new visibility.
                holder.setOnClickListener(R.id.gpts_ai_reference_arrow, v -> {
                    item.reference.setShowContent(!item.reference.getShowContent());
                    v.setSelected(item.reference.getShowContent());
                    mChatAdapter.notifyItemChanged(position);
                });
            } else {
                holder.setVisible(R.id.gpts_ai_reference_layout, false);
            }
        }

        private void bindOperateLayout(int position, CmsMsg item, ViewHolder holder, String content) {
            // The operate bar is hidden for empty content unless empty content is allowed. It is
            // also hidden for any row that is neither long-pressed nor currently playing TTS, so a
            // playing row keeps its stop control.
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

                holder.setOnClickListener(R.id.chat_zan_icon, v -> {//赞
                    mChatAdapter.notifyItemChanged(position);
                    requestZanOperate(item, item.isZan());
                });
                holder.setOnClickListener(R.id.chat_cai_icon, v -> {//踩
                    mChatAdapter.notifyItemChanged(position);
                    requestCaiOperate(item, item.isCai());
                });
                holder.setOnClickListener(R.id.chat_send_to_other, v -> {//转发至其他平台
                    if (item.ext != null) {
                        List funEntityList = item.ext.getFunEntityList();
                        if (!funEntityList.isEmpty()) {
                            new ChatSendToChooseDialog(requireContext(), content, funEntityList, entity -> {
                                requestSendToPlateform(mSessionInfo.getBusinessType(), entity.getEventCode(), item._id, sessionId);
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
                    // Any running playback is stopped first, so only one message plays at a time.
                    // Stopping the current item also clears its flag and rebinds the row to
                    // restore the play icon.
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
                    // Toggling the text form can change row heights, so the whole list is
                    // refreshed.
                    mChatAdapter.notifyDataSetChanged();
                });

                //反馈
                holder.setVisible(R.id.chat_feedback, !TextUtils.isEmpty(item._id));
                holder.setOnClickListener(R.id.chat_feedback, v -> {
                    showFeedbackDialog(item);
                });

                // Feedback, share and copy appear only on the long-pressed row. This overrides the
                // feedback visibility set from the _id check just above.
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


        protected void showLongClickPop(ViewHolder holder, String content, CmsMsg item) {
            // Type 0, the user's own messages, gets no long-press popup from this overload.
            if (item.type == 0) {
                return;
            }
            showLongClickPop(holder, content, item, false);
        }

        protected void showLongClickPop(ViewHolder holder, String content, CmsMsg item, boolean supportEmptyContent) {
            // The pop type is 3 for type 1 messages and 5 for all others.
            showItemLongClickPop(holder.getConvertView(), content, item, item.type == 1 ? 3 : 5, supportEmptyContent);
        }

        ChatHolder(@NonNull View itemView) {
            super(itemView);
        }

        ViewHolder holder = ViewHolder.get(requireContext(), itemView);

        private void bindDeepThinkViews(CmsMsg item, String content, int position) {
            // 深度思考内容
            if (item.reasonMessage != null) {
                // Once answer content has started arriving and the thinking is neither over nor
                // stopped, the reasoning panel is collapsed automatically.
                if (!item.reasonMessage.isOver() && !TextUtils.isEmpty(content) && !item.reasonMessage.getStoped()) {
                    item.reasonMessage.setShowThinkMsg(false);
                }
                holder.setVisible(R.id.gpts_ai_reason_layout, true);
                // The label shows the time spent once thinking is over, a stopped text if the user
                // stopped it, and otherwise a thinking-in-progress text.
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
            boolean isLastItem = position == mChatAdapter.getItemCount() - 1;
            // The send-report button appears only on the last item. It is shown either when the
            // fragment flag requests it or when the message ext marks it as report content.
            boolean showSendPlanBtn = isLastItem && (lastMsgshowSendPlan || (ext != null && Boolean.TRUE.equals(ext.is_create_report_content())));
            if (mAppInfo != null) {
                if (isContractPlan) {
                    // For contract plans, a message that was already sent hides the
                    // generate-report card.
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

        private void setSendWorkPlan(String content, CmsMsg item) {
            holder.setOnClickListener(R.id.chat_send_work_plan, v -> {
                KeyboardUtils.hideSoftInput(requireActivity());
                // Contract-originated sessions send a plain text command instead of building the
                // report with attachments. Clearing lastMsgshowSendPlan hides the send button on
                // the next bind.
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

        private void submitSendWorkPlanPrepera(String content, CmsMsg item, ArrayList<ChooseFileInfo> preChooseFiles) {
            ArrayList<String> sessionIds = getLastTwoSendMessageIds();
            // The fragment session id is preferred. When it is empty, the session of the newest
            // message is used instead.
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
                    // A non-empty share URL is attached as an html file after any pre-chosen
                    // files. An empty URL submits with only the pre-chosen files.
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

    private class ImageLinkRes implements LinkResolver {

        @Override
        public void resolve(View view, @NonNull String link) {
            startActivity(new Intent(mThis, ImageActivity.class)
                    .putExtra("imgUrl", link));
        }
    }

    private class WelcomeHolder extends ChatHolder {
        @Override
        protected void bindView(CmsMsg item, boolean selectMode, int position) {
        }

        public WelcomeHolder(View view) {
            super(view);
        }
    }

    public class ChatAdapter extends RecyclerView.Adapter<ChatHolder> implements com.calvotec.cms.ai.chat.helper.ChatAdapter {

        public static final int TYPE_WELCOME = 2;
        public static final int TYPE_AUDIO_ME = 3;
        public static final int TYPE_AUDIO_AI = 4;
        //帮写特有类型
        public static final int TYPE_PLAN_CARD = 5;
        private boolean mSelectMode = false;

        @NonNull
        @Override
        public ChatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // View type 0 is the user's own text message. Any type not listed here falls back to
            // the AI text layout.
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
            // Adapter positions are mapped to list indexes. The bounds check skips binding when
            // the list has shrunk since the position was computed.
            final int realPosition = getRealPosition(position);
            if (realPosition < 0 || realPosition >= mChatList.size()) {
                return;
            }
            CmsMsg item = mChatList.get(realPosition);
            holder.bindView(item, mSelectMode, realPosition);
            // Messages with visible false still take a slot in the adapter and are only collapsed
            // with GONE. Item counts and indexes therefore stay aligned with mChatList.
            holder.itemView.setVisibility(item.visible ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            if (!chatModeHelper.isPureMode() || chatModeHelper.isShowingHistory()) {
                return mChatList.size();
            }
            // Pure mode outside history shows at most the last two messages. getRealPosition must
            // apply the same rule, or the positions will point past the end of mChatList.
            return Math.min(mChatList.size(), 2);
        }

        private int getRealPosition(int position) {
            if (!chatModeHelper.isPureMode() || chatModeHelper.isShowingHistory()) {
                return position;
            }
            // In pure mode outside history only the last two messages are shown, so adapter
            // position 0 maps to index size-2. For example, with 7 messages position 0 maps to 5
            // and position 1 to 6. With fewer than two messages the offset is 0.
            return position + Math.max(0, mChatList.size() - 2);
        }

        @Override
        public int getItemViewType(int position) {
            // This uses the same mapping as onBindViewHolder, so the view type and the bound item
            // come from the same message.
            position = getRealPosition(position);
            CmsMsg info = mChatList.get(position);
            // A message with either a local audio path or a remote audio URL gets an audio layout.
            // Type 0 is the user's side and any other type is the AI side. All other messages use
            // their raw type as the view type.
            if (!TextUtils.isEmpty(info.audioPath) || !TextUtils.isEmpty(info.audioUrl)) {
                if (info.type == 0) {
                    return TYPE_AUDIO_ME;
                } else {
                    return TYPE_AUDIO_AI;
                }
            }
            return info.type;
        }

        public void setSelectMode(boolean selectMode) {
            mSelectMode = selectMode;
            if (chatEventListener != null) {
                chatEventListener.onSelectMode(mSelectMode);
            }
            notifyDataSetChanged();
            // The input bar is hidden while selecting messages, and comes back when select mode
            // ends.
            bottomInputLayout.setVisibility(mSelectMode ? View.GONE : View.VISIBLE);
        }

        @Override
        public ArrayList<CmsMsg> getMessages() {
            return mChatList;
        }

        @Override
        public long getItemId(int position) {
            // The id is the adapter position, so an id is not stable when pure mode shifts the
            // window over the list.
            return position;
        }
    }
}
