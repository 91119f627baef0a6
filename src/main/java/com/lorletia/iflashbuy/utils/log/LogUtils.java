/*
 * Adds a timestamped entry to the "log1" text file: it reads the whole content, appends a
 * separator and the entry, and writes everything back through LogFileCache.
 */
package com.lorletia.iflashbuy.utils.log;

import com.lorletia.iflashbuy.utils.TimeRender;

public class LogUtils {
    public static void savaLog(String tip,String log){
        LogFileCache logFile = new LogFileCache();
        String cacheLog = logFile.openTxt("log1");
        StringBuffer saveLog = new StringBuffer(cacheLog);
        saveLog.append("\n=========================\n");
        saveLog.append(TimeRender.formatNowDefault()+":"+tip+"\n"+log);
        logFile.saveTxt("log1", saveLog.toString());
    }
}
