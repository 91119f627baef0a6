/*
 * Uploads crash log files from the app cache that were not sent before, then records their names
 * so later runs skip them. doInBackground scans the log directory and builds one ExceptionLog per
 * new file from its modification time and text. It posts all of them as JSON, with device details,
 * in one form request. The picked file names are kept in the uploads field, and onPostExecute
 * writes them to shared preferences only after a successful post. A failed upload therefore leaves
 * the files eligible for the next run.
 */
package com.lorletia.iflashbuy.asyntask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.entity.log.ExceptionLog;
import com.lorletia.iflashbuy.http.UrlConstans;
import com.lorletia.iflashbuy.utils.FileUtils;
import com.lorletia.iflashbuy.utils.log.LogFileCache;
import com.lorletia.iflashbuy.utils.sharePerfence.SharePeferenceHelper;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.utils.TDevice;
import com.google.gson.Gson;
import com.mato.sdk.instrumentation.Instrumented;
import com.mato.sdk.instrumentation.OkHttp3Instrumentation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@Instrumented
public class UpLoadExceptionTask extends AsyncTask<Void, Integer, String> {

    private Context ctx;

    /**
     * Filled on the background thread and read in onPostExecute on the main thread.
     */
    private ArrayList<String> uploads = new ArrayList<>();

    public UpLoadExceptionTask(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * 完成时设置
     */
    protected void onPostExecute(String result) {
        if (result.equals("success")) {
            // Each name is added to preferences one at a time, and only after a "success" result.
            if (uploads != null && uploads.size() > 0) {
                for (String s : uploads) {
                    SharePeferenceHelper.addLogHashUploadException(s);
                }
            }
        }

    }

    /**
     * 后台
     */
    protected String doInBackground(Void... params) {
        String backResult = "error";
        Log.e("logmsg", "上传日志");
        ArrayList<ExceptionLog> logs = new ArrayList<>();
        File logDir;
        String precacheDir = FileUtils.getAppCachePath(ctx);
        String path = precacheDir + LogFileCache.CACHDIR;
        // Names of files already uploaded, checked below as a comma-separated list.
        String hasUploadExceptionFile = SharePeferenceHelper.getLogHashUploadException();
        try {
            logDir = new File(path);
            if (logDir != null && logDir.isDirectory()) {
                File[] fs = logDir.listFiles();
                if (fs != null && fs.length > 0) {
                    for (File a : fs) {
                        String name = a.getName();
                        // A file counts as sent if its name is the whole list, or appears followed
                        // or preceded by a comma. With "a.log,b.log" stored, "a.log" matches
                        // "a.log," and "b.log" matches ",b.log", while "c.log" is collected.
                        if (!hasUploadExceptionFile.equals(name) && !hasUploadExceptionFile.contains(name + ",") && !hasUploadExceptionFile.contains("," + name)) {
                            uploads.add(name);
                            ExceptionLog log = new ExceptionLog();
                            log.setLv("1");
                            long time = a.lastModified();
                            // lastModified is in epoch milliseconds and is formatted in the
                            // device's default time zone.
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date curDate = new Date();
                            curDate.setTime(time);
                            log.setDt(formatter.format(curDate));
                            // readFile returns null when the file cannot be opened, so msg may be
                            // null.
                            log.setMsg(readFile(a));
                            logs.add(log);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("logmsg", "logerror", e);
            // A failure while scanning stops before any upload. Names already collected are not
            // recorded, because the result is not "success".
            return "error";
        }
        // With no new files no request is sent and the task returns "error", so nothing is
        // recorded.
        if (logs != null && logs.size() != 0) {

            Log.e("logmsg", "上传日志ing....");
            FormBody body = new FormBody.Builder()
                    .add("device", TDevice.getAndroidModel())
                    .add("key", SGApplication.uuid)
                    .add("op", "android" + TDevice.getAndroidVerion())
                    .add("sys", "iflashbuy")
                    .add("uuid", TDevice.getDeviceId(ctx))
                    .add("version", TDevice.getVersionName(ctx))
                    .add("logs", new Gson().toJson(logs)) // 上传的数据
                    .build();

            String url = UrlConstans.uploadExceptionLog;
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            try {
                OkHttpClient okHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
                Call call = !(okHttpClient instanceof OkHttpClient) ? okHttpClient.newCall(request) : OkHttp3Instrumentation.newCall(okHttpClient, request);
                Response response = call.execute();
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    Log.i("logmsg", "上传成功" + result);
                    backResult = "success";
                } else {
                    // A non-2xx reply closes the response and keeps "error".
                    response.close();
                }
            } catch (Exception e) {
                backResult = "error";
            }
        } else {
            Log.e("logmsg", "没有上传日志");
        }
        return backResult;
    }

    public boolean isNotBlank(String str) {
        if (str != null && !str.trim().equals("")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 将文件的 内容 读取成String
     *
     * @param file
     * @return
     */
    public static String readFile(File file) {
        // A failure to open is swallowed and leaves in null, which inputStream2String turns into
        // null.
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
        } catch (Exception e1) {
        }
        return inputStream2String(in);
    }

    public static String inputStream2String(InputStream in) {
        BufferedReader reader = null;
        String line = "";
        StringBuilder sb = null;
        // A null stream yields null, not an empty string.
        if (in != null) {
            try {
                reader = new BufferedReader(new InputStreamReader(in));
                sb = new StringBuilder("");
                while ((line = reader.readLine()) != null) {
                    // Each line gets a trailing "\n", so "a\r\nb" becomes "a\nb\n". A read error
                    // partway through returns the text read so far.
                    sb.append(line + "\n");
                }
            } catch (Exception e) {
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        if (sb == null) {
            return null;
        } else {
            return sb.toString();
        }
    }
}
