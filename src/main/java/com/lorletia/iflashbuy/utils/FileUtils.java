package com.lorletia.iflashbuy.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.newiflash.fileprovider.FileProvider7;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {

	public static final String SHARE = File.separator + "share";


	public static boolean copyFile(File src, File des) {
		boolean success = false;
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(src);
			success = copyToFile(inputStream, des);
		} catch (Exception e) {
			success = false;
		} finally {
			try {
				inputStream.close();
			} catch (Exception e) {
			}
		}
		return success;
	}

	public static boolean copyToFile(InputStream inputStream, File destFile) {
		boolean success = false;
		OutputStream out = null;
		try {
			// An existing destination is removed before writing. The input stream is left open for
			// the caller to close.
			if (destFile.exists()) {
				destFile.delete();
			}
			out = new FileOutputStream(destFile);
			byte[] buffer = new byte[4096];
			int bytesRead;
			while ((bytesRead = inputStream.read(buffer)) >= 0) {
				out.write(buffer, 0, bytesRead);
			}
			success = true;
		} catch (Exception e) {
		} finally {
			try {
				out.close();
			} catch (Exception e) {
			}
		}
		return success;
	}

	public static String getMIMEType(File f, boolean isIncludeAll) {
		return getMIMEType(f.getName(), isIncludeAll);
	}

	public static String getMIMEType(String fName, boolean isIncludeAll) {
		String type = "";
		// With no dot, lastIndexOf gives -1, so the whole lowercased name is treated as the
		// extension.
		String imgEnd = fName.substring(fName.lastIndexOf(".") + 1,
				fName.length()).toLowerCase();
			if (isIncludeAll) {
				if (imgEnd.equals("m4a") || imgEnd.equals("mp3")
						|| imgEnd.equals("mid") || imgEnd.equals("xmf")
						|| imgEnd.equals("ogg") || imgEnd.equals("wav")) {
					type = "audio";
				} else if (imgEnd.equals("3gp") || imgEnd.equals("mp4")) {
					type = "video";
				} else if (imgEnd.equals("jpg") || imgEnd.equals("gif")
						|| imgEnd.equals("png") || imgEnd.equals("jpeg")
						|| imgEnd.equals("bmp")) {
					type = "image";
				} else {
					type = "*";
				}
				type += "/*";
			} else {
				// Without isIncludeAll, an unknown extension returns "" and "apk" is returned
				// without any subtype.
				if (imgEnd.equals("m4a") || imgEnd.equals("mp3")
						|| imgEnd.equals("mid") || imgEnd.equals("xmf")
						|| imgEnd.equals("ogg") || imgEnd.equals("wav")) {
					type = "audio";
				} else if (imgEnd.equals("3gp") || imgEnd.equals("mp4")) {
					type = "video";
				} else if (imgEnd.equals("jpg") || imgEnd.equals("gif")
						|| imgEnd.equals("png") || imgEnd.equals("jpeg")
						|| imgEnd.equals("bmp")) {
					type = "image";
				} else if (imgEnd.equals("apk")) {
					type = "apk";
				}
			}
		return type;
	}

	public static Bitmap fitSizePic(File file) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Larger files decode at a coarser scale: inSampleSize n reads roughly every nth pixel in
		// each direction. A 500 KB file falls in the 6 band, and anything of 1 MB or more uses 16.
		if (file.length() < 1024 * 20) {
			opts.inSampleSize = 1;
		} else if (file.length() < 50 * 1024) {
			opts.inSampleSize = 1;
		} else if (file.length() < 300 * 1024) {
			opts.inSampleSize = 2;
		} else if (file.length() < 800 * 1024) {
			opts.inSampleSize = 6;
		} else if (file.length() < 1024 * 1024) {
			opts.inSampleSize = 8;
		} else {
			opts.inSampleSize = 16;
		}

		return BitmapFactory.decodeFile(file.getPath(), opts);
	}

	public static String fileSizeMsg(File file) {
		String fileSizeStr = "";
		if (file.isFile()) {
			long fileSise = file.length();
			if (fileSise >= 1073741824) {
				// The decimal point position is taken from the plain quotient, and "000" is
				// appended so that two digits after the point always exist. For example, 1536
				// bytes gives "1.5", the point is at index 1, "1.5000" is cut to "1.50", and the
				// result is "1.50KB".
				int pointIndex = String.valueOf(fileSise / 1048576f / 1024f).indexOf(
						".");
				fileSizeStr = (fileSise / 1073741824f + "000").substring(0,
						pointIndex + 3)
						+ "GB";
			} else if (fileSise >= 1024 * 1024) {
				int pointIndex = String.valueOf(fileSise / 1048576f).indexOf(".");
				fileSizeStr = (fileSise / 1048576f + "000").substring(0,
						pointIndex + 3)
						+ "MB";
			} else if (fileSise >= 1024) {
				int pointIndex = String.valueOf(fileSise / 1024f).indexOf(".");
				fileSizeStr = (fileSise / 1024f + "000").substring(0, pointIndex + 3)
						+ "KB";
			} else if (fileSise < 1024) {
				fileSizeStr = String.valueOf(fileSise) + "B";
			}
		}
		return fileSizeStr;
	}

	public static boolean checkDirPath(String strPath) {
		// Returns true only when the path contains no backslash.
		if (strPath.indexOf("\\") == -1) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean checkFilePath(String strPath) {
		if (strPath.indexOf("\\") == -1) {
			return true;
		} else {
			return false;
		}
	}

	public static void deleteFile(File file) {

		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				// Children are removed first because File.delete on a directory succeeds only when
				// it is empty.
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			file.delete();
		}
	}

	public static boolean isSDPath() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	public static String upload(String filepath, String path, int maxKb) {
		File file = new File(filepath);
		try {
			// Only files larger than maxKb kilobytes are re-encoded. The copy is named with a
			// millisecond prefix under path, the source is deleted, and the new path is returned.
			// Smaller files, and files that do not decode as an image, keep their original path.
			if (file.length() > 1024 * maxKb) {
				Bitmap bitmap = fitSizePic(file);
				if (bitmap == null) {
					return file.getPath();
				}
				File resizedFile = new File(path + System.currentTimeMillis()
						+ file.getName());
				FileOutputStream fos = new FileOutputStream(resizedFile);
				if (isPNG(resizedFile.getPath())) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				} else {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				}
				file.delete();
				fos.close();
				return resizedFile.getPath();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file.getPath();
	}

	public static boolean isPNG(String path) {
		// The path must contain a dot, because substring(-1) throws
		// StringIndexOutOfBoundsException.
		String extension = path.substring(path.lastIndexOf("."));
		if (extension.equalsIgnoreCase(".png")) {
			return true;
		}
		return false;
	}

	public static String bytes2File(String path, String name, byte[] source)
			throws Exception {
		String file = "";
		// A null source writes nothing and returns "".
		if (source != null) {
			File f = new File(path);
			if (!f.exists()) {
				f.mkdirs();
			}
			f = new File(f, name);
			if (f.exists()) {
				f.delete();
			}
			FileOutputStream fos = new FileOutputStream(f);
			fos.write(source, 0, source.length);
			fos.flush();
			fos.close();
			file = f.getPath();
		}
		return file;
	}

	public static String getSDPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();
		}
		if (sdDir != null) {
			return sdDir.toString();
		} else {
			return "";
		}
	}

	public static String getDirectory(String dirName) {
		// dirName is appended with no separator, so it should start with one, as SHARE does.
		String result = FileUtils.getAppCachePath() + dirName;
		try {
			File file = new File(result);
			if (!file.exists()) {
				file.mkdirs();
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getPhotoFileName() {
		return System.currentTimeMillis() + ".jpg";
	}

	public static String getUriFilePath(Uri uri) {
		String path = "";
		try {
			path = uri.toString().split("///")[1];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}

	public static byte[] Bitmap2Bytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}

	public static String GetImageBase64(String imgPath) {
		File file = new File(imgPath);
		byte[] data = null;
		// Files over 300 KB are downsampled and re-encoded as JPEG, while smaller ones are sent as
		// their raw bytes. A file that cannot be read or decoded gives null.
		if (file.length() > 300 * 1024) {
			Bitmap bitmap = fitSizePic(file);
			if (bitmap != null) {
				data = Bitmap2Bytes(bitmap);
			}
		} else {
			InputStream in = null;
			try {
				in = new FileInputStream(imgPath);
				data = new byte[in.available()];
				in.read(data);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Base64 base64 = new Base64();
		return data == null ? null : base64.encode(data);
	}

	public static boolean Base64ToJPG(String base64Str, String path) {
		boolean saved = false;
		if (base64Str == null)
			return saved;
		Base64 base64 = new Base64();
		try {
			byte[] bytes = base64.decode(base64Str);
			for (int i = 0; i < bytes.length; ++i) {
				if (bytes[i] < 0) {
					bytes[i] += 256;
				}
			}
			OutputStream out = new FileOutputStream(path);
			out.write(bytes);
			out.flush();
			out.close();
			saved = true;
		} catch (Exception e) {
			return saved;
		}
		return saved;
	}

	public static String getAppCachePath() {
		// The first successful lookup is stored in SGApplication.cachePath and reused by both
		// overloads. Whichever overload runs first decides the directory.
		String cachePath = SGApplication.cachePath;
		if (!TextUtils.isEmpty(cachePath)) {
			return cachePath;
		}

		File externalStorageDirectory = Environment
				.getExternalStorageDirectory();
		File packageDirectiory = null;
		if (externalStorageDirectory != null) {
			packageDirectiory = new File(
					externalStorageDirectory.getAbsolutePath() + File.separator
							+ "Android" + File.separator + "data"
							+ File.separator + "com.lorletia.module.flashbuy");
		}
		if (packageDirectiory != null) {
			File cacheDirectory = new File(packageDirectiory.getAbsolutePath()
					+ File.separator + "cache");
			// The path is stored only when the directory exists or was just created. Otherwise the
			// unchanged cachePath is returned.
			if (cacheDirectory.exists() || cacheDirectory.mkdirs()) {
				cachePath = cacheDirectory.getPath();
				SGApplication.cachePath = cachePath;
			}
		}

		return cachePath;
	}


	public static String getShareDirectory(Context context) {
		String result = getAppCachePath(context) + SHARE;
		try {
			File shareCachePath = new File(result);
			if (!shareCachePath.exists()) {
				shareCachePath.mkdirs();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}



	public static String getAppCachePath(Context context) {
		String cachePath = SGApplication.cachePath;
		if (!TextUtils.isEmpty(cachePath)) {
			return cachePath;
		}

		File externalStorageDirectory = Environment
				.getExternalStorageDirectory();
		File packageDirectiory = null;
		if (externalStorageDirectory != null) {
			// The package segment comes from the context here, unlike the fixed name in the
			// overload without a context.
			packageDirectiory = new File(
					externalStorageDirectory.getAbsolutePath() + File.separator
							+ "Android" + File.separator + "data"
							+ File.separator
							+ PackageInfoUtils.getPackageName(context));
		}
		if (packageDirectiory != null) {
			File cacheDirectory = new File(packageDirectiory.getAbsolutePath()
					+ File.separator + "cache");
			if (cacheDirectory.exists() || cacheDirectory.mkdirs()) {
				cachePath = cacheDirectory.getPath();
				SGApplication.cachePath = cachePath;
			}
		}

		return cachePath;
	}

	public static String getAppTempCachePath() {
		String cachePath = getAppCachePath();
		// An empty cache path propagates as "", and getTempImageFile then returns null.
		if (TextUtils.isEmpty(cachePath)) {
			return "";
		}

		File fileTempFileDirectory = new File(cachePath + File.separator
				+ "file" + File.separator + "temp");
		if (!fileTempFileDirectory.exists()) {
			fileTempFileDirectory.mkdirs();
		}

		return fileTempFileDirectory.getPath();
	}


	public static File getTempImageFile(String fileName) {
		String cacheFileTempPath = getAppTempCachePath();
		return !TextUtils.isEmpty(cacheFileTempPath) ? new File(
				cacheFileTempPath, fileName) : null;
	}

	// type 1 is an image, type 2 a video
	public static File getOutputMediaFile(int type) {
		String path = getAppTempCachePath();
		if (TextUtils.isEmpty(path)) {
			return null;
		}

		// The timestamp has one-second resolution, so two captures in the same second get the same
		// name.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		File mediaFile = null;
		if (type == 1) {
			mediaFile = new File(path + File.separator + "IMG_" + timeStamp
					+ ".jpg");
		} else if (type == 2) {
			mediaFile = new File(path + File.separator + "VID_" + timeStamp
					+ ".mp4");
		} else {
			return null;
		}
		return mediaFile;
	}

	public static long getFileSize(String url){
		// -1 means an empty url, a missing path or a directory.
		long size = -1;
		if (!TextUtils.isEmpty(url)) {
			File file = new File(url);
			if (file.exists() && file.isFile()) {
				size = file.length();
			}
		}
		return size;
	}

	
	public static String moveFileChat(final String fileUrl){
		File file = new File(getAppCachePath() + File.separator + "file" + File.separator + "chat");
		if (!file.exists()) {
			file.mkdirs();
		}
		// The returned path is built before the copy and does not reflect whether copyFile
		// succeeded.
		String destFile = file + File.separator + getPhotoFileName();
		copyFile(new File(fileUrl), new File(destFile));
		return destFile;
	}

	public static String convertUrlToFileName(String url) {
		String fileName;
		try {
			MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(url.getBytes());
			fileName = bytesToHexString(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			// The fallback is the decimal hashCode, which can be negative.
			fileName = String.valueOf(url.hashCode());
		}
		return fileName;
	}

	private static String bytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// The mask maps the signed byte to 0..255, and single digits are padded, so each byte
			// takes two characters and an MD5 digest gives 32.
			String hex = Integer.toHexString(0xFF & bytes[i]);
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}

	/**
	 * 拍照/录像输出文件的 content 地址（type 1 图片，2 视频）
	 */
	public static Uri getOutputUri(Context context, int type) {
		File file = getOutputMediaFile(type);
		return file == null ? null : FileProvider7.getUriForFile(context, file);
	}

	/**
	 * 相册返回的地址对应的文件路径，查不到时用地址本身的路径
	 */
	public static String getRealPathFromUri(Context context, Uri uri) {
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri,
				new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (index >= 0) {
					path = cursor.getString(index);
				}
			}
			cursor.close();
		}
		return TextUtils.isEmpty(path) ? uri.getPath() : path;
	}

	/**
	 * 从网络地址加载图片（在子线程调用），失败时返回 null
	 */
	public static Drawable loadDrawableFromUrl(String url) {
		InputStream in = null;
		try {
			in = new URL(url).openStream();
			return Drawable.createFromStream(in, "src");
		} catch (Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 把 data 中从 offset 起 length 个字节写入文件（覆盖），缺少的目录会先建好
	 */
	public static boolean writeFile(String filePath, byte[] data, int offset, int length) {
		File file = new File(filePath);
		if (file.getParentFile() != null && !file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			fos.write(data, offset, length);
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
