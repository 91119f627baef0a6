/*
 * Detects the soft keyboard opening and closing by measuring the decor view's visible display
 * frame on each global layout pass. The first pass only records the height. After that, a drop of
 * more than 200 px calls onKeyBoardShow with the drop, and a rise of more than 200 px calls
 * onKeyBoardHide with the rise. Callers use attachListener, which builds the instance and then
 * sets the callback.
 */
package com.lorletia.iflashbuy.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyBoardListener {
	
	private View decorView;
	private OnSoftKeyBoardChangeListener listener;
	int lastDisplayHeight;

	public interface OnSoftKeyBoardChangeListener {
		void onKeyBoardShow(int height);

		void onKeyBoardHide(int height);
	}

	public SoftKeyBoardListener(Activity activity) {
		// 获取Activity的根视图
		decorView = activity.getWindow().getDecorView();
		// 监听视图树中全局布局发生改变或者视图树中的某个视图的可视状态发生改变
		decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// 获取当前根视图在屏幕上显示的大小
				Rect r = new Rect();
				decorView.getWindowVisibleDisplayFrame(r);

				int displayHeight = r.height();
				System.out.println(displayHeight + "");
				if (lastDisplayHeight == 0) {
					lastDisplayHeight = displayHeight;
					return;
				}
				// 如果上次的可见高度和这次的可见高度相同，则不做处理
				if (lastDisplayHeight == displayHeight) {
					return;
				}

				// A change of 200 px or less updates nothing, so the baseline stays where it was:
				// from 1800, a frame of 1700 is ignored, and a later 1500 is compared with 1800
				// and reported as a 300 px show.
				if (lastDisplayHeight - displayHeight > 200) {
					if (listener != null) {
						listener.onKeyBoardShow(lastDisplayHeight - displayHeight);
					}
					lastDisplayHeight = displayHeight;
				} else if (displayHeight - lastDisplayHeight > 200) {
					if (listener != null) {
						listener.onKeyBoardHide(displayHeight - lastDisplayHeight);
					}
					lastDisplayHeight = displayHeight;
				}
			}
		});
	}

	private void setListener(OnSoftKeyBoardChangeListener listener) {
		this.listener = listener;
	}

	public static void attachListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
		new SoftKeyBoardListener(activity).setListener(listener);
	}

}
