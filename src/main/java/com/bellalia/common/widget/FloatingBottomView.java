/*
 * Bottom action bar that inflates view_floating_bottom into itself and exposes its comment, reward
 * and like controls as public fields. The constructors chain into init, which inflates the layout,
 * looks up the controls and wires each one's click to the matching callback of a single
 * FloatingBottomViewListener. Callers set that listener, hide individual controls with the disable
 * methods and update the comment counter. They call playLikeAnim to show a one-shot Lottie
 * animation centred over the whole window.
 */
package com.bellalia.common.widget;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bellalia.common.AppManager;
import com.bellalia.common.R;

/**
 * 浮动底部布局
 */

public class FloatingBottomView extends LinearLayout {
    private static final String TAG = "FloatingBottomView";
    public ImageView iv_comment;
    public ImageView ivReward;
    public ImageView ivLikes;
    public TextView tvCommentNum;
    public TextView tvComment;
    private FloatingBottomViewListener listener;
    public View  iv_reward;
    public View fl_comment;

    public FloatingBottomView(Context context) {
        this(context, null);
    }

    public FloatingBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private Context mContext;
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        // With this as root the layout is attached to this view, so the returned view is this and
        // findViewById searches the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_floating_bottom, this);
        initView(view);
        setOnClickListener();
    }

    private void initView(View view) {
        tvComment = (TextView) view.findViewById(R.id.tv_comment);
        iv_comment = (ImageView) view.findViewById(R.id.iv_comment);
        tvCommentNum = (TextView) view.findViewById(R.id.tv_comment_num);
        ivReward = (ImageView) view.findViewById(R.id.iv_reward);
        ivLikes = (ImageView) view.findViewById(R.id.iv_likes);

        // Looks up the same id as ivReward, so both fields point at one view; disableReward hides
        // that view.
        iv_reward = view.findViewById(R.id.iv_reward);
        fl_comment = view.findViewById(R.id.fl_comment);
    }

    /**
     * true sets GONE rather than INVISIBLE, so the control stops taking space in the bar; false
     * shows it again.
     */
    public void disableComment(boolean value){
        fl_comment.setVisibility(value?GONE:VISIBLE);
    }
    public void disableReward(boolean value){
        iv_reward.setVisibility(value?GONE:VISIBLE);
    }
    public void disableLike(boolean value){
        ivLikes.setVisibility(value?GONE:VISIBLE);
    }

    /**
     * An overload taking no argument, separate from View.setOnClickListener(OnClickListener); it
     * only wires the child controls. Each handler reads listener at click time, so the listener
     * may be set after construction, and clicks are ignored while it is null.
     */
    public void setOnClickListener() {
        tvComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onComment();
            }
        });
        iv_comment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onIvComment();
            }
        });

        ivReward.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onReward();
            }
        });

        ivLikes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onLikes();
            }
        });
    }


    /**
     * 评论数
     */

    public void setCommentNum(int commentNum) {
        // Zero or negative counts hide the badge; a count of 12 shows as "12".
        if (commentNum <= 0) {
            tvCommentNum.setVisibility(GONE);
        } else {
            tvCommentNum.setVisibility(VISIBLE);
            tvCommentNum.setText(commentNum + "");
        }
    }

    public void setFloatingBottomViewListener(FloatingBottomViewListener listener) {
        this.listener = listener;
    }

    public void playLikeAnim() {
        Activity activity;
        // Uses the view's own context when it is an Activity, otherwise asks AppManager for the
        // current activity, because the animation is added to an activity's window.
        if (mContext != null && mContext instanceof Activity) {
            activity = (Activity) mContext;
        } else {
            activity = AppManager.getAppManager().currentActivity();
        }
        final LottieAnimationView lottieAnimationView = new LottieAnimationView(activity);

        final ViewGroup viewRoot = (ViewGroup) activity.getWindow().getDecorView();
        // Gravity 17 is Gravity.CENTER, centring the animation over the window; each call adds a
        // new view, so repeated taps overlap.
        viewRoot.addView(lottieAnimationView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 17));
        lottieAnimationView.setAnimation("like.json");
        lottieAnimationView.loop(false);
        lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the view on end keeps finished animations from piling up in the decor
                // view; a cancel leaves it in place.
                viewRoot.removeView(lottieAnimationView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        lottieAnimationView.playAnimation();
    }

    /**
     * One callback per control: onComment for the comment text, onIvComment for the comment icon,
     * onReward and onLikes for the reward and like icons.
     */
    public interface FloatingBottomViewListener {
        /**
         * 点击评论
         */
        void onComment();

        /**
         * 点击评论图标
         */
        void onIvComment();

        /**
         * 打赏
         */
        void onReward();

        /**
         * 点赞
         */
        void onLikes();
    }

}
