/*
 * Shows a product-info dialog that dims the host activity while it is open. The constructor lowers
 * the activity window's alpha, and every close path (the three clickable views, a touch above the
 * content, the back key or an outside touch) goes through dis(), which dismisses and restores full
 * opacity. The call row also dials a phone number after closing.
 */
package com.lorletia.iflashbuy.widget.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorletia.iflashbuy.utils.SystemIntentUtils;
import com.lorletia.module.mashanghua.R;

public class ProductInfoPopupwindow extends PopupWindow implements
		View.OnClickListener {
	private View mMenuView;
	/**
	 * Held for the window alpha changes and for dialing.
	 */
	private Activity context;
	private TextView txtOk;
	private ImageView ivClose;
	private LinearLayout llytCall;

	public ProductInfoPopupwindow(final Activity context) {
		super(context);
		this.context = context;
		// Drops the whole activity window to 30% opacity. dis() restores it to 1.0, on every close
		// (see the dismiss listener below).
		WindowManager.LayoutParams layoutParams = this.context.getWindow().getAttributes();
		layoutParams.alpha = 0.3f;
		context.getWindow().setAttributes(layoutParams);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popupwindow_productinfo, null);
		txtOk = (TextView) mMenuView.findViewById(R.id.txt_ok);
		ivClose = (ImageView) mMenuView.findViewById(R.id.iv_close);
		llytCall = (LinearLayout) mMenuView.findViewById(R.id.llyt_call);
		txtOk.setOnClickListener(this);
		ivClose.setOnClickListener(this);
		llytCall.setOnClickListener(this);
		setContentView(mMenuView);
		// Both dimensions wrap, so the inflated layout alone sets the popup's size.
		setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
		setOutsideTouchable(true);
		// The back key and a touch outside close through PopupWindow's own dismiss(); dis() then
		// restores the opacity (its dismiss() does nothing once the popup is closed).
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				dis();
			}
		});
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On ACTION_UP, a y above rlyt_content's top (the area over the content) closes
				// the popup; every touch reaching the root is consumed.
				int bottom = mMenuView.findViewById(R.id.rlyt_content).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < bottom) {
						dis();
					}
				}
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close:
			dis();
			break;
		case R.id.txt_ok:
			dis();
			break;
		case R.id.llyt_call:
			dis();
			// Dialing comes after dis(), so opacity is restored first.
			SystemIntentUtils.dialPhone(context,"4001234567");
			break;

		default:
			dis();
			break;
		}
	}

	/**
	 * Called directly, dismiss() fires the dismiss listener, which calls dis() again; the nested
	 * dismiss() does nothing, so alpha 1.0 is simply written twice.
	 */
	private void dis() {
		dismiss();
		WindowManager.LayoutParams layoutParams = ProductInfoPopupwindow.this.context.getWindow().getAttributes();
		layoutParams.alpha = 1f;
		context.getWindow().setAttributes(layoutParams);
	}
}
