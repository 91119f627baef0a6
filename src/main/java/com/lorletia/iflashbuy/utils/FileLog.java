package com.lorletia.iflashbuy.utils;

import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.constants.AppConstant;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志文件：AppConstant.FLAG_ENABLE_LOG 打开时，每条日志追加到缓存目录 LOG_DIR 下当天的文件
 * （SGApplication.cleanLogFiles 清理）；isXxxEnabled 返回该级别是否输出到控制台
 */
public class FileLog {

    /** 日志目录，接在应用缓存目录后 */
    public static final String LOG_DIR = File.separator + "log";

    public static boolean isErrorEnabled(String tag, String msg) {
        return write("E", tag, msg);
    }

    public static boolean isWarningEnabled(String tag, String msg) {
        return write("W", tag, msg);
    }

    public static boolean isInfoEnabled(String tag, String msg) {
        return write("I", tag, msg);
    }

    public static boolean isVerboseEnabled(String tag, String msg) {
        return write("V", tag, msg);
    }

    private static boolean write(String level, String tag, String msg) {
        if (AppConstant.FLAG_ENABLE_LOG && SGApplication.cachePath != null && !SGApplication.cachePath.isEmpty()) {
            File dir = new File(SGApplication.cachePath + LOG_DIR);
            if (dir.exists() || dir.mkdirs()) {
                Date now = new Date();
                String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
                String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now);
                FileWriter writer = null;
                try {
                    writer = new FileWriter(new File(dir, day + ".log"), true);
                    writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
                } catch (IOException e) {
                    // 写日志失败不影响调用方
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
        return true;
    }
}
