/*
 * Shows a product's detail screen by hosting a ProductInfoFragment: onCreate sets the layout,
 * reads the "product_id" intent extra and passes it to the fragment as an argument before adding
 * the fragment to the fl_product_detail container.
 */
package com.lorletia.newiflash.product;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lorletia.iflashbuy.activity.main.base.NewBaseActivity;
import com.lorletia.module.mashanghua.R;

/**
 * 商品详情界面
 *
 */
public class ProductDetailActivity extends NewBaseActivity {

	private ProductInfoFragment productInfoFragment;

	private String productId;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_product_detail);
		// A missing extra gives null, which is handed on to the fragment unchanged.
		productId = getIntent().getStringExtra("product_id");
		initFragment();
	}

	private void initFragment() {
		productInfoFragment = new ProductInfoFragment();
		Bundle args = new Bundle();
		args.putString("product_id", productId);//在这里绑定参数
		productInfoFragment.setArguments(args);
		addFragment(productInfoFragment,R.id.fl_product_detail);

	}

}
