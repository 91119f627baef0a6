/*
 * Progress dialog with its own style and layout that shows a tip text and a rotating image. setTip
 * stores the text and writes it to the view only once onCreate has created it. onCreate then
 * applies any stored non-empty tip. show starts the rotation after the first call to super.show
 * has run onCreate. dismiss and setCancelable stop the rotation, and setMessage does nothing, so
 * message text never shows.
 */
package com.lorletia.iflashbuy.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.module.mashanghua.R;

/**
 * 自定义进度对话框
 */
public class UserProgressDialog extends ProgressDialog {

    private String          tipText;
    private TextView        tipView;
    private ImageView       progressView;
    private Context         context;
    private Animation rotateAnimation;
    private LinearInterpolator interpolator;

    public UserProgressDialog(Context context) {
        super(context, R.style.user_customProgressDialog);
        this.context = context;
    }

    public void setTip(String tip) {
        this.tipText = tip;
        if (tipView != null) {
            tipView.setText(tipText);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (progressView != null) {
            progressView.clearAnimation();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_loading);
        progressView = (ImageView) findViewById(R.id.progress);
        tipView = (TextView) findViewById(R.id.tv_tip2);
        rotateAnimation = AnimationUtils.loadAnimation(context,
                R.anim.loading_rotate_anim);
        interpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(interpolator);
        // TextUtils.isEmpty treats null as empty, so a dialog without a tip keeps the layout's own
        // text.
        if (!TextUtils.isEmpty(tipText)) {
            tipView.setText(tipText);
        }
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        if (progressView != null) {
            progressView.clearAnimation();
        }
    }


    @Override
    public void setMessage(CharSequence message) {
    }

    @Override
    public void show() {
        // Returning early keeps a second show call from restarting the rotation.
        if (isShowing()) {
            return;
        }
        super.show();
        // rotateAnimation stays null until onCreate runs, and super.show runs it on the first
        // show.
        if (rotateAnimation != null) {
            progressView.startAnimation(rotateAnimation);
        }
    }

}
