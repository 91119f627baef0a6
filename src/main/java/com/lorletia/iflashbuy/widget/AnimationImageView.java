/*
 * An ImageView that plays frame animations from drawable resources and can report or act on their
 * end. Each loadAnimation method sets the resource, casts the drawable to AnimationDrawable and
 * restarts it. The timed variants add up the frame durations and post a Runnable after that total
 * delay, which either calls the listener's onEnd or hides the view. hideOrShowView runs an
 * SGScaleAnima on any view for 500 ms.
 */
package com.lorletia.iflashbuy.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

public class AnimationImageView extends ImageView{

    public AnimationImageView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
    }

    public AnimationImageView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public AnimationImageView(Context context){
        super(context);
    }

    /**
     * 加载播放min max条帧动画
     */
    public void loadAnimation(int imageId){
        setImageResource(imageId);
        // The resource must be an animation-list; any other drawable makes this cast throw
        // ClassCastException.
        AnimationDrawable mAnimationDrawable = (AnimationDrawable) getDrawable();
        // start does nothing on an animation that is already running, so stopping first makes it
        // begin again from the first frame.
        mAnimationDrawable.stop();
        mAnimationDrawable.start();
    }

    /**
     * 加载播放min max条帧动画
     */
    public void loadAnimation(int imageId, final OnFrameAnimationListener listener){
        setImageResource(imageId);
        AnimationDrawable mAnimationDrawable = (AnimationDrawable) getDrawable();
        mAnimationDrawable.stop();
        mAnimationDrawable.start();
        int totalDuration = 0;
        if (listener != null) listener.onStart();
        for (int i = 0; i < mAnimationDrawable.getNumberOfFrames(); i++) {
            // For three frames of 100 ms each the total is 300, so onEnd runs 300 ms after
            // onStart; for a looping animation this covers only one pass.
            totalDuration += mAnimationDrawable.getDuration(i);
        }
        // new Handler() binds to the calling thread's Looper, so this method must be called on a
        // thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onEnd();
            }
        }, totalDuration);
    }


    /**
     * 加载播放min max条帧动画
     */
    public void loadAnimation2(int imageId){
        setVisibility(View.VISIBLE);
        setImageResource(imageId);
        AnimationDrawable mAnimationDrawable = (AnimationDrawable) getDrawable();
        mAnimationDrawable.stop();
        mAnimationDrawable.start();
        int totalDuration = 0;
        for (int i = 0; i < mAnimationDrawable.getNumberOfFrames(); i++) {
            totalDuration += mAnimationDrawable.getDuration(i);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.GONE);
            }
        }, totalDuration);
    }

    public interface OnFrameAnimationListener{
        void onStart();
        void onEnd();
    }

    /**
     * 动画播放结束后，隐藏或显示该view
     */
    public static void hideOrShowView(float from,float to,View view) {
        final SGScaleAnima animation = new SGScaleAnima(from, to, view);
        animation.setDuration(500);
        // When from is greater than to, the animation speeds up toward its end; otherwise it slows
        // down toward its end.
        if (from > to) {
            animation.setInterpolator(new AccelerateInterpolator(2));
        } else {
            animation.setInterpolator(new DecelerateInterpolator(2));
        }
        view.startAnimation(animation);
    }

    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
