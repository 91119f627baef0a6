/*
 * Auto-scrolling banner carousel: a FrameLayout holding a ViewPager and a LinearLayout of dot
 * indicators found after inflation. onFinishInflate creates the handler and the adapter and wires
 * the page listener, so setters that touch pagerAdapter, viewPager or indicatorGroup need
 * inflation to have finished first. setBannerView builds one dot per banner and hands the list to
 * the adapter. Each page selection runs onBannerSelected, which restyles the dots and notifies the
 * selection and background colour listeners. startAutoScroll and stopAutoScroll post and cancel a
 * main-looper task that advances one page every five seconds and wraps back to the first.
 */
package com.lorletia.newiflash.home.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lorletia.iflashbuy.entity.home.rec.meta.FoucsBanner;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.module.mashanghua.R;

import java.util.List;

/**
 * 滚动广告banner
 */

public class AdBannerView extends FrameLayout {
    /**
     * Milliseconds before the first automatic advance and between each later one.
     */
    private final long autoScrollInterval = 5000;
    private BannerSelectChange bannerSelectChange = null;
    private BgColorChangeListener bgColorChangeListener = null;

    /**
     * Null until onFinishInflate, so start and stop have no effect before then.
     */
    private Handler handler;
    private ViewPager viewPager;
    private LinearLayout indicatorGroup;
    private AdBannerPagerAdapter pagerAdapter;
    /**
     * The default 8:3 ratio makes the view 405px tall on a 1080px-wide screen.
     */
    private int aspectWidth=8;
    private int aspectHeight=3;
    /**
     * Kept so onBannerSelected can read the selected entry's background colour.
     */
    private List<FoucsBanner> banners;


    public AdBannerView(Context context) {
        super(context);
    }


    public int getWinWidth() {
        android.content.res.Resources resource = getResources();
        android.util.DisplayMetrics displayMetrics = resource.getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        handler = new Handler(Looper.getMainLooper());
        // Changes nothing if the view has no layout params yet.
        updateLayoutHeight();
        viewPager = findViewById(R.id.vp_banner_group);
        indicatorGroup = findViewById(R.id.rg_indicator);
        // The adapter starts with whatever ratio is current, normally the 8:3 default.
        pagerAdapter = new AdBannerPagerAdapter(getContext(), aspectWidth, aspectHeight);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);


    }

    public void setBannerSelectChangeListener(BannerSelectChange listener) {
        bannerSelectChange = listener;
    }


    //设置banner view
    public void setBannerView(List<FoucsBanner> banners) {
        // A null or empty list is ignored, leaving the previous banners, dots and pages in place.
        if (banners == null || banners.size() <= 0) {
            return;
        }
        // Assigned before buildIndicators because that calls onBannerSelected(0), which reads
        // banners.get(0) for the colour.
        this.banners = banners;
        buildIndicators(banners.size());
        pagerAdapter.setBanners(banners);
        // Moves to the first page only when there is more than one page.
        if (pagerAdapter.getCount() > 1) {
            viewPager.setCurrentItem(0);
        }
    }


    public void setBgColorChangeListener(BgColorChangeListener listener) {
        bgColorChangeListener = listener;
    }


    public void setOnBannerClickLister(BannerClickLister lister) {
        // Before inflation the adapter does not exist, and the listener is dropped.
        if (pagerAdapter != null) {
            pagerAdapter.setClickListener(lister);
        }

    }


    //设置指导器的view
    private void buildIndicators(int size) {
        Context context = getContext();
        // Clearing first keeps repeated calls from piling up dots.
        indicatorGroup.removeAllViews();
        for (int i = 0; i < size; i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_view_radio, null);
            // Each dot's id is its index.
            view.setId(i);
            indicatorGroup.addView(view);
        }
        // A single banner hides the dots.
        if (size == 1) {
            indicatorGroup.setVisibility(GONE);
        } else {
            indicatorGroup.setVisibility(VISIBLE);
        }
        // Marks dot 0 as selected and fires the callbacks for page 0.
        onBannerSelected(0);
    }

    private void updateLayoutHeight() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            // The view height is the window width times aspectHeight over aspectWidth.
            int height = (int) (getWinWidth() * aspectHeight * 1f / aspectWidth * 1f);
            layoutParams.height = height;
        }

    }


    public void setAspectRatio(int widthScale, int heightScale) {
        aspectWidth = widthScale;
        aspectHeight = heightScale;
        updateLayoutHeight();
        // Needs the adapter, so it applies only after inflation; the adapter recomputes item sizes
        // and rebuilds the pages.
        pagerAdapter.setAspectRatio(widthScale, heightScale);
    }


    /**
     * 左右留出 offsetLeft/offsetRight 露出相邻页，页与页之间隔开 pageMarginLeft + pageMarginRight 的一半
     */
    public void setPageOffset(int offsetLeft, int offsetRight, int pageMarginLeft, int pageMarginRight) {
        // With clipToPadding off, the padding lets the neighbouring pages show; the gap is the
        // average of the two margins, so 20 and 10 give 15.
        viewPager.setClipToPadding(false);
        viewPager.setPadding(offsetLeft, 0, offsetRight, 0);
        viewPager.setPageMargin((pageMarginLeft + pageMarginRight) / 2);
    }

    public void setBannerMargins(int marginLeft, int marginRight, int marginTop, int marginBottom) {
        pagerAdapter.setMargins(marginLeft, marginRight, marginTop, marginBottom);
        // The dots sit 10dp plus the bottom margin above the bottom edge, so they stay over the
        // image.
        indicatorGroup.setPadding(0, 0, 0, CommonUtils.dpToPx(getContext(), 10f)
                + marginBottom);
    }

    public AdBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setRoundedCorners(boolean roundedCorners) {
        // Affects pages created afterwards and the width computed by the next setAspectRatio; it
        // does not refresh the adapter itself.
        pagerAdapter.setRoundedCorners(roundedCorners);
    }


    //启动滚动广告
    public void startAutoScroll() {
        // Auto scrolling runs only when there are at least two pages.
        boolean autoScroll = pagerAdapter.getCount() > 1;
        if (handler != null&&autoScroll) {
            // Removing the task first keeps repeated start calls from running parallel chains.
            handler.removeCallbacks(autoScrollTask);
            handler.postDelayed(autoScrollTask, autoScrollInterval);
        }
    }

    //停止滚动广告
    public void stopAutoScroll() {
        if (handler != null) {
            handler.removeCallbacks(autoScrollTask);
        }
    }

    /**
     * Reposts itself after each advance and stops once two or more pages no longer exist; with 3
     * pages at index 2 it moves to (2+1)%3=0.
     */
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (pagerAdapter != null && pagerAdapter.getCount() > 1) {
                int currentItem = viewPager.getCurrentItem();
                int nextItem = (currentItem + 1) % pagerAdapter.getCount();
                viewPager.setCurrentItem(nextItem);
                handler.postDelayed(this, autoScrollInterval);
            }
        }
    };


    /**
     * Restyles the dots for the selected page, then notifies the listeners.
     */
    private void onBannerSelected(int adapterPosition) {
        int pagerSize = pagerAdapter.getCount();

        Context context = getContext();
        // Each dot is 5dp square with 5dp side margins.
        float dp = 5;
        int wh = dpToPx(context, dp);
        int margin = dpToPx(context, dp);

        LinearLayout.LayoutParams unCheckItemMp = new LinearLayout.LayoutParams(wh, wh);
        unCheckItemMp.setMargins(margin, 0, margin, 0);

        LinearLayout.LayoutParams checkItemMp = new LinearLayout.LayoutParams(wh, wh);
        checkItemMp.setMargins(margin, 0, margin, 0);


        // Restyles every dot only for an in-range position when there are at least two pages.
        if (adapterPosition < pagerSize && pagerSize > 1) {

            int childCount = indicatorGroup.getChildCount();
            for (int index = 0; index < childCount; index++) {
                View child = indicatorGroup.getChildAt(index);
                if (index == adapterPosition) {
                    child.setLayoutParams(checkItemMp);
                    child.setBackgroundResource(R.drawable.shape_circle_check);
                } else {
                    child.setBackgroundResource(R.drawable.shape_circle_uncheck);
                    child.setLayoutParams(unCheckItemMp);
                }
            }
        }
        // Position 0 always forces the first dot to checked, even with one page or an empty
        // adapter, as on the first buildIndicators call; at least one dot must exist.
        if (adapterPosition == 0) {
            View child = indicatorGroup.getChildAt(0);
            child.setLayoutParams(checkItemMp);
            child.setBackgroundResource(R.drawable.shape_circle_check);

        }
        if (bannerSelectChange != null) {
            bannerSelectChange.onBannerSelected(adapterPosition);
        }
        if (bgColorChangeListener != null) {
            // A nonempty colour string is parsed with Color.parseColor and applied to the pager;
            // otherwise white is used, and the listener receives the same string.
            if (!TextUtils.isEmpty(banners.get(adapterPosition).getBackgroundColor())) {
                viewPager.setBackgroundColor(Color.parseColor(banners.get(adapterPosition).getBackgroundColor()));
                bgColorChangeListener.onBgColorChanged(banners.get(adapterPosition).getBackgroundColor());
            } else {
                viewPager.setBackgroundColor(Color.parseColor("#FFFFFF"));
                bgColorChangeListener.onBgColorChanged("#FFFFFF");
            }
        }
    }

    public int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 5dp at density 2.75 gives 13.75+0.5, which truncates to 14.
        return (int) (dp * density + 0.5f);
    }


    // 滑动监听
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            onBannerSelected(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
}
