/*
 * Inflates the fragment_product_info layout and returns it as the fragment's view after passing it
 * through initViews.
 */
package com.lorletia.newiflash.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorletia.iflashbuy.activity.main.base.NewBaseFragment;
import com.lorletia.module.mashanghua.R;

/**
 * 商品详情界面
 *
 */
public class ProductInfoFragment extends NewBaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated with a null parent, so the layout's root parameters are not tied to the
		// container.
		View contentView = inflater.inflate(R.layout.fragment_product_info, null);
		initViews(contentView);
		return contentView;
	}

	private void initViews(View view){

	}
}
