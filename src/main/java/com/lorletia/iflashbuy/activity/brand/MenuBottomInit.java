/*
 * Wires the three-tab bottom menu of the brand screens on its hosting activity: initMenuBottom
 * looks up the tab views, stores the selected and unselected colours and highlights the tab given
 * by position. A tap greys every tab through clearResource, opens the activity for the tapped tab
 * with the item passed under "item.key", highlights that tab and finishes the current activity.
 * initMenuBottom must run before any tap or clearResource call, since both use the views it
 * fetches.
 */
package com.lorletia.iflashbuy.activity.brand;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.activity.category.BrandCategoryActivity;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.module.mashanghua.R;

public class MenuBottomInit {
	/**
	 * Compared with "0", "1" and "2"; any other value, or null, leaves every tab unhighlighted.
	 */
	private String position;
	private BaseActivity context;
	/**
	 * Handed on to whichever activity a tap opens.
	 */
	private Item item;

	private TextView txtChoice, txtBig, txtCategory;
	private ImageView imgvChoice, imgvBig, imgvCategory;
	private LinearLayout llytChoice, llytBig, llytCategory;

	private int selectColor, unSelectColor;

	public MenuBottomInit(String position, BaseActivity context, Item item) {
		this.position = position;
		this.context = context;
		this.item = item;
	}

	public void initMenuBottom() {
		selectColor = context.getResources().getColor(R.color.app_red);
		unSelectColor = context.getResources().getColor(R.color.TextColor_Gray);

		llytChoice = (LinearLayout) context.findViewById(R.id.llyt_choice);
		llytBig = (LinearLayout) context.findViewById(R.id.llyt_big);
		llytCategory = (LinearLayout) context.findViewById(R.id.llyt_category);

		llytChoice.setOnClickListener(onClickListener);
		llytBig.setOnClickListener(onClickListener);
		llytCategory.setOnClickListener(onClickListener);

		txtChoice = (TextView) context.findViewById(R.id.txt_choice);
		txtBig = (TextView) context.findViewById(R.id.txt_big);
		txtCategory = (TextView) context.findViewById(R.id.txt_category);

		imgvChoice = (ImageView) context.findViewById(R.id.imgv_choice);
		imgvBig = (ImageView) context.findViewById(R.id.imgv_big);
		imgvCategory = (ImageView) context.findViewById(R.id.imgv_category);

		if ("0".equals(position)) {
			txtChoice.setTextColor(selectColor);
			imgvChoice.setBackgroundResource(R.drawable.ic_choice_select_v3);
		} else if ("1".equals(position)) {
			txtBig.setTextColor(selectColor);
			imgvBig.setBackgroundResource(R.drawable.ic_brand_select_v3);
		} else if ("2".equals(position)) {
			txtCategory.setTextColor(selectColor);
			imgvCategory.setBackgroundResource(R.drawable.ic_category_select_v3);
		}
	}

	/**
	 * One listener serves all three tabs, which are told apart by view id.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			clearResource();

			if (v.getId() == R.id.llyt_choice) {
				context.startActivity(new Intent(context, ChoiceBrandActivity.class).putExtra("item.key", item));
				txtChoice.setTextColor(selectColor);
				imgvChoice.setBackgroundResource(R.drawable.ic_choice_select_v3);
			}
			
			if (v.getId() == R.id.llyt_big) {
				context.startActivity(new Intent(context, BigBrandFragmentActivity.class).putExtra("item.key", item));
				txtBig.setTextColor(selectColor);
				imgvBig.setBackgroundResource(R.drawable.ic_brand_select_v3);
			}
			
			if (v.getId() == R.id.llyt_category) {
				context.startActivity(new Intent(context, BrandCategoryActivity.class).putExtra("item.key", item));
				txtCategory.setTextColor(selectColor);
				imgvCategory.setBackgroundResource(R.drawable.ic_category_select_v3);
			}
			
			// Runs for every click reaching this listener, so the current screen closes after the
			// new one is started.
			context.finish();
		}
	};

	/**
	 * Sets all three labels to the grey colour and all icons to their unselected drawables; needs
	 * the views fetched by initMenuBottom.
	 */
	public void clearResource() {
		txtChoice.setTextColor(unSelectColor);
		txtBig.setTextColor(unSelectColor);
		txtCategory.setTextColor(unSelectColor);

		imgvChoice.setBackgroundResource(R.drawable.ic_choice_v3);
		imgvBig.setBackgroundResource(R.drawable.ic_brand_v3);
		imgvCategory.setBackgroundResource(R.drawable.ic_category);
	}

}
