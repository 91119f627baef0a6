/*
 * Feeds a pager with one image page per item, building each page on demand and leaving image
 * loading and click handling to a listener set by the caller. setItems stores the list and
 * refreshes the pager. instantiateItem wraps a full-size ImageView in a ClipView, asks the
 * listener to fill it and adds the page to the container, and destroyItem removes it again.
 * getInitialPosition gives a starting page far from zero.
 */
package com.lorletia.iflashbuy.activity.mashanghua.shop.adpter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorletia.iflashbuy.widget.gallery.ClipView;

import java.util.List;

public class MainShopBannerAdapter<T> extends PagerAdapter {

    private List<T> items;

    private LoadDataListener<T> loadDataListener;

    @Override
    public int getCount() {
        // A null list, before setItems is called or after it is given null, counts as zero pages.
        if (items != null) return items.size();
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View)
            container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        ClipView mLayout = new ClipView(container.getContext());

        final ImageView mImage = new ImageView(container.getContext());
        mImage.setAdjustViewBounds(false);
        mImage.setScaleType(ImageView.ScaleType.FIT_XY);

        mLayout.addView(mImage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        if(loadDataListener!=null){
            // Without a listener the page stays blank. items is non-null here, because getCount is
            // zero whenever items is null and the pager then asks for no pages.
            loadDataListener.onItemLoad(mImage, items.get(position), position);
        }

        container.addView(mLayout);
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadDataListener != null)
                    loadDataListener.onItemClick(mImage, items.get(position), position);
            }
        });
        return mLayout;
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setLoadDataListener(LoadDataListener<T> loadDataListener) {
        this.loadDataListener = loadDataListener;
    }

    public int getInitialPosition() {
        int initPos = 0;
        if (getCount() == 0) return initPos;
        // This is half of count times 1000, which is always a multiple of count. With 4 items it
        // is 4 * 1000 / 2 = 2000, and 2000 % 4 is 0, so the method returns at the next line.
        initPos = getCount() * 1000 / 2;
        if (initPos % getCount() == 0) return initPos;
        while (initPos % getCount() != 0) initPos++;
        return initPos;
    }

    public interface LoadDataListener<T> {
        void onItemLoad(ImageView imageView, T item, int position);

        void onItemClick(ImageView imageView, T item, int position);
    }
}
