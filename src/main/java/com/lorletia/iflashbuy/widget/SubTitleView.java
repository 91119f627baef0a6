/*
 * A sort bar with four tabs: comprehensive, price, sales and filter. The first three are selected
 * one at a time, and sortType records the active ordering. The price tab switches between two sort
 * states on repeated taps, and its arrow icon shows which one is active. Taps update the tab state
 * first and then call the listener, while the public select methods change the same state without
 * calling it.
 */
package com.lorletia.iflashbuy.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.constants.CommonConstant;
import com.lorletia.module.mashanghua.R;

public class SubTitleView extends LinearLayout implements View.OnClickListener {

    private TextView comprehensiveView, priceView, salesView, selectView;
    public SubTitleListener listener;
    /**
     * After inflation, onFinishInflate replaces this initial value with CURRENT_PAGE.
     */
    private int sortType = CommonConstant.SORT_PRICE;

    public SubTitleView(Context context) {
        super(context);
    }

    public SubTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_comprehensive) {
            applyComprehensive();

            if (listener != null) listener.onComprehensiveClick();
        } else if (id == R.id.tv_price) {
            // Same state change as selectPrice, followed by the callback.
            comprehensiveView.setSelected(false);
            priceView.setSelected(true);
            salesView.setSelected(false);

            togglePriceSort();

            if (listener != null) listener.onPriceClick();
        } else if (id == R.id.tv_sales) {
            selectSales();

            if (listener != null) listener.onSalesClick();
        } else if (id == R.id.tv_select) {
            // The filter tab changes no selection here; callers mark it through setFilterSelect.
            if (listener != null) listener.onSelectClick();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        comprehensiveView = (TextView) findViewById(R.id.tv_comprehensive);
        priceView = (TextView) findViewById(R.id.tv_price);
        salesView = (TextView) findViewById(R.id.tv_sales);
        selectView = (TextView) findViewById(R.id.tv_select);

        comprehensiveView.setOnClickListener(this);
        priceView.setOnClickListener(this);
        salesView.setOnClickListener(this);
        selectView.setOnClickListener(this);

        // The comprehensive tab is the starting state, so the views and sortType agree before any
        // tap.
        applyComprehensive();
    }

    public void setFilterSelect(boolean select) {
        // The null check makes this safe to call before inflation.
        if (selectView != null) selectView.setSelected(select);
    }

    public void setSubTitleListener(SubTitleListener listener) {
        this.listener = listener;
    }

    public interface SubTitleListener {

        void onComprehensiveClick();

        void onPriceClick();

        void onSalesClick();

        void onSelectClick();
    }

    /**
     * 切换到综合排序状态
     */
    public void selectComprehensive() {
        applyComprehensive();
    }

    public void selectPrice() {
        comprehensiveView.setSelected(false);
        priceView.setSelected(true);
        salesView.setSelected(false);
        
        togglePriceSort();
    }

    public void selectSales() {
        comprehensiveView.setSelected(false);
        priceView.setSelected(false);
        salesView.setSelected(true);
        

        // The price arrow is reset to neutral, since price is no longer the active sort.
        sortType = CommonConstant.SORT_SALES;
        priceView.setCompoundDrawables(null, null, loadSortDrawable(R.drawable.ic_sort_nor_v3), null);
    }

    public int getSortType() {
        return sortType;
    }

    private void applyComprehensive() {
        priceView.setCompoundDrawables(null, null, loadSortDrawable(R.drawable.ic_sort_nor_v3), null);


        sortType = CommonConstant.CURRENT_PAGE;
        comprehensiveView.setSelected(true);
        priceView.setSelected(false);
        salesView.setSelected(false);
    }
    
    private void togglePriceSort() {
    	// If sortType is SORT_DEFAULT, it shows the descending arrow and becomes SORT_PRICE; any
    	// other value shows the ascending arrow and becomes SORT_DEFAULT. For example, the first
    	// price tap after the comprehensive tab (CURRENT_PAGE) gives the ascending arrow and
    	// SORT_DEFAULT.
    	if (sortType == CommonConstant.SORT_DEFAULT) {
    		priceView.setCompoundDrawables(null, null, loadSortDrawable(R.drawable.ic_sort_desc_v3), null);
        	sortType = CommonConstant.SORT_PRICE;
    	} else {
    		priceView.setCompoundDrawables(null, null, loadSortDrawable(R.drawable.ic_sort_asc_v3), null);
        	sortType = CommonConstant.SORT_DEFAULT;
    	}
    }

    /**
     * setCompoundDrawables draws a drawable using its own bounds, so the bounds are set to the
     * intrinsic size here; without them the icon would not show its intended size.
     */
    private Drawable loadSortDrawable(int resourceId) {
        Resources res = getContext().getResources();
        Drawable sortDrawable = res.getDrawable(resourceId);
        int height = sortDrawable.getIntrinsicHeight();
        int width = sortDrawable.getIntrinsicWidth();
        sortDrawable.setBounds(0, 0, width, height);

        return sortDrawable;
    }
}
