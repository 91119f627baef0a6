/*
 * Draws a ring progress indicator: a full circle in insideColor, an arc in outsideColor sweeping
 * clockwise from the top in proportion to progress/maxProgress, and the percentage with a fixed
 * label stacked in the middle. Sizes and colors come from the CustomCircleProgressBar attributes
 * in the constructor, and the setters change the fields read on the next draw. setProgress clamps
 * to maxProgress and redraws, while animateProgress drives progress from 0 to a target over one
 * second.
 */
package com.lorletia.newiflash.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.module.mashanghua.R;

public class MSFCircleProgressBar extends View {
    private int outsideColor;
    private int insideColor;
    private float outsideRadius;
    private float progressTextSize;
    private int progressTextColor;
    private float progressWidth;
    /**
     * setProgress stores whole numbers, while the constructor and the animation may store
     * fractions.
     */
    private float progress;

    private Paint paint;
    private Rect textBounds;
    private int maxProgress;
    private String progressText;

    private ValueAnimator progressAnimator;

    public MSFCircleProgressBar(Context context) {
        this(context, null);
    }

    /**
     * 执行动画
     *
     * @param targetProgress 进度
     */
    private void animateProgress(float targetProgress) {
        // Each call creates a new animator starting from 0, so progress climbs from 0 after a 200
        // ms delay; frames write progress directly, without the maxProgress clamp of setProgress.
        progressAnimator = ObjectAnimator.ofFloat(0f, targetProgress);
        progressAnimator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            // postInvalidate lets the redraw request come from any thread.
            postInvalidate();
        });
        progressAnimator.setStartDelay(200);
        progressAnimator.setDuration(1000);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.start();
    }

    /**
     * 获取要显示的百分比值
     *
     * @return 要显示的百分比。
     */
    private String getProgressText() {
        // Truncates toward zero: progress 33.7 of 100 gives 33%, and 199 of 200 gives 99%.
        int percent = (int) (progress / maxProgress * 100);
        return percent + "%";
    }

    /**
     * 进度条内部的颜色。
     */
    public int getInsideColor() {
        return insideColor;
    }

    /**
     * 获取最大进度值。
     */
    public synchronized int getMaxProgress() {
        return maxProgress;
    }

    /**
     * 进度条外围的颜色。
     */
    public int getOutsideColor() {
        return outsideColor;
    }

    /**
     * 进度条外围圆形的半径。
     */
    public float getOutsideRadius() {
        return outsideRadius;
    }

    /**
     * 获取当前进度值。
     */
    public synchronized float getProgress() {
        return progress;
    }

    /**
     * 进度文本的颜色。
     */
    public int getProgressTextColor() {
        return progressTextColor;
    }

    /**
     * 进度文本的字体大小。
     */
    public float getProgressTextSize() {
        return progressTextSize;
    }

    /**
     * 进度条宽度。
     */
    public float getProgressWidth() {
        return progressWidth;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The same value serves as x and y, so the ring centre sits at (width/2, width/2) whatever
        // the height.
        int centre = getWidth() / 2; // 获取圆心的x坐标
        paint.setStrokeCap(Paint.Cap.ROUND); // 圆形笔帽
        paint.setColor(insideColor); // 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(progressWidth); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿
        canvas.drawCircle(centre, centre, outsideRadius, paint); // 画出圆环

        paint.setColor(outsideColor);
        // The square has the ring's radius, so the arc follows the circle drawn above; 270 is the
        // top, and progress 25 of 100 sweeps 90 degrees clockwise to the right-hand side.
        canvas.drawArc(new RectF(centre - outsideRadius, centre - outsideRadius,
                centre + outsideRadius, centre + outsideRadius), 270, progress / maxProgress * 360, false, paint); // 根据进度画圆弧

        // Paint is switched to fill with a 1 px stroke for text, so every stroke setting above is
        // set again at the start of each draw.
        textBounds = new Rect();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(progressTextColor);
        paint.setTextSize(progressTextSize);
        paint.setStrokeWidth(1);

        progressText = getProgressText();
        paint.getTextBounds(progressText, 0, progressText.length(), textBounds);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Shifting by the font's top and bottom centres the text line vertically: height 130, top
        // -30 and bottom 8 give (130-8-30)/2+30 = 76.
        int baseline = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;// 基线中间点的y轴计算公式

        // The percentage sits 15 px below the centred baseline and the label 15 px above it, each
        // centred horizontally by its own measured width.
        canvas.drawText(progressText, getMeasuredWidth() / 2 - textBounds.width() / 2,
                baseline + 15, paint); // 画出进度百分比
        String text = "已领";
        Rect labelBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), labelBounds);
        canvas.drawText(text, getMeasuredWidth() / 2 - labelBounds.width() / 2,
                baseline - 15, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int width = widthSize;
        if (widthMode != MeasureSpec.EXACTLY) {
            // Without an exact size the view takes the diameter plus one stroke width, since half
            // the stroke lies outside the radius on each side; the defaults of 60 dp and 10 dp
            // give 130 dp.
            width = (int) (outsideRadius * 2 + progressWidth);
        }

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int height = heightSize;
        if (heightMode != MeasureSpec.EXACTLY) {
            height = (int) (outsideRadius * 2 + progressWidth);
        }

        setMeasuredDimension(width, height);
    }

    /**
     * 设置进度条内部的颜色。
     *
     * @param insideColor 进度条内部的颜色。
     */
    public void setInsideColor(int insideColor) {
        // No redraw is requested, so the new color shows on the next draw.
        this.insideColor = insideColor;
    }

    /**
     * 设置最大进度值。
     *
     * @param maxProgress 最大进度值。
     */
    public synchronized void setMaxProgress(int maxProgress) {
        if (maxProgress < 0) {
            throw new IllegalArgumentException("maxProgress should not be less than 0");
        }
        this.maxProgress = maxProgress;
        postInvalidate();
    }

    /**
     * 设置进度条外围的颜色。
     *
     * @param outsideColor 令进度条外围的颜色。
     */
    public void setOutsideColor(int outsideColor) {
        this.outsideColor = outsideColor;
    }

    /**
     * 设置进度条外围圆形的半径。
     *
     * @param outsideRadius 进度条外围圆形的半径。
     */
    public void setOutsideRadius(float outsideRadius) {
        // The radius also feeds onMeasure, so a new radius changes the measured size only at the
        // next layout pass.
        this.outsideRadius = outsideRadius;
    }

    /**
     * 设置当前进度。
     *
     * @param progress 当前进度。
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress should not be less than 0");
        }
        // Values above maxProgress are stored as maxProgress, so maxProgress must be set first.
        // Both setters request a redraw of the view.
        this.progress = progress > maxProgress ? maxProgress : progress;
        postInvalidate();
    }

    /**
     * 设置进度文本的颜色。
     *
     * @param progressTextColor 进度文本的颜色。
     */
    public void setProgressTextColor(int progressTextColor) {
        this.progressTextColor = progressTextColor;
    }

    /**
     * 设置进度文本的字体大小。
     *
     * @param progressTextSize 进度文本的字体大小。
     */
    public void setProgressTextSize(float progressTextSize) {
        this.progressTextSize = progressTextSize;
    }

    /**
     * 设置进度条宽度。
     *
     * @param progressWidth 进度条宽度。
     */
    public void setProgressWidth(float progressWidth) {
        this.progressWidth = progressWidth;
    }

    public MSFCircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MSFCircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Read through the theme with defStyleAttr so style defaults apply; indices are positions
        // in R.styleable.CustomCircleProgressBar.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomCircleProgressBar,
                defStyleAttr, 0);
        outsideColor = ta.getColor(2,
                ContextCompat.getColor(getContext(), R.color.color_price_orange));
        outsideRadius = ta.getDimension(3,
                ScreenUtils.dpToPx(getContext(), 60.0F));
        insideColor = ta.getColor(0,
                ContextCompat.getColor(getContext(), R.color.color_coupon_default));
        progressTextColor = ta.getColor(5,
                ContextCompat.getColor(getContext(), R.color.color_coupon_default));
        progressTextSize = ta.getDimension(6,
                ScreenUtils.dpToPx(getContext(), 11.0F));
        progressWidth = ta.getDimension(7,
                ScreenUtils.dpToPx(getContext(), 10.0F));
        // Progress from XML is taken as is, without the clamp to maxProgress that setProgress
        // applies.
        progress = ta.getFloat(4, 50);
        maxProgress = ta.getInt(1, 100);
        ta.recycle();
        // The Paint is created once here and fully reconfigured in every onDraw.
        paint = new Paint();
    }
}
