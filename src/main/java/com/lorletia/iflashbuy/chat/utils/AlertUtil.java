/*
 * Shows a one-button dialog whose button ends the activity with RESULT_OK.
 */
package com.lorletia.iflashbuy.chat.utils;

import android.app.Activity;
import android.content.DialogInterface;

import com.lorletia.iflashbuy.chat.activity.ChatBaseActivity;
import com.solvalio.library.utils.DialogHelp;

public class AlertUtil {

    public static void showDialog(final Activity activity, String content) {
        // For a null or finishing activity nothing is shown, and the activity is not finished
        // either.
        if (activity != null && !activity.isFinishing()) {
            DialogHelp.showSingleDialog(activity, content, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The result is set before finish() so that the activity's caller receives
                    // RESULT_OK.
                    activity.setResult(ChatBaseActivity.RESULT_OK);
                    activity.finish();
                }
            });
        }
    }

}
