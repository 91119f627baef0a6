/*
 * Process-wide registry of activities, reached through a lazily created singleton. The base
 * activity and fragment classes add entries at creation and remove them on destroy, and the update
 * flow calls finishAll to close every tracked screen. showQuitDialog asks for confirmation, then
 * clears the "temp" file cache and ends the process.
 */
package com.lorletia.iflashbuy.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import com.lorletia.iflashbuy.utils.cache.DataFileCache;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.utils.DialogHelp;

import java.util.LinkedList;
import java.util.List;

public class ActivityStackManager {
	/**
	 * Kept in insertion order and may hold duplicates; remove drops only the first matching entry.
	 */
	private List<Activity> activities = new LinkedList<Activity>();

	private static ActivityStackManager instance;

	/**
	 * Created on first call; the creation is not synchronised.
	 */
	public static ActivityStackManager getInstance() {
		if (instance == null)
			instance = new ActivityStackManager();

		return instance;
	}

	public int getActivityCount() {
		return activities.size();
	}

	/**
	 * Finishes the activity first if it is still running, then drops one matching entry.
	 */
	public void removeActivity(Activity act) {
		if (act != null) {
			if (!act.isFinishing())
				act.finish();

			activities.remove(act);
		}
	}

	public void addActivity(Activity act) {
		activities.add(act);
	}

	public void showQuitDialog(final Activity activity) {
		DialogHelp.showDialog(activity,
				activity.getResources().getString(R.string.msg_quit),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// Clears the cache, finishes the given activity, then System.exit ends
							// the process; any exception is only logged.
							clearTempCache();
							activity.finish();
							System.exit(0);
						} catch (Exception e) {
							Log.e("ActivityStackManager", "error info: "
									+ e.getMessage());
						}
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	public void finishAll() {
		// finish only marks each activity as finishing, so the entries stay in the list until each
		// onDestroy removes them.
		for(Activity a : activities){
			System.out.println(getActivityCount());
			a.finish();
		}

	}

	private void clearTempCache() {
		DataFileCache temp = new DataFileCache("temp");
		temp.clearCache();
	}
}
