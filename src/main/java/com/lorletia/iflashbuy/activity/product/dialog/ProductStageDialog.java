/*
 * Shows up to four installment plans, each given as a comma-separated string whose first part
 * fills a stage title and whose second part fills its description. onCreate blanks all eight text
 * views, then fills rows in list order. A null list puts a notice in the first title, an empty
 * list leaves every row blank, and entries past the fourth are ignored.
 */
package com.lorletia.iflashbuy.activity.product.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.module.mashanghua.R;

import java.util.List;

public class ProductStageDialog extends Dialog implements View.OnClickListener {

	/**
	 * Fixes the size of both view arrays and caps how many list entries are shown; onCreate looks
	 * up exactly this many rows of each kind.
	 */
	private static final int STAGE_COUNT = 4;
	private Context context;

	private List<String> stages;
	private TextView[] stageTitleViews = new TextView[STAGE_COUNT];
	private TextView[] stageDescViews = new TextView[STAGE_COUNT];
	private ImageView closeButton;
	private Button confirmButton;

	public ProductStageDialog(Context context, List<String> stages) {
		super(context, R.style.Scanner_Dialog);
		this.context = context;
		this.stages = stages;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_scanner_close || v.getId() == R.id.btn_detrmine) {
			dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_produt_stage);
		this.closeButton = (ImageView) findViewById(R.id.iv_scanner_close);
		this.confirmButton = (Button) findViewById(R.id.btn_detrmine);		
		this.closeButton.setOnClickListener(this);
		this.confirmButton.setOnClickListener(this);
		this.stageTitleViews[0] = (TextView) findViewById(R.id.tv_by_stages1);
		this.stageTitleViews[1] = (TextView) findViewById(R.id.tv_by_stages2);
		this.stageTitleViews[2] = (TextView) findViewById(R.id.tv_by_stages3);	
		this.stageTitleViews[3] = (TextView) findViewById(R.id.tv_by_stages4);	
		
		this.stageDescViews[0] = (TextView) findViewById(R.id.tv_by_stages_desc1);
		this.stageDescViews[1] = (TextView) findViewById(R.id.tv_by_stages_desc2);
		this.stageDescViews[2] = (TextView) findViewById(R.id.tv_by_stages_desc3);
		this.stageDescViews[3] = (TextView) findViewById(R.id.tv_by_stages_desc4);
		
		// Cleared first so any row without a matching entry shows nothing instead of text from the
		// layout.
		for (TextView v : stageDescViews) {
			v.setText("");
		}
		
		for (TextView v : stageTitleViews) {
			v.setText("");
		}
		
		if (null != stages) {			
			int stageSize = stages.size();
			
			// Stops at whichever is smaller, four or the list size, so a short list is never
			// indexed past its end.
			for (int i=0; (i<STAGE_COUNT && i<stageSize); i++) {
				// split takes a regex, but a comma matches literally. For example, "3 months,100
				// per month" gives title "3 months" and description "100 per month", and any third
				// part is dropped.
				String [] stageDescs = stages.get(i).split(",");
				
				if (stageDescs == null || stageDescs.length <=0) {
					continue;
				}
				
				stageTitleViews[i].setText(stageDescs[0]);
				
				// An entry without a comma sets only the title and leaves its description blank.
				if (stageDescs.length > 1) {
					stageDescViews[i].setText(stageDescs[1]);
				}
			}
		} else {
			stageTitleViews[0].setText("没有分期数据");
		}

	}

	@Override
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
	}
}
