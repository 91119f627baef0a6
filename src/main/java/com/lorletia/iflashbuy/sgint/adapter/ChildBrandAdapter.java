/*
 * Supplies a grid of sub-brands. The constructor derives a half-height cell size from the screen
 * width and column count, and bindData or updateListView sets the Item list that every getter
 * reads. getView fills a recycled cell with logo and name and routes taps to ItemOnClickListener.
 * It reuses the all-brand cell layout but has no headers and no switching between logo and name.
 */
package com.lorletia.iflashbuy.sgint.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.listener.ItemOnClickListener;
import com.lorletia.iflashbuy.widget.SGImageView;
import com.lorletia.module.mashanghua.R;

import java.util.List;

/**
 * 子级品牌列表Adapter
 * 
 */
public class ChildBrandAdapter extends SGBaseAdapter {
	private List<Item> list;

	/** 上下文 */
	private Context context;
	/** LayoutInflater */
	private LayoutInflater inflater;
	/** 图片布局参数 */
	private FrameLayout.LayoutParams params = null;

	/**
	 * @param context Context
	 * @param num 横排数量
	 */
	public ChildBrandAdapter(Context context, int num) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// The screen width less a dim30 margin, divided into num columns; for example 1080 px, 60
		// px and num 2 give 510 px.
		int colWidth = (context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimensionPixelSize(R.dimen.dim30)) / num;
		// The height is half the width, so the 510 px example yields 510 by 255 cells.
		this.params = new FrameLayout.LayoutParams(colWidth, (int)(colWidth * 0.5));
	}

	@Override
	public int getCount() {
		// Throws if no list has been bound yet.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.size() > 0 ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Item item = list.get(position);
		final ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.list_item_sgint_allbrand, parent, false);

			holder.mImageView = (SGImageView) convertView.findViewById(R.id.imgv_logo);
			holder.txtName = (TextView) convertView.findViewById(R.id.txt_name);

			convertView.setTag(holder);

			holder.mImageView.setLayoutParams(params); // 为图片容器设置布局参数
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Image and name are both set on every call, so a recycled cell never keeps the previous
		// item's content.
		holder.mImageView.LoadImage(item.getImage());
		holder.txtName.setText(item.getName());

		convertView.setOnClickListener(new ItemOnClickListener(context, item));

		return convertView;
	}

	@Override
	public void bindData(Object mList) {
		list = (List<Item>) mList;
	}

	/**
	 * ViewHolder
	 * 
	 */
	public static class ViewHolder {
		public SGImageView mImageView;
		public TextView txtName;
	}

	/**
	 * 刷新列表
	 * 
	 * @param list List<Item>
	 */
	public void updateListView(List<Item> list) {
		this.list = list;
		// notifyDataSetChanged makes the grid call getCount and getView again with the new list.
		notifyDataSetChanged();
	}
}
