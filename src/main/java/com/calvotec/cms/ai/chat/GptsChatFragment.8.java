package com.calvotec.cms.ai.chat;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.media.utils.NetUtil;
import com.calvotec.cms.ai.adapter.ChatFileAdapter;
import com.calvotec.cms.ai.base.BaseFragment;
import com.calvotec.cms.ai.chat.adapter.ChatPicAdapter;
import com.calvotec.cms.ai.chat.bean.AppDetailInfo;
import com.calvotec.cms.ai.chat.bean.UeConfig;
import com.calvotec.cms.ai.chat.helper.ChatItemUiHelper;
import com.calvotec.cms.ai.chat.present.IChatPresent;
import com.calvotec.cms.ai.chat.present.IChatView;
import com.calvotec.cms.ai.entity.CmsMsg;
import com.calvotec.cms.ai.lib.R;
import com.calvotec.cms.ai.router.Router;
import io.noties.markwon.Markwon;

public class GptsChatFragment extends BaseFragment implements View.OnClickListener, IChatView {
    private AppDetailInfo appDetailInfo;
    private ChatAdapter mChatAdapter;
    private Markwon markwon;
    private Markwon sendMarkwon;
    private int selectedPostision;
    private IChatPresent mPresent;
    private boolean aiAnswering;


    private class AudioHolder extends ChatHolder {
        ViewHolder holder;

        public AudioHolder(View itemView) {
            super(itemView);
            // Audio rows have no text of their own, so the operate menu must still work when the
            // content is empty.
            this.operateSupportEmptyContent = true;
            // This shadows ChatHolder.holder with a second lookup on the same itemView. Both
            // fields refer to the same row.
            holder = ViewHolder.get(requireContext(), itemView);
        }

        @Override
        protected void bindView(CmsMsg item, boolean isSelecting, int position) {
            super.bindView(item, isSelecting, position);
            holder.setText(R.id.audio_duration, item.getAudioDurationText());
            View view = holder.getView(R.id.audio_question_layout);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            int dp80 = getResources().getDimensionPixelSize(R.dimen.dp_80);
            // Integer division: getAudioDuration() / 10 is truncated before Math.ceil, so the
            // result equals the whole number of 10-unit blocks, rounded down. A 25-unit clip gives
            // 2, not 3.
            double roundUp = Math.ceil(item.getAudioDuration() / 10);
            // The bubble grows by at most 9 steps, so every clip longer than about 90 units has
            // the same width.
            roundUp = roundUp > 9 ? 9 : roundUp;
            // Width is dp80 plus roundUp sixteenths of the space left after dp80. Example: a 1080
            // px screen with dp80 = 240 px leaves 840; 840 / 16 = 52 (int division); roundUp 3
            // gives 52 * 3 + 240 = 396 px. A clip under 10 units gets only dp80.
            layoutParams.width = (int) (((requireContext().getResources().getDisplayMetrics().widthPixels - dp80) / 16) * roundUp) + dp80;
            view.setLayoutParams(layoutParams);
            ImageView gifView = holder.getView(R.id.audio_play_gif);
            if (item.playingAudio) {
                Glide.with(requireContext()).load(R.mipmap.icon_play_voice).into(gifView);
            } else {
                Glide.with(requireContext()).load(R.mipmap.icon_voice).into(gifView);
            }
            view.setOnClickListener(v -> {
                if (isSelecting) {
                    // In selection mode a tap only flips the checkbox. It does not change
                    // item.selected here.
                    CheckBox check = holder.getView(R.id.iv_check_item);
                    check.setChecked(!check.isChecked());
                } else {
                    String url = item.getAudioPlayUrl();
                    // Rows without a play URL ignore taps outside selection mode and are not
                    // rebound.
                    if (!TextUtils.isEmpty(item.getAudioPlayUrl())) {
                        if (item.playingAudio) {
                            // Playback is stopped before the flag is cleared. notifyItemChanged
                            // then rebinds the row with the static voice icon.
                            stopPlayAudio(); // Stop current playback
                            item.playingAudio = false;
                        } else {
                            // The flag is set before fetchPlayUrl so the rebind below shows the
                            // playing icon at once. Any running TTS and previous clip are stopped
                            // first, so only one source plays.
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
                // A long press marks this row as selected and rebinds it. No menu is shown from
                // the bubble itself.
                selectedPostision = position;
                mChatAdapter.notifyItemChanged(position);
                return true;
            });
            holder.setVisibility(R.id.audio_convert_text, item.convertText ? View.VISIBLE : View.GONE);
            if (item.convertText) {
                // type 1 is an AI answer and shows answer text. Every other type shows the
                // question text.
                holder.setText(R.id.audio_convert_text, item.type == 1 ? item.data.answer : item.data.question);
            }
            holder.setVisible(R.id.audio_send_fail, item.sendError);
            if (item.sendError) {
                // This listener is set only while sendError is true. A recycled view can keep an
                // earlier listener after the error clears.
                holder.setOnClickListener(R.id.audio_send_fail, v -> {
                    // The error is left in place when there is no network, so the user can retry
                    // later.
                    if (!NetUtil.checkNetworkEnable(requireContext())) {
                        ToastUtils.showLong(R.string.network_disable);
                        return;
                    }
                    // The resend needs GptsChatActivity. Under any other host the error flag is
                    // still cleared below without a resend.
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
                // Both send colours must be present before either branch runs, even though the AI
                // branch uses the AI colours.
                if (ueConfig != null && ueConfig.getSendBgColor() != null && ueConfig.getSendQuestionTextColor() != null) {
                    if (item.type == 1) {
                        // AI 回答消息
                        holder.setTextColor(R.id.audio_duration, ueConfig.getAiAnswerTextColor());
                        // The background is cleared first so the new rounded drawable replaces the
                        // old one on recycled views.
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
     * Base row binder. It sets every visibility explicitly, because recycled views keep the state
     * of the previous item.
     */
    private class ChatHolder extends RecyclerView.ViewHolder {
        ViewHolder holder;
        RequestOptions glideOptions;
        boolean operateSupportEmptyContent = false;

        public ChatHolder(@NonNull View itemView) {
            super(itemView);
            holder = ViewHolder.get(requireContext(), itemView);
            // The avatar is center-cropped and then rounded, in that order, so the corners apply
            // to the cropped square.
            glideOptions = RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(getResources().getDimensionPixelOffset(R.dimen.dp_22))));
        }

        protected void bindView(CmsMsg item, boolean isSelecting, int position) {
            holder.setVisible(R.id.layout_content, true);
            // This is computed once and captured by every long-press and menu listener below.
            String content = item.type == 1 ? item.data.answer : item.data.question;
            TextView tvContent = holder.getView(R.id.tv_content);
            // type 0 is a user question and uses sendMarkwon. type 1 uses markwon.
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

            RecyclerView rv = holder.getView(R.id.rv_pic);
            if (rv != null) {
                // imgList is dereferenced here and again at the extras check without a null test.
                // Both lists must be non-null.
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
            if (llFileExtras != null) {
                // The extras block is shown when either list has entries. It is rebuilt from
                // scratch on each bind.
                if (item.data.chatFileList.isEmpty() && item.data.imgList.isEmpty()) {
                    llFileExtras.setVisibility(View.GONE);
                    holder.setVisibility(R.id.tv_name, View.GONE);
                } else {
                    llFileExtras.setVisibility(View.VISIBLE);
                    // removeAllViews keeps rebinds from stacking duplicate lists.
                    llFileExtras.removeAllViews();
                    // This check is always true once the isEmpty calls above have passed. So a
                    // list is still added when it is empty.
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
                        // This is twice dp_5 below each list.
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
                                // Each image gets a left gap of twice dp_4.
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
                    // The label picks one of three formats depending on which lists are non-empty.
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

            holder.setVisibility(R.id.chat_item_ai_answer_stop, item.userStop ? View.VISIBLE : View.GONE);
            // When the user stopped the answer, the stop label replaces the thinking animation.
            if (item.userStop) {
                holder.setVisible(R.id.chat_item_ai_answer_think, false);
            }

            holder.getConvertView().setOnLongClickListener(v -> {
                showLongClickPop(holder, content, item);
                return true;
            });
            // The avatar keeps its space while selecting, so rows do not shift when the checkboxes
            // appear.
            holder.setVisibleOrInv(R.id.iv_head, !isSelecting);


            if (item.type == 1) {
                // With a presenter, AI rows show the sender's name and avatar. Without one, they
                // use the fixed AI head.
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
            View.OnClickListener d = v -> {
                // 如果选择状态在操作其他地方点击整个条目都是选中操作
                if (isSelecting) {
                    // This first setChecked is overwritten two lines later.
                    if (checkBox != null) {
                        checkBox.setChecked(item.selected);
                    }
                    if (checkBox != null) {
                        // The item's flag is the source of truth. The box mirrors it, then
                        // select-all state is updated.
                        item.selected = !item.selected;
                        checkBox.setChecked(item.selected);
                        checkSelectAll();
                    }
                } else {
                    selectedPostision = position;
                    // The whole list is rebound, so the previous selection also redraws.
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
                holder.setOnClickListener(R.id.btn_retry, v -> {
                    // An intercepted item clears its flag and reloads history instead of asking
                    // again.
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
                            // The TTS card stays white even under themed colours.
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
                // checkBox is dereferenced without a null check. Every layout that uses this
                // holder must contain iv_check_item.
                checkBox.setButtonDrawable(R.drawable.selector_chat_ai_item_dark_checkbox);
            } else {
                checkBox.setButtonDrawable(R.drawable.selector_chat_ai_item_checkbox);
                if (item.type == 1) {
                    View playTTSView = holder.getView(R.id.chat_play_tts);
                    if (playTTSView != null) {
                        playTTSView.setBackground(null);
                        // The default answer background applies only when the layout has a
                        // chat_play_tts view.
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
            // The secondary binders run last, after every visibility above is settled.
            bindOperateLayout(position, item, holder, content);
            bindAiWriteView(item, content, position);
            bindDeepThinkViews(item, content, position);
            bindReferenceInfoView(item, content, position);
        }
    }

    /**
     * Card row. It overrides bindView without calling super, so none of the base chat binding
     * runs.
     */
    private class PlanCardHolder extends ChatHolder {
        /**
         * This shadows ChatHolder.holder with a second lookup on the same itemView.
         */
        ViewHolder holder;

        public PlanCardHolder(@NonNull View itemView) {
            super(itemView);
            holder = ViewHolder.get(requireContext(), itemView);
        }

        @Override
        protected void bindView(CmsMsg item, boolean isSelecting, int position) {
            holder.setText(R.id.tv_card_replan_title, item.cardInfo.getTitle());
            // An empty link text falls back to the default contract-detail label.
            if (TextUtils.isEmpty(item.cardInfo.getLinkText())) {
                holder.setText(R.id.tv_check, getResources().getString(R.string.look_contract_detail));
            } else {
                holder.setText(R.id.tv_check, item.cardInfo.getLinkText());
            }
            holder.setText(R.id.tv_card_report_time, item.createTimeStr);
            // The same content fills both layouts. Only one of them is shown.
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
                // Cards with lookDetail fetch detail in place. Other cards open the link, and an
                // empty URL does nothing.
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
            // A card uses the replan layout when style is 0 or lookDetail is set. A null style
            // counts as not 0. A null cardInfo would already fail above.
            boolean isReplan = item.cardInfo != null &&
                    ((item.cardInfo.getStyle() != null && item.cardInfo.getStyle() == 0) ||
                            item.cardInfo.getLookDetail());
            holder.setVisible(R.id.card_report_layout, !isReplan);
            holder.setVisible(R.id.card_replan_layout, isReplan);
        }
    }
}
