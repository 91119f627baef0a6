/*
 * Shows a full-screen confirmation popup over a dimmed activity and, on confirm, clears either the
 * local product history or a list on the server. showPopupWindow toggles the popup. The confirm
 * button goes through doDeleteAll, which calls deleteProductHistory when the method is
 * "deleteHistory" and otherwise calls startThread, which posts the method and an optional type.
 * Each success path shows a toast, sends handler_clear_success to the caller's handler and
 * dismisses the popup. The popupWindow field is shared by the toggle, the dismiss listener and
 * both success paths.
 */
package com.lorletia.iflashbuy.component;

import android.content.Context;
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
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.dao.impl.ProductHistoryImpl;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

public class ClearComponent {
	private BaseActivity activity;
	private PopupWindow popupWindow = null;
	private RequestParam param;
	private JSONObject jsonObject;
	private TextView clearTitle, confirm, cancel;
	private ClickListener clickListener;
	/**
	 * Only the values 1 and 2 are sent to the server as the request type; any other value leaves
	 * the type out.
	 */
	private int currentType;
	private Handler handler;
	/**
	 * "deleteHistory" selects the local delete; any other value is sent as the server method name,
	 * and a null value throws when confirm is pressed.
	 */
	private String method;
	/**
	 * When null, the title keeps the text from the layout.
	 */
	private String hintMsg;

	public ClearComponent(BaseActivity activity, String method, int currentType, Handler handler, String hintMsg) {
		this.activity = activity;
		this.method = method;
		this.currentType = currentType;
		this.handler = handler;
		this.hintMsg = hintMsg;
	}

	/**
	 * A new listener is built on every call, but when a popup already exists this call only
	 * dismisses it.
	 */
	public void showPopupWindow(View v) {
		clickListener = new ClickListener();
		getPopupWindow(v);
	}

	protected void initPopuptWindow(View v) {
		LayoutInflater layoutinflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupWindow_view = layoutinflater.inflate(R.layout.popupwindow_clear, null);
		// Full-size and focusable, so the popup covers the activity and takes key events while
		// open.
		popupWindow = new PopupWindow(popupWindow_view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.black)));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				lp.alpha = 1f;
				activity.getWindow().setAttributes(lp);
				popupWindow = null;
			}
		});
		// 当弹出Popupwindow时，背景变半透明
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		// This dims the whole activity window. The dismiss listener sets alpha back to 1f however
		// the popup closes.
		params.alpha = 0.3f;
		activity.getWindow().setAttributes(params);
		clearTitle = (TextView) popupWindow_view.findViewById(R.id.txt_clear_title);
		confirm = (TextView) popupWindow_view.findViewById(R.id.txt_clean_confirm);
		// Confirm and cancel share one listener, which tells them apart by view id.
		confirm.setOnClickListener(clickListener);
		cancel = (TextView) popupWindow_view.findViewById(R.id.txt_clear_cance);
		cancel.setOnClickListener(clickListener);

		if (hintMsg != null) {
			clearTitle.setText(hintMsg);
		}
	}

	/** 窗口已存在则关闭，否则创建并显示 */
	private void getPopupWindow(View v) {
		// A non-null field means a popup is open, because the dismiss listener nulls it on every
		// close.
		if (null != popupWindow) {
			popupWindow.dismiss();
		} else {
			initPopuptWindow(v);
		}
	}

	/** 执行删除所有请求 */
	private void doDeleteAll() {
		if (method.equals("deleteHistory")) {
			deleteProductHistory();
		} else {
			// A new parameter object is built for each confirm, so a type from an earlier request
			// is never carried over.
			param = new RequestParam();
			param.setMethod(method);
			if (currentType == 1 || currentType == 2) {
				param.setType(String.valueOf(currentType));
			}
			startThread();
		}
	}

	/**
	 * 删除浏览历史数据
	 */
	private void deleteProductHistory() {
		// The local delete has no failure branch, so success is always reported.
		ProductHistoryImpl proHistoryImpl = ProductHistoryImpl.getInstance(activity);
		proHistoryImpl.deleteAll();
		ToastUtils.showToast(activity, activity.getString(R.string.clear_success));
		handler.sendEmptyMessage(R.id.handler_clear_success);
		// The dismiss listener clears the field, so the next showPopupWindow builds a new window
		// instead of only dismissing the old one.
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
	}

	class ClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.txt_clean_confirm:
				doDeleteAll();
				break;
			case R.id.txt_clear_cance:
				if (popupWindow != null) {
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
				break;
			}

		}
	}

	private void startThread() {
		// The whole request travels as one JSON string in the form field "para".
		jsonObject = RequestJSONObject.buildBaseJson(activity, param);
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("para", jsonObject.toString());
		String serverUrl = AppConstant.getQueryFormUrl();
		OkHttpUtils
				.post()
				.url(serverUrl)
				.addParams("para", jsonObject.toString())
				.build()
				.execute(new StringCallback(){

					@Override
					public void onError(Call call, Exception e, int id)
					{
						// On a network error the popup stays open and the caller's handler gets no
						// message.
						ToastUtils.showToast(activity, activity.getString(R.string.clear_failed));
					}

					@Override
					public void onResponse(String response, int id)
					{
						try
						{
							// Only state 0 counts as success. Another state shows the failure toast
							// and keeps the popup open, as onError does.
							if (new JSONObject(response).optInt("state") != 0) {
								ToastUtils.showToast(activity, activity.getString(R.string.clear_failed));
								return;
							}
							ToastUtils.showToast(activity, activity.getString(R.string.clear_success));
							handler.sendEmptyMessage(R.id.handler_clear_success);
							if (popupWindow != null) {
								if (popupWindow.isShowing()) {
									popupWindow.dismiss();
								}
							}
						}
						catch (Exception e)
						{
						}
					}});
	}
}
