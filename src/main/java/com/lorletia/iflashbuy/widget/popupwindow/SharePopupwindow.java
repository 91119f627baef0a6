/*
 * Shows a bottom share sheet with eight platform buttons. Each button routes to onClick, which
 * closes the sheet; the switch there has only a default branch, so no button acts differently from
 * another. A touch released above the pop_layout view also closes the sheet.
 */
package com.lorletia.iflashbuy.widget.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lorletia.iflashbuy.entity.Share;
import com.lorletia.module.mashanghua.R;

public class SharePopupwindow extends PopupWindow implements View.OnClickListener{

	private View mMenuView;
	private Button btnQQ;
	private Button btnQQkj;
	private Button btnWeix;
	private Button btnWeixpyq;
	private Button btnSinaWeib;
	private Button btnTencentWeib;
	private Button btnEmail;
	private Button btnMsg;
	private Share share;

	public SharePopupwindow(Context context, Share share) {
		super(context);
		this.share = share;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popupwindow_share,null);
		btnQQ = (Button) mMenuView.findViewById(R.id.btn_qq);
		btnQQkj = (Button) mMenuView.findViewById(R.id.btn_tencent_qqkj);
		btnWeix = (Button) mMenuView.findViewById(R.id.btn_weix);
		btnWeixpyq = (Button) mMenuView.findViewById(R.id.btn_weix_pyq);
		btnSinaWeib = (Button) mMenuView.findViewById(R.id.btn_sina_weib);
		btnTencentWeib = (Button) mMenuView.findViewById(R.id.btn_tencent_weib);
		btnEmail = (Button) mMenuView.findViewById(R.id.btn_email);
		btnMsg = (Button) mMenuView.findViewById(R.id.btn_msg);
		// All eight buttons share this class as their listener, so onClick can tell them apart
		// only by view id.
		btnQQ.setOnClickListener(this);
		btnQQkj.setOnClickListener(this);
		btnWeix.setOnClickListener(this);
		btnWeixpyq.setOnClickListener(this);
		btnSinaWeib.setOnClickListener(this);
		btnTencentWeib.setOnClickListener(this);
		btnEmail.setOnClickListener(this);
		btnMsg.setOnClickListener(this);
		// 设置外部可点击
		this.setOutsideTouchable(true);
		/* 设置弹出窗口特征 */
		this.setContentView(mMenuView);
		// 设置窗口的大小
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// Focusable lets the popup take key input, so the back key can close it.
		this.setFocusable(true);

		this.setAnimationStyle(R.style.AnimBottom);
		/* 设置窗口显示的颜色 */
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		/* 设置窗口触屏事件 */
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				// Only touches that no button consumed reach here; on ACTION_UP, a y above
				// pop_layout's top closes the sheet, and every event is consumed.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Closing comes before the switch, so every click closes the sheet whatever its id.
		dismiss();
		switch (v.getId()) {
		default:
			break;
		}
	}
}
