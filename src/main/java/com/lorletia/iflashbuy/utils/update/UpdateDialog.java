/*
 * Shows the non-cancelable dialogs of the update flow and reports each choice back through the
 * caller's Handler as a message id. The force and optional dialogs start an UpdateDownUtil
 * download for the given url on confirm, after sending creat_update_pBar. They differ on cancel:
 * force closes every activity via ActivityStackManager, optional sends not_update. The two message
 * dialogs show a string resource and notify the handler when confirmed.
 */
package com.lorletia.iflashbuy.utils.update;

import android.content.Context;
import android.os.Handler;

import com.lorletia.iflashbuy.activity.ActivityStackManager;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.widget.CustomDialog;

/**
 * APP检查后是否更新
 * 
 */
public class UpdateDialog {

	public static void showForceUpdate(final Context context,
			final Handler handler, final String url,final String updateMessage) {
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle(R.string.msg_update_alert_title);
		builder.setMessage(context.getString(R.string.msg_update_alert_force_message) + "\n" + updateMessage)
				.setPositiveButton(R.string.Ensure,
						new android.content.DialogInterface.OnClickListener() {
					public void onClick(android.content.DialogInterface dialog, int which) {
						dialog.dismiss();
						// Queued before the download begins, so the handler receives it ahead of
						// any message the download thread sends.
						handler.sendEmptyMessage(R.id.creat_update_pBar);

						// 进入下载
						new UpdateDownUtil(context, handler).downloadApk(url);
						dialog.dismiss();
					}
				})
				.setNegativeButton(R.string.Cancel,
						new android.content.DialogInterface.OnClickListener() {
					public void onClick(android.content.DialogInterface dialog,
							int which) {
						// Declining a forced update leaves no way into the app: all activities are
						// finished and no message is sent.
						ActivityStackManager.getInstance().finishAll();
					}
				});
		// Non-cancelable, so only the buttons decide the outcome.
		builder.setCancelable(false);
		builder.create().show();
	}

    public static void showOptionalUpdate(final Context context,
                                          final Handler handler, final String url, final String updateMessage) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(R.string.msg_update_alert_title);
        builder.setMessage(context.getString(R.string.msg_update_alert_message) + "\n" + updateMessage)
                .setPositiveButton(R.string.Ensure,
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(android.content.DialogInterface dialog, int which) {
                                handler.sendEmptyMessage(R.id.creat_update_pBar);

                                // 进入下载
                                new UpdateDownUtil(context, handler).downloadApk(url);
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(R.string.Cancel,
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(android.content.DialogInterface dialog,
                                                int which) {
                                // Tells the handler the user skipped the optional update.
                                handler.sendEmptyMessage(R.id.not_update);
                                dialog.dismiss();
                            }
                        });
        builder.setCancelable(false);
        builder.create().show();
    }

	public static void showMessageDialog(final Context context,
			final Handler handler, int messageId, final boolean finishApp) {
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setMessage(messageId).setPositiveButton(R.string.Ensure,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(android.content.DialogInterface dialog,
							int which) {
						dialog.dismiss();
						// When finishApp is set, all activities are closed first; not_update is
						// still sent afterwards.
						if(finishApp){
							ActivityStackManager.getInstance().finishAll();
						}
						handler.sendEmptyMessage(R.id.not_update);
					}
				});
		builder.setCancelable(false);
		builder.create().show();
	}

	public static void showMessageDialogThenNotify(final Context context, int messageId,
			final Handler handler) {
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setMessage(messageId).setPositiveButton(R.string.Ensure,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(android.content.DialogInterface dialog,
							int which) {
						dialog.dismiss();
						// Sends what=0 rather than a resource id, so the receiving handler must
						// treat 0 as this dialog's confirmation.
						handler.sendEmptyMessage(0);
					}
				});
		builder.setCancelable(false);
		builder.create().show();
	}

}
