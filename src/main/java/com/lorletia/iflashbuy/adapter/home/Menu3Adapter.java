/*
 * Binds Item entries to menu rows, each with an image stretched to fill its bounds and a
 * description text. Rows come from list_item_home_menu3, and their views are cached in a
 * HomeViewHolder on the row's tag. The sized constructor stores only a LinearLayout params object,
 * which is applied to the image on every bind. The image is always loaded through the image view's
 * own LoadImage, so the size never reaches the loader. bindData must set the list before the
 * widget asks for its count.
 */
package com.lorletia.iflashbuy.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.widget.SGImageView;
import com.lorletia.module.mashanghua.R;

import java.util.List;

/**
 * 首页菜单适配器
 */
public class Menu3Adapter extends SGBaseAdapter {

	private List<Item> list;
	private LayoutInflater inflater;
	private LinearLayout.LayoutParams params = null;

	public Menu3Adapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public Menu3Adapter(Context context, int width, int height) {
		this.inflater = LayoutInflater.from(context);
		params = new LinearLayout.LayoutParams(width, height);
	}

	@Override
	public int getCount() {
		return list.size();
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
			convertView = inflater.inflate(R.layout.list_item_home_menu3,
					parent, false);
			holder.image = (SGImageView) convertView
					.findViewById(R.id.imgv_logo);
			holder.txtDesc = (TextView) convertView.findViewById(R.id.txt_desc);
			convertView.setTag(holder);
		} else {
			holder = (HomeViewHolder) convertView.getTag();
		}

		// Applied on each bind rather than only at inflation, so recycled rows are resized as
		// well.
		if (params != null) {
			holder.image.setLayoutParams(params);
		}
		// FIT_XY stretches the image to the view's bounds without keeping its aspect ratio.
		holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
		holder.image.LoadImage(item.getImage());
		holder.txtDesc.setText(item.getDesc());
		return convertView;
	}

	@Override
	public void bindData(Object list) {
		this.list = (List<Item>) list;
	}

	protected static class HomeViewHolder {
		public SGImageView image;
		private TextView txtDesc;
	}

}
