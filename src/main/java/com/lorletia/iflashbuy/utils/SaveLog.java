/*
 * Singleton that appends lists of log lines to a named file under external storage on a background
 * thread, then notifies an optional callback. Each flushLog call creates its own worker, which
 * snapshots the list, file name and callback, so a caller can keep changing its list after handing
 * it over.
 */
package com.lorletia.iflashbuy.utils;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Executors;

public enum SaveLog {
    INS;
    private ExportCallback callback;

    private WriteLogThread writeLogThread;

    private File logPath;
    private String logName;

    /**
     * Only sets the directory path; the directory itself is created by the worker if it is
     * missing.
     */
    public void init() {
        String path = Environment.getExternalStorageDirectory() + "/mashanghua";
        logPath = new File(path);
    }

    public void flushLog(String logName, ArrayList<String> logList, ExportCallback callback) {
        if(logPath == null) {
            init();
        }
        // The worker copies logName and callback from this instance when it is created, so a later
        // flushLog call does not change the file or listener of an earlier pending write.
        this.logName = logName;
        this.callback = callback;
        writeLogThread = new WriteLogThread(logList);
        // A new cached pool is created on every call, so each flush runs independently and two
        // flushes to the same file may interleave.
        Executors.newCachedThreadPool().execute(writeLogThread);

    }

    class WriteLogThread implements Runnable {
        private ArrayList<String> logList;
        private final String logName = SaveLog.this.logName;
        private final ExportCallback callback = SaveLog.this.callback;

        WriteLogThread(ArrayList<String> logList) {
            // Copies the list so later changes by the caller, or the clear after writing, do not
            // affect each other.
            this.logList = (ArrayList<String>) logList.clone();
        }

        @Override
        public void run() {
            BufferedWriter bufferedWriter = null;
            try {
                if (!logPath.exists()) {
                    logPath.mkdirs();
                }
                File file = new File(logPath, logName);

                if (!file.exists()) {
                    file.createNewFile();
                }
                bufferedWriter = new BufferedWriter(new FileWriter(file, true));

                // Appends, never truncates: each flush adds a separator line and then one line per
                // entry.
                bufferedWriter.write("================== new ==================");
                bufferedWriter.newLine();

                for (String msg : logList) {
                    bufferedWriter.write(msg);
                    bufferedWriter.newLine();
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bufferedWriter != null) {
                    try {
                        bufferedWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            logList.clear();

            // Runs on the worker thread and is called even if writing failed, since IOExceptions
            // are only printed.
            if(callback != null) {
                callback.onExportFinish();
            }
        }
    }

    public interface ExportCallback {
        void onExportFinish();
    }

}
