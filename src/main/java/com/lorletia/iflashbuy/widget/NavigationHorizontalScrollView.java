package com.lorletia.iflashbuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 横向滚动的分类导航：点击其中一项时回调 OnItemClickListener.click（序号为该项在导航条里的位置），
 * 被点的一项处于选中状态。
 */
public class NavigationHorizontalScrollView extends HorizontalScrollView {

    private OnItemClickListener onItemClickListener;

    public NavigationHorizontalScrollView(Context context) {
        super(context);
    }

    public NavigationHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        bindItems();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindItems();
    }

    /**
     * 按适配器生成导航项（一行排开），并装上点击事件
     */
    public void setAdapter(BaseAdapter adapter) {
        LinearLayout items = new LinearLayout(getContext());
        for (int i = 0; i < adapter.getCount(); i++) {
            items.addView(adapter.getView(i, null, items));
        }
        removeAllViews();
        addView(items);
        bindItems();
    }

    /**
     * 给导航条里的每一项装上点击事件
     */
    private void bindItems() {
        if (getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) {
            return;
        }
        final ViewGroup items = (ViewGroup) getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            final int position = i;
            items.getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < items.getChildCount(); j++) {
                        items.getChildAt(j).setSelected(j == position);
                    }
                    if (onItemClickListener != null) {
                        onItemClickListener.click(position);
                    }
                }
            });
        }
    }

    /**
     * 导航项点击回调
     */
    public interface OnItemClickListener {
        void click(int position);
    }
}
