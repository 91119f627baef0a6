/*
 * Keeps downloaded images as files in an images folder under the app cache path, each named by
 * converting its URL with FileUtils. Lookups through getCachedPath and getBitmap refresh a file's
 * modified time. trimCache runs when the singleton is built and deletes the oldest-modified files
 * first, so recently read images survive. Files are written by saveStream, which download feeds
 * from HttpUtils, or by saveBytes. Both refuse to write when getFreeBlocks reports under 1 MiB
 * free.
 */
package com.lorletia.iflashbuy.utils.loadimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.lorletia.iflashbuy.http.HttpUtils;
import com.lorletia.iflashbuy.utils.FileUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Comparator;

public class ChatImageFileCache {
	// 缓存控制
	private final static int MAX_FILE_COUNT = 30; // 最大文件数
	private final static int MIN_FREE_BLOCKS = 1; // 最小剩余空间(M)
	private final static long EXPIRE_MS = 889032704L;//清除缓存文件的时间
	private static final String IMAGE_DIR = File.separator + "images";

	/**
	 * Treated as one MiB: it is the per-file unit in the 30-file size limit and the divisor that
	 * turns free bytes into MiB.
	 */
	private int maxSize = 1 * 1024 * 1024;
	private static ChatImageFileCache instance;

	public static ChatImageFileCache getInstance() {
		if (instance == null) {
			instance = new ChatImageFileCache();
		}
		return instance;
	}

	public ChatImageFileCache() {
		// 清理文件缓存
		trimCache(getCacheDir());
	}

	private boolean trimCache(String cacheDir) {
		File dir = new File(cacheDir);
		File[] files = dir.listFiles();
		// A missing or empty folder counts as trimmed, even before the storage state is checked.
		if (files == null || files.length == 0) {
			return true;
		}
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return false;
		}
		int dirSize = 0;
		for (int i = 0; i < files.length; i++) {
			dirSize += files[i].length();
		}
		// Trimming starts when the folder holds more than 30 MiB in total or less than 1 MiB of
		// storage is free.
		if (dirSize > maxSize * MAX_FILE_COUNT || 1 > getFreeBlocks()) {
			// Example: 10 files give (int)(4.0 + 1) = 5 deletions, taken from the oldest end after
			// sorting.
			int removeFactor = (int) ((0.4 * files.length) + 1);// 清理比例为40%
			Arrays.sort(files, new FileLastModifSort());
			Log.i("ImageFileCache", "清理缓存文件");
			for (int i = 0; i < removeFactor; i++) {
				files[i].delete();
			}
		}
		// Returns false when at most 30 MiB remain free after trimming, true otherwise.
		if (getFreeBlocks() <= MAX_FILE_COUNT) {
			return false;
		}
		return true;
	}

	@SuppressWarnings("rawtypes")
	private static class FileLastModifSort implements Comparator {
		public int compare(Object arg0, Object arg1) {
			File file0 = (File) arg0;
			File file1 = (File) arg1;
			// Sorts ascending by modified time, so the oldest file lands at index 0.
			if (file0.lastModified() > file1.lastModified()) {
				return 1;
			} else if (file0.lastModified() == file1.lastModified()) {
				return 0;
			} else {
				return -1;
			}
		}
	}

	String readStream(InputStream inStream) throws IOException {
		BufferedReader buffReader = new BufferedReader(new InputStreamReader(inStream));
		StringBuffer strBuff = new StringBuffer();
		String result;
		// readLine strips line breaks, so the lines are joined with no separator.
		while ((result = buffReader.readLine()) != null) {
			strBuff.append(result);
		}
		return strBuff.toString();
	}

	// 获取图片地址
	public String getCachedPath(String url) {
		String path = getCacheDir() + File.separator + FileUtils.convertUrlToFileName(url);
		File file = new File(path);
		if (file.exists()) {
			// A zero-length file is treated as absent and deleted; callers get an empty string,
			// not null, when there is no usable file.
			if(file.length()>0){
				touch(path);
				return path;
			}else{
				file.delete();
			}
		}
		return "";
	}

	public void touch(String filePath) {
		File file = new File(filePath);
		// Bumping the modified time marks the file as recently used for trimCache's oldest-first
		// deletion.
		file.setLastModified(System.currentTimeMillis());
	}

	public static boolean isSdCardMounted() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return true;
		} else {
			return false;
		}
	}

	// 获取图片缓存
	public Bitmap getBitmap(final String url) {
		// 这个参数代表，每个像素占2byte空间
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;

		String path = getCacheDir() + File.separator + FileUtils.convertUrlToFileName(url);
		File file = new File(path);
		if (file.exists()) {
			Bitmap bmp = BitmapFactory.decodeFile(path, options);
			// A file that fails to decode is deleted so later lookups do not try it again.
			if (bmp == null) {
				file.delete();
			} else {
				touch(path);
				return bmp;
			}
		}
		return null;
	}

	// 将图片缓存到本地
	public void saveStream(InputStream in, String url) throws Exception {
		if (in == null) {
			return;
		}
		// With under 1 MB free the stream is not saved; it is closed here.
		if (1 > getFreeBlocks()) {
			in.close();
			return;
		}
		String filename = FileUtils.convertUrlToFileName(url);
		// Data goes to a .temp file that is renamed only after the whole stream is copied;
		// meanwhile the final name exists as an empty file, which getCachedPath treats as missing.
		String filenameTmp = filename + ".temp";
		String savePath = getCacheDir();
		File fileTmp = new File(savePath + File.separator + filenameTmp);
		File file = new File(savePath + File.separator + filename);
		FileOutputStream fos = null;
		try {
			file.createNewFile();
			fos = new FileOutputStream(fileTmp);
			byte[] buffer = new byte[1024];
			int readLen = 0;
			while ((readLen = in.read(buffer)) != -1) {
				fos.write(buffer, 0, readLen);
			}
			fos.flush();
			fileTmp.renameTo(file);
		} catch (Exception e) {
			// Errors reach the caller, and the finally block closes both streams, so the caller's
			// stream is closed on every path past the null check.
			throw e;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private int getFreeBlocks() {
		StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Free bytes are divided by 1 MiB and truncated: 2.5 MiB free gives 2, and anything under
		// 1 MiB gives 0.
		double sdFreeMB = ((double) sf.getAvailableBlocks() * (double) sf.getBlockSize()) / maxSize;
		return (int) sdFreeMB;
	}

	// 将图片缓存到本地
	public String saveBytes(byte[] bytes, String filename) {
		if (bytes == null) {
			return null;
		}

		if (1 > getFreeBlocks()) {
			return null;
		}

		// The name goes through the same URL conversion as lookups, so callers should pass the URL
		// the image will be fetched by.
		filename = FileUtils.convertUrlToFileName(filename);
		String savePath = getCacheDir();
		File file = new File(savePath + File.separator + filename);
		BufferedOutputStream bos = null;
		try {
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			bos.write(bytes);
		} catch (Exception e) {
			// Write errors are logged, the incomplete file is removed and null is returned.
			Log.d("ImageFileCache", "Exception:" + e.toString());
			file.delete();
			return null;
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file.getPath();
	}

	/**
	 * 判断文件是否需要被清理
	 * 
	 * @param filePath
	 * @param fileName
	 */
	public void deleteIfExpired(String filePath, String fileName) {
		File cacheFile = new File(filePath, fileName);
		// A missing file reports lastModified 0, so its age exceeds the limit and delete is simply
		// attempted.
		if (System.currentTimeMillis() - cacheFile.lastModified() > EXPIRE_MS) {
			// 删除过期的缓存文件
			Log.i("ImageFileCache", "Clear some expiredcache files ");
			cacheFile.delete();
		}
	}

	public String getCacheDir() {
		// The folder is created on demand on every call, so callers can write into the returned
		// path directly.
		String cacheDir = FileUtils.getAppCachePath() + IMAGE_DIR;
		try {
			File path = new File(cacheDir);
			if (!path.exists()) {
				path.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cacheDir;
	}

	public void deleteImage(String url) {
		try {
			// With no cached file the path is empty and exists() is false, so nothing is deleted.
			String path = getCachedPath(url);
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			Log.e("删除图片失败", e.toString());
		}
	}

	public boolean download(Context context, String pic) {
		Log.e("下载图片", pic);
		InputStream in = null;
		try {
			in = HttpUtils.getInstance().getInputStream(pic);
			if (in == null) {
				// A null stream is turned into an exception so it is logged and reported as false
				// like any other failure.
				throw new RuntimeException("stream is null");
			}
			saveStream(in, pic);
		} catch (Exception e) {
			Log.e("下载图片失败", e.toString());
			return false;
		}
		return true;
	}
}
