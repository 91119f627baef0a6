/*
 * Binds Item entries to full-width image rows from list_item_home_exhibition4, and clicking a row
 * opens its item through ItemOnClickListener. The first inflation overwrites the width and height
 * fields using SGApplication.screenWidth, so the size passed to the two-argument constructor is
 * replaced once any row exists. From then on, those fields set the shared params and the sized
 * image load on every bind. With the context-only constructor, the params field stays null and the
 * image view loads the URL without a size.
 */
package com.lorletia.iflashbuy.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.listener.ItemOnClickListener;
import com.lorletia.iflashbuy.widget.SGImageView;
import com.lorletia.module.mashanghua.R;

import java.util.List;

public class Exhibition4Adapter extends SGBaseAdapter {

	private List<Item> list;
	private Context context;
	private LayoutInflater inflater;
	private LinearLayout.LayoutParams params = null;
	private int width;
	private int height;

	public Exhibition4Adapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public Exhibition4Adapter(Context context, int width, int height) {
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

		Item item = list.get(position);
		HomeViewHolder holder;
		if (convertView == null) {
			holder = new HomeViewHolder();
			convertView = inflater.inflate(R.layout.list_item_home_exhibition4,
					parent, false);
			holder.image = (SGImageView) convertView
					.findViewById(R.id.imgv_logo);
			// This local params is the image's own layout params from the XML and hides the field
			// of the same name; the cast expects the image's parent to be a LinearLayout.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
			width = SGApplication.screenWidth;
			// Worked example: a screenWidth of 1080 gives 1080 / 3.5555555555555554 = 303.75,
			// which truncates to 303.
			height = (int) (SGApplication.screenWidth / 3.5555555555555554);
			params.height = (int) (SGApplication.screenWidth / 3.5555555555555554);
			holder.image.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (HomeViewHolder) convertView.getTag();
		}

		// This refers to the field, which is non-null only after the sized constructor; that
		// single params object is then set on every row's image.
		if (params != null) {
			params.width = width;
			params.height = height;
			holder.image.setLayoutParams(params);
			holder.image.loadImage(item.getImage(), width, height);
		} else {
			holder.image.LoadImage(item.getImage());
		}

		convertView.setOnClickListener(new ItemOnClickListener(context, item));
		
		return convertView;
	}

	@Override
	public void bindData(Object list) {
		this.list = (List<Item>) list;
	}

	public static class HomeViewHolder {
		public SGImageView image;
		public TextView txtName;
		public TextView txtSlogan;
	}

}
