/*
 * Splits the emoticon list into pages of itemsPerPage. Each page is a new GridView with its own
 * EmoticonGridAdapter over a subList. The page view is added in instantiateItem, returned as the
 * page's key object, and removed in destroyItem.
 */
package com.lorletia.iflashbuy.chat.emo;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.lorletia.iflashbuy.chat.emo.emoticon.EmoItem;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

public class EmoticonPageAdapter extends PagerAdapter {

    private List<EmoItem> items = new ArrayList<>();

    private final int columns;
    private final int itemsPerPage;

    /**
     * Passed to each grid adapter to choose 50 or 30 dp cells. A change affects only pages
     * instantiated later.
     */
    private boolean largeSize = false;
    private EmoticonGridAdapter.OnEmoticonSelectListener selectListener;

    public EmoticonPageAdapter(int columns, int itemsPerPage) {
        this.itemsPerPage = itemsPerPage;
        this.columns = columns;
    }

    public void setLargeSize(boolean largeSize) {
        this.largeSize = largeSize;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Rounds up so a partial last page is counted. For example, 95 items at 40 per page gives
        // ceil(2.375) = 3 pages, and an empty list gives 0.
        return (int) Math.ceil(items.size() / (double) itemsPerPage);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        EmoticonGridAdapter adapter = new EmoticonGridAdapter(context, largeSize);
        adapter.setOnEmoticonSelectListener(selectListener);
        // With 95 items, page 2 starts at 80 and ends at min(120, 95) = 95, so it holds 15 items.
        int startIndex = position * itemsPerPage;
        int endIndex = Math.min(startIndex + itemsPerPage, items.size());
        adapter.setItems(items.subList(startIndex, endIndex));
        View view = LayoutInflater.from(context).inflate(R.layout.grid_emoticon, null);
        GridView gridView = (GridView) view.findViewById(R.id.emoticons_grid);
        gridView.setNumColumns(columns);
        gridView.setAdapter(adapter);
        container.addView(view);
        return view;
    }

    public void setSelectListener(EmoticonGridAdapter.OnEmoticonSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setItems(List<EmoItem> items) {
        // Keeps the caller's list without copying and does not notify observers, so set it before
        // the adapter is attached, as EmoticonFragment does.
        this.items = items;
    }
}
