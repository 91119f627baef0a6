/*
 * Stores values as files under <app cache>/file/<cacheName>, one file per key, with the file name
 * taken from FileUtils.convertUrlToFileName. Strings and objects go in through saveString and
 * saveObject. loadObject reads a file back as Base64 text of a Java-serialized object. saveStream
 * and saveStreamWithProgress copy a download into the cache and return its path. Every write first
 * checks for at least MIN_FREE_SPACE_MB free on external storage, and every path goes through
 * getCacheDirPath, which creates the directory when it is missing.
 */
package com.lorletia.iflashbuy.utils.cache;

import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.Log;

import com.lorletia.iflashbuy.utils.Base64;
import com.lorletia.iflashbuy.utils.BaseHelper;
import com.lorletia.iflashbuy.utils.FileUtils;
import com.lorletia.module.mashanghua.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;

/**
 * key-value 形式 文件缓存，key自动转换成md5格式
 * 
 */
public class DataFileCache {
	private int BYTES_PER_MB = 1048576;// 1*1024*1024
	private static final int MIN_FREE_SPACE_MB = 1;
	private final static String FILE_DIR_NAME = File.separator + "file";

	private String cacheDirName = "";

	public DataFileCache(String cacheName) {
		this.cacheDirName = cacheName;
	}

	/**
	 * Returns false when space is short or the write fails.
	 */
	public boolean saveObject(String key, Object o) {
		return saveString(key, BaseHelper.objectToString(o));
	}

	public String getFilePath(String key){
		String file_path = getCacheDirPath() + File.separator
				+ FileUtils.convertUrlToFileName(key);
		File file = new File(file_path);
		// A zero-length file is deleted and reported as missing, so callers never get a path to an
		// empty file.
		if (file.exists()) {
			if (file.length() > 0) {
				return file_path;
			} else {
				file.delete();
				return "";
			}	
		}
		return "";
	}

	/**
	 * Returns null when the file is missing or empty, or when reading, decoding or deserializing
	 * fails. Failures are logged, not thrown.
	 */
	public Object loadObject(String key) {
		Object loaded = null;
		String file_path = getCacheDirPath() + File.separator
				+ FileUtils.convertUrlToFileName(key);
		File file = new File(file_path);
		if (file.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = fis.read(buffer)) != -1) {
					bos.write(buffer, 0, len);
				}

				String encoded = bos.toString();
				if (!"".equals(encoded)) {
					byte[] base64 = Base64.decode(encoded);
					ByteArrayInputStream bis = new ByteArrayInputStream(base64);
					ObjectInputStream ois = new ObjectInputStream(bis);
					loaded = ois.readObject();
					bis.close();
					ois.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
				loaded = null;
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return loaded;
	}

	public boolean saveString(String key, String value) {
		// Writes are refused while less than 1 MB is free.
		if (MIN_FREE_SPACE_MB > this.getFreeSpaceMb()) {
			return false;
		}

		String file_name = FileUtils.convertUrlToFileName(key);
		String dir_path = getCacheDirPath();
		File file = new File(dir_path + File.separator + file_name);
		OutputStream outputStream = null;
		boolean isSaved = false;
		try {
			// Any old file is deleted before writing, so a successful save replaces the value in
			// full. The text is encoded with the platform default charset.
			if (file.exists()) {
				file.delete();
			}

			file.createNewFile();
			// 写数据
			outputStream = new FileOutputStream(file);
			outputStream.write(value.getBytes());
			isSaved = true;
		} catch (Exception e) {
			e.printStackTrace();
			isSaved = false;
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return isSaved;
	}

	/**
	 * Get the free space in MB
	 */
	@SuppressWarnings("deprecation")
	private int getFreeSpaceMb() {
		// Free space is measured on external storage, whichever directory getAppCachePath returns.
		// For example, 100000 available blocks of 4096 bytes is 409,600,000 bytes, about 390.6 MB,
		// which the cast truncates to 390. Anything under 1 MB becomes 0.
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat
				.getBlockSize()) / BYTES_PER_MB;
		return (int) sdFreeMB;
	}

	/**
	 * Get the directory containing the cache files.
	 * 
	 * @return <cache_path>/file/<cache_name>
	 */
	private String getCacheDirPath() {
		// The directory is created lazily here, so every read and write recreates it after
		// clearCache removes it.
		String dir_path = FileUtils.getAppCachePath() + FILE_DIR_NAME
				+ File.separator + cacheDirName;
		try {
			File dir = new File(dir_path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dir_path;
	}

	public String saveStream(InputStream istream, String url) {
		// The caller keeps ownership of istream; it is read to the end but not closed here.
		if (istream == null) {
			return null;
		}

		if (MIN_FREE_SPACE_MB > this.getFreeSpaceMb()) {
			return null;
		}
		String file_name = FileUtils.convertUrlToFileName(url);

		String dir_path = getCacheDirPath();
		File file = new File(dir_path + File.separator + file_name);
		FileOutputStream fos = null;
		try {
			// An existing file is truncated when it is opened for output. On any failure the
			// partial file is deleted and null is returned, so a returned path always points to a
			// complete copy.
			file.createNewFile();
			fos = new FileOutputStream(file);

			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = istream.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			fos.flush();

		} catch (Exception e) {
			Log.d("ImageFileCache", "Exception:" + e.toString());
			file.delete();
			return null;

		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file.getPath();
	}

	public String saveStreamWithProgress(Handler proHandler,InputStream istream, String url) {
		if (istream == null) {
			return null;
		}

		if (MIN_FREE_SPACE_MB > this.getFreeSpaceMb()) {
			return null;
		}
		String file_name = FileUtils.convertUrlToFileName(url);

		String dir_path = getCacheDirPath();
		File file = new File(dir_path + File.separator + file_name);
		FileOutputStream fos = null;
		try {
			file.createNewFile();
			fos = new FileOutputStream(file);

			byte[] buffer = new byte[1024];
			int len = 0;
			int downloadSize = 0;
			while ((len = istream.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				downloadSize += len;
				// Sends the running byte total, not the chunk size, as the message object for each
				// 1024-byte read. For example, the third full chunk reports 3072.
				proHandler.obtainMessage(R.id.handleDownloadProcess,downloadSize).sendToTarget();
			}
			fos.flush();

		} catch (Exception e) {
			Log.d("ImageFileCache", "Exception:" + e.toString());
			file.delete();
			return null;

		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file.getPath();
	}


	// 删除文件
	public boolean deleteFile(String url) {
		String msg = "删除文件" + url;
		System.err.println(msg);
		String file_path = getCacheDirPath() + File.separator
				+ FileUtils.convertUrlToFileName(url);
		File file = new File(file_path);
		// Returns true when the file existed, whether or not delete succeeded.
		if (file.exists()) {
			msg = "删除文件成功";
			System.err.println(msg);
			file.delete();
			return true;
		} else {
			msg = "文件不存在，删除文件失败";
			System.err.println(msg);
		}
		return false;
	}

	/**
	 * clear the whole cache
	 */
	public boolean clearCache() {
		File dir = new File(getCacheDirPath());
		File[] files = dir.listFiles();
		
		// A null listing is treated as already clear. getCacheDirPath creates the directory
		// beforehand, so this mostly covers an unreadable directory.
		if(files == null){
			return true;
		}
		
		// The mount check comes after the listing, so an absent or unreadable directory returns
		// true even with storage unmounted.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return false;
		}

		for (int i = 0; i < files.length; i++) {
			files[i].delete();
		}

		// Only top-level files are removed before the directory itself. The next access through
		// getCacheDirPath recreates it.
		dir.delete();
		return true;
	}
}
