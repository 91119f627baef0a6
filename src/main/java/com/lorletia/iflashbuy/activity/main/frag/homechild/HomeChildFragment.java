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
    private boolean isReq = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main_child_tab, null);
        categoryId = getArguments().getInt("Category");
        initView(view);
        initListView();

        //优先读取缓存，新请求的数据会覆盖
        ChoiceBrandPage spProduct = AppModule.INS.homeModule().getSpProduct("" + categoryId);
        if (null != spProduct) {
            categoryAdapter.setList(spProduct.getData());
            categoryAdapter.notifyDataSetChanged();

            pullToRefreshListView.onRefreshComplete();
            isShowFooter(false);//提前关掉
            isReq = false;
        }
        loadBigImageReq();
        //网络数据加载
        currentPage = 1;
        postIndexReq();

        return view;
    }

    @Override
    protected void postIndexReq() {
        if (currentPage == 1) {//下拉刷新请求会有正常显示更多按钮
            isNoMore = false;
            AppModule.INS.homeModule().getProductListByCategoryId(currentPage, String.valueOf(categoryId), pageSize);
        } else {
            if (!isNoMore) {
                AppModule.INS.homeModule().getProductListByCategoryId(currentPage, String.valueOf(categoryId), pageSize);
            } else {
                handler.postDelayed(runnable, 1 * 1000);
            }
        }
        loadBigImageReq();
    }



    @Override protected void initView(View view) {
        super.initView(view);
        view.findViewById(R.id.tv_no_network).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickRetry();
            }
        });
        categoryAdapter = new CategoryAdapter(getContext());
        listView.setAdapter(categoryAdapter);
        categoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if(categoryAdapter!=null){
            if(!isReq){
                postIndexReq();
                isReq=true;
            }else{ //只要是返回这个，就需要判断网络状态
                netErrorUI();
                if(categoryAdapter.getCount()<=0){//给一次机会重新请求
                    postIndexReq();
                }

            }

        }
        loadBigImageReq();
    }

    protected void loadBigImageReq(){
        if(TextUtils.isEmpty(bannerImage)){
            AppModule.INS.homeModule().homeTabBannerReq(String.valueOf(categoryId));
        }else if(currentPage==1){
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
            reqFinishUI();
            if(!TextUtils.isEmpty(bannerImage)){
                showDataUI();
            }
        }

    }

    @Override public void onHomeTabBannerFail(String category) {

    }

    /**
     * 刷新列表
     */
    @Override
    public void onGetProductSuc(int pageNum, String id, ChoiceBrandPage productPage) {
        if (TextUtils.equals("" + categoryId, id)) {
            dismissProgress();
            List<ProductItem> brands = productPage.getData();
            pullToRefreshListView.onRefreshComplete();
            if (brands != null) {

                if (brands.size() >= pageSize) {
                    currentPage = pageNum + 1;
                    isShowFooter(false);
                } else {
                    isNoMore = true;
                    isShowFooter(true);
                }
                if (pageNum == 1) {//刷新
                    categoryAdapter.setList(brands);
                } else {//更多
                    categoryAdapter.addList(brands);
                }
                categoryAdapter.notifyDataSetChanged();
            } else {//返回空数据表示没有更多了
                isShowFooter(true);
            }
            if (categoryAdapter.getCount() > 0) {//有数据才能显示，不然显示背景
                showDataUI();
            }

        }

    }

    @Override
    public void onGetProductFail(int pageNum, String id) {
        if (TextUtils.equals("" + categoryId, id)) {
            netErrorUI();
            reqFinishUI();
        }
    }

    private void netErrorUI(){
        if (!NetworkState.isNetworkAvailable(getContext(), true)) {
            if (categoryAdapter.getCount() < 1) {
                pullToRefreshListView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                errorIconView.setImageResource(R.drawable.net_error);
                errorTextView.setText(getString(R.string.no_net_desc));
                errorView.setVisibility(View.VISIBLE);
            }
        } else {
            if (errorView != null) {
                errorIconView.setImageResource(R.drawable.nopic);
                errorTextView.setText(getString(R.string.no_data));
                errorView.setVisibility(View.VISIBLE);
            }
        }
    }
}
