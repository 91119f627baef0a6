/*
 * Downloads an update APK, checks it, and launches the system installer. downloadApk runs on its
 * own thread: it opens the url through HttpUtils, checks that external storage is mounted with at
 * least 5 MB free, and writes the stream into the app's files directory. The file is accepted only
 * if its package name and signing certificates match the running app. installApk then posts to the
 * handler to save state, hide the progress bar, open the installer and finish all activities.
 * Failures reach the handler as sdcard_is_full, no_sdcard or down_file_fail messages.
 */
package com.lorletia.iflashbuy.utils.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.Log;

import com.lorletia.iflashbuy.activity.ActivityStackManager;
import com.lorletia.iflashbuy.http.HttpUtils;
import com.lorletia.iflashbuy.utils.FileUtils;
import com.lorletia.iflashbuy.utils.SharedPreferencesUtils;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.fileprovider.FileProvider7;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;

/**
 * APP下载更新
 * 
 */
public class UpdateDownUtil {

	private final String TAG = "UpdateDownUtil";

	private Context context;
	private Handler handler;

	public UpdateDownUtil(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}
	
	/**
	 * 安装新版本应用
	 * 
	 */
	private void installApk(final File apkFile) {

		// Posted to the handler so the file copy, preference writes and activity start run on the
		// handler's thread instead of the download thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// 保存证书（存在应用私有目录，其他应用读不到）
					FileUtils.copyFile(new File("data/data/" + context.getPackageName() + "/shared_prefs/certification.xml"), new File(context.getFilesDir(), context.getPackageName() + "certification.xml"));
					// Resets the UserInfo count to 0 and sets isGuide before the app is replaced.
					SharedPreferencesUtils spu = new SharedPreferencesUtils(context, "UserInfo");
					spu.commitInt("count", 0);
					spu.commitBoolean("isGuide", true);

				} catch (Exception e) {
					// Any failure while copying or writing preferences is only printed;
					// installation still goes ahead.
					e.printStackTrace();
				}

				// 关闭下载框
				handler.obtainMessage(R.id.update_pBar_hide).sendToTarget();

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // The file is exposed through FileProvider7, with read access granted by the flag
                // above.
                intent.setDataAndType(FileProvider7.getUriForFile(context, apkFile), "application/vnd.android.package-archive");

                context.startActivity(intent);
                // Closes the app so the installer can replace it.
                ActivityStackManager.getInstance().finishAll();
			}

		});
	}

	/**
	 * 应用apk包的下载功能
	 * 
	 * @param url
	 */
	public void downloadApk(final String url) {

		new Thread() {
			@Override
			public void run() {
				InputStream is = null;
				FileOutputStream fos = null;

				try {
					is = HttpUtils.getInstance().getInputStream(url);// 获取连接服务器返回输入流

					if (is != null) {

						File apkFile = null;

						// 判断sdcard可见并且还有足够的空间

						if (Environment.getExternalStorageDirectory() != null
								&& Environment.MEDIA_MOUNTED.equals(Environment
										.getExternalStorageState())) {
							if (hasEnoughSpace(Environment
									.getExternalStorageDirectory())) {
								// 下载到应用私有目录，签名校验过的安装包不会被其他应用换掉
								apkFile = new File(context.getFilesDir(),
										"iFlashbuy.apk");
							} else {
								// sdcard已经满了
								handler.obtainMessage(R.id.sdcard_is_full)
										.sendToTarget();
							}

						} else {

							// 未安装sdcard
							handler.obtainMessage(R.id.no_sdcard)
									.sendToTarget();
						}

						// apkFile stays null after either storage message, so the thread returns
						// here without writing; the finally block still closes the input stream.
						if (apkFile != null) {
							// A leftover file is deleted; the FileOutputStream below creates it
							// again.
							if (apkFile.exists()) {
								apkFile.delete();
							} else {
								apkFile.createNewFile();
							}
						} else {
							return;
						}

						fos = new FileOutputStream(apkFile);
						byte[] buffer = new byte[1024];
						int b = -1;

						while ((b = is.read(buffer)) != -1) {
							fos.write(buffer, 0, b);
						}
						fos.close();
						// Nulling fos keeps the finally block from closing it a second time.
						fos = null;

						// A file that fails the signature check is deleted and reported as a
						// failed download, never installed.
						if (!isSignedLikeThisApp(apkFile)) {
							apkFile.delete();
							handler.obtainMessage(R.id.down_file_fail)
									.sendToTarget();
							return;
						}

						// "新版本下载成功"
						apkFile.setReadable(true, false); // 7.0 以下安装器按文件路径读取
						installApk(apkFile); // 安装应用

					} else {

						// "下载新版本失败,请重试"
						handler.obtainMessage(R.id.down_file_fail)
								.sendToTarget(); // 下载失败
					}

				} catch (Exception e) {

					// Any exception, including network or write errors, is reported as
					// down_file_fail.
					handler.obtainMessage(R.id.down_file_fail).sendToTarget();

				} finally {

					// 关闭流资源
					try {
						if (fos != null) {
							fos.close();
						}

						if (is != null) {

							is.close();

						}

					} catch (IOException e) {
						Log.e(TAG, e.toString());
					}

				}
			}
		}.start();

	}

	/**
	 * Returns true only when the archive parses, carries signatures, has this app's package name,
	 * and its signature set equals the installed app's set. Order and duplicates do not matter
	 * because both sides become HashSets. Any exception yields false.
	 */
	private boolean isSignedLikeThisApp(File apkFile) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null
					|| !context.getPackageName().equals(archive.packageName)) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			return false;
		}
	}

	private boolean hasEnoughSpace(File file) {
		StatFs stat = new StatFs(file.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();

		// Example: 4096-byte blocks with 1280 free blocks give 5,242,880 bytes, exactly 5 MB, so
		// the check passes; one block fewer fails. The product is computed in long.
		if ((availableBlocks * blockSize) >= 5 * 1024 * 1024) {
			return true;
		} else {
			return false;
		}
	}
}
