/*
 * A GridView that measures its height with no practical limit, so that it lays out every row at
 * full height.
 */
package com.lorletia.iflashbuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class SGGridView extends GridView{

	public SGGridView(Context context) {
		super(context);
	}

	public SGGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SGGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// expanded to completely use GridView in ScrollView
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting right by two keeps the size within the bits MeasureSpec leaves for a size, and
		// AT_MOST lets the grid take as much height as its rows need.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
