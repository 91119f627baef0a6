/*
 * Runs as an AsyncTask that, when its background step reports "success", stores
 * SGApplication.currentSystemInstall in the "UserInfo" shared preferences on the UI thread.
 */
package com.lorletia.iflashbuy.asyntask;

import android.content.Context;
import android.os.AsyncTask;

import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.utils.SharedPreferencesUtils;

public class AppStartTask extends AsyncTask<Void, Integer, String> {

    private Context context;

    protected SharedPreferencesUtils prefs = null;

    public AppStartTask(Context context) {
        this.context = context;
        prefs = new SharedPreferencesUtils(context.getApplicationContext(), "UserInfo");
    }

    @Override
    protected String doInBackground(Void... params) {
        String result = "error";

        return result;
    }

    /**
     * True only for non-null text with at least one non-whitespace character; for example "  "
     * gives false and " a " gives true.
     */
    public boolean isNotBlank(final String str) {
        if (str != null && !str.trim().equals("")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onPostExecute(String result) {

        // result must not be null here; only the exact string "success" writes the key
        // "current_system_install".
        if (result.equals("success")) {
            prefs.commitString("current_system_install", SGApplication.currentSystemInstall);
        }
    }

}
