/*
 * Keeps the current sort order of a list that has two sort buttons, points and sales, and reports
 * each change to a Handler. A click toggles that field between ascending and descending, or
 * switches to ascending if the other field was active. requestData then resets both arrow icons,
 * draws the arrow on the active button and sends the sort code as a handler_type_sort message.
 * getSort lets callers read the current code without a click.
 */
package com.lorletia.iflashbuy.boss.component;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.lorletia.module.mashanghua.R;

public class FeatSortComponent implements View.OnClickListener {

	public final static String sort_type_amount_asc = "1";// 按积分数升序
	public final static String sort_type_amount_desc = "2";// 按积分数降序
	public final static String sort_type_sales_asc = "3";// 按销售额度升序
	public final static String sort_type_sales_desc = "4";// 按销售额度降序
	/**
	 * Starts as sales descending, so the first requestData shows the descending arrow on the sales
	 * button.
	 */
	private String sortType = sort_type_sales_desc;
	private Activity context;
	private Handler handler = null;
	private TextView txtAmount, txtSales;

	public FeatSortComponent(Activity activity, Handler handler) {
		this.context = activity;
		this.handler = handler;
		initView();
	}

	/**
	 * Either button may be missing from the layout; only the buttons that are found get the
	 * listener.
	 */
	private void initView() {
		// 初始化排序按钮
		txtAmount = (TextView) context.findViewById(R.id.txt_amount);// 积分按钮
		txtSales = (TextView) context.findViewById(R.id.txt_sale);// 销售额度按钮

		if (txtAmount != null) {
			txtAmount.setOnClickListener(this);
		}

		if (txtSales != null) {
			txtSales.setOnClickListener(this);
		}
	}

	public void requestData() {
		// Clearing first means at most one button shows a direction arrow.
		clearState();
		setState();
		handler.obtainMessage(R.id.handler_type_sort, sortType).sendToTarget();
	}

	/**
	 * Public and unguarded, so it assumes the button for the active field exists.
	 */
	public void setState() {
		if (sortType.equals(sort_type_amount_asc)) {
			txtAmount.setCompoundDrawables(null, null,
					getDrawable(R.drawable.ic_sort_asc_v3), null);
		} else if (sortType.equals(sort_type_amount_desc)) {
			txtAmount.setCompoundDrawables(null, null,
					getDrawable(R.drawable.ic_sort_desc_v3), null);
		} else if (sortType.equals(sort_type_sales_asc)) {
			txtSales.setCompoundDrawables(null, null,
					getDrawable(R.drawable.ic_sort_asc_v3), null);
		} else if (sortType.equals(sort_type_sales_desc)) {
			txtSales.setCompoundDrawables(null, null,
					getDrawable(R.drawable.ic_sort_desc_v3), null);
		}
	}

	private void clearState() {
		if (txtSales != null) {
			txtSales.setCompoundDrawables(null, null,
					getDrawable(R.drawable.ic_sort_nor_v3), null);
		}
		if (txtAmount != null) {
			txtAmount.setCompoundDrawables(null, null,
					getDrawable(R.drawable.ic_sort_nor_v3), null);
		}
	}

	/**
	 * setCompoundDrawables draws nothing unless bounds are set, so the bounds are sized to the
	 * drawable's intrinsic width and height.
	 */
	private Drawable getDrawable(int id) {
		Drawable drawable = context.getResources().getDrawable(id);
		int drawableH = context.getResources().getDrawable(id)
				.getIntrinsicHeight();
		int drawableW = context.getResources().getDrawable(id)
				.getIntrinsicWidth();
		drawable.setBounds(0, 0, drawableW, drawableH);
		return drawable;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Example: from sales descending ("4"), a points click sets "1", a second click sets "2",
		// and a third sets "1" again.
		case R.id.txt_amount:
			if (sortType.equals(sort_type_amount_asc)) {
				// 当前升序
				sortType = sort_type_amount_desc;
			} else if (sortType.equals(sort_type_amount_desc)) {
				// 当前降序
				sortType = sort_type_amount_asc;
			} else {
				// 当前其他排序
				clearState();
				sortType = sort_type_amount_asc;
			}
			requestData();
			break;
		case R.id.txt_sale:
			if (sortType.equals(sort_type_sales_asc)) {
				// 当前升序
				sortType = sort_type_sales_desc;
			} else if (sortType.equals(sort_type_sales_desc)) {
				// 当前降序
				sortType = sort_type_sales_asc;
			} else {
				// 当前其他排序
				clearState();
				sortType = sort_type_sales_asc;
			}
			requestData();
			break;
		}
	}

	public String getSort() {
		return sortType;
	}
}
