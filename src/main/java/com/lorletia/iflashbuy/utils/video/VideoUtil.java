/*
 * Opens a video player for a URL. A method of "1" always plays. Any other value plays only if the
 * automatic-video setting in setting_prefer is on, and that setting defaults to true. method must
 * not be null.
 */
package com.lorletia.iflashbuy.utils.video;

import android.content.Context;

import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.SharedPreferencesUtils;

public class VideoUtil {

	/**
	 * <p>
	 * 真正打开视频
	 * </p>
	 * 
	 * @param method 为"1"时直接播放，否则按自动播放设置决定是否播放
	 * @param videoUrl
	 */
	public static void openVideo(Context ctx, String videoUrl, String method) {
		if (method.equals("1")) {
			IntentUtils.openSurfaceVideo(ctx, videoUrl);
		} else {
			SharedPreferencesUtils sp = new SharedPreferencesUtils(ctx, "setting_prefer");
			if (sp.getBoolean("setting_automatic_video", true)) {
				IntentUtils.openSurfaceVideo(ctx, videoUrl);
			}
		}
	}
}
