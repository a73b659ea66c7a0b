/*
 * Draws a two-sided vote bar: a left and a right filled shape with rounded outer ends and slanted
 * inner edges, sized by the share of leftNum and rightNum, with percentage labels drawn
 * underneath. Counts, the viewer's choice and statistic mode are pushed in through setters, and
 * each setter schedules a redraw. playAnim drives the shared fraction field from 0 to 1, and
 * onDraw scales bar lengths, percentages and shown counts by it, so the bars grow out from their
 * rounded ends. When exactly one side has votes, onDraw draws a single bar across the whole width
 * instead of two.
 */
package com.bellalia.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.bellalia.common.R;
import com.bellalia.common.utils.DisplayUtil;

public class VotingView extends View {
    private int    leftNum;
    private int    rightNum;
    /**
     * In drawing, this is the horizontal gap in pixels left between the inner end of the left bar
     * and the inner end of the right bar.
     */
    private int    mInclination;//斜率
    /**
     * Horizontal offset between the top and bottom ends of each slanted inner edge; in the two-bar
     * case the top end sits mHorizentalInc/2 right of the bar's boundary and the bottom end the
     * same amount left of it.
     */
    private int    mHorizentalInc;//离底部水平高度
    private int    vBarHeight;//投票条高度
    private int    leftStartColor;//左边开始颜色和结束颜色
    private int    leftEndColor;
    private int    rightStartColor;
    private int    rightEndColor;
    /**
     * Added below the bar when placing the label baseline, and counted into the wrap-content
     * height.
     */
    private int gapVerticle;
    private Paint  mPaint;
    private Path   mPath;
    private Rect   mBound;
    private long   animDuration = 600;
    private int textColor_left;//左边字体颜色
    private int textColor_right;//右边字体颜色
    private int textSize;//字体大小

    private int myChoice;//我的选择，1为左队，2为右队
    private boolean isStatisticMode=false;//统计模式显示票数，不显示文字描述
    public VotingView(Context context) {
        this(context,null);
    }
    public VotingView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VotingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gapVerticle= DisplayUtil.dip2px(context,10);
        TypedArray a=context.getTheme().obtainStyledAttributes(attrs, R.styleable.VotingView,
                defStyleAttr,0);
        // Defaults are assigned before reading attributes; the index loop below visits only
        // attributes that are actually set, so anything unset keeps these values.
        textColor_left=Color.parseColor("#F44029");
        textColor_right=Color.parseColor("#5B4BEC");
        textSize=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,12,getResources().getDisplayMetrics());
        vBarHeight=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,15f,getResources().getDisplayMetrics());
        leftStartColor=leftEndColor=Color.parseColor("#F44029");
        rightStartColor=rightEndColor=Color.parseColor("#5B4BEC");
        mInclination=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,2.5f,getResources().getDisplayMetrics());
        mHorizentalInc=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,4f,getResources().getDisplayMetrics());
        int index=a.getIndexCount();
        for (int i=0;i<index;i++){
            int attr=a.getIndex(i);
            if(attr==R.styleable.VotingView_leftNum){
                leftNum=a.getInteger(attr,0);
            }else if(attr==R.styleable.VotingView_leftStartColor){
                leftStartColor=a.getColor(attr, Color.parseColor("#F44029"));
            }else if(attr==R.styleable.VotingView_leftEndColor){
                leftEndColor=a.getColor(attr, Color.parseColor("#F44029"));
            }else if(attr==R.styleable.VotingView_rightNum){
                rightNum=a.getInteger(attr,0);
            }else if(attr==R.styleable.VotingView_rightStartColor){
                rightStartColor=a.getColor(attr,Color.parseColor("#5B4BEC"));
            }else if(attr==R.styleable.VotingView_rightEndColor){
                rightEndColor=a.getColor(attr,Color.parseColor("#5B4BEC"));
            }else if(attr==R.styleable.VotingView_inclination){
                mInclination=a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,2.5f,getResources().getDisplayMetrics()));
            }else if(attr==R.styleable.VotingView_horizentalInc){
                mHorizentalInc=a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,4f,getResources().getDisplayMetrics()));
            }else if(attr==R.styleable.VotingView_vTextColor_left){
                textColor_left=a.getColor(attr,Color.parseColor("#F44029"));
            }else if(attr==R.styleable.VotingView_vTextColor_right){
                textColor_right=a.getColor(attr,Color.parseColor("#5B4BEC"));
            }else if(attr==R.styleable.VotingView_vTextSize){
                textSize=a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,12,getResources().getDisplayMetrics()));
            }else if(attr==R.styleable.VotingView_vBarHeight){
                vBarHeight=a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,15f,getResources().getDisplayMetrics()));
            }
        }
        // The TypedArray is returned here and must not be read afterwards.
        a.recycle();
        // One Paint serves both bar fills and text: fills use a gradient shader, which onDraw
        // clears before drawing text so the text takes the plain color.
        mPaint=new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(5f);
        mPath=new Path();
        mBound=new Rect();
        // Leaves the view with zero counts and no choice, so the counts shown come from later
        // setNum calls.
        resetData();
    }

    public void resetData(){
        setNum(0, 0);
        setMyChoice(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecMode=MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize=MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode=MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize=MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;
        //如果是match_parent或者具体的值，则将宽度设置为父视图给的宽度,否则将宽度设置为测量的宽度
        if(widthSpecMode== MeasureSpec.EXACTLY){
            width=widthSpecSize;
        }else {
            // wrap_content 使用父视图给的可用宽度
            width=widthSpecMode==MeasureSpec.AT_MOST?widthSpecSize:getPaddingLeft()+getWidth()+getPaddingRight();
        }
        //高度
        if(heightSpecMode==MeasureSpec.EXACTLY){
            height=heightSpecSize;
        }else{
            // Without an exact height the view fits the bar, one text line, the gap and vertical
            // padding; at 3x density 45 + 36 + 30 = 111 px plus padding.
            height=getPaddingTop()+vBarHeight+textSize+getPaddingBottom()+gapVerticle;
        }
        //如果是wrap_content 设置为默认宽度，否则设置为父视图以及规定好的大小
        setMeasuredDimension(width,height);
    }

    /**
     * Animation progress from 0 to 1, read by onDraw and getPercent3; it stays 1 until playAnim
     * runs, so bars and numbers first appear at full size. playAnim sets it in steps of 0.01, so
     * the exact 0 and 1 checks in onDraw are hit at the ends of the animation.
     */
    float fraction=1f;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left=0,right=0;
        // Computed with integer division, e.g. vBarHeight 45 and mHorizentalInc 12 give 22 + 6 =
        // 28 px; it is the least length a bar keeps so its rounded cap and slant still fit.
        float middle=vBarHeight/2+mHorizentalInc/2;//中间部分的宽度
        // left and right are target bar lengths in pixels; one stays 0 only for a side with no
        // votes, which sends drawing to the single-bar branch below.
        if(leftNum==0||rightNum==0){
            if(leftNum==0&&rightNum==0){
                // With no votes at all both sides get half the width minus half the gap, so two
                // equal bars are drawn and the labels show 50% each.
                left=getWidth()/2-mInclination/2;
                right=getWidth()/2-mInclination/2;
            }else if(leftNum==0){
                right=getWidth();
            }else{
                left=getWidth();
            }
        }else{
            // Width minus the gap is split by vote share, then clamped to middle..width -
            // mInclination - middle, and right takes the rest so left + mInclination + right
            // equals the width; width 1000, mInclination 7 and votes 30 to 70 give left 297.9 and
            // right 695.1.
            left=(getWidth()-mInclination)*((float)leftNum/(leftNum+rightNum));
            if(left<middle){
                left=middle;
                right=getWidth()-mInclination-middle;
            }else if(left>(getWidth()-mInclination-middle)){
                left=getWidth()-mInclination-middle;
                right=middle;
            }else{
                right=getWidth()-mInclination-left;
            }
        }


        // One side has no votes, so the other is drawn as one bar whose span over temp grows with
        // fraction.
        if(left==0||right==0){
            float temp=getWidth()-middle*2;//去除两端的宽度，留下投票条部分
            if(left==0){
                //右边的box
                RectF boxRight=new RectF(getWidth()-vBarHeight,0,getWidth(),vBarHeight);
                // On the empty path the arc starts at the top of the right cap and sweeps
                // clockwise through the right end to the bottom; the following lines head back
                // left.
                mPath.arcTo(boxRight,-90,180);
                if(fraction==0){
                    //动画开始前的状态
                    mPath.lineTo(vBarHeight/2+temp,vBarHeight);
                    mPath.lineTo(getWidth()-vBarHeight/2,0);
                    mPath.close();
                    LinearGradient linearGradient=new LinearGradient(getWidth(),vBarHeight/2,vBarHeight/2+temp,vBarHeight,rightStartColor,rightEndColor
                            , Shader.TileMode.CLAMP);
                    mPaint.setShader(linearGradient);
                }else if(fraction==1){
                    //动画结束后画满整条
                    mPath.lineTo(vBarHeight/2,vBarHeight);
                    //左边的box
                    RectF boxLeft=new RectF(0,0,vBarHeight,vBarHeight);
                    mPath.arcTo(boxLeft,90,180);
                    mPath.lineTo(getWidth()-vBarHeight/2,0);
                    mPath.close();
                    LinearGradient linearGradient=new LinearGradient(0,vBarHeight/2,getWidth(),vBarHeight/2,rightStartColor,rightEndColor
                            , Shader.TileMode.CLAMP);
                    mPaint.setShader(linearGradient);
                }else{
                    //按动画进度向左伸展
                    mPath.lineTo((1-fraction)*temp+vBarHeight/2,vBarHeight);
                    // The inner edge sits at (1 - fraction) * temp + vBarHeight/2 along the bottom
                    // and mHorizentalInc further right along the top; width 1000, middle 28, temp
                    // 944 and fraction 0.5 give bottom x 494 and top x 506.
                    mPath.lineTo((1-fraction)*temp+mHorizentalInc+vBarHeight/2,0);
                    mPath.close();
                    LinearGradient linearGradient=new LinearGradient((1-fraction)*temp+vBarHeight/2,vBarHeight,getWidth(),vBarHeight/2,rightStartColor,rightEndColor
                            , Shader.TileMode.CLAMP);
                    mPaint.setShader(linearGradient);
                }
            }else{
                RectF boxLeft=new RectF(0,0,vBarHeight,vBarHeight);
                mPath.moveTo(vBarHeight/2,vBarHeight);//内侧
                mPath.arcTo(boxLeft,90,180);//左边的盒子，圆弧构成
                mPath.moveTo(vBarHeight/2,0);//外侧
                if(fraction==0){
                    //动画开始前的状态
                    mPath.lineTo(mHorizentalInc+vBarHeight/2,0);
                    mPath.lineTo(vBarHeight/2,vBarHeight);
                    mPath.close();
                    LinearGradient linearGradient=new LinearGradient(0,vBarHeight/2,mHorizentalInc+vBarHeight/2,0,leftStartColor,leftEndColor
                            , Shader.TileMode.CLAMP);
                    mPaint.setShader(linearGradient);
                }else if(fraction==1){
                    //动画结束后画满整条
                    mPath.lineTo(getWidth()-vBarHeight/2,0);
                    //右边的盒子
                    RectF boxRight=new RectF(getWidth()-vBarHeight,0,getWidth(),vBarHeight);
                    mPath.arcTo(boxRight,-90,180);
                    mPath.lineTo(vBarHeight/2,vBarHeight);
                    mPath.close();
                    LinearGradient linearGradient=new LinearGradient(0,vBarHeight/2,getWidth(),vBarHeight/2,leftStartColor,leftEndColor,
                            Shader.TileMode.CLAMP);
                    mPaint.setShader(linearGradient);
                }else{
                    // Mirrors the right-only case: the bar grows rightward, its top edge ending at
                    // fraction * temp + mHorizentalInc + vBarHeight/2 and its bottom at fraction *
                    // temp + vBarHeight/2.
                    mPath.lineTo(fraction*temp+mHorizentalInc+vBarHeight/2,0);
                    mPath.lineTo(fraction*temp+vBarHeight/2,vBarHeight);
                    mPath.lineTo(vBarHeight/2,vBarHeight);
                    mPath.close();
                    LinearGradient linearGradient=new LinearGradient(0,vBarHeight/2,fraction*temp+mHorizentalInc+vBarHeight/2,0,leftStartColor,leftEndColor
                            , Shader.TileMode.CLAMP);
                    mPaint.setShader(linearGradient);
                }
            }
            // The shader is cleared and the shared path reset after each fill so the next shape
            // starts from an empty path and the text from a plain paint.
            canvas.drawPath(mPath,mPaint);
            mPaint.setShader(null);
            mPath.reset();
        }else{
            //左边的投票条
            RectF boxLeft=new RectF(0,0,vBarHeight,vBarHeight);
            // Left bar: the cap arcs from the bottom through the left end to the top, then a
            // slanted edge follows whose position moves from middle at fraction 0 to left at
            // fraction 1.
            mPath.moveTo(vBarHeight/2,vBarHeight);
            mPath.arcTo(boxLeft,90,180);
            // A bar clamped to the minimum is just the cap plus a fixed slant of mHorizentalInc
            // and does not move with fraction.
            if(left==middle){
                mPath.lineTo(vBarHeight/2+mHorizentalInc,0);
                mPath.lineTo(vBarHeight/2,vBarHeight);
            }else{
                // With left 297.9, middle 28, mHorizentalInc 12 and fraction 1, the top edge ends
                // at x 303.9 and the bottom at x 291.9.
                mPath.lineTo(fraction*(left-middle)+middle+mHorizentalInc/2,0);
                mPath.lineTo((left-middle)*fraction+middle-mHorizentalInc/2,vBarHeight);
            }
            mPath.lineTo(vBarHeight/2,vBarHeight);
            mPath.close();
            // The gradient runs from x 0 to the moving edge, so it stretches along with the bar.
            LinearGradient linearGradient=new LinearGradient(0,0,(left-middle)*fraction+middle+mHorizentalInc/2,0,leftStartColor,leftEndColor
                    , Shader.TileMode.CLAMP);
            mPaint.setShader(linearGradient);
            canvas.drawPath(mPath,mPaint);
            mPaint.setShader(null);
            mPath.reset();
            //右边的投票条
            float rightLen=right-middle;
            mPath.moveTo(getWidth()-fraction*rightLen-middle+mHorizentalInc/2,0);
            mPath.lineTo(getWidth()-vBarHeight/2,0);
            RectF boxRight=new RectF(getWidth()-vBarHeight,0,getWidth(),vBarHeight);
            mPath.arcTo(boxRight,-90,180);
            mPath.lineTo(getWidth()-fraction*rightLen-middle-mHorizentalInc/2,vBarHeight);
            mPath.lineTo(getWidth()-fraction*rightLen-middle+mHorizentalInc/2,0);
            mPath.close();
            LinearGradient rightGradient=new LinearGradient(getWidth(),0,getWidth()-rightLen*fraction-middle-mHorizentalInc/2,0,rightStartColor,rightEndColor
                    , Shader.TileMode.CLAMP);
            mPaint.setShader(rightGradient);
            canvas.drawPath(mPath,mPaint);
            mPaint.setShader(null);
            mPath.reset();
        }
        //最后是实时文字显示的部分
        int[] percent=getPercent3(leftNum,rightNum);
        String leftPer=percent[0]+"%";
        mPaint.setColor(textColor_left);
        mPaint.setTextSize(textSize);
        mPaint.setTextAlign(Paint.Align.LEFT);
        // Bounds are taken from the bare percentage before suffixes are added; only the height is
        // used, placing the baseline at vBarHeight + text height + gapVerticle.
        mPaint.getTextBounds(leftPer,0,leftPer.length(),mBound);
        if(isStatisticMode){
            // The shown count is scaled by fraction and truncated, e.g. 70 votes at fraction 0.5
            // shows 35; the choice label appears only outside this mode.
            leftPer+=" ( "+(int)(leftNum*fraction)+" ) ";
        }
        if(myChoice==1&&!isStatisticMode){
            leftPer+=" · "+"我站红队";
        }
        canvas.drawText(leftPer,0,vBarHeight+mBound.height()+gapVerticle,mPaint);
        String rightPer=percent[1]+"%";
        mPaint.setColor(textColor_right);
        mPaint.getTextBounds(rightPer,0,rightPer.length(),mBound);
        if(isStatisticMode){
            rightPer+=" ( "+(int)(rightNum*fraction)+" ) ";
        }
        if(myChoice==2&&!isStatisticMode){
            rightPer+=" · "+"我站蓝队";
        }
        // The right label is right-aligned at x = width so it ends at the view's right edge, while
        // the left label starts at x 0.
        mPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(rightPer,getWidth(),vBarHeight+mBound.height()+gapVerticle,mPaint);
    }

    /**
     * Returns whole percentages for left and right, scaled by fraction. A zero side gives 0
     * against 100 * fraction, both zero give 50 * fraction each, and a side under 1% shows a fixed
     * 1, not scaled, against 99 * fraction.
     */
    public int[] getPercent3(int left,int right){
        int [] p=new int[2];
        if(left==0&&right!=0){
            p[0]=0;
            p[1]=new Float(100.f*fraction).intValue();
        }else if(right==0&&left!=0){
            p[0]=new Float(100.f*fraction).intValue();
            p[1]=0;
        }else if(left==0&&right==0){
            p[0]=new Float(50.f*fraction).intValue();
            p[1]=new Float(50.f*fraction).intValue();
        }else if(1.f*left/(left+right)<0.01){
            p[0]=1;
            p[1]=new Float(99.f*fraction).intValue();
        }else if(1.f*right/(left+right)<0.01){
            p[0]=new Float(99.f*fraction).intValue();
            p[1]=1;
        }else{
            // Left is rounded to nearest and right adjusted to match: 2 to 1 gives l 66.67 rounded
            // up to 67 and r 33.33 truncated to 33; 1 to 2 gives 33 and 66 + 1 = 67; 1 to 1 gives
            // l exactly 50, so right becomes 100 - 50.
            float l=(100.f*left/(left+right))*fraction;
            float r=(100.f*right/(left+right))*fraction;
            p[0]=new Float(l).intValue();
            if((l-p[0])>=0.5){
                p[0]+=1;
                p[1]=new Float(r).intValue();
            }else if((l-p[0])==0){
                p[1]=100-p[0];
            }else{
                p[1]=new Float(r).intValue()+1;
            }
        }
        return p;
    }

    /**
     * 设置票数
     * @param left
     * @param right
     */
    public void setNum(int left,int right){
        // A count of 0 on exactly one side switches onDraw to single-bar drawing; postInvalidate
        // lets this be called from a non-UI thread.
        this.leftNum=left;
        this.rightNum=right;
        postInvalidate();
        postInvalidate();
    }

    /**
     * 设置我的选择
     * @param choice 1为左边，2为右边
     */
    public void setMyChoice(int choice){
        // Only 1 and 2 add a choice label; any other value, such as the 0 set by resetData, shows
        // none.
        this.myChoice=choice;
        postInvalidate();
    }

    /**
     * 播放动画
     */
    public void playAnim(){
        // Each call starts a new animator that counts 0 to 100 linearly over animDuration, 600 ms
        // by default; every update sets fraction to value / 100 and redraws.
        ValueAnimator animator=ValueAnimator.ofInt(0,100);
        animator.setDuration(animDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction=(int)animation.getAnimatedValue()/100f;
                invalidate();
            }
        });
        animator.start();
    }
    public void setStatisticMode(boolean statisticMode){
        // Switches the labels between vote counts and the choice label, and posts a redraw.
        this.isStatisticMode=statisticMode;
        postInvalidate();
    }
}
