/*
 * Shows a full-screen red-packet popup whose main button works in two steps, with isuse carrying
 * the state between taps. The first tap fills the amount and threshold text from the OpenBoxItem,
 * hides the box image and get-box text, and reveals the packet layout and close icon. The second
 * tap closes the popup and opens a list activity chosen by the packet's status. The close icon
 * only dismisses.
 */
package com.lorletia.iflashbuy.widget.popupwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.mine.RedMoneyStoreListActivity;
import com.lorletia.iflashbuy.activity.product.PlatformMoneyProductListActivity;
import com.lorletia.iflashbuy.entity.redpack.OpenBoxItem;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.module.mashanghua.R;

public class RedSharePopwindow extends PopupWindow{
	private View view;
	private TextView mRedContext;
	private TextView mRedPrice;
	private TextView mUseCondition;
	private TextView mGoUse;
    private TextView mGetBox;
    private RelativeLayout mBackLayout;
    private ImageView mBoxImg;
    private ImageView ivBoxClose;
    private OpenBoxItem info;
    /**
     * False until the first tap on the main button finishes; set true after every tap.
     */
    private boolean isuse = false;
	public RedSharePopwindow(final Context context,final OpenBoxItem item) {
		super(context);
		info = item;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.popupwindow_red_share, null);
		mRedContext = (TextView) view.findViewById(R.id.txt_red_context);
		mRedPrice = (TextView) view.findViewById(R.id.txt_red_price);
		mUseCondition = (TextView) view.findViewById(R.id.txt_use_condition);;
		mGoUse = (TextView) view.findViewById(R.id.text_go_use);;
		mGetBox = (TextView) view.findViewById(R.id.txt_get_box);
		mBackLayout = (RelativeLayout) view.findViewById(R.id.red_back_layout);
		mBoxImg = (ImageView) view.findViewById(R.id.img_box);
		ivBoxClose = (ImageView) view.findViewById(R.id.iv_box_close);
		mGoUse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Any exception while reading the item or setting text is only printed; the tap
				// still goes on to the isuse check.
				try{
					if(info != null){
						mRedContext.setText("恭喜您获得"+info.getData().getAmount()+"元红包");
						mRedPrice.setText(info.getData().getAmount());
						mUseCondition.setText("满"+info.getData().getThreshold()+"可使用");
						mGoUse.setText(R.string.btn_share_red_gouse);
						mBoxImg.setVisibility(View.GONE);
						mGetBox.setVisibility(View.GONE);
						mBackLayout.setVisibility(View.VISIBLE);
						ivBoxClose.setVisibility(View.VISIBLE);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				// 第二次点击时才跳转使用
				if(isuse){
					dismiss();
					// Status 0 opens the platform product list with activityId as it is; any other
					// status opens the store list with activityId passed through String.valueOf.
					if(item.getData().getStatus() == 0){
						context.startActivity(new Intent(context, PlatformMoneyProductListActivity.class).putExtra("activityId", item.getData().getActivityId()));
					}else{
							context.startActivity(new Intent(context, RedMoneyStoreListActivity.class).putExtra("activityId", String.valueOf(item.getData().getActivityId())));
					}
				}
				// Set after the check, so the first tap only reveals the packet: tap one sees
				// false and sets true, tap two sees true and navigates.
				isuse = true;
			}
		});
		ivBoxClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		this.setContentView(view);
		// 设置窗口的大小
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// Both dimensions fill the parent, so the popup covers the screen.
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.Animation_Popup);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		// 设置触摸外面时消失
		this.setOutsideTouchable(true);
	}
	public View getCustomView() {
		return view;
	}
	@Override
	public void dismiss() {
		super.dismiss();
	}
	
}
