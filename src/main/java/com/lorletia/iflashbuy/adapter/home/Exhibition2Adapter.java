/*
 * Binds ExhibitionItem entries to rows that show an image, a name and an optional slogan, and each
 * row opens its item through ItemOnClickListener. Views come from list_item_home_exhibition and
 * are cached in a three-field HomeViewHolder on the row's tag. The sized constructor fixes the
 * image size and loads the image at that size; the context-only constructor leaves sizing to the
 * image view. bindData must run before getCount or getView, which read the list directly.
 */
package com.lorletia.iflashbuy.adapter.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.entity.home.ExhibitionItem;
import com.lorletia.iflashbuy.listener.ItemOnClickListener;
import com.lorletia.iflashbuy.widget.SGImageView;
import com.lorletia.module.mashanghua.R;

import java.util.List;

/**
 * 首页活动
 */
public class Exhibition2Adapter extends SGBaseAdapter {

	private List<ExhibitionItem> list;
	private Context context;
	private LayoutInflater inflater;
	private LinearLayout.LayoutParams params = null;
	private int width;
	private int height;
	
	public Exhibition2Adapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public Exhibition2Adapter(Context context, int width, int height) {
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
					R.layout.list_item_home_exhibition, parent, false);
			holder.image = (SGImageView) convertView
					.findViewById(R.id.imgv_logo);
			holder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
			// The params are set only when the row is inflated, and recycled rows keep them from
			// that first pass.
			if(params!=null)holder.image.setLayoutParams(params);
			holder.txtSlogan = (TextView) convertView
					.findViewById(R.id.txt_slogan);
			convertView.setTag(holder);
		} else {
			holder = (HomeViewHolder) convertView.getTag();
		}

		if (params != null) {
			holder.image.loadImage(item.getImage(), width, height);
		} else {
			holder.image.LoadImage(item.getImage());
		}


		holder.txtName.setText(item.getName());

		// A null or empty slogan hides the slogan text view instead of showing blank text.
		if(!TextUtils.isEmpty(item.getSlogan())){
			holder.txtSlogan.setVisibility(View.VISIBLE);
			holder.txtSlogan.setText(item.getSlogan());
		}else{
			// INVISIBLE rather than GONE keeps the slogan's space, so rows with and without a
			// slogan keep the same layout.
			holder.txtSlogan.setVisibility(View.INVISIBLE);
		}
		// The listener is replaced on each bind so that a recycled row clicks through to the item
		// it currently shows.
		convertView.setOnClickListener(new ItemOnClickListener(context, item));
		return convertView;
	}

	@Override
	public void bindData(Object list) {
		this.list = (List<ExhibitionItem>) list;
	}

	protected static class HomeViewHolder {
		public SGImageView image;
		public TextView txtName;
		public TextView txtSlogan;
	}

}
