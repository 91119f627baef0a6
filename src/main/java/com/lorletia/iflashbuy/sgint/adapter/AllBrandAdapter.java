/*
 * Feeds a sticky-header grid of brands grouped by initial letter. The constructor sizes every logo
 * cell as a square from the screen width, and bindData or updateListView supplies the Item list.
 * getView fills a recycled cell with either the logo or the brand name, while getHeaderView and
 * getHeaderId label and group the sections. Every member reads the same list field, so it must be
 * set before the grid asks for a count, and tapping a cell hands its Item to ItemOnClickListener.
 */
package com.lorletia.iflashbuy.sgint.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.listener.ItemOnClickListener;
import com.lorletia.iflashbuy.widget.SGImageView;
import com.lorletia.iflashbuy.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.lorletia.module.mashanghua.R;

import java.util.List;

/**
 * 品牌列表Adapter（带字母分组头部）
 * 
 */
public class AllBrandAdapter extends SGBaseAdapter implements StickyGridHeadersSimpleAdapter {
	/**
	 * Backing data shared by every getter; it stays null until bindData or updateListView runs,
	 * and getCount would then throw.
	 */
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
	public AllBrandAdapter(Context context, int num) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		int dimPaddingLeft = context.getResources().getDimensionPixelSize(R.dimen.dim15);
		// The screen width less the left padding, split into num equal columns; for example 1080
		// px, a 30 px dimension and num 3 give 350 px.
		int colWidth = (context.getResources().getDisplayMetrics().widthPixels - dimPaddingLeft) / num;
		// One params object is reused by every cell, so all logos are colWidth by colWidth
		// squares.
		this.params = new FrameLayout.LayoutParams(colWidth, colWidth);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for an empty list instead of throwing; any other out-of-range position
		// still throws.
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

			// Applied only when the cell is first inflated; recycled cells keep the size already
			// set.
			holder.mImageView.setLayoutParams(params); // 为图片容器设置布局参数
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txtName.setText(item.getName());
		// Both branches set the visibility of name and logo, because a recycled cell may still
		// show the state of the brand it held before.
		if (!TextUtils.isEmpty(item.getImage())) {
			holder.txtName.setVisibility(View.GONE);
			holder.mImageView.setVisibility(View.VISIBLE);
			ImageLoaderUtil.INS.loadImageWithListener(context, item.getImage(), R.drawable.nopic, new RequestListener<String, GlideDrawable>() {
				// On load failure the name is shown in place of the logo and the stale drawable is
				// cleared; returning false lets the loader go on with its default failure
				// handling.
				public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
					holder.txtName.setVisibility(View.VISIBLE);
					holder.mImageView.setImageDrawable(null);
					return false;
				}

				public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
					holder.txtName.setVisibility(View.GONE);
					return false;
				}
			}, holder.mImageView);
		} else {
			holder.txtName.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the logo's square space, so text-only cells match
			// the others in height.
			holder.mImageView.setVisibility(View.INVISIBLE);
		}

		convertView.setOnClickListener(new ItemOnClickListener(context, item));

		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = inflater.inflate(R.layout.list_item_sgint_allbrand_header, parent, false);
			holder.mTextView = (TextView) convertView.findViewById(R.id.txt_header);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}

		// The section whose letter is "☆" gets the recommended-brand title instead of the raw
		// symbol.
		if ("☆".equals(list.get(position).getLetter())) {
			holder.mTextView.setText(R.string.sgint_recommend_brand);
		} else {
			holder.mTextView.setText(list.get(position).getLetter());
		}

		return convertView;
	}

	@Override
	public void bindData(Object mList) {
		list = (List<Item>) mList;
	}

	@Override
	public long getHeaderId(int position) {
		// Neighbouring positions with the same section number are shown under one header, and the
		// header text comes from the letter of the item at that position.
		return list.get(position).getSection();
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
	 * HeaderViewHolder
	 * 
	 */
	public static class HeaderViewHolder {
		public TextView mTextView;
	}

	/**
	 * 刷新列表
	 * 
	 * @param list List<Item>
	 */
	public void updateListView(List<Item> list) {
		this.list = list;
		// Replaces the list reference and redraws the grid; bindData sets the same field without
		// redrawing.
		notifyDataSetChanged();
	}
}
