/*
 * Binds Item entries to festival rows. Each row shows an image and a click count with a resource
 * suffix, and opens its item through ItemOnClickListener. Both constructors build one
 * RelativeLayout.LayoutParams, which every row's image receives when it is first inflated. The
 * constructor without a size derives that size from the screen width and the listview_spacing
 * dimension. The isDisplayNumber flag, fixed at construction, decides whether the count is shown.
 * Images load through ImageLoaderUtil with nopic1 as the placeholder.
 */
package com.lorletia.iflashbuy.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.listener.ItemOnClickListener;
import com.lorletia.module.mashanghua.R;

import java.util.List;

/**
 * 首页活动
 */
public class FestivalAdapter extends SGBaseAdapter {

	private List<Item> list;
	private Context context;
	private LayoutInflater inflater;
	private RelativeLayout.LayoutParams params = null;
	private int width;
	private int height;
	/**
	 * Read once from the shgj_clickcount string, so getView only has to append it to the count.
	 */
	private String clickCountSuffix = "";
	private boolean isDisplayNumber = true; // 是否显示浏览人数

	// 构造函数中加入参数，是否显示浏览人数
	public FestivalAdapter(Context context, boolean isDisplayNumber) {
		this.context = context;
		this.isDisplayNumber = isDisplayNumber;
		clickCountSuffix = context.getString(R.string.shgj_clickcount);
		this.inflater = LayoutInflater.from(context);
		// Worked example: widthPixels 1080 and listview_spacing 10 give pad 20 and width 1060. The
		// height is then (1060 - 20) / 2.56 = 406.25, which truncates to 406.
		int pad = context.getResources().getDimensionPixelSize(
				R.dimen.listview_spacing) * 2;
		width = context.getResources().getDisplayMetrics().widthPixels
				- pad;
		height = (int) ((width - pad) / 2.56);
		params = new RelativeLayout.LayoutParams(width, height);

	}

	// 构造函数中加入参数，是否显示浏览人数
	public FestivalAdapter(Context context, boolean isDisplayNumber, int width,
			int height) {
		this.context = context;
		this.isDisplayNumber = isDisplayNumber;
		clickCountSuffix = context.getString(R.string.shgj_clickcount);
		this.inflater = LayoutInflater.from(context);
		this.width = width;
		this.height = height;
		params = new RelativeLayout.LayoutParams(width, height);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the widget asks for no views until bindData has
		// supplied one.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (list != null && list.size() > 0) ? list.get(position) : null;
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
			convertView = inflater.inflate(R.layout.list_item_festival, parent,
					false);
			holder.image = (ImageView) convertView.findViewById(R.id.imgv_logo);
			holder.image.setLayoutParams(params);// 设置宽高
			holder.count = (TextView) convertView
					.findViewById(R.id.txt_clickCount);
			convertView.setTag(holder);
		} else {
			holder = (HomeViewHolder) convertView.getTag();
		}
		ImageLoaderUtil.INS.loadImage(context,
				item.getImage(),R.drawable.nopic1,holder.image);
		// The count text is written on every bind, even when it is hidden, and visibility is
		// reapplied because a recycled row keeps whatever was set last.
		holder.count.setText(item.getClickCount() + clickCountSuffix);
		if (isDisplayNumber) {
			holder.count.setVisibility(View.VISIBLE);
		} else {
			holder.count.setVisibility(View.GONE);
		}

		convertView.setOnClickListener(new ItemOnClickListener(context, item));
		return convertView;
	}

	@Override
	public void bindData(Object list) {
		this.list = (List<Item>) list;
	}

	protected static class HomeViewHolder {
		private ImageView image;
		private TextView count;
	}

}
