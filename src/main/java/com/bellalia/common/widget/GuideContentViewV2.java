/*
 * Draws the same dimmed overlay with a hole, dashed outline and optional custom view as
 * GuideContentView, but renders it into a screen-sized ARGB_8888 bitmap, cuts the hole with CLEAR,
 * and then copies that bitmap onto the view. It also manages its own attachment: show() registers
 * the layout listener and adds the view to the Activity's decor view, and hide() removes it and
 * calls restoreState(). restoreState() recycles the bitmap and resets the measurement flags, so
 * the next show() rebuilds the paints and bitmap and measures again. The constructor registers no
 * listener, so nothing is measured or drawn until show() runs. The location from
 * getLocationOnScreen is used without any notch correction.
 */
package com.bellalia.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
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
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.bellalia.common.R;
import com.bellalia.common.utils.DisplayUtil;

/**
 * 引导蒙版视图
 * */
public class GuideContentViewV2 extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener{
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
    private View customGuideView;
    private int offsetX;
    private int offsetY;

    //点击事件监听
    private OnGuideViewListener onGuideViewListener;
    //控件显示的方位
    private Direction direction;
    //描边
    private int strokePadding;
    private int contentPadding;
    private Point size = new Point();
    private int rectangularRoundRadius;
    private boolean isMeasured;
    private MyShape myShape;
    private boolean isHaveAddGuideView;
    /**
     * Offscreen buffer covering the whole screen; its alpha is what decides where the screen below
     * shows through.
     */
    private Bitmap bitmap;
    /**
     * Canvas bound to bitmap; all overlay painting goes through it rather than through the canvas
     * passed to onDraw.
     */
    private Canvas temp;

    /**
     * Same field copying as GuideContentView, plus the bitmap allocation; registering the layout
     * listener is left to show().
     */
    public GuideContentViewV2(Context context, Builder builder) {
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
        size.x = ScreenUtils.getScreenWidth();
        size.y = ScreenUtils.getScreenHeight();
        initPaint();
        // At 4 bytes per pixel a 1080x2340 screen costs about 10.1 MB, held until restoreState
        // recycles it.
        bitmap = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888);
        temp=new Canvas(bitmap);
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
        // The whole bitmap is cleared and repainted with the dim color on every draw, which wipes the previous
        // hole before the new one is cut.
        temp.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        temp.drawRect(0, 0, size.x, size.y, bgPaint);
        RectF rect = new RectF();
        switch (myShape){
            case RECTANGULAR://矩形
                //描边大小
                rect.left = location[0] + contentPadding;
                rect.top = location[1] + contentPadding;
                rect.right = rect.left + targetView.getWidth() - contentPadding*2;
                rect.bottom = rect.top + targetView.getHeight() - contentPadding*2;
                // 挖矩形
                temp.drawRoundRect(rect, rectangularRoundRadius, rectangularRoundRadius, mCirclePaint);
                //描线
                RectF rect1 = new RectF();
                // The outline grows by strokePadding per side and its radius by the same amount;
                // with strokePadding 6 the example outline runs from (104, 404) to (296, 476).
                rect1.left = rect.left - strokePadding;
                rect1.top = rect.top - strokePadding;
                rect1.right = rect.right + strokePadding;
                rect1.bottom = rect.bottom + strokePadding;
                temp.drawRoundRect(rect1, rectangularRoundRadius+strokePadding, rectangularRoundRadius+strokePadding, mStrokePaint);
                break;
            default:
                break;
        }
        // No paint is used, so the bitmap's own alpha decides what
        // shows through.
        canvas.drawBitmap(bitmap,0,0,null);
    }

    /**
     * Returns true for every event so nothing reaches views under the overlay; only ACTION_DOWN
     * inside the target fires the callback.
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
        if (location==null){return false;}
        int left = location[0];
        int top = location[1];
        // Uses the unpadded target bounds with inclusive edges; for location (100, 400) and size
        // 200x80 a hit is x in 100..300 and y in 400..480.
        int right = left + targetView.getMeasuredWidth();
        int bottom = top + targetView.getMeasuredHeight();
        if (y >= top && y <= bottom && x >= left&& x <= right){
            return true;
        }
        return false;
    }

    /**
     * Called from the constructor and again from show() after restoreState has nulled the paints;
     * it recreates all three paints each time.
     */
    private void initPaint(){
        bgPaint = new Paint();
        bgPaint.setColor(backgroundColor);
        //透明画笔
        mCirclePaint = new Paint();
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setColor(Color.TRANSPARENT);
        // CLEAR is used here instead of SRC_OUT because the hole is cut directly into the bitmap.
        porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);//设置挖空的混合模式
        mCirclePaint.setXfermode(porterDuffXfermode);
        mCirclePaint.setAntiAlias(true);
        //描边画笔
        mStrokePaint = new Paint();
        mStrokePaint.setColor(Color.WHITE);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(DisplayUtil.dip2px(mContext,1));
        mStrokePaint.setPathEffect(new DashPathEffect(new float[]{DisplayUtil.dip2px(mContext,4),DisplayUtil.dip2px(mContext,4)}, 0));
    }

    /**
     * Needs location when a direction is set, so it runs from onGlobalLayout after location is
     * filled in.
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
                // With location y 400, height 80, contentPadding 10 and strokePadding 6, y is 404
                // (top of the outline) and bottom is 470 (bottom of the hole).
                int y = location[1]+contentPadding-strokePadding;
                int bottom = y+targetView.getHeight()-contentPadding*2+strokePadding;
                Log.i(TAG,"y=="+location[1]+"  contentPadding=="+contentPadding+"   strokePadding==="+strokePadding+"   bottom==="+bottom);
                switch (direction) {
                    case TOP:
                        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                        // With bottom gravity on a full-screen overlay, the child's bottom edge
                        // lands at y - offsetY; for screen height 2000 and y 404 the margin is
                        // 1596.
                        params.setMargins(0, 0, 0, screenHeight - y+offsetY);
                        break;
                    case BOTTOM:
                        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                        // The child's top edge lands at bottom + offsetY, below the hole.
                        params.setMargins(0, bottom+offsetY, 0, 0);
                        break;
                }
            }else{
                // Reached only when null was passed to setDirction, since the Builder defaults to
                // BOTTOM.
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
        // A target with zero width or height has not been laid out yet, so this pass waits for the
        // next one; removing the listener makes the measurement one-shot for each show().
        if(targetView.getHeight() > 0 && targetView.getWidth() > 0) {
            isMeasured = true;
            targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            return;
        }
        // restoreState leaves location alone, so a location found on the first show is reused on
        // later shows, even if the target has moved in between.
        if (location==null){
            location = new int[2];
            targetView.getLocationOnScreen(location);
            Log.i("guide","x=="+location[0]+"      y=="+location[1]);
        }
        // Runs after location is set, since the margins depend on it.
        addGuideView();
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    public enum Direction{
        TOP,BOTTOM
    }

    public enum MyShape{
        RECTANGULAR
    }


    public static class Builder {
        private View targetView;
        /**
         * Opaque black by default; a translucent color lets the screen show through around the
         * hole as well.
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
         * x then y, in the overlay's coordinates.
         */
        public Builder setLocation(int[] location) {
            this.location = location;
            return this;
        }

        /**
         * Only constructs the view; show() attaches it.
         */
        public GuideContentViewV2 build(){
            return new GuideContentViewV2(mContext,this);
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

    /**
     * Reverses show(), which requires mContext to be an Activity. It also releases the bitmap and
     * clears the paints, which show() creates again.
     */
    public void hide(){
        // Does nothing when there is no target. Removing the children goes together with
        // restoreState clearing isHaveAddGuideView, so the next show() adds the custom view again
        // through addGuideView.
        Log.v(TAG,"hide");
        if (targetView!=null){
            targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            removeAllViews();
            FrameLayout decorView = (FrameLayout) ((Activity)mContext).getWindow()
                    .getDecorView();
            decorView.removeView(this);
            restoreState();
        }


    }
    /**
     * The bitmap null check detects the state after hide(); the first show() after construction
     * keeps the constructor's bitmap and paints. Call it only while the view is detached, since
     * ViewGroup.addView throws IllegalStateException for a child that already has a parent.
     */
    public void show(){
        Log.v(TAG,"show");
        if (targetView!=null){
            if (bitmap==null){
                initPaint();
                bitmap = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888);
                temp=new Canvas(bitmap);
            }
            // Registered before the view is added, so the layout pass that attaching triggers can
            // already measure the target.
            targetView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            setBackgroundResource(R.color.transparent);
            FrameLayout decorView = (FrameLayout) ((Activity)mContext).getWindow()
                    .getDecorView();
            decorView.addView(this);
        }
    }
    /**
     * Also zeroes offsetX and offsetY, so after a hide and show cycle the custom view is placed
     * without the builder's offsets. mStrokePaint is kept, but initPaint replaces it anyway.
     */
    public void restoreState(){
        Log.v(TAG,"restoreState");
        offsetX =0;
        offsetY =0;
        mCirclePaint=null;
        bgPaint=null;
        isMeasured=false;
        isHaveAddGuideView=false;
        porterDuffXfermode=null;
        // The bitmap is recycled before temp is unbound from it, and both are nulled so that
        // show() allocates new ones.
        if (bitmap!=null){
            bitmap.recycle();
            bitmap=null;
        }
        if (temp!=null){
            temp.setBitmap(null);
        }
        temp=null;
    }


}
