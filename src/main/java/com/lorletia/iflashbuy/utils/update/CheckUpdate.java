/*
 * Decides whether an update check already ran today and starts one on a background thread.
 * isUpdatedToday compares today's compact date with the "update.date" value in the UserInfo
 * preferences, which UpdateThread writes when the server reports no newer version. startUpdate
 * hands the context, handler and silent flag to an UpdateThread and runs it on a new Thread, so
 * results arrive as messages on the handler.
 */
package com.lorletia.iflashbuy.utils.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.lorletia.iflashbuy.utils.TimeUtils;

/**
 * 判断APP版本是否需要更新
 * 
 */
public class CheckUpdate {

	private static final String TAG = "CheckUpdate";

    private Context context;
    private Handler handler;
    private SharedPreferences prefs;
    private String currentDate;

    public CheckUpdate(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        prefs = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    }

    // 是否是今天检查过了
    public boolean isUpdatedToday() {
        // Also stores today's date in currentDate for the instance.
        currentDate = TimeUtils.getDateCompact();
        Log.v(TAG, "current time is: " + currentDate);
        String updateDate = prefs.getString("update.date", "");
        Log.v(TAG, "last update time is: " + updateDate);

        if (currentDate.equals(updateDate))
            return true;

        return false;
    }

    // 后台检查
    public void startUpdate(boolean silent) {
        UpdateThread updateThread = new UpdateThread(context, handler, silent);
        new Thread(updateThread).start();
    }
}
