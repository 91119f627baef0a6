/*
 * Shows product images in a ViewPager from the activity's layout, with a "current/total" label.
 * The class listens to its own pager. setImages copies the list, sets the label to "1/n" and
 * installs a ProductInfoImagesAdapter built on the activity's support fragment manager.
 * onPageSelected then rewrites the label on each page change.
 */
package com.lorletia.iflashbuy.component;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.adapter.ProductInfoImagesAdapter;
import com.lorletia.iflashbuy.entity.product.ProductImage;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

public class ProductGalleryComponent3 implements ViewPager.OnPageChangeListener {
    private FrameLayout galleryContainer;
    private ViewPager viewPager;
    private TextView indexText;

    private Activity activity;

    private ProductInfoImagesAdapter pagerAdapter;
    private int imageSize;

    private ArrayList<ProductImage> images = new ArrayList<>();

    /**
     * The activity's content view must be set so the three views are found, and setImages needs
     * the activity to be a FragmentActivity.
     */
    public ProductGalleryComponent3(Activity activity, int imageSize) {
        this.activity = activity;
        this.imageSize = imageSize;
        this.galleryContainer = (FrameLayout) activity.findViewById(R.id.flyt_gallery);
        this.viewPager = (ViewPager) activity.findViewById(R.id.viewPager);
        this.indexText = (TextView) activity.findViewById(R.id.tv_image_index);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                (this.imageSize / 1));
        this.viewPager.setLayoutParams(params);
        this.viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The label is one-based: page index 0 of 4 shows "1/4".
        String txt = (position + 1) + "/" + (null != this.images ? this.images.size() : 0);
        indexText.setText(txt);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void updateIndexText() {
        String txt = 1 + "/" + this.images.size();
        indexText.setText(txt);
    }

    public void setImages(final List<ProductImage> images, boolean autoPlayVideo) {
        this.images.clear();

        // Null or empty input empties the copy but leaves the pager adapter and label unchanged.
        if (images != null && images.size() > 0) {
            // The offscreen limit equals the image count, so every page stays loaded once it is
            // created.
            this.viewPager.setOffscreenPageLimit(images.size()); //预加载
            this.images.addAll(images);
            galleryContainer.setVisibility(View.VISIBLE);
            this.updateIndexText();
            // Casts the activity; any other Activity type throws ClassCastException here.
            pagerAdapter = new ProductInfoImagesAdapter(((FragmentActivity) this.activity).getSupportFragmentManager(),
                    this.images,
                    autoPlayVideo);
            this.viewPager.setAdapter(pagerAdapter);
            this.viewPager.setCurrentItem(0);
        }
    }
}
