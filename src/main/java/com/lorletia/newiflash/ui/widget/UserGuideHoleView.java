package com.lorletia.newiflash.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Full-size overlay whose paint clears one rectangle or oval, leaving a see-through hole over the
 * content below.
 */
public class UserGuideHoleView extends RelativeLayout {
    public static final int TYPE_OVAL = 0;
    public static final int TYPE_RECT = 1;

    /**
     * 透明部分的方向 1左上角, 2左下角, 3右上角, 4右下角
     * 1 left-top; 2 left-bottom; 3 right-top; 4 right-bottom
     */
    public static final int GRAVITY_TOP_LEFT = 1;
    public static final int GRAVITY_BOTTOM_LEFT = 2;
    public static final int GRAVITY_TOP_RIGHT = 3;
    public static final int GRAVITY_BOTTOM_RIGHT = 4;
    private Paint paint;
    private int gravity = GRAVITY_TOP_LEFT;
    private float xOffset = 0;
    private float yOffset = 0;
    private float transparentHeight = 0;
    private float transparentWidth = 0;
    private int type = TYPE_RECT;

    public UserGuideHoleView(@NonNull Context context) {
        this(context, null);
    }

    public UserGuideHoleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserGuideHoleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UserGuideHoleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint(context);
    }

    private void initPaint(Context context) {
        // The software layer gives this view its own offscreen bitmap, so the CLEAR paint below
        // erases only this view's pixels and the hole shows whatever lies beneath the view.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        if (paint == null) {
            paint = new Paint();
        }

        PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        paint.setXfermode(porterDuffXfermode);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Children are drawn after onDraw, so they stay visible over the hole. Only what was drawn
        // before it, such as the background, is cleared.
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        float x = xOffset;
        float y = yOffset;

        // Offsets are measured from the chosen corner to the nearest edge of the hole. For
        // example, with width 1080, xOffset 20 and transparentWidth 200 under GRAVITY_TOP_RIGHT, x
        // = 1080 - 20 - 200 = 860. Any other gravity value is drawn as top-left.
        switch (gravity) {
            case GRAVITY_TOP_LEFT:
                break;
            case GRAVITY_BOTTOM_LEFT:
                y = height - y - transparentHeight;
                break;
            case GRAVITY_TOP_RIGHT:
                x = width - x - transparentWidth;
                break;
            case GRAVITY_BOTTOM_RIGHT:
                x = width - x - transparentWidth;
                y = height - y - transparentHeight;
                break;
        }

        if (type == TYPE_RECT) {
            canvas.drawRect(x, y, x + transparentWidth, y + transparentWidth, paint);
        } else if (type == TYPE_OVAL) {
            // Corners are truncated to whole pixels. A 0 to 360 degree sweep with the centre
            // included fills the whole oval inside the rectangle.
            RectF rect = new RectF((int) x, (int) y, (int) (x + transparentWidth), (int) (y + transparentWidth));
            canvas.drawArc(rect, 0, 360, true, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public void setTransparentGrivity(int gravity) {
        this.gravity = gravity;
    }

    public void setTransparentHeight(float transparentHeight) {
        this.transparentHeight = transparentHeight;
    }

    public void setTransparentWidth(float transparentWith) {
        this.transparentWidth = transparentWith;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setxOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public void setyOffset(float yOffset) {
        this.yOffset = yOffset;
    }

}
