/*
 * A touch target that opens debug actions after a run of quick taps: mathClick counts each press,
 * and if the finger stays down on the press that completes the run, onLongClickOne fires after
 * delayTime and onLongClickSecond fires 1.3 times that later. Lifting the finger clears
 * onResulting, so the runnables still queued do nothing.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class BuildNumView extends View {
    private View.OnClickListener onLongClickOne,onLongClickSecond;
    private int clickTimes = 0;
    private long delayTime = 600;
    private long lastClick;
    /**
     * True from the press that completes the run until ACTION_UP; both runnables check it first.
     */
    private boolean onResulting = false;
    private Boolean release;
    public BuildNumView(Context context) {
        super(context);
        setClickable(true);
    }

    public void setOnLongClickOne(View.OnClickListener onLongClickOne) {
        this.onLongClickOne = onLongClickOne;
    }

    public void setOnLongClickSecond(View.OnClickListener onLongClickSecond) {
        this.onLongClickSecond = onLongClickSecond;
    }

    private Runnable onLongRunOne = () -> {
        if (!onResulting)return;
        if (onLongClickSecond!=null)onLongClickSecond.onClick(BuildNumView.this);
    };
    private Runnable onLongRunSecond = () -> {
        if (!onResulting)return;
        if (onLongClickOne!=null)onLongClickOne.onClick(BuildNumView.this);
        // With delayTime 600 this runs 780 ms after the first listener, 1380 ms after the press.
        postDelayed(onLongRunOne, (long) (delayTime * 1.3));
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN&&mathClick()) {
            onResulting = true;
            postDelayed(onLongRunSecond, delayTime);
            // Returning true keeps this gesture's later events coming to this view, including the
            // ACTION_UP that clears onResulting.
            return true;
        }
        if (event.getAction()==MotionEvent.ACTION_UP) {
            onResulting = false;
            Log.i("BuildNumView", "onTouchEvent: UP");
        }
        return false;
    }

    private boolean mathClick() {
        if (release==null){
            release = "release".equals(BuildUtils.getBuildType());
        }
        long click = System.currentTimeMillis();
        long disTimes = click - lastClick;
        lastClick = click;
        // A gap over 800 ms restarts the count at 1, so taps at 0, 300, 600, 900 and 1200 ms reach
        // 5.
        clickTimes = disTimes > 800 ? 1 : clickTimes + 1;
        // Release builds need five taps and other builds need two; the build type is read once and
        // cached in release.
        return clickTimes == 5||(!release&&clickTimes==2);
    }

}
