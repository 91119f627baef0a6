/*
 * Turns download messages into callbacks. It switches on msg.what, stores the payload (total
 * length, progress or saved file path) in a field, and calls the matching abstract hook. The total
 * length kept from the size message is passed again with every later progress message, so that
 * message must arrive first for progress to be reported against the right total.
 */
package com.lorletia.iflashbuy.utils.video;

import android.os.Handler;
import android.os.Message;

import com.lorletia.module.mashanghua.R;

public abstract class BaseDownloadVideoHandler extends Handler {

	private int totalLength;
	private int progress;
	private String filePath;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case R.id.handleDownloadVisable:
				totalLength = (Integer) msg.obj;
				onTotalSizeKnown(totalLength);
				break;
			case R.id.handleDownloadFinish:
				filePath = (String) msg.obj;
				onDownloadFinished(filePath, msg.arg1);
				break;
			case R.id.handleDownloadProcess:
				progress = (Integer) msg.obj;
				onProgress(totalLength, progress);
				break;
			// Failure and full-storage messages carry no payload; only the hook is called.
			case R.id.createdfail:

				onDownloadFailed();
				break;
			case R.id.memoryuseup:

				onStorageFull();
				break;
		}
		super.handleMessage(msg);
	}

	/**
	 * 获取资源大小
	 * @param totalLength
	 */
	protected abstract void onTotalSizeKnown(int totalLength);

	/**
	 * 下载资源过程
	 * @param totalLength
	 * @param progress
	 */
	protected abstract void onProgress(int totalLength, int progress);

	/**
	 * 下载完成
	 * @param url
	 * @param flags
	 */
	protected abstract void onDownloadFinished(String url, int flags);

	/**
	 * 下载失败
	 */
	protected abstract void onDownloadFailed();

	/**
	 * 缓存空间不足
	 */
	protected abstract void onStorageFull();
}
