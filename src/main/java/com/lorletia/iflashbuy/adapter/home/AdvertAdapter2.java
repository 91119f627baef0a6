/*
 * Shows focus banner entries (FoucsBanner) as fixed-size, center-cropped images in a list widget.
 * Its only constructor takes the target size, so every row gets the same LinearLayout params and
 * each image is fetched through ImageLoaderUtil at that width and height. bindData sets the list.
 * Count and item lookups here accept a null list and out-of-range positions.
 */
package com.lorletia.iflashbuy.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.entity.home.rec.meta.FoucsBanner;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.widget.SGImageView;
import com.lorletia.module.mashanghua.R;

import java.util.List;

/**
 * 首页焦点图广告
 */
public class AdvertAdapter2 extends SGBaseAdapter {
	private LinearLayout.LayoutParams params = null;
	private LayoutInflater inflater;
	private int width;
	private int height;
	private List<FoucsBanner> list;

	public AdvertAdapter2(Context context, int width, int height) {
		this.inflater = LayoutInflater.from(context);
		this.width = width;
		this.height = height;
		params = new LinearLayout.LayoutParams(width, height);
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null list or for a position at or past the end, for example position
		// 3 with 3 banners; getView relies on this null.
		return (list != null && list.size() > position) ? list.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		FoucsBanner item = (FoucsBanner) getItem(position);
		HomeViewHolder holder;
		View view = convertView;
		if (view == null) {
			holder = new HomeViewHolder();
			view = inflater.inflate(R.layout.list_item_home_advert, parent,
					false);
			holder.image = (SGImageView) view.findViewById(R.id.imgv_adv);
			holder.image.setLayoutParams(params);
			view.setTag(holder);
		} else {
			holder = (HomeViewHolder) view.getTag();
		}
		// When the item is null, the row view is returned as it was, and no image is loaded.
		if (item != null) {
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoaderUtil.INS.loadImage(parent.getContext(), item.getImageUrl(), width, height, holder.image);

		}

		return view;
	}

	@Override
	public void bindData(Object list) {
		this.list = (List<FoucsBanner>) list;
	}

	protected static class HomeViewHolder {
		public SGImageView image;
	}

}
