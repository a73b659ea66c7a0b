/*
 * Draws a full-screen dimming overlay on an Activity's decor view, with a transparent cut-out over
 * a target view, optionally framed by a dashed border, and places a custom hint view above or
 * below that cut-out. A Builder collects the settings. show() attaches the overlay and registers
 * it as a global layout listener on the target. onGlobalLayout waits until the target has a
 * non-zero size, then fixes its window location, centre and radius and adds the hint view once.
 * onDraw paints into a screen-sized offscreen bitmap only after that measurement, and hide()
 * detaches everything and frees the bitmap so a later show() rebuilds it.
 */
package com.bellalia.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.bellalia.common.R;
import com.bellalia.common.utils.DisplayUtil;
import com.bellalia.common.utils.StatusBarCompat;

public class GuideView extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    private final String TAG = getClass().getSimpleName();
    private Context mContext;

    private OnGuideViewListener onGuideViewListener;

    /*目标View*/
    private View targetView;
    /*目标view在window中的位置*/
    private int[] location;

    /**
     * Screen width and height from ScreenUtils; the offscreen bitmap has exactly this size and the
     * background rectangle fills all of it.
     */
    private Point size = new Point();

    private View customGuideView;

    /**
     * The radius field is not taken from the Builder; it stays 0 until onGlobalLayout sets it to
     * half the target's diagonal, and restoreState resets it to 0 so the next measurement
     * recomputes it.
     */
    private int backgroundColor,
            offsetX,
            offsetY,
            /*中心圆形半径*/
            radius,
            /*矩形圆角半径*/
            rectangularRoundRadius,
            /*虚线边框和镂空之间的间隔*/
            strokePadding;

    /**
     * bgPaint fills the dimmed area, mCirclePaint erases the cut-out and mStrokePaint draws the
     * dashed frame; initPaint creates all three.
     */
    private Paint bgPaint, mCirclePaint, mStrokePaint;
    /**
     * Offscreen canvas over bitmap; each frame is composed here and copied to the real canvas in
     * one drawBitmap call, so the erasing paint clears only this layer and not what lies beneath
     * the overlay.
     */
    private Canvas temp;
    private Bitmap bitmap;
    private PorterDuffXfermode porterDuffXfermode;
    private Direction direction;
    private MyShape myShape;

    //是否已经添加了自定义引导视图
    private boolean isHaveAddGuideView;
    /**
     * Set once the target reports a non-zero width and height; drawing and the size and radius
     * lookups return early or -1 until then.
     */
    private boolean isMeasured;

    /**
     * Window coordinates of the target's centre, location plus half the target's width and height.
     */
    private int[] center;

    private int statusBarHeight;

    /*镂空区域相对targetView的内缩距离，也用于计算引导视图的位置*/
    private int contentPadding;

    /**
     * Copies every Builder field, then allocates the screen-sized ARGB_8888 bitmap and the paints
     * at once, so a new GuideView can be shown without the rebuild path in show().
     */
    public GuideView(Context context, Builder builder) {
        super(context);
        mContext = context;
        this.offsetX = builder.offsetX;
        this.offsetY = builder.offsetY;
        this.targetView = builder.targetView;
        this.customGuideView = builder.customGuideView;
        this.backgroundColor = builder.backgroundColor;
        this.rectangularRoundRadius = builder.roundRadius;
        this.direction = builder.direction;
        this.location = builder.location;
        this.myShape = builder.myShape;
        this.strokePadding = builder.strokePadding;
        this.contentPadding = builder.contentPadding;
        this.onGuideViewListener = builder.onclickListener;

        //拦截所有点击，不传递到下层界面
        setClickable(true);

        size.x = ScreenUtils.getScreenWidth();
        size.y = ScreenUtils.getScreenHeight();
        bitmap = Bitmap.createBitmap(size.x, size.y,
                Config.ARGB_8888);
        temp = new Canvas(bitmap);

        initPaint();
    }

    /**
     * 恢复状态，释放绘制资源
     */
    public void restoreState() {
        // Clears the measurement so the next onGlobalLayout recomputes centre and radius, and
        // drops the bitmap and paints so show() recreates them; location is left as is, so a later
        // show reuses the window position found the first time.
        Log.v(TAG, "restoreState");
        offsetY = 0;
        offsetX = 0;
        radius = 0;
        mCirclePaint = null;
        bgPaint = null;
        isMeasured = false;
        center = null;
        porterDuffXfermode = null;
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        if (temp != null) {
            temp.setBitmap(null);
        }
        temp = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Event coordinates are relative to this overlay, which sits in the decor view, and are
        // compared directly with the target's window location. Returning true for every action
        // consumes all touches so nothing below receives them; only an ACTION_DOWN inside the
        // target calls the listener.
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isTouchPointInView(x, y)) {
                if (onGuideViewListener != null) {
                    onGuideViewListener.onClickGuideView();
                }
            }
        }
        return true;
    }

    private boolean isTouchPointInView(int x, int y) {
        // Without a location from the Builder, no touch counts as inside until onGlobalLayout has
        // filled one in.
        if (location == null) {
            return false;
        }
        // Bounds are inclusive on all four edges and use the measured size; e.g. a 200x80 target
        // at (40, 300) accepts x from 40 to 240 and y from 300 to 380.
        int left = location[0];
        int top = location[1];
        int right = left + targetView.getMeasuredWidth();
        int bottom = top + targetView.getMeasuredHeight();
        if (y >= top && y <= bottom && x >= left
                && x <= right) {
            return true;
        } else {
            return false;
        }
    }

    private void initPaint() {

        /**
         * GuideView的背景Paint
         */
        bgPaint = new Paint();
        // The Builder's colour, opaque black unless set, fills the whole bitmap before any cut-out
        // is made.
        bgPaint.setColor(backgroundColor);

        /**
         * 绘制中心空白圆形的Paint
         */
        mCirclePaint = new Paint();
        mCirclePaint.setStyle(Style.FILL);
        mCirclePaint.setColor(Color.TRANSPARENT);
        // SRC_OUT yields the source scaled by one minus the destination alpha; with a fully
        // transparent source colour, every pixel this paint covers ends up transparent, which
        // punches the hole through the background.
        porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
        mCirclePaint.setXfermode(porterDuffXfermode);
        mCirclePaint.setAntiAlias(true);

        mStrokePaint = new Paint();
        mStrokePaint.setColor(Color.WHITE);
        mStrokePaint.setStyle(Style.STROKE);
        // A 1dp white outline with 4dp dashes and 4dp gaps, converted to pixels by DisplayUtil.
        mStrokePaint.setStrokeWidth(DisplayUtil.dip2px(mContext, 1));
        mStrokePaint.setPathEffect(new DashPathEffect(new float[]{DisplayUtil.dip2px(mContext, 4), DisplayUtil.dip2px(mContext, 4)}, 0));
    }

    /**
     * 隐藏GuideView
     */
    public void hide() {
        // The removal below casts the context to Activity and its decor view to FrameLayout, so
        // the overlay must be built with an Activity context. Removing the layout listener stops
        // further onGlobalLayout calls, and clearing isHaveAddGuideView lets the hint view be
        // added again on the next show.
        Log.v(TAG, "hide");
        // Nothing happens when there is no target view.
        if (targetView == null) {
            return;
        }
        targetView.getViewTreeObserver()
                .removeOnGlobalLayoutListener(this);
        removeAllViews();
        isHaveAddGuideView = false;
        ((FrameLayout) ((Activity) mContext).getWindow().getDecorView())
                .removeView(this);
        restoreState();
    }

    /**
     * 显示GuideView
     */
    public void show() {
        /*这里会早于createGuideView调用*/
        Log.v(TAG, "show");
        /*targetView是GuideView所指向的目标*/
        if (targetView == null) {
            return;
        }
        // hide() recycles the bitmap and drops the paints, so a repeated show has to rebuild them
        // before drawBackground can run.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(size.x, size.y, Config.ARGB_8888);
            temp = new Canvas(bitmap);
            initPaint();
        }
        // Measurement waits for the target's next layout pass; the overlay may be drawn before
        // then, but onDraw returns early until isMeasured is set.
        targetView.getViewTreeObserver()
                .addOnGlobalLayoutListener(this);
        statusBarHeight = StatusBarCompat.getStatusBarHeight(mContext);
        // 本行代码必须存在，否则onDraw方法可能不调用
        setBackgroundResource(R.color.transparent);
        ((FrameLayout) ((Activity) mContext).getWindow().getDecorView())
                .addView(this);
    }


    /**
     * 设置自定义GuideView
     */
    private void createGuideView() {
        // Runs at most once per show: the flag is set after the hint view is added and cleared
        // only by hide().
        if (isHaveAddGuideView) {
            return;
        }
        Log.v(TAG, "createGuideView");

        // LayoutParams here resolves to RelativeLayout.LayoutParams; with no rules set, the hint's
        // position comes from this layout's gravity and these margins.
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (customGuideView != null) {
            if (direction != null) {
                int windowHeight = getHeight();
                // E.g. location[1] = 800, contentPadding = 10 and strokePadding = 4 give a
                // highlight top of 806.
                int guideViewShowTop = location[1] + contentPadding - strokePadding; //实体高亮view的上部距离窗口的距离
                // Continuing the example with a 100px-tall target: 806 + 100 - 20 + 4 = 890.
                int guideViewShowBottom = guideViewShowTop + targetView.getHeight() - 2 * contentPadding + strokePadding; //实体高亮view的下部距离窗口的距离

                Log.i(TAG, "y==" + location[1] + "  contentPadding==" + contentPadding + "   strokePadding===" + strokePadding + "   bottom===" + guideViewShowBottom);

                switch (direction) {
                    case TOP:
                        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        // TOP anchors the hint to the overlay's bottom and lifts it by the
                        // distance from the highlight top to that bottom, so its bottom edge sits
                        // on the highlight; with a 2000px-tall overlay and top 806 the margin is
                        // 1194, and a positive offsetY raises it further.
                        params.setMargins(0, 0, 0, windowHeight - guideViewShowTop + offsetY);
                        break;
                    case BOTTOM:
                        setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                        // BOTTOM hangs the hint from the overlay's top at the highlight bottom,
                        // 890 in the example, and a positive offsetY lowers it further; neither
                        // direction reads offsetX.
                        params.setMargins(0, guideViewShowBottom + offsetY, 0, 0);
                        break;
                    default:
                        break;
                }

            } else {
                params = new LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // 设置自定义视图偏移量
                params.setMargins(offsetX, offsetY, -offsetX, -offsetY);
            }

            addView(customGuideView, params);
            isHaveAddGuideView = true;
        }
    }

    /**
     * targetView已经添加到window中但是getWidth()和getHeight()还是0
     *
     * @return 返回int[2]，为目标View的width和height，-1表示还没计算出
     */
    private int[] getTargetViewSize() {
        int[] size = new int[]{-1, -1};
        if (isMeasured) {
            size[0] = targetView.getWidth();
            size[1] = targetView.getHeight();
        }
        return size;
    }

    /**
     * @return 获取TargetView的半径，-1表示还没计算出
     */
    private int getTargetViewRadius() {
        int radius = -1;
        if (isMeasured) {
            int[] size = getTargetViewSize();
            int w = size[0];
            int h = size[1];
            // Half the diagonal, so a circle at the centre fully encloses the target; e.g. a
            // 300x400 target gives sqrt(90000 + 160000) / 2 = 250.
            radius = (int) (Math.sqrt(w * w + h * h) / 2);
        }
        return radius;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.v(TAG, "onDraw");
        // Before the first measurement, and again after restoreState, center and radius are
        // unknown, so only the transparent background is drawn.
        if (!isMeasured) {
            return;
        }
        if (targetView == null) {
            return;
        }
        drawBackground(canvas);
    }


    private void drawBackground(Canvas canvas) {
        Log.v(TAG, "drawBackground");
        // Clearing first removes the previous frame's cut-out, so a moved or reshaped hole leaves
        // no stale transparent area before the background is repainted.
        temp.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        temp.drawRect(0, 0, size.x, size.y,
                bgPaint);

        if (myShape != null) {
            RectF rect = new RectF();
            RectF strokeRect = new RectF();
            // Half the target height, used as corner radius by the left and right half-rounded
            // shapes so their rounded ends are semicircular. It hides the radius field inside this
            // block, so only the final else branch uses the diagonal radius.
            int radius = targetView.getHeight() / 2;
            switch (myShape) {
                case CIRCULAR:
                    // 以目标控件中心为镂空圆点
                    temp.drawCircle(center[0], center[1], this.radius, mCirclePaint);
                    // The dashed ring sits strokePadding pixels outside the hole's edge.
                    temp.drawCircle(center[0], center[1], this.radius + strokePadding, mStrokePaint);
                    break;
                case RECTANGULAR:
                    // The hole is inset by contentPadding on every side; e.g. a 200x80 target with
                    // padding 10 gives a 180x60 hole.
                    rect.left = location[0] + contentPadding;
                    rect.top = location[1] + contentPadding;
                    rect.right = rect.left + targetView.getWidth() - 2 * contentPadding;
                    rect.bottom = rect.top + targetView.getHeight() - 2 * contentPadding;
                    temp.drawRoundRect(
                            rect, rectangularRoundRadius,
                            rectangularRoundRadius, mCirclePaint);

                    RectF strokeRect1 = new RectF();
                    strokeRect1.left = rect.left - strokePadding;
                    strokeRect1.top = rect.top - strokePadding;
                    strokeRect1.right = rect.right + strokePadding;
                    strokeRect1.bottom = rect.bottom + strokePadding;
                    // The frame grows by strokePadding on each side and adds the same amount to
                    // the corner radius, keeping its rounded corners concentric with the hole's.
                    temp.drawRoundRect(strokeRect1, rectangularRoundRadius + strokePadding, rectangularRoundRadius + strokePadding, mStrokePaint);
                    break;
                case RIGHT_RECTANGULAR:
                    // 添加镂空矩形
                    rect.left = location[0];
                    rect.top = location[1];
                    rect.right = rect.left + targetView.getWidth();
                    rect.bottom = rect.top + targetView.getHeight();

                    Path path = new Path();
                    // setRadius(0, r, r, 0) rounds only the top-right and bottom-right corners;
                    // this hole covers the target exactly, with no contentPadding inset.
                    path.addRoundRect(rect, setRadius(0.0f, radius, radius, 0.0f), Path.Direction.CW);
                    temp.drawPath(path, mCirclePaint);

                    strokeRect.left = rect.left - strokePadding;
                    strokeRect.top = rect.top - strokePadding;
                    strokeRect.right = rect.right + strokePadding;
                    strokeRect.bottom = rect.bottom + strokePadding;
                    Path path1 = new Path();
                    path1.addRoundRect(strokeRect, setRadius(0.0f, radius + strokePadding, radius + strokePadding, 0.0f), Path.Direction.CW);
                    temp.drawPath(path1, mStrokePaint);
                    break;
                case LEFT_RECTANGULAR:
                    // 添加镂空矩形
                    rect.left = location[0];
                    rect.top = location[1];
                    rect.right = rect.left + targetView.getWidth();
                    rect.bottom = rect.top + targetView.getHeight();
                    Path path2 = new Path();
                    // Mirror image of RIGHT_RECTANGULAR: only the top-left and bottom-left corners
                    // are rounded.
                    path2.addRoundRect(rect, setRadius(radius, 0.0f, 0.0f, radius), Path.Direction.CW);
                    temp.drawPath(path2, mCirclePaint);

                    strokeRect.left = rect.left - strokePadding;
                    strokeRect.top = rect.top - strokePadding;
                    strokeRect.right = rect.right + strokePadding;
                    strokeRect.bottom = rect.bottom + strokePadding;
                    Path path3 = new Path();
                    path3.addRoundRect(strokeRect, setRadius(radius + strokePadding, 0.0f, 0.0f, radius + strokePadding), Path.Direction.CW);
                    temp.drawPath(path3, mStrokePaint);
                    break;
                case TOP_RECTANGULAR:
                    // Overwrites the contentPadding field so the hole is 44dp wide and centred on
                    // the target; e.g. a 200px-wide target with 44dp = 132px gets padding 34 and a
                    // 132px hole. The new value stays in the field for any later reads.
                    contentPadding = (targetView.getWidth() - DisplayUtil.dip2px(mContext, 44)) / 2;
                    radius = targetView.getWidth() / 2;

                    rect.left = location[0] + contentPadding;
                    // The hole starts 5dp above the target, and its bottom lands exactly on the
                    // target's bottom because the 5dp is added back to the height.
                    rect.top = location[1] - DisplayUtil.dip2px(mContext, 5);
                    rect.right = rect.left + targetView.getWidth() - 2 * contentPadding;
                    rect.bottom = rect.top + targetView.getHeight() + DisplayUtil.dip2px(mContext, 5);
                    Path path4 = new Path();
                    path4.addRoundRect(rect, setRadius(radius, radius, 0.0f, 0.0f), Path.Direction.CW);
                    temp.drawPath(path4, mCirclePaint);

                    strokeRect.left = rect.left - strokePadding;
                    strokeRect.top = rect.top - strokePadding;
                    strokeRect.right = rect.right + strokePadding;
                    strokeRect.bottom = rect.bottom + strokePadding;
                    Path path5 = new Path();
                    path5.addRoundRect(strokeRect, setRadius(radius + strokePadding, radius + strokePadding, 0.0f, 0.0f), Path.Direction.CW);
                    temp.drawPath(path5, mStrokePaint);
                    break;
                default:
            }
        } else {
            // With no shape set, a plain circle of half the target's diagonal is cut, with no
            // dashed frame.
            temp.drawCircle(center[0], center[1], radius, mCirclePaint);
        }

        // The finished layer reaches the real canvas in one step, so the erased hole shows
        // whatever is behind the overlay.
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    @Override
    public void onGlobalLayout() {
        // Called on each layout pass of the target's tree while registered; the work below runs
        // once per measurement, until restoreState clears isMeasured.
        if (isMeasured) {
            return;
        }
        if (targetView.getHeight() > 0 && targetView.getWidth() > 0) {
            isMeasured = true;
        } else {
            return;
        }
        if (center == null) {
            // A location from the Builder is used as given; otherwise it is read in window
            // coordinates, the same system used for drawing and hit testing.
            if (location == null) {
                location = new int[2];
                targetView.getLocationInWindow(location);
            }
            center = new int[2];
            center[0] = location[0] + targetView.getWidth() / 2;
            center[1] = location[1] + targetView.getHeight() / 2;
        }
        if (radius == 0) {
            radius = getTargetViewRadius();
        }
        // Placing the hint needs location and the overlay's own height, so it waits until the
        // target is measured.
        createGuideView();
    }


    /**
     * Unset ints stay 0, while direction and shape stay null, giving a top-left hint and a plain
     * circular hole; build() does no checks, so without a target show() returns without attaching
     * anything.
     */
    public static class Builder {
        private View targetView;
        private View customGuideView;
        /**
         * Opaque by default, which hides everything outside the hole; a colour with alpha lets the
         * screen show through.
         */
        private int backgroundColor = Color.BLACK;
        private int offsetX;
        private int offsetY;
        private int roundRadius;
        private Direction direction;
        private MyShape myShape;

        //引导框文字与目标之间的距离
        private int contentPadding;
        //虚线边框与镂空之间的距离
        private int strokePadding;
        private Context mContext;

        private int[] location;

        private OnGuideViewListener onclickListener;

        public Builder(Context context) {
            this.mContext = context;
        }

        /**
         * 设置目标View,此View会被镂空
         */
        public Builder setTargetView(View targetView) {
            this.targetView = targetView;
            return this;
        }

        /**
         * 设置背景颜色,支持透明背景
         */
        public Builder setBgColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        /**
         * 设置自定义提示视图显示方向
         */
        public Builder setDirction(Direction direction) {
            this.direction = direction;
            return this;
        }

        public Builder setStrokePadding(int padding) {
            this.strokePadding = padding;
            return this;
        }

        public Builder setContentPadding(int padding) {
            this.contentPadding = padding;
            return this;
        }

        /**
         * 设置要镂空的形状
         */
        public Builder setShape(MyShape myShape) {
            this.myShape = myShape;
            return this;
        }

        /**
         * 自定义提示视图偏移量
         */
        public Builder setOffset(int offsetX, int offsetY) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            return this;
        }

        /**
         * 设置矩形圆角半径
         */
        public Builder setRoundRadius(int roundRadius) {
            this.roundRadius = roundRadius;
            return this;
        }

        /**
         * 设置自定义提示视图
         */
        public Builder setCustomGuideView(View customGuideView) {
            this.customGuideView = customGuideView;
            return this;
        }

        /**
         * 设置目标View在window中的位置，不设置时自动获取
         */
        public Builder setLocation(int[] location) {
            // The array is kept by reference and read as window coordinates, x at index 0 and y at
            // index 1.
            this.location = location;
            return this;
        }

        /**
         * 生成GuideView
         */
        public GuideView build() {
            // Each call creates a new overlay with its own screen-sized bitmap.
            return new GuideView(mContext, this);
        }


        /**
         * 设置点击目标区域时的监听
         */
        public Builder setOnclickListener(OnGuideViewListener listener) {
            this.onclickListener = listener;
            return this;
        }
    }


    public interface OnGuideViewListener {
        /**
         * GuideView被点击了
         */
        void onClickGuideView();
    }

    /**
     * TOP places the hint above the highlight and BOTTOM below it.
     */
    public enum Direction {
        TOP, BOTTOM
    }

    /**
     * 绘制的形状
     * //添加新的切割图片形状需要修改drawBackground方法
     */
    public enum MyShape {
        CIRCULAR, RECTANGULAR, RIGHT_RECTANGULAR, LEFT_RECTANGULAR, TOP_RECTANGULAR
    }

    public float[] setRadius(float lt, float rt, float rb, float lb) {
        // Builds the eight radii Path.addRoundRect expects, an x/y pair per corner in the order
        // top-left, top-right, bottom-right, bottom-left; each pair is equal, so corners are
        // circular.
        float[] outerR = new float[]{0, 0, 0, 0, 0, 0, 0, 0};//lt,rt,rb,lb
        outerR[0] = lt;
        outerR[1] = lt;
        outerR[2] = rt;
        outerR[3] = rt;
        outerR[4] = rb;
        outerR[5] = rb;
        outerR[6] = lb;
        outerR[7] = lb;
        return outerR;
    }
}
