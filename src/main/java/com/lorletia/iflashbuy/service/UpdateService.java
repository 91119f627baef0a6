/*
 * Downloads an APK in a started service and hands it to the system installer, reporting progress
 * through a notification and a broadcast. onStartCommand reads the id, URL and file name from the
 * intent extras and calls startDownload. startDownload refuses a second run for an id already in
 * the static runningNotificationIds map, then runs updateRunnable on a worker thread. downloadApk
 * streams the response into the file and reports back only through messageHandler, so start,
 * progress, install and error are all handled on the main thread. Install and error both remove
 * the id from the map and stop the service.
 */
package com.lorletia.iflashbuy.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.utils.FileUtils;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.fileprovider.FileProvider7;
import com.solvalio.library.widget.UpdateAppDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateService extends Service {
	private String updateUrl;
	private int notificationId = 0;
	private String appName;
	private File apkDir = null;
	private File apkFile = null;
	public static final String CACHE_DIR = "/iflashbuy/";

	/**
	 * Ids with a download in progress, shared across starts; key and value are the same id. The
	 * shown code adds an id in startDownload and removes it in messageHandler.
	 */
	public static Map<Integer,Integer> runningNotificationIds = new HashMap<Integer,Integer>();

	private static final int MSG_INSTALL = 0;
	private static final int MSG_ERROR = 1;
	private static final int MSG_START = 2;


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent is what the system passes when it restarts a service after its process was
		// killed; with no URL there is nothing to download.
		if (intent == null) {
			return START_NOT_STICKY;
		}
		Bundle bundle = intent.getExtras();
		// With no extras, the fields keep the values from the previous start; notificationId
		// starts at 0.
		if(bundle != null) {
			notificationId = intent.getIntExtra("notificationId", 0);
			updateUrl = intent.getStringExtra("UpdateUrl");
			appName = intent.getStringExtra("appName");
		}
		// A new listener is made for each start and bound to the id read above.
		progressListener = new NotificationProgress(getApplicationContext(),
				notificationId);
		startDownload();
		return super.onStartCommand(intent, flags, startId);
	}

	public void startDownload() {
		// A second start for an id that is still downloading returns here, so that id downloads
		// only once.
		if (runningNotificationIds.containsKey(notificationId)) {
			return;
		}
		apkDir = new File(this.getExternalCacheDir(), CACHE_DIR);
		String fileName = appName;
		// For example, "shop" becomes "shop.apk" and "shop.apk" stays as it is.
		if(!fileName.endsWith(".apk")){
			fileName += ".apk";
		}
		apkFile = new File(apkDir.getPath(), fileName);
		// The id is marked before the thread starts, so a start arriving right after this one
		// already sees it.
		runningNotificationIds.put(notificationId, notificationId);
		new Thread(new updateRunnable()).start();
	}

	OnProgressListener progressListener;

	/**
	 * 独立线程，用于做下载更新UI
	 *
	 */
	class updateRunnable implements Runnable {
		public void run() {
			// Any failure while preparing the file, including a failed createNewFile, is turned
			// into MSG_ERROR, which clears the guard and stops the service.
			try {
				FileUtils.deleteFile(apkDir);
				if (!apkDir.exists()) {
					apkDir.mkdirs();
				}
				apkFile.createNewFile();
				downloadApk(updateUrl, apkFile);
			} catch (Exception e) {
				e.printStackTrace();
				messageHandler.obtainMessage(MSG_ERROR).sendToTarget();
			}

		}

	}

	/**
	 * These counters are written by the worker thread and read by runnables posted to the main
	 * thread.
	 */
	long downloadedBytes = 0; // 已下载的长度
	long totalBytes = 0; // 文件总长度
	int lastReportedPercent = 0;

	/**
	 * 下载apk
	 * @param url apk下载地址
	 */
	public void downloadApk(String url, File apkFile) {
		// MSG_START is queued before any progress post, and one handler delivers in order, so
		// onStart builds the notification before onProgress needs it.
		messageHandler.obtainMessage(MSG_START).sendToTarget();
		downloadedBytes = 0;
		HttpURLConnection conn = null;
		InputStream inStream = null;
		RandomAccessFile randomfile = null;
		try {
			URL urlDownload = new URL(url);
			conn = (HttpURLConnection) urlDownload.openConnection();
			conn.setConnectTimeout(30 * 1000);
			conn.setRequestMethod("GET");
			// Any status other than 200 is reported as an error without reading the body.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// getContentLength returns -1 when the server sends no length; the percent then
				// stays 0 and the end check accepts whatever arrived.
				totalBytes = conn.getContentLength();// 获取文件总大小

				// In "rwd" mode each write of file content is pushed through to storage.
				randomfile = new RandomAccessFile(apkFile, "rwd");
				inStream = conn.getInputStream();

				byte buffer[] = new byte[1024 * 1024];
				int len = -1;
				progressPercent = 0;
				while ((len = inStream.read(buffer)) != -1) {
					randomfile.write(buffer, 0, len);
					downloadedBytes += len;
					// For example, with a total of 4,000,000 and 1,048,576 bytes read, 104,857,600
					// / 4,000,000 gives 26.
					int percent = totalBytes <= 0 ? 0 : Integer.parseInt(String
							.valueOf(downloadedBytes * 100 / totalBytes));

					// A post is made only when the percent is more than one point past the last
					// reported value, or at 100, which keeps notification updates sparse.
					if (percent > progressPercent + 1 || percent == 100) {
						messageHandler.post(new Runnable() {
							@Override
							public void run() {
								// The percent is recomputed when the runnable runs, so it can be
								// higher than the value that triggered the post.
								progressPercent = (int) (downloadedBytes * 100 / totalBytes);
								progressListener.onProgress(progressPercent);
								Intent intent = new Intent(UpdateAppDialog.UPDATE_PROCENT);
								intent.putExtra("procent", progressPercent + "%");
								// The file goes into the broadcast only at 100%, once it is
								// complete.
								if (progressPercent == 100) {
									intent.putExtra("apk_file", UpdateService.this.apkFile);
								}
								sendBroadcast(intent);
							}
						});
					}
				}
				// With a known length the byte count must match exactly; a stream ending at
				// 3,000,000 of 4,000,000 is reported as an error.
				if(totalBytes <= 0 || downloadedBytes == totalBytes){
					messageHandler.obtainMessage(MSG_INSTALL).sendToTarget();
				}else{
					messageHandler.obtainMessage(MSG_ERROR).sendToTarget();
				}
			} else {
				messageHandler.obtainMessage(MSG_ERROR).sendToTarget();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			messageHandler.obtainMessage(MSG_ERROR).sendToTarget();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			messageHandler.obtainMessage(MSG_ERROR).sendToTarget();
		} catch (IOException e) {
			e.printStackTrace();
			messageHandler.obtainMessage(MSG_ERROR).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			messageHandler.obtainMessage(MSG_ERROR).sendToTarget();
		} finally {
			// Each close has its own try, so one failing close does not skip the others.
			if (randomfile != null) {
				try {
					randomfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * A Handler made without a Looper binds to the thread that creates the service, the main
	 * thread, so every case below runs there.
	 */
	private Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_INSTALL: {
				if (progressListener != null) {
					progressListener.onFinish();
				}

				Uri uri = FileProvider7.getUriForFile(
						UpdateService.this.getApplicationContext(), apkFile);
				installApk(uri);

				// The guard is cleared only after the installer has been launched.
				runningNotificationIds.remove(notificationId);
				stopSelf();
				break;
			}

			case MSG_ERROR: {
				progressListener.onFinish();
				runningNotificationIds.remove(notificationId);
				stopSelf();
				break;
			}

			case MSG_START: {
				if (progressListener != null) {
					progressListener.onStart();
				}
				break;
			}

			default: {
				stopSelf();
			}
			}
		}

	};

	int progressPercent = 0;


	/**
	 * Shows download progress as an ongoing notification with the given id. onStart must run
	 * before onProgress has any effect.
	 */
	public static class NotificationProgress implements OnProgressListener {
		public static final String CHANNEL_ID = "default";
		private Context context;
		private int notificationId;
		private Notification.Builder builder;

		public NotificationProgress(Context context, int notificationId) {
			this.context = context;
			this.notificationId = notificationId;
		}

		private Notification.Builder createBuilder(Context context) {
			// Since Android O a builder needs a channel id; onStart creates that channel.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				return new Notification.Builder(context, CHANNEL_ID);
			}
			return new Notification.Builder(context);
		}

		@Override
		public void onFinish() {
			((NotificationManager) context.getSystemService(NOTIFICATION_SERVICE))
					.cancel(notificationId);
		}

		@Override
		public void onProgress(int percent) {
			// Calls made before onStart do nothing, because no builder exists yet.
			if (builder != null) {
				// After the first 0% post, updates drop to default priority and clear defaults, so
				// later refreshes are less intrusive.
				if (percent > 0) {
					builder.setPriority(Notification.PRIORITY_DEFAULT);
					builder.setDefaults(0);
				}
				builder.setProgress(100, percent, false);
				((NotificationManager) context.getSystemService(NOTIFICATION_SERVICE))
						.notify(notificationId, builder.build());
			}
		}

		@Override
		public void onStart() {
			// The builder is made once per listener; a repeated onStart only posts 0% again.
			if (builder == null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					NotificationChannel channel = new NotificationChannel(CHANNEL_ID, SGApplication.instance.getChannel(context),
							NotificationManager.IMPORTANCE_HIGH);
					channel.canBypassDnd();//可否绕过，请勿打扰模式
					((NotificationManager) context.getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
				}
				String title = "下载中 - " + context.getString(context.getApplicationInfo().labelRes);
				builder = createBuilder(context);
				builder.setOngoing(true)
						.setAutoCancel(false)
						.setPriority(Notification.PRIORITY_MAX)// 设置该通知优先级
						.setWhen(System.currentTimeMillis())
						.setSmallIcon(R.drawable.logo)
						.setTicker(title)
						.setContentTitle(title);
			}
			onProgress(0);
		}
	}


	/**
	 * The shown code calls these in the order onStart, then onProgress any number of times, then
	 * onFinish, all from messageHandler.
	 */
	public interface OnProgressListener {
		void onStart();

		void onProgress(int percent);

		void onFinish();
	}

	/**
	 * 安装apk文件
	 */
	private void installApk(Uri uri) {

		// 通过Intent安装APK文件
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// A Service context has no activity task, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// From Android N on, the installer is also granted read access to the URI; data and type
		// are the same in both branches.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}else{
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
		}
		List<ResolveInfo> resolveInfoList = getPackageManager().
				queryIntentActivities(intent, 0);
		// The activity is started only if some activity resolves the intent, which avoids an
		// ActivityNotFoundException.
		if (resolveInfoList.size() > 0) {
			startActivity(intent);
		}
	}
}
