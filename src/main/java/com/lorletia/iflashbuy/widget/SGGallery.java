/*
 * A Gallery whose fling moves exactly one item, by sending a directional key press instead of
 * scrolling by the fling velocity.
 */
package com.lorletia.iflashbuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class SGGallery extends Gallery {
    public SGGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isFlingRight(MotionEvent e1, MotionEvent e2) {
        return e2.getX()>e1.getX();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        int kEvent;
        // A finger moving right reveals the previous item, so it maps to DPAD_LEFT. Velocity is
        // ignored, and the fling is always reported as handled.
        if(isFlingRight(e1, e2)){
            kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
        }else{
            kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
        }
        onKeyDown(kEvent, null);
        return true;
    }
}
