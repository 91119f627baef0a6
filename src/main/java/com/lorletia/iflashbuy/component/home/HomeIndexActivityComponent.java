/*
 * Drives a fixed block of four promotional image slots on the home screen. Items 0 to 3 of a
 * MenuData list are loaded into slots 1 to 4 and wired to open their item on tap, and any further
 * items are ignored. The constructor sizes the containers once from the screen width. initView
 * then shows or hides the whole block depending on whether any items exist.
 */
package com.lorletia.iflashbuy.component.home;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.home.MenuData;
import com.lorletia.iflashbuy.listener.ItemOnClickListener;
import com.lorletia.iflashbuy.widget.SGImageView;
import com.lorletia.module.mashanghua.R;

public class HomeIndexActivityComponent {
	
	private Activity context;
	private SGImageView siv_index1,siv_index2,siv_index3,siv_index4;
	private LinearLayout llyt_2,llytP,llytV;

	public HomeIndexActivityComponent(Activity context) {
		super();
		this.context = context;
		llytV = (LinearLayout) context.findViewById(R.id.llyt_v);
		
		llytP = (LinearLayout) context.findViewById(R.id.llyt_p);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llytP
				.getLayoutParams();
		// Gives the panel a 16:9 height for the full screen width. For example, 1080 / (16/9) =
		// 607 px.
		layoutParams.height = (int) (SGApplication.screenWidth / (16.0 / 9.0));
		llytP.setLayoutParams(layoutParams);

		llyt_2 = (LinearLayout) context.findViewById(R.id.llyt_2);
		siv_index1 = (SGImageView) context.findViewById(R.id.siv_index1);
		siv_index2 = (SGImageView) context.findViewById(R.id.siv_index2);
		siv_index3 = (SGImageView) context.findViewById(R.id.siv_index3);
		siv_index4 = (SGImageView) context.findViewById(R.id.siv_index4);
		int llytpWidth = context.getResources().getDisplayMetrics().widthPixels;
		// The fourth slot is a full-width strip 3.2 times wider than it is tall. For example, on a
		// 1080 px screen it is 1080 / 3.2 = 337 px high.
		int llytPHeight = (int) (1*llytpWidth/3.2);
		LinearLayout.LayoutParams layoutParams_4 = (LinearLayout.LayoutParams) siv_index4
				.getLayoutParams();
		layoutParams_4.width = llytpWidth;
		layoutParams_4.height = llytPHeight;
		Log.e("indexmsg","llytpWidth--"+llytpWidth+",llytPHeight--"+llytPHeight);
		siv_index4.setLayoutParams(layoutParams_4);

	}


	public void initView(MenuData data) {
		
		if(data == null || data.getItems() == null || data.getItems().size()<=0){
			llytV.setVisibility(View.GONE);
			llytP.setVisibility(View.GONE);
		}else {
			llytP.setVisibility(View.VISIBLE);
			llytV.setVisibility(View.VISIBLE);
			if (data != null && data.getItems() != null) {
				// Only exactly three items hides slot 4; a fourth item makes it visible again.
				if (data.getItems().size() == 3) {
					siv_index4.setVisibility(View.GONE);
				}
				int size = data.getItems().size();
				// Slots beyond the number of items are not touched. With one or two items, the
				// remaining slots keep any image and click listener left from an earlier call.
				for (int i = 0; i < size; i++) {
					// The switch index, not the item content, picks the slot, so an item's
					// position in the list maps directly to its slot.
					Item indexItem = data.getItems().get(i);
					switch (i) {
					case 0:
						siv_index1.LoadImage(indexItem.getImage());  
						siv_index1.setOnClickListener(new ItemOnClickListener(context, indexItem));
						break;
					case 1:
						siv_index2.LoadImage(indexItem.getImage());
						siv_index2.setOnClickListener(new ItemOnClickListener(context, indexItem));
						break;
					case 2:
						siv_index3.LoadImage(indexItem.getImage());
						siv_index3.setOnClickListener(new ItemOnClickListener(context, indexItem));
						break;
					case 3:
						Log.e("indexmsg","index--"+i);
						siv_index4.setVisibility(View.VISIBLE);
						siv_index4.LoadImage(indexItem.getImage());
						siv_index4.setOnClickListener(new ItemOnClickListener(context, indexItem));
						break;
					}

				}

			}
		}
		

	}


}
