/*
 * Fills a list of previously viewed products. Each row shows the product image and the product
 * name, and the image is sized from the width and height given to the constructor. A tap on a row
 * hands the product to an ItemOnClickListener. bindData stores the list and asks the list view to
 * redraw. getCount and getView read that list directly, so bindData must run before the adapter is
 * attached.
 */
package com.lorletia.iflashbuy.adapter.product;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.entity.product.ProductItem;
import com.lorletia.iflashbuy.listener.ItemOnClickListener;
import com.lorletia.iflashbuy.widget.SGImageView;
import com.lorletia.module.mashanghua.R;

import java.util.List;

/**
 * 浏览记录的适配器
 *
 */
public class ProductHistoryAdapter extends SGBaseAdapter{
	
	private Context context;
	private List<ProductItem> list;
	private ProductItem item;
	/**
	 * Built once in the constructor from the given width and height, then applied to the image of
	 * every row, recycled rows included.
	 */
	private FrameLayout.LayoutParams params = null;
	
	
	public ProductHistoryAdapter(Context context, int w, int h){
		this.context = context;
		params = new FrameLayout.LayoutParams(w, h);
	}
	
	
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// item is a shared field that is overwritten on each call. The click listener below
		// receives the value current when it is built, so each row keeps its own product.
		item = list.get(position);
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_product_history,null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			
			holder.ivProduct = (SGImageView) convertView.findViewById(R.id.iv_product);
			holder.txtDesc = (TextView) convertView.findViewById(R.id.txt_desc);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		if(params != null){
			holder.ivProduct.setLayoutParams(params);
		}
		holder.ivProduct.LoadImage(item.getImage());
		holder.txtDesc.setText(item.getName());
		
		//点击事件
		convertView.setOnClickListener(new ItemOnClickListener(context, item));
		return convertView;
	}

	
	@Override
	@SuppressWarnings("unchecked")
	public void bindData(Object paramsList) {
		this.list = (List<ProductItem>) paramsList;
		notifyDataSetChanged();
	}
	
	static class ViewHolder {
		SGImageView ivProduct;
		TextView txtDesc;
	}

}
