/*
 * Shows a grid of exhibition entries in a column section, and hides the section header and grid
 * when no data arrives. The adapter is bound once in the constructor to a list owned by this
 * component. initView replaces that list's contents in place and then notifies the adapter.
 */
package com.lorletia.iflashbuy.component.home;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.adapter.home.Exhibition4Adapter;
import com.lorletia.iflashbuy.entity.home.ExhibitionData;
import com.lorletia.iflashbuy.entity.home.ExhibitionItem;
import com.lorletia.iflashbuy.widget.SGGridView;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

public class HomeLanmuComponent {
	
	private Activity context;
	private Exhibition4Adapter adapter;
	private List<ExhibitionItem> list = new ArrayList<ExhibitionItem>();
	private SGGridView gridView;
	private LinearLayout llSpecialSort;
	
	public HomeLanmuComponent(Activity context) {
		super();
		this.context = context;

		gridView = (SGGridView) context.findViewById(R.id.gvw_lm);
		//设置 专栏高度
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gridView
				.getLayoutParams();
		// Grid height is fixed to 16:9 of the screen width however many items it holds. For
		// example, 1080 / (16/9) = 607 px.
		layoutParams.height = (int) (SGApplication.screenWidth / (16.0 / 9.0));
		gridView.setLayoutParams(layoutParams);
		
		llSpecialSort = (LinearLayout) context.findViewById(R.id.ll_special_sort);
		adapter = new Exhibition4Adapter(context);
		adapter.bindData(list);
		gridView.setAdapter(adapter);
	}

	public void initView(ExhibitionData data) {
		if(data == null || data.getItems() == null || data.getItems().size()<=0){
			llSpecialSort.setVisibility(View.GONE);
			gridView.setVisibility(View.GONE);
		}else{
			llSpecialSort.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.VISIBLE);
			List<ExhibitionItem> tempList = data.getItems();
			// Clearing and refilling the same list keeps the adapter pointed at one object. On
			// empty data, the old items stay in the list and are only hidden.
			list.clear();
			list.addAll(tempList);
			adapter.bindData(list);
			adapter.notifyDataSetChanged();
		}
		
	}

}
