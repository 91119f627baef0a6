/*
 * Shows a bound list of Item objects as full-width banner images, each sized to half its own
 * width, and opens the tapped item through ItemOnClickListener. The size is worked out once in the
 * constructor and reused for both the layout and the image load. bindData has to supply the list
 * before the AdapterView asks for a count or a row.
 */
package com.lorletia.iflashbuy.adapter.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.listener.ItemOnClickListener;
import com.lorletia.iflashbuy.widget.SGImageView;
import com.lorletia.module.mashanghua.R;

import java.util.List;

public class ThemeShopAdapter extends SGBaseAdapter {

	private LayoutInflater inflater;
	private List<Item> list;
	private Context context;
	private LinearLayout.LayoutParams params = null;
	private int width;
	private int height;

	public ThemeShopAdapter(Context mContext) {
		this.context = mContext;
		inflater = LayoutInflater.from(mContext);
		// Twice the dim10 size is taken off the screen width and the height is half of what
		// remains, so 1080px with a 20px total padding gives 1060 x 530.
		int padding = mContext.getResources().getDimensionPixelSize(R.dimen.dim10) * 2;
		width = mContext.getResources().getDisplayMetrics().widthPixels - padding;
		height = (int)(width*0.5);
		params = new LinearLayout.LayoutParams(width, height);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null only for an empty list; for any other list the position is passed to get
		// unchecked.
		return list.size()>0?list.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Item item = list.get(position);
		HomeViewHolder holder = null;
		if (convertView == null) {
			holder = new HomeViewHolder();
			convertView = inflater.inflate(R.layout.list_item_shop_theme, parent, false);
			holder.image = (SGImageView) convertView.findViewById(R.id.imgv_logo);
			// The size is set only when the row is inflated, because recycled rows already carry
			// it.
			holder.image.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (HomeViewHolder) convertView.getTag();
		}

		// The same width and height as the layout are passed so the loaded image matches the view.
		holder.image.loadImage(item.getImage(),width,height);

		// A new listener is made on every bind so that a recycled row opens its current item, not
		// the one it showed before.
		convertView.setOnClickListener(new ItemOnClickListener(context,item));
		return convertView;
	}

	@Override
	public void bindData(Object o) {
		list = (List<Item>) o;
	}

	protected static class HomeViewHolder {
		public SGImageView image;
	}
}
