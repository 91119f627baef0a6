/*
 * A SeekBar that steps its progress by one, swaps its thumb drawable and keeps a Boolean flag in
 * the view tag. After the thumb is replaced, it is laid out again through onSizeChanged. onDraw
 * tells an optional listener about any progress value that differs from the one seen at the
 * previous draw.
 */
package com.lorletia.iflashbuy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

import com.lorletia.module.mashanghua.R;

public class CustomSeekBar extends AppCompatSeekBar {

    public interface SeekBarProgressUpdate{
        void update(CustomSeekBar seekBar,int progress);
    }

    private Context mContext;
    private SeekBarProgressUpdate mSeekBarProgressUpdate;
    public CustomSeekBar(Context context) {
        this(context, null);
        init(context);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
        init(context);
    }

    public CustomSeekBar( Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 初始化view
     */
    private void init(Context mContext) {
        this.mContext = mContext;
        setTag(false);
    }

    /**
     * 按当前尺寸重新布局拖动块
     */
    public void resetThumb() {
        // Passing 0 as the old size makes the bar recompute the thumb and track bounds for the
        // current width and height.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }


    public void setSeekBarProgressUpdate(SeekBarProgressUpdate mCall) {
        mSeekBarProgressUpdate=mCall;
    }

    /**
     * 重新设置拖动块，并用tag记录isFocus状态
     */
    public void handlerSeekbarFocus(boolean isFocus) {
        // Both branches set the same thumb and offset and differ only in the flag stored in the
        // tag.
        if(isFocus) {
            setThumb(mContext.getResources().getDrawable(R.mipmap.ic_switch_scoll));
            setThumbOffset(4);
            resetThumb();
            setTag(true);
        }
        else {
            setThumb(mContext.getResources().getDrawable(R.mipmap.ic_switch_scoll));
            setThumbOffset(4);
            resetThumb();
            setTag(false);
        }
    }

    public void updateBar(boolean isPlus) {
        if(isPlus) {
            int addNum = getProgress()+1;
            // Progress is clamped to 0..getMax(), so at progress 10 with max 10 a plus step leaves
            // the bar unchanged.
            if(addNum<=getMax()) {
                setProgress(addNum);
            }
        }
        else {
            int minusNum = getProgress()-1;
            if(minusNum>=0) {
                setProgress(minusNum);
            }
        }
    }

    private int updateprogress ;

    @Override
    protected synchronized void onDraw(Canvas canvas){
        if (null != mSeekBarProgressUpdate){
            // updateprogress starts at 0, so a first draw at progress 0 sends no update; moving
            // from 3 to 4 sends update(this, 4) once, on the next draw.
            if (updateprogress != this.getProgress()){
                mSeekBarProgressUpdate.update(this, this.getProgress());
            }
            updateprogress = this.getProgress();
        }
        super.onDraw(canvas);
    }
}
