/*
 * Fills the home-screen brand strip from a MenuData list. The first item becomes a full-width
 * banner image. Every later item becomes a small tappable image in a horizontal row, with a thin
 * divider before each one. The constructor looks up the views once, so the activity's layout must
 * already contain these ids. initView can be called repeatedly because it empties the row before
 * rebuilding it, and empty or missing data hides the whole section.
 */
package com.lorletia.iflashbuy.component.home;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.home.MenuData;
import com.lorletia.iflashbuy.listener.ItemOnClickListener;
import com.lorletia.iflashbuy.widget.SGImageView;
import com.lorletia.module.mashanghua.R;

public class HomeBrandComponent {
	
	private Activity context;
	private SGImageView imgvLogo;
	private LinearLayout llytHorscvwBrand;
	private LinearLayout llytBrand;

	public HomeBrandComponent(Activity context) {
		super();
		this.context = context;
		llytBrand = (LinearLayout) context.findViewById(R.id.llyt_brand);
		imgvLogo = (SGImageView) context.findViewById(R.id.imgv_brand);
		llytHorscvwBrand = (LinearLayout) context.findViewById(R.id.llyt_horscvw_brand);
	}

	
	public void initView(MenuData data){

		llytHorscvwBrand.removeAllViews();
		
		if(data == null || data.getItems() == null || data.getItems().size()<=0){
			llytBrand.setVisibility(View.GONE);
		}else{
		   // Each small tile is a quarter of the screen width minus one divider width, with height
		   // = width / 1.6. For example, on a 1080 px screen with a 1 px divider, the width is 270
		   // - 1 = 269 and the height is 168.
		   final int space = context.getResources().getDimensionPixelSize(R.dimen.dim0_5);
		   final int valueWidth = context.getResources().getDisplayMetrics().widthPixels/4 - space;
		   final int valueHeight = (int) (valueWidth / 1.6);
		
		   llytBrand.setVisibility(View.VISIBLE);
		   // Banner height is the screen width / 3.2, giving a 3.2:1 banner. For example, 1080 /
		   // 3.2 = 337 px after truncation.
		   int logoHeight = (int) (context.getResources().getDisplayMetrics().widthPixels / 3.2);
		   LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		   params.width = context.getResources().getDisplayMetrics().widthPixels;
		   params.height = logoHeight;
		   imgvLogo.setLayoutParams(params);
		   imgvLogo.LoadImage(data.getItems().get(0).getImage());
		   imgvLogo.setOnClickListener(new ItemOnClickListener(context,data.getItems().get(0)));
		   // Starts at 1 because item 0 was already used for the banner, so a single-item list
		   // leaves the row empty.
		   for (int i = 1; i < data.getItems().size(); i++) {
			Item item = data.getItems().get(i);
			SGImageView imgv = new SGImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.width = valueWidth;
			lp.height = valueHeight;
		   imgv.setLayoutParams(lp);
		   imgv.loadImage(item.getImage(), valueWidth,valueHeight);
		   imgv.setOnClickListener(new ItemOnClickListener(context, item));

		   final View view = new View(context);
		   LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		   view.setBackgroundColor(context.getResources().getColor(R.color.line_color));
		   layoutParams.height = valueHeight;
		   layoutParams.width = space;
		   view.setLayoutParams(layoutParams);
	
		    if(i != 0){
	
			   llytHorscvwBrand.addView(view);
		    }
	
		   llytHorscvwBrand.addView(imgv);
					
		 }
	   } 
	}
	
}
