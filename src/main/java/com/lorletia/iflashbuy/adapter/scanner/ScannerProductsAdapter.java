/*
 * Turns a list of ProductItem objects, passed in through bindData, into product cells for an
 * AdapterView, each with a name, a price, an optional struck-through market price, a fee-tag area
 * and a square image. The constructor works out the image size once from the screen width and
 * shares it across every cell. bindData must run before getCount or getView, because the list
 * stays null until then. getView reuses recycled rows through a ViewHolder kept in the view's tag.
 */
package com.lorletia.iflashbuy.adapter.scanner;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.component.product.ProductFeeComponent;
import com.lorletia.iflashbuy.entity.product.ProductItem;
import com.lorletia.iflashbuy.widget.SGImageView;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

public class ScannerProductsAdapter extends SGBaseAdapter {

	private LayoutInflater inflater;
	private RelativeLayout.LayoutParams params = null;
	private Context context;
	private List<ProductItem> list;

	public ScannerProductsAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		// Three list spacings are removed and the rest is split into two columns, so 1080px wide
		// with a 10px spacing gives (1080 - 30) / 2 = 525px per side.
		int spacingSpace =context.getResources().getDimensionPixelSize(R.dimen.listview_spacing) * 3;
		int imageWidth = (context.getResources().getDisplayMetrics().widthPixels-spacingSpace)/2;
		// One square LayoutParams instance is created here and reused for every cell's image.
		params = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// A position past the end returns null rather than throwing.
		return position<list.size()?list.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void bindData(Object o) {
		// The list is taken as it is passed, without copying, so later changes to it show up in
		// the rows on the next redraw.
		list = (ArrayList<ProductItem>) o;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductItem productVO = list.get(position);
		ViewHolder viewHolder=null;
		// The child views are looked up only when a new row is inflated; a recycled row gets them
		// back from its tag.
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_product_two, null);
			viewHolder.name = (TextView)convertView.findViewById(R.id.txt_name);
			viewHolder.price = (TextView)convertView.findViewById(R.id.txt_price);
			viewHolder.logo = (SGImageView)convertView.findViewById(R.id.imgv_logo);
			viewHolder.llytFee=(LinearLayout)convertView.findViewById(R.id.llyt_fee);
			viewHolder.mprice=(TextView)convertView.findViewById(R.id.txt_mprice);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.name.setText(Html.fromHtml(productVO.getName()));
		viewHolder.price.setText("¥"+productVO.getPrice());
		// A null or empty market price hides the field, and a value shows it again, so a recycled
		// row never keeps the last product's price.
		if (productVO.getMprice()==null || "".equals(productVO.getMprice())) {
			viewHolder.mprice.setVisibility(View.GONE);
		}else {
			viewHolder.mprice.setVisibility(View.VISIBLE);
			viewHolder.mprice.setText("¥"+productVO.getMprice());
			// The strike-through flag replaces all other paint flags, which is why anti-aliasing
			// is set again on the next line.
			viewHolder.mprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			viewHolder.mprice.getPaint().setAntiAlias(true);
		}
		// The shared square size is set on every bind, including recycled rows.
		viewHolder.logo.setLayoutParams(params);
		// With a fee tag the name is held to exactly one line, and without one to exactly two,
		// because min and max lines are set to the same count.
		if(!TextUtils.isEmpty(productVO.getFeetag())){
			viewHolder.name.setMinLines(1);
			viewHolder.name.setMaxLines(1);
		}else{
			viewHolder.name.setMaxLines(2);
			viewHolder.name.setMinLines(2);
		}
		viewHolder.logo.LoadImage(productVO.getImage());
		// The row's fee-tag container and fee tag go to ProductFeeComponent, which draws the fee
		// views for every row, even when the tag is empty.
		ProductFeeComponent.getFeeViews(context, viewHolder.llytFee, productVO.getFeetag());
		return convertView;
	}

	protected static class ViewHolder {
		private TextView name;
		private TextView price;
		private SGImageView logo;
		private LinearLayout llytFee;
		private TextView mprice;
	}
}
