/*
 * Explains three shop service guarantees (free shipping, seven-day return and trust guarantee) in
 * a dialog whose flags are fixed at construction. onCreate inflates the layout and wires the close
 * and confirm buttons to dismiss. For each guarantee whose flag is false, it swaps the left icon
 * of its text line for an unchecked drawable. Guarantees whose flag is true keep whatever icon the
 * layout gives them.
 */
package com.lorletia.iflashbuy.activity.product.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.module.mashanghua.R;

public class ProductRuleDialog extends Dialog implements View.OnClickListener {

	/**
	 * Used to load the unchecked drawables from resources in onCreate.
	 */
	private Context context;

	private TextView authenticStateView;
	private TextView codeStateView;
	private TextView alterationStateView;
	private TextView alterationView;

	private ImageView closeButton;
	private Button confirmButton;

	private boolean freeShipping = false;
	private boolean sevenDayReturn = false;
	private boolean trustGuarantee = false;

	public ProductRuleDialog(Context context,boolean freeShipping,boolean sevenDayReturn,boolean trustGuarantee) {
		super(context, R.style.Scanner_Dialog);
		this.freeShipping = freeShipping;
		this.sevenDayReturn = sevenDayReturn;
		this.context = context;
		this.trustGuarantee = trustGuarantee;
	}

	@Override
	public void onClick(View v) {
		// Both the close icon and the confirm button only dismiss; neither reports a result.
		if (v.getId() == R.id.iv_scanner_close || v.getId() == R.id.btn_detrmine) {
			dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_service_description2);
		authenticStateView = (TextView) findViewById(R.id.tv_authentic_state);
		codeStateView = (TextView) findViewById(R.id.tv_code_state);		
		alterationStateView = (TextView) findViewById(R.id.tv_alteration_state);	
		alterationView = (TextView) findViewById(R.id.tv_alteration);	
		closeButton = (ImageView) findViewById(R.id.iv_scanner_close);
		confirmButton = (Button) findViewById(R.id.btn_detrmine);
		closeButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		//免运费
		if (!freeShipping) {
			// setCompoundDrawables draws with the drawable's own bounds, so setBounds must run
			// first or the icon has zero size. Here the bounds are the drawable's minimum width
			// and height.
			Drawable codleft = context.getResources()
					.getDrawable(
							R.drawable.ic_product_detail_freight_uncheck);
			codleft.setBounds(0, 0,
					codleft.getMinimumWidth(),
					codleft.getMinimumHeight());							
			TextView codeFeeFeeTextView = (TextView) findViewById(R.id.tv_code_fee_free);
			codeFeeFeeTextView.setCompoundDrawables(codleft,
					null, null, null);			
		}
		
		//七日退换
		if (!sevenDayReturn) {
			Drawable codleft = context.getResources()
					.getDrawable(
							R.drawable.ic_product_detail_seven_uncheck);
			codleft.setBounds(0, 0,
					codleft.getMinimumWidth(),
					codleft.getMinimumHeight());							
			// Same pattern as the free-shipping row, but it reuses the alterationView field looked
			// up at the start of onCreate.
			alterationView.setCompoundDrawables(codleft,
					null, null, null);			
		}
		
		//信任保证
		if (!trustGuarantee) {
			Drawable codleft = context.getResources()
					.getDrawable(
							R.drawable.ic_product_detail_trust_uncheck);
			codleft.setBounds(0, 0,
					codleft.getMinimumWidth(),
					codleft.getMinimumHeight());							
			// Like the free-shipping row, this view is looked up here rather than kept in a field.
			TextView authenticTextView = (TextView) findViewById(R.id.tv_authentic);
			authenticTextView.setCompoundDrawables(codleft,
					null, null, null);			
		}
	}

	@Override
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
	}
}
