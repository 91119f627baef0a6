/*
 * Inflates a theme block once in the constructor and fills it from a Theme: a banner image, a
 * video button and a date line, each shown only when its field is non-empty. The caller adds
 * getView() to its layout and calls initView with the data.
 */
package com.lorletia.iflashbuy.component;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.entity.Theme;
import com.lorletia.iflashbuy.utils.video.VideoUtil;
import com.lorletia.iflashbuy.widget.SGImageView;
import com.lorletia.module.mashanghua.R;

public class ThemeComponent {
	private SGImageView imgvLogo;
	private ImageView imgvVideo;
	private View view = null;
	private Activity context;
	private TextView txtDate;

	public ThemeComponent(Activity context) {
		this.context = context;

		// Inflated without a parent, so the caller must attach the returned view itself.
		view = LayoutInflater.from(context).inflate(R.layout.include_theme_content, null, false);
		imgvLogo = (SGImageView) view.findViewById(R.id.imgv_theme_image);
		imgvVideo = (ImageView) view.findViewById(R.id.imgv_theme_video);
		txtDate = (TextView) view.findViewById(R.id.txt_date);
	}

	public void initView(final Theme theme) {
		if (theme != null) {
			initImageView(theme.getImage());
			initVideoView(theme.getVedioUrl());
			// Without a start date the date line keeps its layout visibility; the end date is
			// added only after a start date.
			if (!TextUtils.isEmpty(theme.getStartDate())) {
				StringBuffer sb = new StringBuffer(context.getString(R.string.scanner_theme_date));
				sb.append(theme.getStartDate());
				if (!TextUtils.isEmpty(theme.getEndDate())) {
					sb.append(" -- ");
					sb.append(theme.getEndDate());
				}
				txtDate.setText(sb.toString());
				txtDate.setVisibility(View.VISIBLE);
			}
		}
	}

	private void initImageView(String url) {
		if (!TextUtils.isEmpty(url)) {
			imgvLogo.setVisibility(View.VISIBLE);

			FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) imgvLogo.getLayoutParams();

			// The image is sized to the screen width with a height of three eighths of it; for a
			// 1080-pixel screen that is 1080 × 3 / 8.0 = 405.
			int height = SGApplication.screenWidth;
			int width = (int) (SGApplication.screenWidth * 3 / 8.0);
			linearParams.width = height;
			linearParams.height = width;
			imgvLogo.setLayoutParams(linearParams);
			imgvLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imgvLogo.LoadImage(url, R.drawable.nopic1, height, width);
		}
	}

	private void initVideoView(final String url) {
		if (!TextUtils.isEmpty(url)) {
			imgvVideo.setVisibility(View.VISIBLE);
			imgvVideo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The url is captured at bind time, so a later initView adds a second listener
					// that replaces this one.
					VideoUtil.openVideo(context, url, "1");
				}
			});
		}
	}

	public View getView() {
		return view != null ? view : null;
	}

}
