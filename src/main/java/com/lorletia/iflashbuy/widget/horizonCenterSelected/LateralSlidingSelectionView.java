package com.lorletia.iflashbuy.widget.horizonCenterSelected;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 横向滑动的选择条（抢购场次、砍价分类）：各项由 adapter 生成，点选的一项处于选中状态
 * （setSelected，供选择器换色）并滚动到中间，点选时回调 LateralSlidingSelectionViewListener。
 */
public class LateralSlidingSelectionView extends HorizontalScrollView {

    private final LinearLayout container;
    private BaseAdapter adapter;
    private LateralSlidingSelectionViewListener listener;
    private int mIndex = 0;

    public LateralSlidingSelectionView(Context context) {
        this(context, null);
    }

    public LateralSlidingSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        refresh();
    }

    public void setMyOnListener(LateralSlidingSelectionViewListener listener) {
        this.listener = listener;
    }

    /**
     * 按 adapter 重新生成各项
     */
    public void refresh() {
        container.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int index = i;
            View item = adapter.getView(i, null, container);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setmIndex(index);
                    if (listener != null) {
                        listener.onItemSelected(index);
                    }
                }
            });
            container.addView(item);
        }
        if (mIndex >= adapter.getCount()) {
            mIndex = 0;
        }
        applySelection();
    }

    /**
     * 选中第 index 项并滚到中间
     */
    public void setmIndex(int index) {
        this.mIndex = index;
        applySelection();
    }

    /**
     * 按 adapter 刷新选中状态
     */
    public void updateSelection(BaseAdapter adapter) {
        if (adapter != this.adapter || container.getChildCount() != adapter.getCount()) {
            this.adapter = adapter;
            refresh();
        } else {
            applySelection();
        }
    }

    private void applySelection() {
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setSelected(i == mIndex);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (mIndex < container.getChildCount()) {
                    View selected = container.getChildAt(mIndex);
                    int target = selected.getLeft() + selected.getWidth() / 2 - getWidth() / 2;
                    smoothScrollTo(Math.max(0, target), 0);
                }
            }
        });
    }
}
