/*
 * Shows items as full-width banner rows. Each image is the screen width minus twice the list
 * spacing wide, and 40% of that tall, with an optional click-count label beneath it. The size is
 * computed once in the constructor and shared by every row. bindData must be called before
 * getCount, and tapping a row opens the item through ItemOnClickListener.
 */
package com.lorletia.iflashbuy.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.listener.ItemOnClickListener;
import com.lorletia.iflashbuy.widget.SGImageView;
import com.lorletia.module.mashanghua.R;

import java.util.List;

public class SpecialAdapter extends SGBaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<Item> list;
	private int width;
	private int height;
	private RelativeLayout.LayoutParams params = null;
	private String clickCountSuffix = "";
	private boolean isDisplayNumber = true;

	public SpecialAdapter(Context context, boolean isDisplayNumber) {
		super();
		this.context = context;
		this.isDisplayNumber = isDisplayNumber;
		// Resource string appended after each item's click count.
		clickCountSuffix = context.getString(R.string.shgj_clickcount);
		inflater = LayoutInflater.from(context);
		int spac = context.getResources().getDimensionPixelSize(
				R.dimen.listview_spacing) * 2;
		// For example, on a 1080 px screen with 16 px spacing, spac is 32, so the width is 1048
		// and the height is (int)419.2 = 419.
		width = context.getResources().getDisplayMetrics().widthPixels - spac;
		height = (int) (width * 0.4);
		params = new RelativeLayout.LayoutParams(width, height);
	}

	@Override
	public int getCount() {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item = list.get(position);
		HomeViewHolder mHolder;
		if (convertView == null) {
			mHolder = new HomeViewHolder();
			convertView = inflater.inflate(R.layout.list_item_special, parent,
					false);
			mHolder.image = (SGImageView) convertView
					.findViewById(R.id.imgv_logo);
			mHolder.count = (TextView) convertView
					.findViewById(R.id.txt_clickCount);
			// Set only at inflation; all rows share one LayoutParams instance.
			mHolder.image.setLayoutParams(params);
			convertView.setTag(mHolder);
		} else {
			mHolder = (HomeViewHolder) convertView.getTag();
		}
		// Passes the precomputed banner size so the loader can request an image at that size.
		mHolder.image.loadImage(item.getImage(),width,height);
		mHolder.count.setText(item.getClickCount()+clickCountSuffix);
		// Visibility is reset on every bind because rows are recycled.
		if(isDisplayNumber){
			mHolder.count.setVisibility(View.VISIBLE);
		}else{
			mHolder.count.setVisibility(View.GONE);
		}
		ItemOnClickListener listener = new ItemOnClickListener(context, item);
		convertView.setOnClickListener(listener);
		return convertView;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void bindData(Object list) {
		// Unchecked cast; no refresh is triggered.
		this.list = (List<Item>) list;
	}

	protected static class HomeViewHolder {
		private SGImageView image;
		private TextView count;
	}

}
