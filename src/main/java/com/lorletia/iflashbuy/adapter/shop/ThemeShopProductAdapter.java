/*
 * Shows a list of ShopItem rows, each with a logo, a name, a favourite toggle and a strip of up to
 * three product images laid out by how many products the shop has. Three LayoutParams are sized
 * once from SGApplication.screenWidth and shared by every image in the strips. Tapping the
 * favourite icon calls FavoriteComponent with a Handler tied to that row's item. When the reply
 * comes, the handler stores the new state on the item and calls notifyDataSetChanged, so getView
 * redraws the icon from the item. bindData has to provide the list before any row is asked for.
 */
package com.lorletia.iflashbuy.adapter.shop;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.component.FavoriteComponent;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.shop.ShopItem;
import com.lorletia.iflashbuy.listener.ItemOnClickListener;
import com.lorletia.iflashbuy.widget.SGImageView;
import com.lorletia.module.mashanghua.R;

import java.util.List;

public class ThemeShopProductAdapter extends SGBaseAdapter {

	private LayoutInflater inflater;
	private List<ShopItem> list;
	private Context context;
	/**
	 * Strip sizes, all the same height: params1 for one full-width image, params2 for two
	 * half-width images, and params3 for three square images.
	 */
	private LinearLayout.LayoutParams params1 = null, params2 = null, params3 = null;
	/**
	 * Margin set on all four sides of each strip image.
	 */
	private int offset;
	/**
	 * Passed as an extra argument to the click listeners of the strip images only, not to the logo
	 * or the name.
	 */
	private String name;

	public ThemeShopProductAdapter(Context mContext, String name) {
		this.context = mContext;
		this.name = name;
		inflater = LayoutInflater.from(mContext);
		offset = mContext.getResources().getDimensionPixelSize(R.dimen.dim2);
		int padding = mContext.getResources().getDimensionPixelSize(R.dimen.dim4);

		// With a width of 1080 and a padding of 8, width is 1072, so widthshop is (1072 - 32 - 6)
		// / 3 = 344, width4 is 1072 - 16 - 2 = 1054 and width2 is (1072 - 24 - 4) / 2 = 522.
		int width = SGApplication.screenWidth - padding;
		int widthshop = (width - padding *4 -6) / 3;
		int width4 = width - padding*2 -2;

		int width2 = (width - padding*3 -4 ) / 2;
		params1 = new LinearLayout.LayoutParams(width4, widthshop);
		params2 = new LinearLayout.LayoutParams(width2, widthshop);
		params3 = new LinearLayout.LayoutParams(widthshop, widthshop);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.size()>0?list.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Handler for one tapped row: the new favourite state arrives in msg.obj and is written to that
	 * row's item, so a later rebind shows it.
	 */
	private Handler createFavHandler(final ShopItem target) {
		// Returning false reports the message as unhandled after the update, so it does not stop
		// other handling.
		return new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Other message types are ignored, and the item and the list stay unchanged.
				if (msg.what == R.id.handler_type_change) {
					target.setIsFav(msg.obj.toString());
					notifyDataSetChanged();
				}
				return false;
			}
		});
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ShopItem item = list.get(position);
		HomeViewHolder holder = null;
		if (convertView == null) {
			holder = new HomeViewHolder();
			convertView = inflater.inflate(R.layout.list_item_shop_theme_product, parent, false);
			holder.logo = (SGImageView) convertView.findViewById(R.id.imgv_logo);
			holder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
			holder.imgvFav = (ImageView) convertView.findViewById(R.id.imgv_fav);
			holder.llytImages = (LinearLayout) convertView.findViewById(R.id.llyt_images);
			convertView.setTag(holder);
		} else {
			holder = (HomeViewHolder) convertView.getTag();
		}

		// The logo load is given R.drawable.ic_kjfs_logo_v3 as a fallback image.
		holder.logo.LoadImage(item.getImage(), R.drawable.ic_kjfs_logo_v3);
		holder.txtName.setText(item.getName());
		holder.txtName.setOnClickListener(new ItemOnClickListener(context,item));
		holder.logo.setOnClickListener(new ItemOnClickListener(context,item));
		// A null or empty product list hides the strip; otherwise the strip is rebuilt from
		// scratch.
		if (item.getProduct() != null && item.getProduct().size() > 0) {
			holder.llytImages.setVisibility(View.VISIBLE);
			// Recycled rows still hold the last shop's images, so they are cleared before new ones
			// are added.
			holder.llytImages.removeAllViews();
			List<Item> images = item.getProduct();
			int imageCount = images.size();
			// A single product fills the full-width slot, two products share the half-width slots,
			// and three or more show only the first three as squares.
			if (imageCount == 1) {
				Item subItem = item.getProduct().get(0);
				SGImageView image = new SGImageView(context);
				// The same margins are set on the shared params before each use, so every image
				// gets identical spacing.
				params1.setMargins(offset, offset, offset, offset);
				image.setPadding(1, 1, 1, 1);
				image.setLayoutParams(params1);
				image.setBackgroundResource(R.drawable.unit_shopwindow_frame_element);
				image.LoadImage(subItem.getImage());
				image.setOnClickListener(new ItemOnClickListener(
						context, images.get(0),name));
				holder.llytImages.addView(image);
			} else if (imageCount == 2) {
				for (int j = 0; j < imageCount; j++) {
					Item subItem = images.get(j);
					SGImageView image = new SGImageView(context);
					params2.setMargins(offset, offset, offset, offset);
					image.setLayoutParams(params2);
					image.setPadding(1, 1, 1, 1);
					image.setBackgroundResource(R.drawable.unit_shopwindow_frame_element);
					image.LoadImage(subItem.getImage());
					image.setOnClickListener(new ItemOnClickListener(
							context, subItem,name));
					holder.llytImages.addView(image);
				}
			} else {
				for (int j = 0; j < 3; j++) {
					Item subItem = images.get(j);
					SGImageView image = new SGImageView(context);
					params3.setMargins(offset, offset, offset, offset);
					image.setLayoutParams(params3);
					image.setPadding(1, 1, 1, 1);
					image.setBackgroundResource(R.drawable.unit_shopwindow_frame_element);
					image.LoadImage(subItem.getImage());
					image.setOnClickListener(new ItemOnClickListener(
							context, subItem,name));
					holder.llytImages.addView(image);
				}
			}
		} else {
			holder.llytImages.setVisibility(View.GONE);
		}

		// The favourite state is copied into the icon's tag so the click handler reads the state
		// as it was when the row was bound.
		holder.imgvFav.setTag(item.getIsFav());
		// Only the value "1" shows the highlighted icon; any other value shows the plain one.
		if (item.getIsFav().equals("1")){
			holder.imgvFav.setImageResource(R.drawable.ic_fav_hover);
		}else{
			holder.imgvFav.setImageResource(R.drawable.ic_fav);
		}

		// The holder is copied to a final local so that the anonymous listener can reach the icon.
		final HomeViewHolder clickHolder = holder;
		holder.imgvFav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A handler bound to this row's item receives the reply, so the handler updates this row.
				Handler favHandler = createFavHandler(item);
				// A tag of "1" means the shop is already a favourite and is removed; any other
				// value adds it, with the shop's name passed as well.
				if (clickHolder.imgvFav.getTag().toString().equals("1")){
					FavoriteComponent.removeFavoriteWithHandler(context, favHandler, clickHolder.imgvFav, R.drawable.ic_fav, AppConstant.COLLECTION_TYPE_SHOPS, item.getId(),true);
				}else{
					FavoriteComponent.addFavoriteWithHandler(context, favHandler, clickHolder.imgvFav, R.drawable.ic_fav, AppConstant.COLLECTION_TYPE_SHOPS, item.getId(),true, item.getName());
				}
			}
		});
		return convertView;
	}

	@Override
	public void bindData(Object o) {
		// The cast is unchecked, so a list holding other element types fails only later, when a
		// row is read as a ShopItem.
		list = (List<ShopItem>) o;
	}

	protected static class HomeViewHolder {
		public SGImageView logo;
		public ImageView imgvFav;
		public TextView txtName;
		public LinearLayout llytImages;
	}
}
