/*
 * Feeds a list of Item entries into a list widget as advert rows, with one image per entry.
 * bindData supplies the list and must run before the widget calls getCount or getView, because
 * both read it without a null check. Each row is inflated once, and its image view is kept in a
 * HomeViewHolder on the view's tag, so recycled rows skip findViewById. When the adapter is built
 * with a size, each image gets that fixed size and is loaded through ImageLoaderUtil at those
 * dimensions. Otherwise the image view loads the URL itself.
 */
package com.lorletia.iflashbuy.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.widget.SGImageView;
import com.lorletia.module.mashanghua.R;

import java.util.List;

/**
 * 首页广告适配器
 */
public class AdvertAdapter extends SGBaseAdapter {

	private List<Item> list;
	private LayoutInflater inflater;
	/**
	 * Stays null when the one-argument constructor is used; getView checks it to choose between
	 * the fixed-size load and the image view's own loader.
	 */
	private LinearLayout.LayoutParams params = null;
	private int width;
	private int height;

	public AdvertAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public AdvertAdapter(Context context, int width, int height) {
		this.inflater = LayoutInflater.from(context);
		this.width = width;
		this.height = height;
		params = new LinearLayout.LayoutParams(width, height);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null only for an empty list; on a non-empty list, a position past the end still
		// goes to list.get.
		return (list.size() > 0) ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Item item = list.get(position);
		HomeViewHolder holder;
		if (convertView == null) {
			holder = new HomeViewHolder();
			convertView = inflater.inflate(R.layout.list_item_home_advert,
					parent, false);
			holder.image = (SGImageView) convertView
					.findViewById(R.id.imgv_adv);
			// Only freshly inflated rows get the params here, and recycled rows keep the ones they
			// were given then.
			if (params != null) {
				holder.image.setLayoutParams(params);
			}
			convertView.setTag(holder);
		} else {
			holder = (HomeViewHolder) convertView.getTag();
		}

		holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if (params != null) {
			ImageLoaderUtil.INS.loadImage(parent.getContext(), item.getImage(), width, height, holder.image);
		} else {
			holder.image.LoadImage(item.getImage());
		}

		return convertView;
	}

	@Override
	public void bindData(Object list) {
		this.list = (List<Item>) list;
	}

	protected static class HomeViewHolder {
		public SGImageView image;
	}


}
