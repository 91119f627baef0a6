/*
 * Starts the boss screens: team list, hot list, team info, personal and team point walls, and my
 * team. Each helper first calls NetworkState.isNetworkAvailable with true and does nothing when it
 * returns false. Team info passes the whole TeamListItem as an extra under TeamListItem.key, and
 * the two point walls pass an "id" string. My team is started for a result.
 */
package com.lorletia.iflashbuy.boss.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lorletia.iflashbuy.boss.activity.MyFeatActivity;
import com.lorletia.iflashbuy.boss.activity.MyTeamActivity;
import com.lorletia.iflashbuy.boss.activity.TeamFeatActivity;
import com.lorletia.iflashbuy.boss.activity.TeamHotListActivity;
import com.lorletia.iflashbuy.boss.activity.TeamInfoActivity;
import com.lorletia.iflashbuy.boss.activity.TeamListActivity;
import com.lorletia.iflashbuy.boss.entity.teamlist.TeamListItem;
import com.lorletia.iflashbuy.http.NetworkState;

public class BossIntentUtils {


	public static void go2BossTeamList(Context context) {
		if (NetworkState.isNetworkAvailable(context, true)) {
			Intent intent = new Intent();
			intent.setClass(context, TeamListActivity.class);
			context.startActivity(intent);
		}
	}
	public static void go2BossTeamHotList(Context context) {
		if (NetworkState.isNetworkAvailable(context, true)) {
			Intent intent = new Intent();
			intent.setClass(context, TeamHotListActivity.class);
			context.startActivity(intent);
		}
	}
	public static void go2BossTeamInfo(Context context, TeamListItem item) {
		if (NetworkState.isNetworkAvailable(context, true)) {
			Intent intent = new Intent();
			intent.setClass(context, TeamInfoActivity.class);
			// TeamListItem is Serializable, so putExtra stores it as a Serializable extra under
			// the shared key constant.
			intent.putExtra(TeamListItem.key, item);
			context.startActivity(intent);
		}
	}

	/**
	 * 进入个人积分墙
	 * 
	 * @param context
	 * @param id
	 *            用户id
	 */
	public static void go2MyFeat(Context context, String id) {
		if (NetworkState.isNetworkAvailable(context, true)) {
			Intent intent = new Intent();
			intent.setClass(context, MyFeatActivity.class);
			// The id goes under the plain key "id", the same name go2TeamFeat uses for a team id.
			intent.putExtra("id", id);
			context.startActivity(intent);
		}
	}

	/**
	 * 进入团队积分墙
	 * 
	 * @param context
	 * @param id
	 *            团队id
	 */
	public static void go2TeamFeat(Context context, String id) {
		if (NetworkState.isNetworkAvailable(context, true)) {
			Intent intent = new Intent();
			intent.setClass(context, TeamFeatActivity.class);
			intent.putExtra("id", id);
			context.startActivity(intent);
		}
	}

	/**
	 * 进入我的战队，等待返回结果
	 * 
	 * @param context
	 */
	public static void go2MyTeam(Context context) {
		if (NetworkState.isNetworkAvailable(context, true)) {
			Intent intent = new Intent();
			// The cast requires an Activity context; passing an application or service context
			// throws ClassCastException. The result returns to that activity's onActivityResult
			// with request code 10014.
			intent.setClass(context, MyTeamActivity.class);
			((Activity) context).startActivityForResult(intent, 10014);
		}
	}
}
