/*
 * Shows one category's product list with pull-to-refresh paging and a banner image, inside a home
 * tab. onCreateView reads the category id from the arguments and binds any cached page, then
 * requests the banner and page 1. Results come back through onGetProductSuc/Fail and
 * onHomeTabBannerSuc, which ignore responses for other categories. The page counter and isNoMore
 * decide whether onLoadData fetches another page or only ends the refresh spinner. onPageShow
 * reloads the first time the tab is shown and later retries when the list is still empty.
 */
package com.lorletia.iflashbuy.activity.main.frag.homechild;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorletia.iflashbuy.activity.main.adapter.CategoryAdapter;
import com.lorletia.iflashbuy.activity.main.frag.homechild.base.HomeChildBaseFragment;
import com.lorletia.iflashbuy.entity.brand.ChoiceBrandPage;
import com.lorletia.iflashbuy.entity.product.ProductItem;
import com.lorletia.iflashbuy.http.NetworkState;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.home.GetProductCallback;
import com.lorletia.iflashbuy.module.callback.home.HomeTabBannerCallback;
import com.lorletia.module.mashanghua.R;

import java.util.List;

public class HomeChildFragment extends HomeChildBaseFragment
        implements GetProductCallback,HomeTabBannerCallback {

    private CategoryAdapter categoryAdapter;
    private boolean isNoMore = false;//没有更多数据标志
    /**
     * Set to true by onPageShow after its first load, so later shows only refresh the error or
     * empty state.
     */
    private boolean isReq = false;
    private int categoryId;
    private String bannerImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_child_tab, null);
        // Reads the category from the fragment arguments. A missing key gives the Bundle default
        // of 0.
        categoryId = getArguments().getInt("Category");
        initViews(rootView);
        initScrollListener();

        //优先读取缓存，新请求的数据会覆盖
        ChoiceBrandPage spProduct = AppModule.INS.homeModule().getSpProduct("" + categoryId);
        // Cached data is shown at once and the refresh spinner and footer are cleared. The network
        // request below may replace it.
        if (null != spProduct) {
            categoryAdapter.bindData(spProduct.getData());
            categoryAdapter.notifyDataSetChanged();

            pullRefreshList.onRefreshComplete();
            setFooterVisible(false);//提前关掉
            isReq = false;
        }
        loadBigImageReq();
        //网络数据加载
        page = 1;
        onLoadData();

        return rootView;
    }

    @Override
    protected void onLoadData() {
        // Page 1 is a refresh, so it clears isNoMore. Later pages are fetched only while more data
        // is expected; otherwise refreshCompleteTask runs after 1000 ms to end the spinner.
        if (page == 1) {//下拉刷新请求会有正常显示更多按钮
            isNoMore = false;
            AppModule.INS.homeModule().getProductListByCategoryId(page, String.valueOf(categoryId), pageSize);
        } else {
            if (!isNoMore) {
                AppModule.INS.homeModule().getProductListByCategoryId(page, String.valueOf(categoryId), pageSize);
            } else {
                handler.postDelayed(refreshCompleteTask, 1 * 1000);
            }
        }
        // Runs on every load; loadBigImageReq decides whether the banner is requested again.
        loadBigImageReq();
    }



    @Override protected void initViews(View view) {
        super.initViews(view);
        view.findViewById(R.id.tv_no_network).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNetworkAndLoad();
            }
        });
        categoryAdapter = new CategoryAdapter(getContext());
        listView.setAdapter(categoryAdapter);
        categoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        if(categoryAdapter!=null){
            if(!isReq){
                onLoadData();
                isReq=true;
            }else{ //只要是返回这个，就需要判断网络状态
                netErrorUI();
                // Retries when the adapter is still empty, even if a request has already been
                // made.
                if(categoryAdapter.getCount()<=0){//给一次机会重新请求
                    onLoadData();
                }

            }

        }
        loadBigImageReq();
    }

    /**
     * Requests the banner when none has been received yet, or when page is 1. After page 1
     * succeeds with a full page, page becomes 2 and an already-known banner is not requested
     * again.
     */
    protected void loadBigImageReq(){
        if(TextUtils.isEmpty(bannerImage)){
            AppModule.INS.homeModule().homeTabBannerReq(String.valueOf(categoryId));
        }else if(page==1){
            AppModule.INS.homeModule().homeTabBannerReq(String.valueOf(categoryId));
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override public void onHomeTabBannerSuc(String category, String url) {
        if(TextUtils.equals(category,String.valueOf(categoryId))){
            bannerImage=url;
            categoryAdapter.setListBanner(bannerImage);
            categoryAdapter.notifyDataSetChanged();
            onRefreshFinished();
            // The list is shown when the banner URL is not empty, even if there are no products
            // yet.
            if(!TextUtils.isEmpty(bannerImage)){
                showListView();
            }
        }

    }

    /**
     * A failed banner request leaves the view as it is.
     */
    @Override public void onHomeTabBannerFail(String category) {

    }

    /**
     * 刷新列表
     */
    @Override
    public void onGetProductSuc(int pageNum, String id, ChoiceBrandPage productPage) {
        // Responses for other categories are ignored.
        if (TextUtils.equals("" + categoryId, id)) {
            dismissProgress();
            List<ProductItem> brands = productPage.getData();
            pullRefreshList.onRefreshComplete();
            if (brands != null) {

                // A full page means more may follow. With pageSize 20 and 20 items on page 1, page
                // becomes 2. With 7 items, isNoMore is set and the footer is shown.
                if (brands.size() >= pageSize) {
                    page = pageNum + 1;
                    setFooterVisible(false);
                } else {
                    isNoMore = true;
                    setFooterVisible(true);
                }
                // Page 1 replaces the adapter's data; later pages are appended.
                if (pageNum == 1) {//刷新
                    categoryAdapter.bindData(brands);
                } else {//更多
                    categoryAdapter.addList(brands);
                }
                categoryAdapter.notifyDataSetChanged();
            } else {//返回空数据表示没有更多了
                isNoMore = true;
                setFooterVisible(true);
            }
            if (categoryAdapter.getCount() > 0) {//有数据才能显示，不然显示背景
                showListView();
            }

        }

    }

    @Override
    public void onGetProductFail(int pageNum, String id) {
        if (TextUtils.equals("" + categoryId, id)) {
            netErrorUI();
            onRefreshFinished();
        }
    }

    /**
     * Changes the view only when the adapter is empty. With no network it hides the list and shows
     * the network-error image. With a network it shows the no-data image. Neither branch hides the
     * empty layout once data exists.
     */
    private void netErrorUI(){
        if (!NetworkState.isNetworkAvailable(getContext(), true)) {
            if (categoryAdapter.getCount() < 1) {
                pullRefreshList.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                emptyImage.setImageResource(R.drawable.net_error);
                emptyText.setText(getString(R.string.no_net_desc));
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyLayout != null && categoryAdapter.getCount() < 1) {
                emptyImage.setImageResource(R.drawable.nopic);
                emptyText.setText(getString(R.string.no_data));
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
