/*
 * Full-screen filter panel for a product search. The user enters a minimum and maximum price and
 * toggles a discount checkbox, and OK packs these with the preset brand or category id into a
 * JSON-shaped string. That string goes to the caller's Handler as a message, and the dialog
 * closes. The constructor fixes whether the brand or category id is sent, and the checkbox
 * listener keeps discountFlag in step with the box so OK can read it. Reset clears only the price
 * fields and the discount box.
 */
package com.lorletia.iflashbuy.activity.product.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.lorletia.iflashbuy.adapter.product.BrandListAdapter;
import com.lorletia.iflashbuy.adapter.product.ShopCateAdapter;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.category.CategoryGsonResult;
import com.lorletia.iflashbuy.entity.category.CategoryItem;
import com.lorletia.iflashbuy.entity.common.GsonResult;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

public class SearchFilterProductDialog extends Dialog implements
		View.OnClickListener {

	private Activity activity;

	private EditText minPriceInput;
	private EditText maxPriceInput;
	private CheckBox discountCheckBox;
	
	private String allBrandText = "";

	private List<Item> items = new ArrayList<Item>();
	
	private List<CategoryItem> categories=new ArrayList<CategoryItem>();
	
	private BrandListAdapter brandAdapter = null;
	private ShopCateAdapter shopCateAdapter = null;
	
	private String selectedBrandId = "";
	private String selectedCategoryId = "";

	private String defaultBrand = "";
	private String defaultCategory = "";
	/**
	 * Chooses the key sent on OK: true sends "brandId" with selectedBrandId, false sends "cate"
	 * with selectedCategoryId.
	 */
	private boolean brandMode = false;
	private boolean resetPending = false;
	/**
	 * 1 while the discount box is checked and 0 otherwise; it is written only by
	 * discountCheckListener.
	 */
	private int discountFlag = 0;
	
	private GsonResult brandResult = null;
	private CategoryGsonResult categoryResult=null;
	
	private Handler resultHandler;

	public SearchFilterProductDialog(@NonNull Context context, String defaultBrand, String defaultCategory, boolean brandFlag, Handler handler) {
		super(context, R.style.FilterDialog);
		
		// The cast requires the context to be an Activity, whose window manager sizes the dialog
		// and whose resources supply strings.
		this.activity = (Activity) context;
		this.defaultBrand = defaultBrand;
		this.defaultCategory = defaultCategory;
		// The defaults are the selection that OK sends.
		this.selectedBrandId = defaultBrand;
		this.selectedCategoryId = defaultCategory;
		this.brandMode = brandFlag;
		this.resultHandler = handler;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chk_text: {
			// Tapping the label toggles the checkbox through its own click, which fires
			// discountCheckListener just as a direct tap would.
			this.discountCheckBox.performClick();
		} break;
		case R.id.ll_bg:
		case R.id.ll_top: {
			dismiss();
		} break;
		case R.id.tv_reset: {
			this.maxPriceInput.setText("");
			this.minPriceInput.setText("");
			// Unchecking fires the listener, which resets discountFlag to 0; the brand and
			// category selections are not touched.
			this.discountCheckBox.setChecked(false);
		} break;
		case R.id.tv_ok: {
			
			// Price text is inserted as typed and may be empty. For example, brand mode with brand
			// "12", min "10", an empty max and the box checked gives
			// {"brandId":"12","minPrice":"10","maxPrice":"","discount":"1"}.
			String filterCondition =  brandMode ?
					"{\"brandId\":\"" + this.selectedBrandId + "\",\"minPrice\":\"" + this.minPriceInput.getText().toString() + "\",\"maxPrice\":\"" + this.maxPriceInput.getText().toString() + "\",\"discount\":\"" + this.discountFlag + "\"}" :
					"{\"cate\":\"" + this.selectedCategoryId + "\",\"minPrice\":\"" + this.minPriceInput.getText().toString() + "\",\"maxPrice\":\"" + this.maxPriceInput.getText().toString() + "\",\"discount\":\"" + this.discountFlag + "\"}";
			// With no handler the filter is not delivered, but the dialog still closes.
			if (null != this.resultHandler) {
				this.resultHandler.obtainMessage(R.id.handler_type_filter, filterCondition).sendToTarget();
			}
			
			dismiss();
			
		} break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.include_filter);

		initViews();

		//全屏显示
		Display displayMetrics = this.activity.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.height = displayMetrics.getHeight();
		layoutParams.width = displayMetrics.getWidth();
    	getWindow().setAttributes(layoutParams);
    	getWindow().setGravity(Gravity.TOP);

	}

	private void initViews() {
		this.allBrandText = this.activity.getString(R.string.product_all_brand);
		
		this.minPriceInput = (EditText) this.findViewById(R.id.ext_minPrice);
		this.maxPriceInput = (EditText) this.findViewById(R.id.ext_maxPrice);
		this.activity.getResources().getDimensionPixelSize(R.dimen.title_height);
		
		this.discountCheckBox = (CheckBox) this.findViewById(R.id.chk_discount);
		this.discountCheckBox.setOnCheckedChangeListener(this.discountCheckListener);
		
		this.findViewById(R.id.chk_text).setOnClickListener(this);
		this.findViewById(R.id.ll_bg).setOnClickListener(this);
		this.findViewById(R.id.ll_top).setOnClickListener(this);
		this.findViewById(R.id.tv_reset).setOnClickListener(this);
		this.findViewById(R.id.tv_ok).setOnClickListener(this);
		// ll_content has no case in onClick, so its clicks fall to the default branch and do
		// nothing.
		this.findViewById(R.id.ll_content).setOnClickListener(this);
		
	}

	private CompoundButton.OnCheckedChangeListener discountCheckListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
			
			if (isChecked) {
				discountFlag = 1;
				return;
			}
			
			discountFlag = 0;
			return;
		}
	};
	
}
