/*
 * Serves the web view's chrome callbacks: file upload pickers, JavaScript alert and confirm, page
 * titles and app cache quota. The three openFileChooser overloads serve older WebView versions,
 * which call them by name. They store the single-Uri callback on the host ABrowserActivity's
 * uploadCallback and launch an ACTION_GET_CONTENT chooser with fileRequestCode. onShowFileChooser
 * stores a Uri[] callback in uploadCallbacks instead and launches the intent built from the
 * chooser parameters with fileChooserRequestCode. Titles are forwarded to the handler as
 * refreshTitle messages.
 */
package com.lorletia.iflashbuy.activity.html;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.Toast;

import com.lorletia.module.mashanghua.R;
import com.solvalio.library.utils.DialogHelp;

public class WebChromeClientUtil extends WebChromeClient {
	/**
	 * Request code used by the openFileChooser overloads.
	 */
	private int fileRequestCode = 0;
	/**
	 * Request code used by onShowFileChooser, so the two picker paths can be told apart in the
	 * activity's results.
	 */
	private int fileChooserRequestCode = 0;

	private Handler handler;
	private Activity activity;
	private ValueCallback<Uri> fileCallback;

	public WebChromeClientUtil(Activity activity, Handler handler,
			int fileRequestCode, int fileChooserRequestCode) {
		this.activity = activity;
		this.handler = handler;
		this.fileRequestCode = fileRequestCode;
		this.fileChooserRequestCode = fileChooserRequestCode;
	}

	// 打开文件选择器，供页面上传文件
	@SuppressWarnings("unused")
	public void openFileChooser(ValueCallback<Uri> uploadMsg,
			String acceptType, String capture) {
		try {
			if (activity instanceof ABrowserActivity) {
				((ABrowserActivity) activity).uploadCallback = uploadMsg;
			}
			fileCallback = uploadMsg;

			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			// Accepts any MIME type; acceptType and capture are not applied.
			i.setType("*/*");
			activity.startActivityForResult(
					Intent.createChooser(i, "文件选择"), fileRequestCode);
		} catch (Exception e) {
			android.util.Log.e("filemsg", "openFileChooser(异常3)", e);
		}
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			final JsResult result) {
		// The JavaScript result is confirmed right away, so the page's alert() returns at once and
		// the message appears only as a short toast.
		result.confirm();
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			final JsResult result) {
		try {
			// No dialog is shown for a finishing activity; cancelling makes the page's confirm()
			// return false.
			if (activity.isFinishing()) {
				result.cancel();
				return true;
			}

			// The first listener confirms (confirm() returns true) and the second cancels; the
			// result stays pending until one is tapped.
			DialogHelp.showDialog(activity, message,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							result.confirm();
							dialog.dismiss();

						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							result.cancel();
							dialog.dismiss();

						}
					});
		} catch (Exception e) {
			// If the dialog cannot be shown, cancelling keeps the page from waiting on a result
			// that never comes.
			result.cancel();
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		return super.onJsPrompt(view, url, message, defaultValue, result);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
			WebStorage.QuotaUpdater quotaUpdater) {
		// Grants twice the required storage; a 5 MB requirement yields a 10 MB quota.
		quotaUpdater.updateQuota(requiredStorage * 2);
	}

	// 打开文件选择器，供页面上传文件
	public void openFileChooser(ValueCallback<Uri> uploadMsg) {
		try {
			if (activity instanceof ABrowserActivity) {
				((ABrowserActivity) activity).uploadCallback = uploadMsg;
			}

			fileCallback = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");
			activity.startActivityForResult(
					Intent.createChooser(i, "文件选择"), fileRequestCode);
		} catch (Exception e) {
			android.util.Log.e("filemsg", "openFileChooser(异常1)", e);
		}

	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		try {
			// A null handler throws here and is caught, so the title still reaches super.
			handler.obtainMessage(R.id.refreshTitle, title).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onReceivedTitle(view, title);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public boolean onShowFileChooser(WebView webView,
			ValueCallback<Uri[]> filePathCallback,
			WebChromeClient.FileChooserParams fileChooserParams) {
		try {
			// Only ABrowserActivity can deliver the chosen files, so other hosts leave the request
			// not handled.
			if (!(activity instanceof ABrowserActivity)) {
				return false;
			}

			// Any earlier pending request is answered with null before it is replaced, so that
			// page callback is not left open.
			if (((ABrowserActivity) activity).uploadCallbacks != null) {
				((ABrowserActivity) activity).uploadCallbacks.onReceiveValue(null);
				((ABrowserActivity) activity).uploadCallbacks = null;
			}

			((ABrowserActivity) activity).uploadCallbacks = filePathCallback;

			Intent intent = fileChooserParams.createIntent();
			try {
				// Results return through the activity's onActivityResult with
				// fileChooserRequestCode.
				activity.startActivityForResult(intent, fileChooserRequestCode);
			} catch (ActivityNotFoundException e) {
				((ABrowserActivity) activity).uploadCallbacks = null;
				Toast.makeText(activity.getApplicationContext(),
						"不能打开文件选择器", Toast.LENGTH_LONG).show();
				return false;
			}

		} catch (Exception e) {
			android.util.Log.e("filemsg", "openFileChooser(异常4)", e);
		}

		// true tells the WebView that the stored callback will be answered; it is also returned
		// when a later exception was caught and logged.
		return true;
	}

	// 打开文件选择器，供页面上传文件
	public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
		try {
			if (activity instanceof ABrowserActivity) {
				((ABrowserActivity) activity).uploadCallback = uploadMsg;
			}

			fileCallback = uploadMsg;

			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");
			activity.startActivityForResult(
					Intent.createChooser(i, "文件选择"), fileRequestCode);
		} catch (Exception e) {
			android.util.Log.e("filemsg", "openFileChooser(异常2)", e);
		}

	}
}
