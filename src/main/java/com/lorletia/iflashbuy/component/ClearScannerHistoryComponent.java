/*
 * Shows a full-screen confirmation popup for deleting the scan history, and runs the delete
 * through AppModule. showClearPopup builds a click listener and then toggles: a null popupWindow
 * means nothing is showing, so a popup is built, while a non-null one is dismissed. Confirm sends
 * the delete request and cancel dismisses. The dismiss listener is the only place that resets
 * popupWindow to null and the window alpha to 1.0.
 */
package com.lorletia.iflashbuy.component;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.logistics.SaveAddressCallback;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.module.mashanghua.R;

public class ClearScannerHistoryComponent {
	private BaseActivity activity;
	private Handler handler;
	private String title;

	private ClickListener clickListener;
	private PopupWindow popupWindow;

	private TextView cancelButton;
	private TextView confirmButton;
	private TextView titleView;
	
	/**
	 * The handler receives handler_type_refreshView from the delete callback; a non-null title
	 * replaces the popup's own title text.
	 */
	public ClearScannerHistoryComponent(BaseActivity activity,
			Handler handler, String title) {
		this.activity = activity;
		this.handler = handler;
		this.title = title;
	}

	/**
	 * Any dismissal clears popupWindow and restores the window through the dismiss listener.
	 */
	private void togglePopup(View parent) {
		if (popupWindow != null) {
			popupWindow.dismiss();
		} else {
			showPopup(parent);
		}
	}

	/**
	 * Dims the activity window to 0.3 alpha while the popup is up. The dismiss listener puts it
	 * back to 1.0.
	 */
	protected void showPopup(View parent) {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.popupwindow_clear, null);

		// The popup is focusable and fills the parent in both directions, so it covers the screen
		// and takes input.
		popupWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		popupWindow.setFocusable(true);
		ColorDrawable drawable = new ColorDrawable(activity.getResources().getColor(R.color.black));
		popupWindow.setBackgroundDrawable(drawable);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				lp.alpha = 1.0f;
				activity.getWindow().setAttributes(lp);
				// Cleared so that the next togglePopup builds a new popup instead of dismissing.
				popupWindow = null;
			}
		});

		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.3f;
        activity.getWindow().setAttributes(lp);
		confirmButton = (TextView) popupView.findViewById(R.id.txt_clean_confirm);
		titleView = (TextView) popupView.findViewById(R.id.txt_clear_title);
		if(title != null) {
			titleView.setText(title);
		}
		// Both buttons share the listener from showClearPopup, which must run first or the buttons
		// get null.
		confirmButton.setOnClickListener(clickListener);
		cancelButton = (TextView) popupView.findViewById(R.id.txt_clear_cance);
		cancelButton.setOnClickListener(clickListener);
	}
	
	public void showClearPopup(View parent) {
		// The listener is created before togglePopup because showPopup attaches it to the buttons.
		clickListener = new ClickListener();
		togglePopup(parent);
	}

	class ClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
        	// Dispatches on view id: confirm starts the delete, cancel only closes, and other ids
        	// do nothing.
        	switch (v.getId()) {
			case R.id.txt_clean_confirm:
				clearHistory();
				break;
			case R.id.txt_clear_cance:
				dismissPopup();
				break;
			default:
				break;
			}
        }
    }

	private void clearHistory() {
		requestClear();		
	}

	private void requestClear() {
        // Both callbacks close the popup; only onError2 also posts handler_type_refreshView to the
        // handler.
        AppModule.INS.decodeModule().deleteScanHistory(new SaveAddressCallback() {
            @Override
            public void onSuccess2(String s) {
                ToastUtils.show(activity, activity.getString(R.string.clear_failed));
                dismissPopup();
            }

            @Override
            public void onError2(String errMsg) {
                ToastUtils.show(activity, activity.getString(R.string.clear_success));
                handler.obtainMessage(R.id.handler_type_refreshView).sendToTarget();
                dismissPopup();
            }
        });
	}

	/**
	 * Acts only while the popup is showing. The dismiss listener clears popupWindow so the next
	 * showClearPopup builds a new one.
	 */
	private void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}
