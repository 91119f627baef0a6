/*
 * Draws an image view whose corners are cut away. In circle mode, each corner follows an arc with
 * radius equal to half the smaller measured side; otherwise each corner uses its own radius. An
 * optional border in fillColor and strokeWidth can be added. onDraw renders the image into an
 * offscreen layer. Each of the four corner methods then erases the area outside its arc with a
 * DST_OUT paint and, when strokeWidth is above 0, paints a border band with a SRC_ATOP paint
 * before the layer is composited back. radius stays 0 until onMeasure runs, and a radius of 0
 * erases nothing.
 */
package com.lorletia.iflashbuy.activity.custom.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.lorletia.module.mashanghua.R;

/**
 * ImageView that supports rounded corners and circle. The master switch is {@link #circle}, which
 * when turned on, causes the view to draw a circular image, ignoring any corner radius settings.
 * If {@link #circle} is turned off, then each corner can be rounded or not based on whether it's
 * radius is greater than 0.
 */

public class CornerImageView extends AppCompatImageView {

    /**
     * Master on/off switch for circle mode.
     */
    private boolean circle = true;

    /**
     * Used when in circle mode.
     */
    private float radius = 0f;

    /**
     * Corner dimensions, only used when circle is off.
     */
    private float topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius;

    /**
     * Border color and width.
     */
    private int fillColor;
    /**
     * Width of the border band in pixels; a value of 0 or less turns off border drawing in every
     * corner method.
     */
    private float strokeWidth;
    /**
     * Created lazily and only when a positive strokeWidth is set, so it stays null while no border
     * is used.
     */
    private Paint fillPaint;

    /**
     * DST_OUT removes layer pixels wherever this paint fills; only its full alpha matters, not its
     * white colour.
     */
    private Paint clearPaint;
    /**
     * Used for saveLayer; a null xfermode composites the layer back with normal source-over
     * blending.
     */
    private Paint layerPaint;

    /**
     * Built once. setBorder also passes a later fillColor to a paint that already exists.
     */
    private void initFillPaint() {
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setColor(fillColor);
            fillPaint.setAntiAlias(true);
            fillPaint.setDither(true);
            fillPaint.setStyle(Paint.Style.FILL);
            // SRC_ATOP paints only where the layer already has pixels, so the border covers image
            // pixels and leaves the erased corners transparent.
            fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        }
    }

    public CornerImageView(Context context) {
        this(context, null);
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // CENTER_CROP scales the image to cover the whole view, so the corner cuts fall on image
        // pixels.
        super.setScaleType(ScaleType.CENTER_CROP);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CornerImageView);
            // Attributes are read by index in the CornerImageView styleable; the value at index 4
            // is the fallback for every corner radius that isn't set on its own.
            float defRadius = a.getDimension(4, 0);
            topLeftRadius = a.getDimension(6, defRadius);
            topRightRadius =
                    a.getDimension(7, defRadius);
            bottomLeftRadius =
                    a.getDimension(0, defRadius);
            bottomRightRadius =
                    a.getDimension(1, defRadius);
            // Defaults: circle mode on, a white border and a border width of 0.
            circle = a.getBoolean(5, true);
            fillColor = a.getColor(2, Color.WHITE);
            strokeWidth = a.getDimension(3, 0);
            // recycle returns the TypedArray to the framework, so a must not be used after this
            // line.
            a.recycle();
        }
        clearPaint = new Paint();
        clearPaint.setColor(Color.WHITE);
        clearPaint.setAntiAlias(true);
        clearPaint.setDither(true);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        layerPaint.setXfermode(null);

        // Only a positive width from XML builds fillPaint here; otherwise setBorder creates it
        // later.
        if (strokeWidth > 0) {
            initFillPaint();
        }
    }

    /**
     * Assign corner radius in pixels for the corners.
     */
    public void setCornerRadii(float topLeftRadius, float topRightRadius, float bottomRightRadius,
                               float bottomLeftRadius) {
        // Stored only, so the values take effect on the next onDraw, and only while circle is
        // false.
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomRightRadius = bottomRightRadius;
        this.bottomLeftRadius = bottomLeftRadius;
    }

    /**
     * Assign color and width of border.
     */
    public void setBorder(int color, float width) {
        // A width of 0 or less keeps the colour in fillColor but turns border drawing off; a later
        // positive width creates or recolours fillPaint.
        fillColor = color;
        strokeWidth = width;
        if (strokeWidth > 0) {
            initFillPaint();
            fillPaint.setColor(fillColor);
        }
    }

    /**
     * The layer keeps DST_OUT erasing limited to this view's own pixels; drawn straight onto the
     * canvas, it would also erase content already drawn beneath the view.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //产生一个是View本身大小的矩形的图层
        int sc = canvas.saveLayer(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()),
                layerPaint, Canvas.ALL_SAVE_FLAG);
        // The image goes into the layer first; the corner methods then erase it and tint what is
        // left.
        super.onDraw(canvas);

        // In circle mode all four corners share the measured radius and the per-corner radii are
        // ignored, so the short sides of a non-square view become half-circles.
        if (circle) {
            drawTopLeftCorner(canvas, radius);
            drawTopRightCorner(canvas, radius);
            drawBottomLeftCorner(canvas, radius);
            drawBottomRightCorner(canvas, radius);
        } else {
            drawTopLeftCorner(canvas, topLeftRadius);
            drawTopRightCorner(canvas, topRightRadius);
            drawBottomLeftCorner(canvas, bottomLeftRadius);
            drawBottomRightCorner(canvas, bottomRightRadius);
        }

        // Composites the layer, now with transparent corners and the border, back onto the view's
        // canvas.
        canvas.restoreToCount(sc);
    }

    /**
     * Works in two passes: first it erases the wedge between the view corner and the arc when
     * radius is positive, then it draws this corner's share of the border.
     */
    private void drawTopLeftCorner(Canvas canvas, float radius) {
        if (radius > 0) {
            Path tlPath = new Path();
            tlPath.moveTo(0, radius);
            // Going past the corner by 5 px makes the erased wedge fully cover the corner pixels,
            // including anti-aliased edges.
            tlPath.lineTo(0 - 5, 0 - 5);
            tlPath.lineTo(radius, 0);
            RectF oval = new RectF(0, 0, radius * 2, radius * 2); // 左上角椭圆
            // Arcs from the top tangent point (radius, 0) counterclockwise to the left tangent
            // point (0, radius), which closes the wedge.
            tlPath.arcTo(oval, -90, -90);
            tlPath.close();
            canvas.drawPath(tlPath, clearPaint);
        }
        if (strokeWidth > 0) {
            Path strokePath = new Path();
            int w = getWidth();
            int h = getHeight();
            // Circle mode draws a quarter ring between the outer arc and an inner arc set in by
            // strokeWidth; in a square view the four quarter rings join into one ring.
            if (circle) {
                // 圆角外接圆
                strokePath.moveTo(0, radius);
                RectF oval = new RectF(0, 0, radius * 2, radius * 2); // 左上角椭圆
                strokePath.arcTo(oval, -180, 90);
                strokePath.lineTo(radius, strokeWidth);
                RectF oval1 = new RectF(strokeWidth, strokeWidth, radius * 2 - strokeWidth,
                        radius * 2 - strokeWidth); // 左上角填充椭圆
                strokePath.arcTo(oval1, -90, -90);
                strokePath.close();
            } else {
                // Rounded mode borders half of each adjacent edge. The path runs from the top edge
                // midpoint around the corner to the left edge midpoint, then steps in by
                // strokeWidth and returns along the inner arc, so the four corner calls together
                // outline the view.
                strokePath.moveTo(w / 2, 0);
                strokePath.lineTo(radius, 0);
                RectF oval = new RectF(0, 0, radius * 2, radius * 2); // 左上角椭圆
                strokePath.arcTo(oval, -90, -90);
                strokePath.lineTo(0, h / 2);
                strokePath.lineTo(strokeWidth, h / 2);
                strokePath.lineTo(strokeWidth, radius);
                RectF oval1 = new RectF(strokeWidth, strokeWidth, radius * 2 - strokeWidth,
                        radius * 2 - strokeWidth); // 左上角填充椭圆
                strokePath.arcTo(oval1, -180, 90);
                strokePath.lineTo(w / 2, strokeWidth);
                strokePath.close();
            }
            // fillPaint is non-null here, because both places that set a positive strokeWidth also
            // call initFillPaint.
            canvas.drawPath(strokePath, fillPaint);
        }
    }

    /**
     * Mirrors the top-left pass about the vertical centre: the wedge goes past the corner to (w +
     * 5, -5), and the ovals sit against the right edge.
     */
    private void drawTopRightCorner(Canvas canvas, float radius) {
        if (radius > 0) {
            int w = getWidth();
            Path trPath = new Path();
            trPath.moveTo(w - radius, 0);
            trPath.lineTo(w + 5, -5);
            trPath.lineTo(w, radius);
            RectF oval = new RectF(w - radius * 2, 0, w, radius * 2); // 右上角椭圆
            trPath.arcTo(oval, 0, -90);
            trPath.close();
            canvas.drawPath(trPath, clearPaint);
        }

        if (strokeWidth > 0) {
            Path strokePath = new Path();
            int w = getWidth();
            int h = getHeight();
            if (circle) {
                // 圆角外接圆
                strokePath.moveTo(w - radius, 0);
                RectF oval = new RectF(w - radius * 2, 0, w, radius * 2); // 右上角椭圆
                strokePath.arcTo(oval, -90, 90);
                strokePath.lineTo(w - strokeWidth, radius);
                RectF oval1 = new RectF(w - radius * 2 + strokeWidth, strokeWidth, w - strokeWidth,
                        radius * 2 - strokeWidth); // 右上角填充椭圆
                strokePath.arcTo(oval1, 0, -90);
                strokePath.close();
            } else {
                strokePath.moveTo(w / 2, 0);
                strokePath.lineTo(w - radius, 0);
                RectF oval = new RectF(w - radius * 2, 0, w, radius * 2); // 右上角椭圆
                strokePath.arcTo(oval, -90, 90);
                strokePath.lineTo(w, h / 2);
                strokePath.lineTo(w - strokeWidth, h / 2);
                strokePath.lineTo(w - strokeWidth, radius);
                RectF oval1 = new RectF(w - radius * 2 + strokeWidth, strokeWidth, w - strokeWidth,
                        radius * 2 - strokeWidth); // 右上角填充椭圆
                strokePath.arcTo(oval1, 0, -90);
                strokePath.lineTo(w / 2, strokeWidth);
                strokePath.close();
            }
            canvas.drawPath(strokePath, fillPaint);
        }
    }

    /**
     * Mirrors the top-left pass about the horizontal centre, with the wedge going past the corner
     * to (-5, h + 5).
     */
    private void drawBottomLeftCorner(Canvas canvas, float radius) {
        if (radius > 0) {
            int h = getHeight();
            Path blPath = new Path();
            blPath.moveTo(0, h - radius);
            blPath.lineTo(0 - 5, h + 5);
            blPath.lineTo(radius, h);
            RectF oval = new RectF(0, h - radius * 2, radius * 2, h); // 左下角的正方形
            blPath.arcTo(oval, 90, 90);
            blPath.close();
            canvas.drawPath(blPath, clearPaint);
        }
        if (strokeWidth > 0) {
            Path strokePath = new Path();
            int h = getHeight();
            int w = getWidth();
            if (circle) {
                // 圆角外接圆
                strokePath.moveTo(0, h - radius);
                RectF oval = new RectF(0, h - radius * 2, radius * 2, h); // 左下角的正方形
                strokePath.arcTo(oval, -180, -90);
                strokePath.lineTo(radius, h - strokeWidth);
                RectF oval1 = new RectF(strokeWidth, h - radius * 2 + strokeWidth,
                        radius * 2 - strokeWidth, h - strokeWidth); // 左下角的正方形
                strokePath.arcTo(oval1, 90, 90);
                strokePath.close();
            } else {
                strokePath.moveTo(0, h / 2);
                strokePath.lineTo(0, radius);
                RectF oval = new RectF(0, h - radius * 2, radius * 2, h); // 左下角的正方形
                strokePath.arcTo(oval, -180, -90);
                strokePath.lineTo(w / 2, h);
                strokePath.lineTo(w / 2, h - strokeWidth);
                strokePath.lineTo(radius, h - strokeWidth);
                RectF oval1 = new RectF(strokeWidth, h - radius * 2 + strokeWidth,
                        radius * 2 - strokeWidth, h - strokeWidth); // 左下角的正方形
                strokePath.arcTo(oval1, 90, 90);
                strokePath.lineTo(strokeWidth, h / 2);
                strokePath.close();
            }
            canvas.drawPath(strokePath, fillPaint);
        }
    }

    /**
     * Mirrors the top-left pass through the view centre; the wedge goes past the corner to (w + 5,
     * h + 5).
     */
    private void drawBottomRightCorner(Canvas canvas, float radius) {
        if (radius > 0) {
            int h = getHeight();
            int w = getWidth();
            Path brPath = new Path();
            brPath.moveTo(w - radius, h);
            brPath.lineTo(w + 5, h + 5);
            brPath.lineTo(w, h - radius);
            RectF oval = new RectF(w - radius * 2, h - radius * 2, w, h); // 右下角的正方形
            brPath.arcTo(oval, 0, 90);
            brPath.close();
            canvas.drawPath(brPath, clearPaint);
        }
        if (strokeWidth > 0) {
            Path strokePath = new Path();
            int w = getWidth();
            int h = getHeight();
            if (circle) {
                // 圆角外接圆
                strokePath.moveTo(w - radius, h);
                RectF oval = new RectF(w - radius * 2, h - radius * 2, w, h); // 右下角的正方形
                // A start angle of -270 degrees is the same point as 90, the bottom tangent (w -
                // radius, h); sweeping -90 ends at (w, h - radius).
                strokePath.arcTo(oval, -270, -90);
                strokePath.lineTo(w - strokeWidth, h - radius);
                RectF oval1 = new RectF(w - radius * 2 + strokeWidth, h - radius * 2 + strokeWidth,
                        w - strokeWidth, h - strokeWidth); // 右下角的正方形
                strokePath.arcTo(oval1, 0, 90);
                strokePath.close();
            } else {
                strokePath.moveTo(w / 2, h);
                strokePath.lineTo(w - radius, h);
                RectF oval = new RectF(w - radius * 2, h - radius * 2, w, h); // 右下角的正方形
                strokePath.arcTo(oval, -270, -90);
                strokePath.lineTo(w, h / 2);
                strokePath.lineTo(w - strokeWidth, h / 2);
                strokePath.lineTo(w - strokeWidth, h - radius);
                RectF oval1 = new RectF(w - radius * 2 + strokeWidth, h - radius * 2 + strokeWidth,
                        w - strokeWidth, h - strokeWidth); // 右下角的正方形
                strokePath.arcTo(oval1, 0, 90);
                strokePath.lineTo(w / 2, h - strokeWidth);
                strokePath.close();
            }
            canvas.drawPath(strokePath, fillPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Half the smaller measured side, recomputed on each measure pass; for example, 200x120
        // gives 60. Only circle mode reads it.
        radius = Math.min(getMeasuredWidth(), getMeasuredHeight()) / 2f;
    }

    /**
     * Turn circle on/off.
     */
    public void setCircle(boolean newValue) {
        // Changes the corner geometry on the next draw; radius and the per-corner radii are kept
        // either way.
        circle = newValue;
    }

    /**
     * Passes the type straight through, so a scale type set later replaces the CENTER_CROP chosen
     * in the constructor.
     */
    @Override
    public void setScaleType(ScaleType type) {
        super.setScaleType(type);
    }
}
