/*
 * Shows a bound list of Item objects as half-height banner images with a name under each, and
 * opens the tapped item through ItemOnClickListener. The image size is fixed in the constructor
 * from the screen width and reused for both the layout and the image load. bindData must set the
 * list before the AdapterView asks for a count or a view.
 */
package com.lorletia.iflashbuy.adapter.shop;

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

public class WeekShopsAdapter extends SGBaseAdapter {

	private LayoutInflater inflater;
	private List<Item> list;
	private Context context;
	private RelativeLayout.LayoutParams params = null;
	private int width;
	private int height;

	public WeekShopsAdapter(Context mContext) {
		this.context = mContext;
		inflater = LayoutInflater.from(mContext);
		// Two list spacings are taken off the screen width and the height is half of the rest, so
		// 1080px with a 10px spacing gives 1060 x 530.
		int padding = mContext.getResources().getDimensionPixelSize(R.dimen.listview_spacing) * 2;
		width = mContext.getResources().getDisplayMetrics().widthPixels - padding;
		height = (int)(width*0.5);
		params = new RelativeLayout.LayoutParams(width, height);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null only when the list is empty; for a non-empty list the position goes
		// straight to get.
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
			convertView = inflater.inflate(R.layout.list_item_shops_week, parent, false);
			holder.image = (SGImageView) convertView.findViewById(R.id.imgv_logo);
			// The fixed banner size is applied once at inflation and kept through recycling.
			holder.image.setLayoutParams(params);
			holder.name = (TextView) convertView.findViewById(R.id.txt_name);
			convertView.setTag(holder);
		} else {
			holder = (HomeViewHolder) convertView.getTag();
		}

		// Passing the layout size keeps the loaded image at the banner's dimensions.
		holder.image.loadImage(item.getImage(),width,height);
		holder.name.setText(item.getName());
		
		// The listener is replaced on each bind so that a recycled row opens the item it now
		// shows.
		convertView.setOnClickListener(new ItemOnClickListener(context,item));
		return convertView;
	}

	@Override
	public void bindData(Object o) {
		// The list is stored as passed, and the next redraw reads it.
		list = (List<Item>) o;
	}

	protected static class HomeViewHolder {
		private SGImageView image;
		private TextView name;
	}
}
