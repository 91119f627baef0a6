/*
 * A ProgressDialog that uses its own layout with a rotating image and a tip text. Text passed to
 * setTipText before the views exist is kept in a field and applied in onCreate. show starts the
 * rotation and dismiss stops it.
 */
package com.lorletia.iflashbuy.chat.dialog;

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

public class UserProgressDialog extends ProgressDialog {

	private Animation rotateAnimation;
	private ImageView progressImage;
	private LinearInterpolator interpolator;
	private TextView tipText;
	private Context context;
	private String message;

	public UserProgressDialog(Context context) {
		super(context, R.style.user_customProgressDialog);
		this.context = context;
	}
	
	/**
	 * Left empty on purpose, so the base message is dropped and only setTipText changes the shown
	 * text.
	 */
	@Override
	public void setMessage(CharSequence message) {

	}

	public void setTipText(String message) {
		this.message = message;
		if (tipText != null)
			tipText.setText(message);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (progressImage != null) {
			progressImage.clearAnimation();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_progress_loading);
		progressImage = (ImageView) findViewById(R.id.progress);
		tipText = (TextView) findViewById(R.id.tv_tip2);
		rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_rotate_anim);
		interpolator = new LinearInterpolator();
		// A linear interpolator keeps the spin at a steady speed with no easing at each turn.
		rotateAnimation.setInterpolator(interpolator);

		if (!TextUtils.isEmpty(message)) {
			tipText.setText(message);
		}
	}
	
	@Override
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
		// The animation is cleared only while the dialog is hidden, so a visible spinner keeps
		// turning.
		if (progressImage != null && !isShowing()) {
			progressImage.clearAnimation();
		}
	}

	/**
	 * 显示ProgressDialog
	 */
	@Override
	public void show() {
		if(isShowing()) return;
		super.show();
		if (rotateAnimation != null) {
			progressImage.startAnimation(rotateAnimation);
		}
	}
}
