package com.lorletia.newiflash.home;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 放在滚动页面里的 RecyclerView（“我的”页的推荐商品），高度随内容展开
 */
public class MSFRecycleView extends RecyclerView {

    public MSFRecycleView(Context context) {
        super(context);
    }

    public MSFRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MSFRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // 外层可滚动时给出不限高度，列表按全部内容测量
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}
