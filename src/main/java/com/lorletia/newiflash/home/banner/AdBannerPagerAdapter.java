/*
 * Supplies ViewPager pages for a list of FoucsBanner entries, each page an inflated image view
 * sized from the screen width, the margins and an aspect ratio. setAspectRatio works out itemWidth
 * and itemHeight, and instantiateItem then applies them to every page it builds. setMargins,
 * setBanners and setAspectRatio all call notifyDataSetChanged, and because getItemPosition returns
 * POSITION_NONE, the pager then rebuilds every page with the new values. Taps are passed to the
 * BannerClickLister with the page position and its item, and images load through ImageLoaderUtil,
 * with a rounded-corner variant.
 */
package com.lorletia.newiflash.home.banner;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorletia.iflashbuy.entity.home.rec.meta.FoucsBanner;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.image.RoundedCornersTransformation;

import java.util.List;

public class AdBannerPagerAdapter extends PagerAdapter {


    /**
     * May be null, in which case getCount reports zero pages.
     */
    private List<FoucsBanner> banners;


    private Context context;


    private BannerClickLister clickListener;


    /**
     * Target width in pixels for image loading, computed in setAspectRatio.
     */
    private int itemWidth;


    /**
     * Stays 0 until setAspectRatio receives two nonzero scales.
     */
    private int itemHeight;


    /**
     * Applied to each image's layout params; setAspectRatio reads the left and right margins only
     * at the moment it runs.
     */
    private int marginLeft;


    private int marginRight;


    private int marginTop;


    private int marginBottom;


    /**
     * Read by setAspectRatio to shrink the width and by instantiateItem to pick the loader.
     */
    private boolean roundedCorners;


    public void setRoundedCorners(boolean roundedCorners) {
        this.roundedCorners = roundedCorners;
    }


    public AdBannerPagerAdapter(Context context, int widthScale, int heightScale) {
        this.context = context;
        // Margins are still 0 and roundedCorners is false here, so the first width is the full
        // screen width.
        setAspectRatio(widthScale, heightScale);
    }


    @Override
    public int getCount() {
        return banners == null ? 0 : banners.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.view_item_banner_image, null);
        ImageView iv_banner = itemView.findViewById(R.id.iv_banner);
        // The cast assumes the image sits in a FrameLayout; the null check skips sizing when no
        // params exist.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iv_banner.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = itemHeight;
            layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
            iv_banner.setLayoutParams(layoutParams);
        }
        container.addView(itemView, 0);
        // The FoucsBanner element is used through the AdBannerImp type, and the click lambda
        // captures this item and the position.
        final AdBannerImp foucsBanner = banners.get(position);
        if (foucsBanner != null) {
            iv_banner.setOnClickListener(v -> {
                if (clickListener != null)
                    clickListener.onBannerClick(position, foucsBanner);
            });
            // A null image URL becomes an empty string before loading.
            String adImg = "";
            if (foucsBanner.getAdImg() != null) {
                adImg = foucsBanner.getAdImg();
            }
            if (roundedCorners) {
                // Rounded mode replaces the side margins with 5dp each and loads with a 4dp radius
                // on all corners.
                int dp = CommonUtils.dpToPx(context, 5f);
                ((FrameLayout.LayoutParams) iv_banner.getLayoutParams()).leftMargin = dp;
                ((FrameLayout.LayoutParams) iv_banner.getLayoutParams()).rightMargin = dp;

                ImageLoaderUtil.INS.loadLeftBottomCircleImageCenterCrop(context,
                        CommonUtils.dpToPx(context, 4f), RoundedCornersTransformation.CornerType.ALL,
                        iv_banner, adImg, itemWidth, itemHeight);
            } else {
                ImageLoaderUtil.INS.loadImage(context, adImg, itemWidth, itemHeight, iv_banner);
            }
        }
        return itemView;
    }


    public void setMargins(int marginLeft, int marginRight, int marginTop, int marginBottom) {
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        this.marginTop = marginTop;
        this.marginBottom = marginBottom;
        notifyDataSetChanged();
    }


    /**
     * Example: a 1080px screen with zero margins and an 8:3 ratio gives width 1080 and height
     * 1080*3/8=405; with rounded corners at density 3, 90px is subtracted, giving 990 and 371.
     */
    public void setAspectRatio(int widthScale, int heightScale) {
        if (marginLeft == 0 && marginRight == 0) {
            itemWidth = getScreenWidth();
        } else {
            itemWidth = getScreenWidth() - marginLeft - marginRight;
        }
        if (roundedCorners) {
            itemWidth = itemWidth - CommonUtils.dpToPx(context, 30f);
        }
        // A zero scale logs and returns after the width is updated, leaving the old height and
        // skipping the refresh.
        if (widthScale == 0 || heightScale == 0) {
            Log.e("AdBannerPagerAdapter", " widthScale == 0 || heightScale ==0 ");
            return;
        }
        int initialHeight = (int) (itemWidth * heightScale * 1f / widthScale * 1f);
        itemHeight = initialHeight;
        notifyDataSetChanged();
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    public void setClickListener(BannerClickLister clickListener) {
        this.clickListener = clickListener;
    }


    public void setBanners(List<FoucsBanner> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }


    private int getScreenWidth() {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.widthPixels;
    }


    @Override
    public int getItemPosition(Object object) {
        // Forces every page to be destroyed and recreated on each notifyDataSetChanged, so new
        // sizes, margins and lists take effect.
        return POSITION_NONE;
    }


    public AdBannerImp getItem(int position) {
        // Returns null when there is no list or the position is past its end.
        if (banners != null && position < banners.size()) {
            return banners.get(position);
        }
        return null;
    }
}
