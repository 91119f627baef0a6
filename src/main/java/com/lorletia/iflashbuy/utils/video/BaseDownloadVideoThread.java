/*
 * Downloads one video URL on its own thread and reports each stage to a download handler by
 * message id: storage full, total size, finish with the saved path and the caller's flags, or
 * failure. Progress messages come from the cache while it saves the stream. Before connecting it
 * needs an external storage path and about 1 MB free; otherwise it sends the storage-full message
 * and returns. Any exception after that sends the failure message and deletes the cache entry for
 * the URL. The stream and connection are closed in the finally block whatever the outcome.
 */
package com.lorletia.iflashbuy.utils.video;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.lorletia.iflashbuy.utils.FileUtils;
import com.lorletia.iflashbuy.utils.cache.DataFileCache;
import com.lorletia.module.mashanghua.R;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

public class BaseDownloadVideoThread extends Thread {

	private static final String TAG = "DownloadThread";

	private Handler					handler;

	private String					url							= "";
	private int						flags						= 0;
	private int						contentLength;
	private Activity				activity;
	private DataFileCache			cache						= null;

	Proxy							proxy						= null;

	/**
	 * <p>
	 * 构造方法
	 * </p>
	 * 
	 * @param activity
	 * @param url
	 * @param handler
	 * @param flags
	 */
	public BaseDownloadVideoThread(Activity activity, String url, BaseDownloadVideoHandler handler, int flags) {
		super();

		this.activity = activity;
		this.url = url;
		this.handler = handler;
		this.flags = flags;
		this.cache = new DataFileCache("video");
	}

	/**
	 * Free space is block size times available blocks, both cast to long first so the product
	 * cannot overflow int. The threshold 1024*1020 is 1,044,480 bytes.
	 */
	private boolean hasEnoughSpace(File path) {
		StatFs fs = new StatFs(path.getPath());
		return (long)fs.getBlockSize() * (long)fs.getAvailableBlocks() >= 1024*1020;
	}

	@Override
	public void run() {
		InputStream is = null;
		HttpURLConnection conn = null;
		try {
			if (TextUtils.isEmpty(FileUtils.getSDPath()) || !hasEnoughSpace(Environment.getExternalStorageDirectory())) {
				Message msg = new Message();
				msg.what = R.id.memoryuseup;
				this.handler.sendMessage(msg);
				return;
			}

			// 最多连接两次，直到取得数据流和有效长度
			for (int i = 0; i < 2; i++) {
				// The stream and connection from the first attempt are closed before the second
				// attempt opens a new one, so a retry does not leave the first connection open.
				if (is != null) {
					try {
						is.close();
					} catch (Exception ee) {
						ee.printStackTrace();
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
				URL url = new URL(this.url);
				if (proxy != null) {
					conn = (HttpURLConnection) url.openConnection(proxy);
				} else {
					conn = (HttpURLConnection) url.openConnection();
				}

				conn.setReadTimeout(5 * 1000);
				// Asking for identity encoding keeps the body uncompressed, so the reported
				// content length matches the bytes actually read.
				conn.setRequestProperty("Accept-Encoding", "identity");
				conn.connect();
				is = conn.getInputStream();
				contentLength = conn.getContentLength();

				// If neither attempt gives a positive length, the loop still ends and the second
				// attempt's stream and length are used. That length may be -1.
				if (is != null && contentLength > 0) {
					break;
				}
			}

			// contentLength is boxed to Integer here, and the handler casts it back.
			handler.obtainMessage(R.id.handleDownloadVisable, contentLength).sendToTarget();

			// The handler is passed in so the cache can send progress while it copies. A null path
			// is turned into an exception so that it takes the failure path.
			String saveFileTmpPath = cache.saveStreamWithProgress(handler, is, this.url);
			if (saveFileTmpPath == null) {
				throw new RuntimeException("video is not saved");
			}

			// The caller's flags travel in arg1 next to the saved path.
			Message m = handler.obtainMessage(R.id.handleDownloadFinish, saveFileTmpPath);
			m.arg1 = this.flags;
			m.sendToTarget();
		} catch (Exception e) {
			Log.e(TAG, "\u4e0b\u8f7d\u89c6\u9891\u5931\u8d25" + e.toString());
			Message msg = new Message();
			msg.what = R.id.createdfail;
			this.handler.sendMessage(msg);
			// This is the url field, since the local URL exists only inside the loop. The cache
			// entry keyed by that URL string is removed.
			cache.deleteFile(url);
		} finally {
			try {
				// 关闭数据流
				if (is != null) {
					is.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception ee) {
				ee.printStackTrace();
			}
		}
	}

	private void configureProxy() {
		// 检测代理
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {

			if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

				String proxyHost = android.net.Proxy.getDefaultHost();

				int port = android.net.Proxy.getDefaultPort();

				if (proxyHost != null) {

					InetSocketAddress sa = new InetSocketAddress(proxyHost, port);
					proxy = new Proxy(Proxy.Type.HTTP, sa);

				}
			}
		}
	}
}
