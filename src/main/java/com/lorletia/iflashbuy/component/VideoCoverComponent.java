package com.lorletia.iflashbuy.component;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.entity.scan.FlashMedia;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.video.VideoUtil;
import com.lorletia.iflashbuy.widget.SGImageView;
import com.lorletia.module.mashanghua.R;

/**
 * Binds the cover screen of the current activity to a FlashMedia read from the launching intent:
 * it loads the cover image, shows a video button when a video url exists and makes the close
 * button open the scanner. The activity's layout must already hold the four view ids, because the
 * constructor looks them up and binds at once.
 */
public class VideoCoverComponent {
	private ImageView videoBtn;
	private ImageView imgvClose, imgvScroll;
	private SGImageView imgCover;

	private Handler baseHandler;
	private FlashMedia flashMedia = null;
	private Activity activity;

	public VideoCoverComponent(Activity activity, Handler baseHandler) {
		this.baseHandler = baseHandler;
		this.activity = activity;

		initView();
		initData();
	}

	private void initView() {
		videoBtn = (ImageView) activity.findViewById(R.id.img_btn);
		imgvClose = (ImageView) activity.findViewById(R.id.imgv_close);
		imgvScroll = (ImageView) activity.findViewById(R.id.imgv_scroll);
		imgCover = (SGImageView) activity.findViewById(R.id.img_url);
	}

	private void initData() {
		// The intent must carry extras under "FlashMedia.key". When the value is null, no view is
		// bound and the buttons keep their layout state.
		flashMedia = (FlashMedia) activity.getIntent().getExtras().get("FlashMedia.key");
		if (flashMedia != null) {
			imgCover.loadImage(flashMedia.getImageUrl(), SGApplication.screenWidth, SGApplication.screenHeight);
			if (!TextUtils.isEmpty(flashMedia.getVedioUrl())) {
				videoBtn.setVisibility(View.VISIBLE);
				videoBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						VideoUtil.openVideo(activity, flashMedia.getVedioUrl(), "1");
					}
				});
			} else {
				videoBtn.setVisibility(View.GONE);
			}

			imgvClose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Close does not finish this activity here; it opens the scanner for a result.
					IntentUtils.openScannerForResult(activity);
				}
			});
		}

	}

	/**
	 * Frees the cover image's bitmap and does nothing if the cover view was not found.
	 */
	public void receycleBitmap() {
		if (imgCover != null) {
			imgCover.recycleBitmap();
		}
	}
}
