/*
 * Shows a temporary banner at the top of an Activity's window. createAndStart inflates the banner,
 * fills in its title, text and rounded avatar, and attaches it to the window's decor view through
 * showView. It then runs a slide-in, hold and slide-out animation, and the end of that animation
 * detaches the banner again through hideView. A static mLastView, shared by all instances, lets
 * each new banner replace the one added before it. showView, hideView and createAndStart need the
 * Activity constructor; on a helper built from a plain Context they return without doing anything.
 */
package com.bellalia.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bellalia.common.R;

import bellalia.aspectjx.track.TrackProcessKt;

public class FloatViewHelper {
    private Activity mActivity;
    private Context mContext;
    /**
     * Static, so it is shared across instances and activities; it keeps a reference to the last
     * banner until the next showView replaces it.
     */
    private static View mLastView;
    private View.OnClickListener mContentClickListener;


    public FloatViewHelper(Activity context) {
        mActivity = context;
    }

    /**
     * Leaves mActivity null, so showView, hideView and createAndStart return at their first check;
     * overload choice follows the argument's declared type, so an Activity passed as a Context
     * lands here.
     */
    public FloatViewHelper(Context context) {
        mContext = context;
    }


    public void showView(final View view,String who) {
        if (mActivity == null || mActivity.isFinishing()){
            return;
        }
        final ViewGroup viewGroup = (ViewGroup) mActivity.getWindow().getDecorView();
        // Removes the previous banner first so banners don't stack; removeView is called on this
        // activity's decor view.
        if (mLastView!=null){
            viewGroup.removeView(mLastView);
        }
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        // The 45 top margin is in raw pixels, not converted with dp2px.
        lp.setMargins(0,45,0,0);
        view.setLayoutParams(lp);
        viewGroup.addView(view);
        mLastView = view;
    }

    public void hideView(View view) {
        if (mActivity == null || mActivity.isFinishing()){
            return;
        }

        ViewGroup viewGroup = (ViewGroup) mActivity.getWindow().getDecorView();
        if (view != null) {
            viewGroup.removeView(view);
        }
    }


    public void createAndStart(String who,String title, String content, String url) {
        if (mActivity == null){
            return;
        }
        final View view = LayoutInflater.from(mActivity).inflate(R.layout.float_top_dialog, null);
        TextView tv_content = view.findViewById(R.id.tv_content);
        TextView tv_name = view.findViewById(R.id.tv_name);
        TextView tv_time = view.findViewById(R.id.tv_time);
        ImageView iv_avatar = view.findViewById(R.id.iv_avatar);
        tv_name.setText(title);
        tv_content.setText(content);

        // 圆角
        ((RequestBuilder) ((RequestBuilder) Glide.with(mActivity)
                .load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(6)))
                .placeholder(R.drawable.ic_default_head_full))
                .error(R.drawable.ic_default_head_full))
                .into(iv_avatar);

        // Slide-out: moves the banner from its resting place up by 80dp, e.g. up 220 px at density
        // 2.75.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "translationY", 
                new float[] { 0F, - dp2px(80) }).setDuration(500);

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "translationY", 
                new float[] { - dp2px(80), 0F }).setDuration(500);

        AnimatorSet animatorSet = new AnimatorSet();
        // animator1 waits for both animator2 and a 3000 ms delay, which start together, so the
        // banner slides in over 0 to 500 ms, stays until 3000 ms and slides out by 3500 ms.
        animatorSet.play(animator1).after(animator2).after(3000);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Detaching here, after the slide-out, is what removes the banner when nobody taps
                // it.
                hideView(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }
        });
        // Attached before the animation starts, so the view is in the window while it moves.
        showView(view,who);
        animatorSet.start();

        // The listener field is read at tap time, so setContentClickListener may be called after
        // createAndStart.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideView(view);
                if(mContentClickListener != null){
                    mContentClickListener.onClick(v);
                }
            }
        });
        TrackProcessKt.trackInfo("站内信弹窗","页面出现",getClass().getName(),"");
    }

    private int dp2px(int dip) {
        Resources res = Resources.getSystem();
        float density = res.getDisplayMetrics().density;
        // Uses the system display density and truncates, e.g. 80 dp at density 2.75 gives 220.
        return (int) (dip * density);
    }

    public void setContentClickListener(View.OnClickListener contentClickListener) {
        mContentClickListener = contentClickListener;
    }
}
