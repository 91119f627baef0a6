package com.lorletia.iflashbuy.widget.verification;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Random;

/**
 * 滑块验证：图上随机位置有一个缺口，拖动下方滑条把方块移到缺口处松手。
 * 误差在方块宽度的 1/10 内算通过（回调 onVerifySuccess，参数为用时毫秒），否则计一次失败
 * （onVerifyFailed），累计失败 MAX_FAILED 次后回调 onMaxFailed。回调返回的文字显示在下方。
 */
public class CaptchaView extends LinearLayout {

    static final int MAX_FAILED = 3;
    /** 方块宽度占图宽的比例 */
    static final float BLOCK_RATIO = 0.15f;

    private final PuzzleView puzzleView;
    private final SeekBar seekBar;
    private final TextView messageView;
    private final Random random = new Random();

    private CaptchaListener captchaListener;
    /** 缺口左边的位置，0~1（相对可移动范围） */
    private float gapPosition;
    private int failCount = 0;
    private long startTime;

    public CaptchaView(Context context) {
        this(context, null);
    }

    public CaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        puzzleView = new PuzzleView(context);
        addView(puzzleView, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (120 * getResources().getDisplayMetrics().density)));
        seekBar = new SeekBar(context);
        seekBar.setMax(1000);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        messageView = new TextView(context);
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                puzzleView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                startTime = SystemClock.uptimeMillis();
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                verify(bar.getProgress() / 1000f, SystemClock.uptimeMillis() - startTime);
            }
        });
        refresh(true);
    }

    public void setCaptchaListener(CaptchaListener listener) {
        this.captchaListener = listener;
    }

    /**
     * 换一个缺口位置，滑块回到起点；resetFailCount 为 true 时失败次数清零
     */
    public void refresh(boolean resetFailCount) {
        if (resetFailCount) {
            failCount = 0;
        }
        // 缺口不放在起点附近
        gapPosition = 0.3f + random.nextFloat() * 0.7f;
        seekBar.setProgress(0);
        seekBar.setEnabled(failCount < MAX_FAILED);
        puzzleView.invalidate();
    }

    /**
     * 判断滑块位置 position（0~1）是否对准缺口
     */
    void verify(float position, long time) {
        if (failCount >= MAX_FAILED) {
            return;
        }
        String message = null;
        if (Math.abs(position - gapPosition) <= BLOCK_RATIO / 10f) {
            seekBar.setEnabled(false);
            if (captchaListener != null) {
                message = captchaListener.onVerifySuccess(time);
            }
        } else {
            failCount++;
            if (captchaListener != null) {
                message = failCount >= MAX_FAILED ? captchaListener.onMaxFailed()
                        : captchaListener.onVerifyFailed(failCount);
            }
            if (failCount >= MAX_FAILED) {
                seekBar.setEnabled(false);
            }
        }
        messageView.setText(message);
    }

    /**
     * 画缺口与方块
     */
    private class PuzzleView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        PuzzleView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int width = getWidth();
            int height = getHeight();
            canvas.drawColor(Color.parseColor("#8FB3D9"));
            float block = width * BLOCK_RATIO;
            float range = width - block;
            float top = (height - block) / 2f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#66000000"));
            float gapLeft = gapPosition * range;
            canvas.drawRect(gapLeft, top, gapLeft + block, top + block, paint);
            paint.setColor(Color.parseColor("#F5A623"));
            float blockLeft = seekBar.getProgress() / 1000f * range;
            canvas.drawRect(blockLeft, top, blockLeft + block, top + block, paint);
        }
    }

    /**
     * 验证结果回调，返回要显示的提示文字
     */
    public interface CaptchaListener {
        String onVerifySuccess(long time);

        String onVerifyFailed(int failTime);

        String onMaxFailed();
    }
}
