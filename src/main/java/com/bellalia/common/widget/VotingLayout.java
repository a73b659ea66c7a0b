/*
 * An Android compound view that presents a two-sided vote either as two choice buttons or as a
 * result bar with vote counts. The constructors inflate one layout and cache its child views.
 * Callers pass a VotingLayoutData to setData, which stores it with the statistic flag and calls
 * setUp to switch between the two mode containers. setUp then calls fillData to push texts, avatar
 * images and Glide-loaded backgrounds into the visible container. Button clicks reach a
 * ClickEventListener only after setEventListener has attached this view as the click handler of
 * the three buttons.
 */
package com.bellalia.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bellalia.common.R;

public class VotingLayout extends RelativeLayout implements View.OnClickListener {
    /**
     * These values are compared against VotingLayoutData.mode, and any value other than
     * MODE_RESULT is treated as choice mode.
     */
    public static final int MODE_CHOICE = 0;
    public static final int MODE_RESULT = 1;
    Context mContext;
    private View contentView;
    View ll_choices_mode;
    View ll_result_mode;
    TextView btn_choice_left;
    TextView btn_choice_right;
    TextView tv_choice_left_txt;
    TextView tv_choice_right_txt;
    View choice_layout;
    TextView tv_result_choice1;
    TextView tv_result_choice2;
    TextView btn_result_detail;
    PileLayout vote_people_img;
    VotingView votingView;
    TextView status_desc;
    /**
     * Set on every setData call; when true it hides the detail button, status text and avatars,
     * and it is forwarded to votingView.
     */
    private boolean isStatisticMode;
    VotingLayoutData votingData;
    /**
     * Read only inside fillData, so a change shows after the next setData call.
     */
    private boolean hideStatusText;
    ClickEventListener eventListener;

    public VotingLayout(Context context) {
        this(context, null);
    }

    public VotingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VotingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initViews();
    }

    /**
     * removeAllViews runs first so a repeat call replaces the inflated tree instead of stacking a
     * second copy; the buttons are then new objects, so listeners attached by setEventListener
     * must be attached again.
     */
    public void initViews(){
        removeAllViews();
        contentView = View.inflate(mContext, R.layout.layout_voting, null);
        addView(contentView);
        ll_choices_mode = contentView.findViewById(R.id.ll_choices_mode);
        ll_result_mode = contentView.findViewById(R.id.ll_result_mode);
        btn_choice_left = (TextView) contentView.findViewById(R.id.btn_choice_left);
        btn_choice_right = (TextView) contentView.findViewById(R.id.btn_choice_right);
        tv_choice_left_txt = (TextView) contentView.findViewById(R.id.tv_choice_left_txt);
        tv_choice_right_txt = (TextView) contentView.findViewById(R.id.tv_choice_right_txt);
        choice_layout = contentView.findViewById(R.id.choice_layout);
        btn_result_detail = (TextView) contentView.findViewById(R.id.btn_result_detail);
        vote_people_img = (PileLayout) contentView.findViewById(R.id.vote_people_img);
        votingView = (VotingView) contentView.findViewById(R.id.votingView);
        votingView.resetData();
        tv_result_choice1 = (TextView) contentView.findViewById(R.id.tv_result_choice1);
        tv_result_choice2 = (TextView) contentView.findViewById(R.id.tv_result_choice2);
        status_desc = (TextView) contentView.findViewById(R.id.status_desc);

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; when no listener is set, the click is ignored.
        if (v.getId() == R.id.btn_choice_left) {
            if(eventListener!=null)
                eventListener.onChoiceLeftClick();
        } else if(v.getId() == R.id.btn_choice_right) {
            if(eventListener!=null)
                eventListener.onChoiceRightClick();
        } else if (v.getId() == R.id.btn_result_detail) {
            if(eventListener!=null)
                eventListener.onResultDetailBtnClick();
        }
    }

    /**
     * Passes false for isStatisticMode, so calling this after a statistic-mode call switches back
     * to normal display.
     */
    public void setData(VotingLayoutData data, boolean playAnim) {
        setData(data, playAnim, false);
    }

    public void setData(VotingLayoutData data, boolean playAnim, boolean isStatisticMode) {
        this.votingData = data;
        this.isStatisticMode = isStatisticMode;
        setUp(playAnim);
    }

    /**
     * With null data this returns before touching any view, leaving the previous display as it
     * was.
     */
    private void setUp( boolean playAnim) {
        if (votingData == null)
            return;
        if (votingData.mode == MODE_RESULT) {
            ll_choices_mode.setVisibility(View.GONE);
            ll_result_mode.setVisibility(View.VISIBLE);
            btn_result_detail.setVisibility(!isStatisticMode ? View.VISIBLE : View.GONE);
            if (playAnim){
                // Counts are given before playAnim; fillData sets the same counts again, so result
                // mode without animation still shows them.
                votingView.setNum(votingData.leftNum,votingData.rightNum);
                votingView.playAnim();
            }
        } else{
            ll_choices_mode.setVisibility(View.VISIBLE);
            ll_result_mode.setVisibility(View.GONE);
            // Choice mode clears the bar so stale counts from earlier result data are not kept.
            votingView.resetData();
        }

        fillData();
    }

    private void fillData() {
        // Nothing to fill once the hosting activity is gone
        if (mContext != null && mContext instanceof Activity){
            // Only Activity contexts are checked. By this point setUp has already switched the
            // mode containers, so only the content filling is skipped.
            if (((Activity) mContext).isDestroyed()){
                return;
            }
        }

        // Status text needs both flags false and a non-empty statusText; avatars also need a
        // non-empty imgs array. For example, with statusText "" and three image URLs, both stay
        // hidden.
        if (isStatisticMode || hideStatusText) {
            status_desc.setVisibility(GONE);
            vote_people_img.setVisibility(GONE);
        } else {
            if (TextUtils.isEmpty(votingData.statusText)) {
                status_desc.setVisibility(GONE);
                vote_people_img.setVisibility(GONE);
            } else {
                status_desc.setVisibility(View.VISIBLE);
                status_desc.setText(votingData.statusText);
                if (votingData.imgs == null || votingData.imgs.length == 0) {
                    vote_people_img.setVisibility(GONE);
                } else {
                    vote_people_img.setVisibility(View.VISIBLE);
                    // Clearing first keeps repeated setData calls from piling up avatars; three
                    // URLs always give three child items.
                    vote_people_img.removeAllViews();
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    for (int i = 0; i < votingData.imgs.length; i++) {
                        // Inflated with attachToRoot false so the item takes its layout params
                        // from the pile, then added explicitly below.
                        CircleBorderImageView img = (CircleBorderImageView) inflater
                                .inflate(R.layout.common_pie_layout_image_item,
                                        vote_people_img,false);
                        // Binding the load to this view ties the request to its lifecycle rather
                        // than to the raw context.
                        Glide.with(VotingLayout.this).load(votingData.imgs[i]).into(img);
                        vote_people_img.addView(img);
                    }
                }
            }
        }

        votingView.setStatisticMode(isStatisticMode);

        if (votingData.mode == MODE_RESULT) {
            votingView.setNum(votingData.leftNum, votingData.rightNum);
            votingView.setMyChoice(votingData.myChoice);
            tv_result_choice1.setText(votingData.choiceText1);
            tv_result_choice2.setText(votingData.choiceText2);
            // With no image URL, a local stroke drawable is used; otherwise the background is
            // replaced asynchronously when the bitmap arrives.
            if (TextUtils.isEmpty(votingData.viewDetailImage)) {
                btn_result_detail.setBackground(getResources()
                        .getDrawable(R.drawable.shape_btn_stroke_grey_pk));
            } else {
                Glide.with(mContext).asBitmap().load(votingData.viewDetailImage).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        BitmapDrawable bm = new BitmapDrawable(mContext
                                .getResources(), resource);
                        // Bounds come from the button's size at delivery time, which is 0×0 if the
                        // button has not been laid out yet.
                        bm.setBounds(0, 0, btn_result_detail.getWidth(),
                                btn_result_detail.getHeight());
                        btn_result_detail.setBackground(bm);
                    }
                });
            }
            if (TextUtils.isEmpty(votingData.viewDetailText)) {
                // TextUtils.isEmpty also covers null, so a missing detail text falls back to this
                // fixed label.
                btn_result_detail.setText("查看站队详情");
            } else {
                btn_result_detail.setText(votingData.viewDetailText);
            }
        } else {
            // In choice mode, the two labels show the choice texts and the two buttons carry only
            // backgrounds.
            tv_choice_left_txt.setText(votingData.choiceText1);
            tv_choice_right_txt.setText(votingData.choiceText2);
            if (TextUtils.isEmpty(votingData.itemLeftImage)) {
                // Setting the white shape here also replaces any bitmap background left from
                // earlier data.
                btn_choice_left.setBackground(getResources().getDrawable(R.drawable.shape_bg_pk_white));
            } else {
                Glide.with(mContext).asBitmap().load(votingData.itemLeftImage).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        BitmapDrawable bm = new BitmapDrawable(mContext
                                .getResources(), resource);
                        bm.setBounds(0, 0, btn_choice_left.getWidth(),
                                btn_choice_left.getHeight());
                        btn_choice_left.setBackground(bm);
                    }
                });
            }
            if (TextUtils.isEmpty(votingData.itemRightImage)) {
                btn_choice_right.setBackground(getResources()
                        .getDrawable(R.drawable.shape_bg_pk_white));
            } else {
                Glide.with(mContext).asBitmap().load(votingData.itemRightImage).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        BitmapDrawable bm = new BitmapDrawable(mContext
                                .getResources(),resource);
                        bm.setBounds(0, 0, btn_choice_right.getWidth(),
                                btn_choice_right.getHeight());
                        btn_choice_right.setBackground(bm);

                    }
                });
            }
        }
    }

    /**
     * Only stores the flag; call before setData for it to affect the status area.
     */
    public void setHideStatusText(boolean hideStatusText) {
        this.hideStatusText = hideStatusText;
    }

    /**
     * A plain holder filled by callers. String texts default to empty, image fields default to
     * null, and mode defaults to choice.
     */
    public static class VotingLayoutData {
        public String choiceText1 = "";
        public String choiceText2 = "";
        public String statusText = "";
        public int mode = MODE_CHOICE;// 0:选择模式 1:结果模式
        /**
         * Used only in result mode, where they are passed to votingView.setNum.
         */
        public int leftNum, rightNum;
        /**
         * Passed unchanged to votingView.setMyChoice in result mode.
         */
        public int myChoice;
        /**
         * Each element is handed to Glide as one avatar; null or empty hides the avatar pile.
         */
        public String[] imgs;
        public String viewDetailImage;
        public String viewDetailText;
        public String itemBackImage;// 背景图片
        public String itemLeftImage;
        public String itemRightImage;
        public String itemCenterImage;
    }

    /**
     * Each call stores the listener and re-attaches this view to the three buttons; passing null
     * leaves the buttons clickable, but their clicks are ignored.
     */
    public void setEventListener(ClickEventListener eventListener) {
        this.eventListener = eventListener;
        btn_choice_left.setOnClickListener(this);
        btn_choice_right.setOnClickListener(this);
        btn_result_detail.setOnClickListener(this);
    }

    /**
     * One callback per button, invoked from onClick according to the id of the clicked view.
     */
    public interface ClickEventListener {
        void onChoiceLeftClick();
        void onChoiceRightClick();
        void onResultDetailBtnClick();
    }
}
