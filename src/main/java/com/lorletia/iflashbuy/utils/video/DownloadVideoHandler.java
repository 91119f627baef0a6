/*
 * Forwards each download stage to a second handler as progress messages (create, update, hide,
 * failure). It also shows a toast when storage is full or the download fails. The total size
 * becomes the create message, so the receiver can size its progress display before any update
 * arrives.
 */
package com.lorletia.iflashbuy.utils.video;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lorletia.module.mashanghua.R;

public class DownloadVideoHandler extends BaseDownloadVideoHandler {

	private Handler		handler;
	private Context		context;

	public DownloadVideoHandler(Context context, Handler childHandelr) {
		this.context = context;
		this.handler = childHandelr;
	}

	@Override
	protected void onTotalSizeKnown(int totalLength) {
		handler.obtainMessage(R.id.createProcess, totalLength).sendToTarget();
	}

	@Override
	protected void onStorageFull() {
		Toast.makeText(context, context.getString(R.string.msg_sdcard_full), Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onProgress(int totalLength, int progress) {
		// Percentage, e.g. 512 of 2048 bytes gives 25. Reported as 0 when totalLength
		// is unknown (0 or less).
		int nProgress = totalLength > 0 ? progress * 100 / totalLength : 0;
		// arg1 carries the raw byte count and arg2 the percentage.
		handler.obtainMessage(R.id.updateProcess, progress, nProgress).sendToTarget();
	}

	@Override
	protected void onDownloadFinished(String url, int flags) {
		// The saved file path and the caller's flags are passed on unchanged.
		Message msg = handler.obtainMessage(R.id.hideProcess, url);
		msg.arg1 = flags;
		msg.sendToTarget();
	}

	@Override
	protected void onDownloadFailed() {
		Toast.makeText(context, context.getString(R.string.msg_sdcard_exception), Toast.LENGTH_SHORT).show();
		// After the toast, the failure id is forwarded with no payload.
		handler.obtainMessage(R.id.createdfail).sendToTarget();
	}
}
