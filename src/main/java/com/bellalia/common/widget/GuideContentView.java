/*
 * Dims the whole screen, cuts a rounded-rectangle hole over a target view, outlines the hole with
 * a dashed white border, and places an optional custom view above or below it. The Builder
 * collects the settings and the constructor copies them, then registers a global layout listener
 * on the target. The first layout pass in which the target has a nonzero size sets isMeasured,
 * finds the target's screen location if none was supplied, and adds the custom view once. onDraw
 * paints nothing before that. Every touch is consumed, and a press inside the target's bounds
 * notifies the listener.
 */
package com.bellalia.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.bellalia.common.R;
import com.bellalia.common.utils.DisplayUtil;
import com.bellalia.common.utils.NotchScreenUtils;

/**
 * 引导蒙版视图
 * */
public class GuideContentView extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener{
    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private Paint mCirclePaint;
    private Paint mStrokePaint;
    private PorterDuffXfermode porterDuffXfermode;
    private Paint bgPaint;
    //背景颜色
    private int backgroundColor;
    //目标view
    private View targetView;
    //目标view在屏幕上的位置
    private int[] location;
    /**
     * Optional child, added at most once by addGuideView and placed relative to the hole by
     * direction and the offsets.
     */
    private View customGuideView;
    /**
     * Added to the custom view's margins; when a direction is set, only offsetY is used.
     */
    private int offsetX;
    private int offsetY;

    //点击事件监听
    private OnGuideViewListener onGuideViewListener;
    //控件显示的方位
    private Direction direction;
    //描边
    private int strokePadding;
    /**
     * Inset from each side of the target's bounds to the hole; strokePadding is the further gap
     * from the hole out to the dashed outline.
     */
    private int contentPadding;
    /**
     * Screen size read once in the constructor; it bounds the dim layer and is the reference
     * height for TOP placement.
     */
    private Point size = new Point();
    private int rectangularRoundRadius;
    /**
     * Set once the target has a nonzero size; it gates onDraw and makes onGlobalLayout run its
     * body only once.
     */
    private boolean isMeasured;
    private MyShape myShape;
    private boolean isHaveAddGuideView;

    /**
     * Copies every Builder value. A location passed through the builder is used as given and skips
     * the screen lookup in onGlobalLayout. Without a target no listener is registered, so
     * isMeasured stays false and the overlay draws nothing while still taking every touch.
     */
    public GuideContentView(Context context,Builder builder) {
        super(context);
        mContext=context;
        offsetX = builder.offsetX;
        offsetY = builder.offsetY;
        targetView=builder.targetView;
        customGuideView=builder.customGuideView;
        backgroundColor=builder.backgroundColor;
        rectangularRoundRadius=builder.roundRadius;
        direction=builder.direction;
        location=builder.location;
        myShape = builder.myShape;
        strokePadding = builder.strokePadding;
        contentPadding = builder.contentPadding;
        onGuideViewListener=builder.onclickListener;
        setBackgroundResource(R.color.transparent);
        /*
         * 设置个空的点击事件，不然点击透明的区域会触发下面的点击事件
         * */
        setClickable(true);
        // Not read again later, so the dim layer keeps these bounds even if the screen size
        // changes.
        size.x = ScreenUtils.getScreenWidth();
        size.y = ScreenUtils.getScreenHeight();
        // Must come after backgroundColor is assigned, because bgPaint takes its color from that
        // field.
        initPaint();
        if (targetView!=null){
            targetView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.v(TAG,"onDraw");
        if (!isMeasured){
            return;
        }
        if (targetView==null){
            return;
        }
        // The dim layer is painted into an offscreen layer, and the hole is then blended
        // against that layer only.
        int layer = canvas.saveLayer(0, 0, size.x, size.y, null);
        // Inside the shape, SRC_OUT with a fully transparent source leaves alpha 0, so the dim
        // pixels there are replaced by transparency.
        canvas.drawRect(0, 0, size.x, size.y, bgPaint);
        RectF rect = new RectF();
        switch (myShape){
            case RECTANGULAR://矩形
                //描边大小
                rect.left = location[0] + contentPadding;
                rect.top = location[1] + contentPadding;
                rect.right = rect.left + targetView.getWidth() - contentPadding*2;
                rect.bottom = rect.top + targetView.getHeight() - contentPadding*2;
                // 挖矩形
                canvas.drawRoundRect(rect, rectangularRoundRadius, rectangularRoundRadius, mCirclePaint);
                //描线
                RectF rect1 = new RectF();
                // The outline grows by strokePadding on each side, and its radius grows by the
                // same amount so the corners stay concentric; with strokePadding 6 the example
                // outline runs from (104, 404) to (296, 476).
                rect1.left = rect.left - strokePadding;
                rect1.top = rect.top - strokePadding;
                rect1.right = rect.right + strokePadding;
                rect1.bottom = rect.bottom + strokePadding;
                canvas.drawRoundRect(rect1, rectangularRoundRadius+strokePadding, rectangularRoundRadius+strokePadding, mStrokePaint);
                break;
            default:
                break;
        }
        // Merges the layer, hole included, back onto the view's canvas.
        canvas.restoreToCount(layer);
    }

    /**
     * Returns true for every event so nothing reaches views under the overlay; only ACTION_DOWN
     * can fire the callback, and moves and ups are ignored.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 获取触摸点坐标
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (event.getAction()==MotionEvent.ACTION_DOWN&&isTouchPointInView(x,y)){
            if (onGuideViewListener!=null){
                onGuideViewListener.onClickGuideView();
            }
        }
        return true;
    }

    /**
     * 判断当前点击事件是否在目标控件内部
     */
    private boolean isTouchPointInView(int x, int y) {
        if (location==null || targetView==null){return false;}
        int left = location[0];
        int top = location[1];
        // Uses the unpadded target bounds rather than the hole, with inclusive edges; for location
        // (100, 400) and size 200x80 a hit is x in 100..300 and y in 400..480.
        int right = left + targetView.getMeasuredWidth();
        int bottom = top + targetView.getMeasuredHeight();
        if (y >= top && y <= bottom && x >= left&& x <= right){
            return true;
        }
        return false;
    }

    private void initPaint(){
        bgPaint = new Paint();
        bgPaint.setColor(backgroundColor);
        //透明画笔
        mCirclePaint = new Paint();
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setColor(Color.TRANSPARENT);
        porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);//设置挖空的混合模式
        mCirclePaint.setXfermode(porterDuffXfermode);
        mCirclePaint.setAntiAlias(true);
        //描边画笔
        mStrokePaint = new Paint();
        mStrokePaint.setColor(Color.WHITE);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(DisplayUtil.dip2px(mContext,1));
        // The outline is 1dp wide, with 4dp dashes separated by 4dp gaps.
        mStrokePaint.setPathEffect(new DashPathEffect(new float[]{DisplayUtil.dip2px(mContext,4),DisplayUtil.dip2px(mContext,4)}, 0));
    }

    /**
     * Reads location when a direction is set, so it is called from onGlobalLayout only after
     * location has been filled in.
     */
    private void addGuideView() {
        if (isHaveAddGuideView){
            return;
        }
        Log.v(TAG,"createGuideView");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (customGuideView != null) {
            if (direction != null) {
                /*
                 * setGravity 决定了居中的方向
                 * setmargin，是压缩了空间，并不影响定位绘制
                 * */
                int screenHeight = size.y;
                // y is the top of the outline, and bottom works out to location[1] + height -
                // contentPadding, the bottom of the hole; with location y 400, height 80,
                // contentPadding 10 and strokePadding 6, y is 404 and bottom is 470.
                int y = location[1]+contentPadding-strokePadding;
                int bottom = y+targetView.getHeight()-contentPadding*2+strokePadding;
                Log.i(TAG,"y=="+location[1]+"  contentPadding=="+contentPadding+"   strokePadding==="+strokePadding+"   bottom==="+bottom);
                switch (direction) {
                    case TOP:
                        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                        // With bottom gravity, this margin puts the child's bottom edge at y -
                        // offsetY on a full-screen overlay; with screen height 2000, y 404 and
                        // offsetY 0 the margin is 1596.
                        params.setMargins(0, 0, 0, screenHeight - y+offsetY);
                        break;
                    case BOTTOM:
                        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                        // Puts the child's top edge at bottom + offsetY, so positive offsets move
                        // it away from the hole.
                        params.setMargins(0, bottom+offsetY, 0, 0);
                        break;
                }
            }else{
                // Reached only when null was passed to setDirction, since the Builder defaults to
                // BOTTOM; both offsets are used only on this path.
                params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                //处理偏移量margin
                params.setMargins(offsetX, offsetY, -offsetX, -offsetY);
            }
            addView(customGuideView,params);
            isHaveAddGuideView=true;
        }
    }

    @Override
    public void onGlobalLayout() {
       if (isMeasured){
           return;
       }
        // A target with zero width or height has not been laid out yet, so this pass is skipped
        // and the next one tries again; removing the listener makes the measurement one-shot.
        if(targetView.getHeight() > 0 && targetView.getWidth() > 0) {
            isMeasured = true;
            targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            return;
        }
        if (location==null){
            location = new int[2];
            targetView.getLocationOnScreen(location);
            Log.i("guide","x=="+location[0]+"      y=="+location[1]);
            // Only when the context is an Activity on a notch screen is the location moved up by
            // the status bar height.
            if (mContext instanceof Activity&& NotchScreenUtils.hasNotchScreen((Activity) mContext)){
                location[1]-=getStatusBarHeight(mContext);
                Log.i("guide","NotchScreen x=="+location[0]+"      y=="+location[1]);
            }
        }
        // Runs after location is known, because the margins computed there depend on it.
        addGuideView();
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the listener in case the target never reached a nonzero size while the overlay
        // was attached.
        if (targetView!=null){
            targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    public enum Direction{
        TOP,BOTTOM
    }

    /**
     * onDraw handles only RECTANGULAR; any other value would leave the dim layer without a hole.
     */
    public enum MyShape{
        RECTANGULAR
    }


    public static class Builder {
        private View targetView;
        /**
         * Opaque black by default, so until a translucent color is set, the hole is the only place
         * the screen shows through.
         */
        private int backgroundColor=0xFF000000;
        private int[] location;
        private Direction direction=Direction.BOTTOM;
        private View customGuideView;
        private Context mContext;
        private int offsetX;
        private int offsetY;
        private MyShape myShape=MyShape.RECTANGULAR;
        private int roundRadius;
        private int strokePadding;
        private int contentPadding;
        private OnGuideViewListener onclickListener;

        public Builder(Context context){
            mContext=context;
        }

        public Builder setTargetView(View target) {
            this.targetView = target;
            return this;
        }

        public Builder setBgColor(int color) {
            this.backgroundColor = color;
            return this;
        }


        /**
         * Passing null here switches addGuideView to free placement by offsetX and offsetY.
         */
        public Builder setDirction(Direction direction) {
            this.direction = direction;
            return this;
        }

        public Builder setStrokePadding(int strokePadding) {
            this.strokePadding = strokePadding;
            return this;
        }

        public Builder setContentPadding(int contentPadding) {
            this.contentPadding = contentPadding;
            return this;
        }


        public Builder setShape(MyShape myShape) {
            this.myShape = myShape;
            return this;
        }

        public Builder setOffset(int offsetx,int offsety) {
            this.offsetX = offsetx;
            this.offsetY = offsety;
            return this;
        }

        public Builder setRoundRadius(int radius) {
            this.roundRadius = radius;
            return this;
        }

        public Builder setCustomGuideView(View customGuideView) {
            this.customGuideView = customGuideView;
            return this;
        }

        /**
         * Stored as given and read during drawing and hit testing; it needs at least two entries,
         * x then y, in the coordinates the overlay draws in.
         */
        public Builder setLocation(int[] location) {
            this.location = location;
            return this;
        }

        /**
         * Only constructs the view; nothing here attaches it to a window.
         */
        public GuideContentView build(){
            return new GuideContentView(mContext,this);
        }

        public Builder setOnclickListener(OnGuideViewListener onclickListener) {
            this.onclickListener = onclickListener;
            return this;
        }
    }


    /**
     * 外部事件监听器
     */
    public interface OnGuideViewListener {
        /**
         * 点击引导图
         */
        void onClickGuideView();
    }

    /**
     * Returns corner radii as x,y pairs in the order top-left, top-right, bottom-right,
     * bottom-left, the eight-value layout taken by Path.addRoundRect and RoundRectShape.
     */
    public float[] setRadius(float topLeft,float topRight,float bottomRight,float bottomLeft){
        float[] floats={0,0,0,0,0,0,0,0};
        floats[0]=topLeft;
        floats[1]=topLeft;
        floats[2]=topRight;
        floats[3]=topRight;
        floats[4]=bottomRight;
        floats[5]=bottomRight;
        floats[6]=bottomLeft;
        floats[7]=bottomLeft;
        return floats;
    }


    /**
     * Looks up the platform status_bar_height dimension by name and returns it in pixels.
     */
    private int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

}
