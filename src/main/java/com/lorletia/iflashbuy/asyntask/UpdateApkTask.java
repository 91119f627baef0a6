/*
 * Downloads an update APK, checks that it is signed like the installed app, and launches the
 * system installer. doInBackground takes the download URL and version. It reuses a finished file
 * for that version if one exists. Otherwise it deletes the previously installed package file,
 * streams the download into a temp file and renames it to the final name, then returns the
 * absolute path or an empty string. onPostExecute backs up a certificate prefs file and resets two
 * UserInfo preferences. It then either starts the install intent and finishes all activities, or
 * deletes a package whose signatures do not match.
 */
package com.lorletia.iflashbuy.asyntask;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.activity.ActivityStackManager;
import com.lorletia.iflashbuy.http.HttpUtils;
import com.lorletia.iflashbuy.utils.SharedPreferencesUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.newiflash.fileprovider.FileProvider7;
import com.solvalio.library.log.KLog;
import com.solvalio.library.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateApkTask extends AsyncTask<String, Integer, String> {

    private Context context;
    private String downloadUrl;
    /**
     * Set in doInBackground and read in onPostExecute to record which version was handed to the
     * installer.
     */
    private String downloadVersion;

    public UpdateApkTask(Context ctx) {
        this.context = ctx;
    }

    @Override
    protected void onPostExecute(String apkPath) {
        if (!TextUtils.isEmpty(apkPath)) {
            KLog.e("install apk:" + apkPath);
            //版本升级，保存证书（存在应用私有目录，其他应用读不到）
            try {
                // Copies shared_prefs/certification.xml into the files directory as the package
                // name plus "certification.xml". Any exception here is printed and installation
                // goes on.
                FileUtils.copyFile(new File("data/data/" + context.getPackageName() + "/shared_prefs/certification.xml"), new File(context.getFilesDir(), context.getPackageName() + "certification.xml"));
                SharedPreferencesUtils sp = new SharedPreferencesUtils(context, "UserInfo");
                sp.putInt("count", 0);
                sp.putBoolean("isGuide", true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isApkCanInstall(context, apkPath)) {
                // Stored as uuid plus version, so "U" and "2.1" give "U2.1". The next download
                // rebuilds "iFlashbuy_U2.1_.apk" from this value and deletes that file.
                SharedPreferencesUtils.getInstance(context).putString("apk_install_version", SGApplication.uuid + downloadVersion);
                File apkfile = new File(apkPath);
                // Makes the file readable by all, so installers that read it by path can open it.
                apkfile.setReadable(true, false); // 7.0 以下安装器按文件路径读取
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // FileProvider7 supplies the content URI, and the read-grant flag above lets the
                // installer open it.
                Uri apkUri = FileProvider7.getUriForFile(context, apkfile);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                context.startActivity(intent);
                // All activities are finished once the installer has been launched.
                ActivityStackManager.getInstance().finishAll();
            } else {

                File apkfile = new File(apkPath);
                apkfile.setReadable(true, false); // 7.0 以下安装器按文件路径读取
                if (apkfile != null && apkfile.exists()) {
                    // A package that fails the signature check is deleted, so the next attempt
                    // downloads it again instead of reusing it.
                    apkfile.delete();
                    ToastUtils.showToast(context, "apk安装文件有文件，请重新下载！");
                }
            }
        } else {
            ToastUtils.showToast(context, "更新文件下载失败！");
        }
    }

    //判断Apk是否可以安装
    private boolean isApkCanInstall(Context context, String apkFilePath) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(apkFilePath,
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
            // An archive that cannot be parsed or carries no signatures is rejected.
            if (info == null || info.signatures == null || info.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (installed == null || installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // The signatures are compared as sets, so their order is ignored but every one must
            // match.
            return new HashSet<>(Arrays.asList(info.signatures))
                    .equals(new HashSet<>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            // Any lookup failure, such as the package not being found, counts as not installable.
            return false;
        }
    }

    @Override
    protected String doInBackground(String... params) {

        FileOutputStream fos = null;

        String apkPath = "";

        // params[0] is the download URL and params[1] the version string. An empty URL returns ""
        // with no download.
        if (params != null && params.length != 0 && !TextUtils.isEmpty(params[0])) {
            Log.e("updateMsg", "下载更新");

            downloadUrl = params[0];
            downloadVersion = params[1];

            // With uuid "U" and version "2.1" the names are "iFlashbuy_U2.1_.apk" and
            // "iFlashbuy_U2.1_.temp".
            String filename = "iFlashbuy_" + SGApplication.uuid + downloadVersion + "_.apk";
            String temp = "iFlashbuy_" + SGApplication.uuid + downloadVersion + "_.temp";

            String apkVersion = SharedPreferencesUtils.getInstance(context).getString("apk_install_version", "");

            String deleteVersion;
            if (TextUtils.isEmpty(apkVersion)) {
                // When no install version is recorded, the plain name "iFlashbuy.apk" is removed
                // instead.
                deleteVersion = "iFlashbuy.apk";
            } else {
                deleteVersion = "iFlashbuy_" + apkVersion + "_.apk";
            }

            KLog.e("apkFilename:" + filename);
            KLog.e("tempFilename:" + temp);
            KLog.e("deleteFilename:" + deleteVersion);

            InputStream is = null;
            // The download runs only while external storage is mounted, even though files go to
            // the private files directory. Otherwise the task returns "".
            if (Environment.getExternalStorageDirectory() != null
                    && Environment.MEDIA_MOUNTED.equals(
                    Environment.getExternalStorageState())) {
                // 下载到应用私有目录，签名校验过的安装包不会被其他应用换掉
                File tempFile = new File(context.getFilesDir(), temp);
                File targetFile = new File(context.getFilesDir(), filename);
                File deleteFile = new File(context.getFilesDir(), deleteVersion);
                // A non-empty file for this version counts as finished and is reused without a
                // download. An empty one, left by an interrupted run because the target is created
                // before writing, leads to a fresh download.
                if (targetFile != null && targetFile.exists() && targetFile.isFile() && targetFile.length() > 0) {
                    apkPath = targetFile.getAbsolutePath();
                } else {
                    try {
                        //删除以前的安装文件
                        if (deleteFile.exists()) {
                            deleteFile.delete();
                        }

                        is = HttpUtils.getInstance().getInputStream(downloadUrl);

                        if (is == null) {
                            // A null stream ends the task with "" and nothing written.
                            return apkPath;
                        }
                        //删除已存在的tempFile
                        if (tempFile.exists()) {
                            tempFile.delete();
                        }
                        if (!tempFile.exists()) {
                            tempFile.createNewFile();
                        }
                        if (!targetFile.exists()) {
                            targetFile.createNewFile();
                        }

                        fos = new FileOutputStream(tempFile);

                        // Copies in 1 MB chunks until read returns -1.
                        byte[] buf = new byte[1024 * 1024];
                        int len = -1;
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }

                        // The data lands in the temp file first, so the final name holds content
                        // only after the full copy. A failed rename returns "".
                        if (tempFile.renameTo(targetFile)) {
                            apkPath = targetFile.getAbsolutePath();
                        } else {
                            apkPath = "";
                        }

                    } catch (Exception e) {
                        // Any failure returns "", which onPostExecute reports as a failed
                        // download.
                        apkPath = "";
                    } finally {
                        try {
                            // The finally block closes both streams on every path, including the
                            // early return for a null stream.
                            if (fos != null) {
                                fos.close();
                            }
                            if (is != null) {
                                is.close();
                            }
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
        return apkPath;
    }
}
