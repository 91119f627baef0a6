/*
 * Drives the sort bar found in the activity's layout. Clicks on the price, sales, time, link or
 * comprehensive views change the sortType code, restyle the views, and post that code to the
 * Handler. A toggle button flips between list and grid mode and posts a separate message. The
 * constructors call init, which wires the views only when llyt_sort exists. sortType is the state
 * shared by onClick, highlightSort and notifySortChanged. Price and toggle clicks are debounced at
 * 500 ms and can be blocked with setInteractionLocked.
 */
package com.lorletia.iflashbuy.component.product;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.module.mashanghua.R;

public class ProductListSortComponent implements OnClickListener{
	
	/**
	 * Sort codes are sent as the message obj and compared with equals in highlightSort and
	 * onClick.
	 */
	public static String SORT_DEFAULT = "0";
	public static String SORT_SALES = "1";
	public static String SORT_PRICE_DESC = "2";
	public static String SORT_PRICE_ASC = "3";
	public static String SORT_TIME  = "4";
	
	private Activity activity;
	private LinearLayout sortLayout;
	private LinearLayout priceLayout;
	private TextView priceText;
	private TextView salesText;
	private TextView timeText;
	private TextView linkText;
	private TextView comprehensiveText;
	private LinearLayout timeLayout;
	private LinearLayout linkLayout;
	private LinearLayout comprehensiveLayout;
	private View sortLine;
	private ImageButton changeButton;
	/**
	 * The two-argument constructor keeps this default. highlightSort calls sortType.equals, so
	 * sortType must be non-null when init runs.
	 */
	private String sortType = SORT_DEFAULT;
	private boolean isListMode = true;
	private Handler handler = null;
	private TitleType titleType = TitleType.PRODUCT_LIST;

	/**
	 * Price and toggle clicks share this timestamp, so each debounces the other. For example, a
	 * price click at 1000 ms followed by a toggle click at 1300 ms is ignored, because 300 is not
	 * more than 500.
	 */
	private long lastClickTime = 0;
	private boolean isInteractionForbidden = false;

	public enum TitleType {
		PRODUCT_LIST, SEARCH_LIST
	}

	/**
	 * @param activity
	 * @param handler
	 * @param sortType
	 * @param type
	 */
	public ProductListSortComponent(Activity activity, Handler handler,
									String sortType, TitleType type) {
		this.activity = activity;
		this.handler = handler;
		// Only the SORT_ codes get a highlight; any other value leaves every entry unhighlighted.
		this.sortType = sortType;
		this.titleType = type;
		init();
	}
	
	public ProductListSortComponent(Activity activity, Handler handler){
		this.activity = activity;
		this.handler = handler;
		init();
	}
	
	private void init(){
		// When the sort bar is absent, no listeners are attached, so onClick never fires from
		// these views.
		sortLayout = (LinearLayout) activity.findViewById(R.id.llyt_sort);
        if(sortLayout!=null){
			sortLayout.setFocusable(true);
            findViews();
			// Visibility must be settled before highlightSort so the right default entry is shown.
			updateVisibility();
			highlightSort();
        }
	}
	
	/**
	 * 设置视图可点击状态
	 */
	private void findViews(){

		priceLayout = (LinearLayout)activity.findViewById(R.id.llyt_price);
		priceText = (TextView)activity.findViewById(R.id.txt_price);
        salesText = (TextView)activity.findViewById(R.id.txt_sales);
		timeText = (TextView)activity.findViewById(R.id.txt_time);
		linkText = (TextView)activity.findViewById(R.id.txt_link);
		comprehensiveText = (TextView)activity.findViewById(R.id.txt_zongh);
		timeLayout = (LinearLayout)activity.findViewById(R.id.llyt_time);
		linkLayout = (LinearLayout)activity.findViewById(R.id.llyt_link);
		comprehensiveLayout = (LinearLayout)activity.findViewById(R.id.llyt_zongh);
		changeButton = (ImageButton)activity.findViewById(R.id.btn_change);
		sortLine = activity.findViewById(R.id.view_sort_line);
		
		if (priceLayout != null) {
			priceLayout.setOnClickListener(this);
		}
		
		if (salesText != null) {
			salesText.setOnClickListener(this);
		}
		
		if (timeText != null) {
			timeText.setOnClickListener(this);
		}
		
		if (linkText != null) {
			linkText.setOnClickListener(this);
		}
		
		if (comprehensiveText != null) {
			comprehensiveText.setOnClickListener(this);
		}
		
		if (changeButton != null) {
			changeButton.setOnClickListener(this);
		}
	}

	private void updateVisibility() {
		// A product list shows the divider and the comprehensive entry, and a search list shows
		// the link entry. Views not named here keep their layout-defined visibility.
		if (TitleType.PRODUCT_LIST == titleType) {
            if (null != sortLine) {
                sortLine.setVisibility(View.VISIBLE);
            }
			if (null != comprehensiveLayout) {
				comprehensiveLayout.setVisibility(View.VISIBLE);
			}
		} else {
            if (null != linkLayout) {
                linkLayout.setVisibility(View.VISIBLE);
            }
		}
	}

	/**
	 * Only time and price carry arrow icons to reset. The other entries just get their normal
	 * colour back and lose their background.
	 */
	public void resetSortHighlight(){
        if (timeText!=null) {
            timeText.setTextColor(activity.getResources().getColor(
                    R.color.color_333333));
            Drawable drawle = loadDrawable(R.drawable.arrow_nor);
            timeText.setCompoundDrawables(null, null, drawle, null);
            timeText.setBackgroundDrawable(null);
        }
        if (priceText!=null) {
            priceText.setTextColor(activity.getResources().getColor(
                    R.color.color_333333));
            Drawable drawle = loadDrawable(R.drawable.ic_sort_nor_v3);
            priceText.setCompoundDrawables(null, null, drawle, null);
            priceText.setBackgroundDrawable(null);
        }
        if (salesText!=null) {
            salesText.setTextColor(activity.getResources().getColor(
                    R.color.color_333333));
            salesText.setBackgroundDrawable(null);
        }
		if (linkText!=null) {
			linkText.setTextColor(activity.getResources().getColor(
					R.color.color_333333));
			linkText.setBackgroundDrawable(null);
		}
		if (comprehensiveText!=null) {
			comprehensiveText.setTextColor(activity.getResources().getColor(
					R.color.color_333333));
			comprehensiveText.setBackgroundDrawable(null);
		}
	}
	
	public boolean isListMode() {
		return isListMode;
	}

	public void notifySortChanged(){
		// Resetting first clears the previous choice, because highlightSort only colours the new
		// one. The Handler then receives the current sortType as obj.
		resetSortHighlight();
		highlightSort();
		Message msg = handler.obtainMessage(R.id.handler_type_sort, sortType);
		msg.sendToTarget();
	}

	/**
	 * Every entry must exist for the chosen code, because these branches do not null-check their
	 * views. SORT_DEFAULT colours both link and comprehensive, since either may be the visible
	 * default entry depending on the title type.
	 */
	public void highlightSort(){
		if (sortType.equals(SORT_PRICE_DESC)){
			priceText.setTextColor(activity.getResources().getColor(
					R.color.color_theme_green));
			Drawable drawle = loadDrawable(R.drawable.ic_sort_desc_v3);
			priceText.setCompoundDrawables(null, null, drawle, null);
		}
		else if (sortType.equals(SORT_PRICE_ASC)){
			priceText.setTextColor(activity.getResources().getColor(
					R.color.color_theme_green));
			Drawable drawle = loadDrawable(R.drawable.ic_sort_asc_v3);
			priceText.setCompoundDrawables(null, null, drawle, null);
		}
		else if (sortType.equals(SORT_TIME)){
			timeText.setTextColor(activity.getResources().getColor(
					R.color.color_theme_green));
			Drawable drawle = loadDrawable(R.drawable.arrow_press);
			timeText.setCompoundDrawables(null, null, drawle, null);			
		}
		else if (sortType.equals(SORT_SALES)){
			salesText.setTextColor(activity.getResources().getColor(
					R.color.color_theme_green));
		}else if (sortType.equals(SORT_DEFAULT)){
			linkText.setTextColor(activity.getResources().getColor(
					R.color.color_theme_green));
			comprehensiveText.setTextColor(activity.getResources().getColor(
					R.color.color_theme_green));
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.llyt_price:
				/*价格升序降序排序*/
				if (isInteractionForbidden || !isDebounceElapsed(lastClickTime)) break;
				lastClickTime = System.currentTimeMillis();
				// Price cycles ASC to DESC and DESC to ASC, and any other sort starts at DESC.
				// From sales, the first click gives DESC and the second gives ASC.
				if (sortType.equals(SORT_PRICE_ASC)){
					sortType = SORT_PRICE_DESC;
				}
				else if (sortType.equals(SORT_PRICE_DESC)){
					sortType = SORT_PRICE_ASC;
				}
				else sortType = SORT_PRICE_DESC;
				notifySortChanged();
				break;
			case R.id.btn_change:
				/*商品列表陈列式ListView和GridView之间的转换*/
				if (isInteractionForbidden || !isDebounceElapsed(lastClickTime)) break;
				lastClickTime = System.currentTimeMillis();
				// The icon set here matches the mode just entered: the chunk icon for grid and the
				// list icon for list. The message carries no obj, so the receiver reads
				// isListMode().
				if (isListMode){
					isListMode = false;
					changeButton.setImageResource(R.drawable.ic_chunk_v3);
				}
				else {
					isListMode = true;
					changeButton.setImageResource(R.drawable.ic_list_v3);
				}
				Message msg = handler.obtainMessage(R.id.handler_type_change);
				msg.sendToTarget();
				break;
				
			case R.id.txt_sales:
				/*销量排序*/
				if (!sortType.equals(SORT_SALES)){
					sortType = SORT_SALES ;
					notifySortChanged();
				}
				break;
			case R.id.txt_time:
				/*时间排序*/
				if (!sortType.equals(SORT_TIME)){
					sortType = SORT_TIME;
					notifySortChanged();
				}
				break;
			// Both default entries share one branch, so either view selects SORT_DEFAULT.
			case R.id.txt_link:
			case R.id.txt_zongh:
				/*综合/默认排序*/
				if (!sortType.equals(SORT_DEFAULT)){
					sortType = SORT_DEFAULT;
					notifySortChanged();
				}
				break;
			default:
				break;
		}
	}
	
	private Drawable loadDrawable(int id){
		// setCompoundDrawables draws using the drawable's bounds, so the bounds are set to the
		// intrinsic size or the icon would not appear.
		Drawable drawable = activity.getResources().getDrawable(id);
		int btnHeight = activity.getResources().getDrawable(id).getIntrinsicHeight();
		drawable.setBounds(0, 0, activity.getResources().getDrawable(id).getIntrinsicWidth(), btnHeight);
		return drawable;
	}

	/**
	 * 设置组件交互是否被禁止
	 * @param isInteractionForbidden
	 */
	public void setInteractionLocked(boolean isInteractionForbidden) {
		this.isInteractionForbidden = isInteractionForbidden;
	}

	private boolean isDebounceElapsed(long lastClickTime) {
		// This is true only when strictly more than 500 ms have passed. Because lastClickTime
		// starts at 0, the first click always passes.
		return System.currentTimeMillis() - lastClickTime > 500;
	}
}
