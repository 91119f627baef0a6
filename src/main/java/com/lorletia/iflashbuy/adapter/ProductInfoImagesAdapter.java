/*
 * Pager adapter that builds one banner fragment per image. Each fragment gets the whole image list
 * wrapped in a ProductItem, its own index, and a video flag. Only position 0 can carry a true
 * flag.
 */
package com.lorletia.iflashbuy.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorletia.iflashbuy.component.ProductInfoBannerFragment;
import com.lorletia.iflashbuy.entity.product.ProductImage;
import com.lorletia.iflashbuy.entity.product.ProductItem;

import java.util.List;

public class ProductInfoImagesAdapter extends FragmentPagerAdapter {

    private List<ProductImage> images;
    private boolean firstIsVideo;

    public ProductInfoImagesAdapter(FragmentManager fm,
            List<ProductImage> images, boolean firstIsVideo) {
        super(fm);
        this.images = images;
        this.firstIsVideo = firstIsVideo;
    }

    @Override
    public int getCount() {
        // Page count equals the image count, so images must be non-null.
        return images.size();
    }

    @Override
    public Fragment getItem(int position) {
        ProductItem product = new ProductItem();
        product.setImages(images);
        Fragment bannerFragment = ProductInfoBannerFragment.newInstance();
        Bundle args = new Bundle();
        args.putSerializable("image_list", product);
        args.putInt("index", position);
        // Only the first page takes the constructor's video flag; every later page is false.
        if (position == 0) {
            args.putBoolean("isVideo", this.firstIsVideo);
        } else {
            args.putBoolean("isVideo", false);
        }
        bannerFragment.setArguments(args);
        return bannerFragment;
    }
}
