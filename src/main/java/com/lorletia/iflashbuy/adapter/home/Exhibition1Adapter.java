/*
 * Binds ExhibitionItem entries to single-image rows, and a click anywhere on a row opens its item
 * through ItemOnClickListener. Rows are built once from list_item_home_exhibition_row, and their
 * image view is kept in a HomeViewHolder tag for reuse. With the sized constructor, the image gets
 * fixed LinearLayout params and is loaded at that width and height. With the context-only
 * constructor, the image view loads the URL at its own size. bindData must supply the list before
 * any count or view request.
 */
package com.lorletia.iflashbuy.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.entity.home.ExhibitionItem;
import com.lorletia.iflashbuy.listener.ItemOnClickListener;
import com.lorletia.iflashbuy.widget.SGImageView;
import com.lorletia.module.mashanghua.R;

import java.util.List;

/**
 * 首页活动
 */
public class Exhibition1Adapter extends SGBaseAdapter {

	private List<ExhibitionItem> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * When set, this one params object is shared by every row's image; it stays null for the
	 * one-argument constructor.
	 */
	private LinearLayout.LayoutParams params = null;
	private int width;
	private int height;

	public Exhibition1Adapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public Exhibition1Adapter(Context context, int width, int height) {
		this.context = context;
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
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	public Object getItem(int position) {
		return (list.size() > 0) ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ExhibitionItem item = list.get(position);
		HomeViewHolder holder;
		if (convertView == null) {
			holder = new HomeViewHolder();
			convertView = inflater.inflate(
					R.layout.list_item_home_exhibition_row, parent, false);
			holder.image = (SGImageView) convertView
					.findViewById(R.id.imgv_logo);
			if(params!=null)holder.image.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (HomeViewHolder) convertView.getTag();
		}

		if (params != null) {
			// The params are reapplied on every bind, not only at inflation, so a recycled row
			// also carries the configured size.
			holder.image.setLayoutParams(params);
			holder.image.loadImage(item.getImage(), width, height);
		} else {
			holder.image.LoadImage(item.getImage());
		}
		// A new listener is attached on each bind so that a recycled row opens the item it now
		// shows, not the one it first displayed.
		convertView.setOnClickListener(new ItemOnClickListener(context, item));

		return convertView;
	}

	@Override
	public void bindData(Object list) {
		this.list = (List<ExhibitionItem>) list;
	}

	protected static class HomeViewHolder {
		public SGImageView image;
	}

}
