/*
 * Splits a list of recommended products into pages of up to six and shows them in a ViewPager in
 * the host activity. Each page is a RecommendPageView with its own grid. Taps on any grid go to
 * the shared itemClickListener, which passes them to whatever RecommendClickListener is set when
 * the tap happens. The constructor looks up views in the activity, so the activity's layout must
 * be set first. Each call to setRecommends rebuilds every page and creates a new pager adapter.
 */
package com.lorletia.iflashbuy.activity.product.recommend;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorletia.iflashbuy.activity.product.callback.RecommendClickListener;
import com.lorletia.iflashbuy.entity.product.ProductRecommend;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

public class ProductRecommendView{

    /**
     * Matches the six-item cap in ProductRecommendItemAdapter, so each page shows its whole slice.
     */
    private static final int MAX_ITEMS_PER_PAGE = 6;

    private Activity activity;

    private View bannerParent;

    private LinearLayout indicatorLayout;

    private RecommendClickListener clickListener;

    private ViewPagerAdapter pagerAdapter;

    private int bannerHeight;

    public ProductRecommendView(Activity context){
        this.activity = context;
        bannerParent = activity.findViewById(R.id.banner_parent);
        indicatorLayout = (LinearLayout) activity.findViewById(R.id.rg_indicator);
        // 175dp converted once to pixels. It is used as the banner height when the recommendations
        // fit on one short page.
        bannerHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,175, activity.getResources().getDisplayMetrics());
    }

    public void setClickListener(RecommendClickListener listener){
        this.clickListener = listener;
    }

    /**
     * clickListener is read only when a tap arrives, so setClickListener may be called before or
     * after setRecommends.
     */
    private RecommendItemClickListener itemClickListener = new RecommendItemClickListener() {
        @Override
        public void onItemClick(ProductRecommend recommend) {
            if(clickListener != null){
                clickListener.onRecommendClick(recommend);
            }

        }
    };

    public void setRecommends(List<ProductRecommend> datas){
        if(datas != null){
            int size = datas.size();
            int pageCount = size/MAX_ITEMS_PER_PAGE;
            // Rounds the page count up. For 14 items, 14/6 = 2 with remainder 2, so there are 3
            // pages covering indices 0-5, 6-11 and 12-13. An empty list gives 0 pages.
            pageCount = (size%MAX_ITEMS_PER_PAGE) !=0 ? (pageCount + 1): pageCount ;
            List<View> pages = new ArrayList<>();
            int start,end;
            for(int i=0 ; i<pageCount ; i++){
                start = i * MAX_ITEMS_PER_PAGE;
                end = (start + MAX_ITEMS_PER_PAGE) > size ? size : (start + MAX_ITEMS_PER_PAGE);
                List<ProductRecommend> partDatas = datas.subList(start,end);
                RecommendPageView pageView = new RecommendPageView(activity.getApplicationContext());
                pageView.setData(partDatas,itemClickListener);
                pages.add(pageView);
            }
            // The banner container is set to 175dp only for a single page holding at most three
            // items. Otherwise its height stays as laid out.
            if(pageCount == 1 && size <= 3){
                ViewGroup.LayoutParams params = bannerParent.getLayoutParams();
                if(params!=null){
                    params.height = bannerHeight;
                }
            }
            pagerAdapter = new ViewPagerAdapter(pages);
            // The pages are shown in the banner pager that sits beside the rg_indicator dots.
            ((ViewPager) activity.findViewById(R.id.vp_banner_group)).setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    public void onDestroy(){

    }

    public void setVisible(boolean isVisible){

    }


    public void release(){

    }

    static class ViewPagerAdapter extends PagerAdapter {

        private List<View> pages;

        public ViewPagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            if (pages != null) {
                return pages.size();
            }
            return 0;
        }

        /**
         * Adds the prebuilt page view to the pager and returns that same view as the key.
         * isViewFromObject then matches it by identity.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pages.get(position), 0);
            return pages.get(position);
        }

        /**
         * Removes the page view from the pager but keeps it in pages, so it can be added again
         * when the user swipes back.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pages.get(position));
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }
}
