/*
 * Draws a ring with a fixed centred label and animates a countdown in which the visible arc grows
 * clockwise from the top as time passes. Styled attributes supply the ring and text colours,
 * stroke width, text size and default duration, and onLayout turns the measured size into the arc
 * bounds that onDraw needs. startCountDown runs a linear ValueAnimator from 100 to 0 over the set
 * number of seconds, and each update turns the value into progressAngle and redraws. When the
 * animation ends, the finish listener is called and the view becomes clickable again.
 */
package com.lorletia.iflashbuy.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.module.mashanghua.R;

public class CirlceCountDownView extends View {
    private Paint paint;
    // 进度控件外圈和中间字体颜色
    private int ringColor;
    private int textColor;
    // 进度条宽度，字体大小
    private float strokeWidth;
    private int textSize;
    // 进度条已消失部分的角度
    private float progressAngle;
    private RectF arcBounds;
    // View的宽、高
    private int viewWidth;
    private int viewHeight;

    private OnCountDownFinishListener countDownFinishListener;

    ValueAnimator countDownAnimator;//倒计时动画
    private int countDownSeconds;//默认倒计时时长

    public CirlceCountDownView(Context context) {
        this(context, null);
    }

    public CirlceCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirlceCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index, with defaults of the color_FFFFFF resource for both
        // colours, a stroke of 6, text of 12 sp and 60 seconds.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);
        ringColor = a.getColor(3, context.getResources().getColor(R.color.color_FFFFFF));
        strokeWidth = a.getFloat(4, 6);
        textSize = a.getDimensionPixelSize(2, CommonUtils.spToPx(context, 12));
        textColor = a.getColor(1, context.getResources().getColor(R.color.color_FFFFFF));
        countDownSeconds = a.getInteger(0, 60);
        a.recycle();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        // Clears the will-not-draw flag so that onDraw is called.
        setWillNotDraw(false);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.viewWidth = getMeasuredWidth();
        this.viewHeight = getMeasuredHeight();
        // Inset by half the stroke so the stroke, which is centred on the oval, stays inside the
        // view; a 100 px square with stroke 6 gives bounds from 3 to 97.
        arcBounds = new RectF(
                0 + strokeWidth / 2,
                0 + strokeWidth / 2,
                this.viewWidth - strokeWidth / 2,
                this.viewHeight - strokeWidth / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(ringColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // Starts at -90 degrees, the top, and sweeps clockwise; onLayout must have set arcBounds
        // before this runs.
        canvas.drawArc(arcBounds, -90, 360 - progressAngle, false, paint);
        //文字的画笔
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        //文字的基线
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // Centres the text vertically by placing the baseline so that the midpoint of the font's
        // top and bottom metrics lands on the oval's centre line.
        int baseline = (int) ((arcBounds.bottom + arcBounds.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2);
        String progress = "跳过";
        canvas.drawText(progress, arcBounds.centerX(), baseline, textPaint);
    }

    /**
     * 结束回调
     */
    public interface OnCountDownFinishListener {
        void onCountDownFinish();
    }

    /**
     * 设置回调
     */
    public void setAddCountDownListener(OnCountDownFinishListener add) {
        this.countDownFinishListener = add;
    }

    /**
     * 设置倒计时时间
     */
    public void setCountdownTime(int seconds){
        countDownSeconds = seconds;
    }

    /**
     * 开启倒计时(默认60s)
     */
    public void startCountDown() {
        // The view is not clickable while counting; the end listener restores it.
        this.setClickable(false);
        // Seconds become milliseconds, so 5 gives a 5000 ms animation.
        countDownAnimator = createAnimator(countDownSeconds * 1000);
        countDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //主线程执行
                float progress = Float.valueOf(String.valueOf(animation.getAnimatedValue()));
                // A value of 75 gives 270 degrees, so the drawn sweep is 90; the int cast drops
                // fractions of a degree.
                progressAngle = (int) ((progress / 100) * 360);
                CirlceCountDownView.this.invalidate();
            }
        });
        countDownAnimator.start();
        countDownAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // 动画结束回调
                if (countDownFinishListener != null) {
                    countDownFinishListener.onCountDownFinish();
                }
                setClickable(true);
            }
        });
    }


    /**
     * 取消倒计时
     */
    public void cancelAnimation(){
        // Does nothing before the first countdown. A cancelled ValueAnimator also reports
        // onAnimationEnd, so cancelling still runs the finish listener and makes the view
        // clickable.
        if(countDownAnimator != null) {
            countDownAnimator.cancel();
        }
    }

    private ValueAnimator createAnimator(long downTime) {
        // Counts from 100 down to 0 so the value reads as the percentage remaining; linear timing
        // keeps the arc growing at a constant speed.
        ValueAnimator animator = ValueAnimator.ofFloat(100, 0);
        animator.setDuration(downTime);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(0);
        return animator;
    }
}
