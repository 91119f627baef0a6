/*
 * Rebuilds a row of category cells, inflating one icon-and-name cell per MenuData item, and each
 * cell opens its item when tapped. Empty or missing data hides the row. The row is cleared on
 * every initView call so that repeated calls do not stack cells.
 */
package com.lorletia.iflashbuy.component.home;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.home.MenuData;
import com.lorletia.iflashbuy.listener.ItemOnClickListener;
import com.lorletia.iflashbuy.widget.SGImageView;
import com.lorletia.module.mashanghua.R;

import java.util.List;

public class HomeBusiComponent {

	private Activity context;
	private LinearLayout llytBusi;
	private LinearLayout.LayoutParams params;

	public HomeBusiComponent(Activity context) {
		super();
		this.context = context;
		llytBusi = (LinearLayout) context.findViewById(R.id.llyt_home_busi);
		// This single LayoutParams object is built once and shared by every cell. Its width starts
		// at a quarter of the screen, and weight 1 lets the cells share any leftover space evenly.
		params = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
		params.weight = 1;
		params.gravity = Gravity.CENTER;
		params.width = context.getResources().getDisplayMetrics().widthPixels/4;
	}

 
	public void initView(MenuData data) {

		llytBusi.removeAllViews();
		
		if (data == null || data.getItems() == null || data.getItems().size()<=0) {
			llytBusi.setVisibility(View.GONE);
		} else {
			List<Item> list = data.getItems();
			llytBusi.setVisibility(View.VISIBLE);

			int size = list.size();
			for (int i = 0; i < size; i++) {
				// The cell is inflated with no parent, so the layout's own root parameters are
				// dropped and the shared params set next decide its size.
				LinearLayout llyt = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.include_home_category, null);
				llyt.setLayoutParams(params);
				SGImageView imgv_logo = (SGImageView) llyt
						.findViewById(R.id.imgv_logo);
				TextView txt_name = (TextView) llyt
						.findViewById(R.id.txt_name);
				Item item = list.get(i);
				txt_name.setText(item.getName());
				imgv_logo.LoadImage(item.getImage());
				llyt.setOnClickListener(new ItemOnClickListener(context, item));
				llytBusi.addView(llyt);

			}

		}

	}

}
