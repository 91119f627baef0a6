/*
 * Fills a product list where each row shows the image, a "new" badge, the name, a struck-through
 * price, a second price or a no-quote text, and a support-count badge. bindData only swaps the
 * list reference and does not notify. It must therefore run before the adapter is attached or be
 * followed by notifyDataSetChanged. A tap on a row goes to an ItemOnClickListener built with the
 * product and the name given to the constructor.
 */
package com.lorletia.iflashbuy.adapter.product;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.component.product.ProductComponent;
import com.lorletia.iflashbuy.entity.product.ProductItem;
import com.lorletia.iflashbuy.listener.ItemOnClickListener;
import com.lorletia.iflashbuy.widget.SGImageView;
import com.lorletia.module.mashanghua.R;

import java.util.List;

/**
 * 神马商品列表适配器
 *
 */
public class ShenmaProductsAdapter extends SGBaseAdapter{

	private List<ProductItem> list;
	private LayoutInflater inflater;
	private Context context;
	private String name;
	
	public ShenmaProductsAdapter(Context context,String name){
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.name = name;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position < list.size() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void bindData(Object paramsList) {
		list = (List<ProductItem>) paramsList;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductViewHolder holder = null;
		ProductItem item = list.get(position);
		if(convertView == null){
			holder = new ProductViewHolder();
			convertView = inflater.inflate(R.layout.list_item_product_shenma, null);
			holder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
			holder.logo = (SGImageView) convertView.findViewById(R.id.imgv_logo);
			holder.imgvNew = (ImageView) convertView.findViewById(R.id.imgv_new);
			holder.txtPprice = (TextView) convertView.findViewById(R.id.txt_pprice);
			holder.txtPrice = (TextView) convertView.findViewById(R.id.txt_price);
			holder.txtSupportNum = (TextView) convertView.findViewById(R.id.txt_supportNum);
			convertView.setTag(holder);
		}else{
			holder = (ProductViewHolder) convertView.getTag();
		}
		
		holder.logo.LoadImage(item.getImage());
		// The flag is compared without case, so "Y" and "y" both show the badge. Any other value
		// hides it, which also resets recycled rows.
		if(item.getNewFlag().equalsIgnoreCase("Y")) {
			holder.imgvNew.setVisibility(View.VISIBLE);
		} else{
			holder.imgvNew.setVisibility(View.GONE);
		}
		holder.txtName.setText(item.getName());
		holder.txtPrice.setText("¥" + item.getPrice());
		// setFlags replaces all paint flags with the strike-through flag, so anti-aliasing has to
		// be switched back on in the next step.
		holder.txtPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		holder.txtPrice.getPaint().setAntiAlias(true);
		// A null or empty value shows the no-quote text instead of a bare currency sign.
		if(!TextUtils.isEmpty(item.getPprice())){
			holder.txtPprice.setText("¥" + item.getPprice());
		}else {
			holder.txtPprice.setText("暂无报价");
		}
		// The support count and the target view go to ProductComponent, which fills the badge.
		ProductComponent.setBadgeCount(item.getSupportNum(), holder.txtSupportNum);
		convertView.setOnClickListener(new ItemOnClickListener(context, item, name));
		return convertView;
	}

	protected static class ProductViewHolder {
		public TextView txtName;
		public SGImageView logo;
		public ImageView imgvNew;
		public TextView txtPrice;
		public TextView txtPprice;
		public TextView txtSupportNum;
	}
}
