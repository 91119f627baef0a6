package com.lorletia.iflashbuy.activity.search;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.adapter.search.CategorySortAdapter;
import com.lorletia.iflashbuy.chat.constants.ChatConstant;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.search.CategoryIndex;
import com.lorletia.iflashbuy.http.NetworkState;
import com.lorletia.iflashbuy.listener.ListTypeListener;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.iflashbuy.widget.NoScrollGridView;
import com.lorletia.iflashbuy.widget.lib.MyScrollView;
import com.lorletia.iflashbuy.widget.lib.PullToRefreshBase;
import com.lorletia.iflashbuy.widget.lib.PullToRefreshScrollView;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.cache.DiskLruCacheHelper;
import com.solvalio.library.log.KLog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: AllSortActivity
 * @Description: 全部分类
 */
public class AllSortActivity extends BaseActivity {

    /*搜索*/
    LinearLayout searchButton;
    /*热门分类*/
    LinearLayout hotAllSortLayout;
    /*申请入住*/
    LinearLayout applyBrandLayout;
    ImageView suspendNewsImage;/*悬浮动态*/
    RelativeLayout rootLayout2;
    /*未读系统消息提示*/
    ImageView unreadSystemMsgImage;

    /*根目录scrollview*/
    private MyScrollView scrollView;
    /*刷新scrollview*/
    PullToRefreshScrollView refreshScrollView;
    /*磁盘缓存*/
    DiskLruCacheHelper cacheHelper;
    /*缓存*/
    private String cachedSortData;
    private final String cacheKey = "cache_all_sort";

    NoScrollGridView sortGridView;
    NoScrollGridView brandGridView;
    CategorySortAdapter brandAdapter;
    CategorySortAdapter categoryAdapter;

    private List<Item> hotBrands = new ArrayList<Item>();
    private List<Item> hotCategories = new ArrayList<Item>();

    @Override
    public View createView() {
        isReady = false;
        isActive = false;
        View view = LayoutInflater.from(this).inflate(R.layout.activity_scrollview, null, false);
        return view;
    }

    @Override
    public void initData() {
        try {
            cacheHelper = new DiskLruCacheHelper(getApplicationContext());
        } catch (Exception e) {
        }
        setTitleText("全部类目");
        unreadSystemMsgImage = (ImageView) findViewById(R.id.imgv_unread_system_msg);
        suspendNewsImage = (ImageView) findViewById(R.id.imgv_suspend_news);
        suspendNewsImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        searchButton = (LinearLayout) findViewById(R.id.btn_search);

        scrollView = refreshScrollView.getRefreshableView();

        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_all_sort, null);
        /*添加到根目录视图（scrollview）中*/
        scrollView.addView(contentView);

        hotAllSortLayout = (LinearLayout) contentView.findViewById(R.id.ll_hot_all_sort);
        sortGridView = (NoScrollGridView) contentView.findViewById(R.id.gridview_sort);
        brandGridView = (NoScrollGridView) contentView.findViewById(R.id.gridview_brand);
        applyBrandLayout = (LinearLayout) contentView.findViewById(R.id.ll_apply_brand);

        refreshScrollView.setOnRefreshListener(refreshListener);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.openDefaultWebPage(AllSortActivity.this);
            }
        });
        hotAllSortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.openCategoryBrandActivity((Context) AllSortActivity.this);
            }
        });
        applyBrandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.openSuggestionActivity((Context) AllSortActivity.this);
            }
        });

        cachedSortData = cacheHelper == null ? "" : cacheHelper.getAsString(cacheKey);
        if (TextUtils.isEmpty(cachedSortData)) {
            showProgressIfHidden();
            requestSortData();
        } else {
            handleSortData(cachedSortData, true);
        }

        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(ChatConstant.NEW_MESSAGE_KEYSTORE);

        registerReceiver(newMessageReceiver, intentfilter);
    }


    private PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (NetworkState.isNetworkAvailable(AllSortActivity.this, true)) {
                if (refreshScrollView.hasPullFromTop()) {
                    requestSortData();
                } else {
                    refreshScrollView.onRefreshComplete();
                }
            } else {
                refreshScrollView.onRefreshComplete();
            }
        }

    };

    public void requestSortData() {}

    /**
     * 处理分类数据
     */
    private void handleSortData(String data, boolean cacheData) {
        try {
            if (cacheData) {
                bindCategoryData(data);
                requestSortData();
            } else {
                // 重复调用，不解析重复数据
                if (TextUtils.isEmpty(data) || data.equals(cachedSortData)) {
                    return;
                }
                KLog.e(data);
                bindCategoryData(data);
                cacheHelper.put(cacheKey, data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindCategoryData(String data){
        dismissProgressDialog();
        CategoryIndex categoryIndex = new Gson().fromJson(data, CategoryIndex.class);
        if (categoryIndex != null && categoryIndex.getData() != null) {
            hotBrands.clear();
            hotCategories.clear();
            hotBrands.addAll(categoryIndex.getData().getHotBrand());
            hotCategories.addAll(categoryIndex.getData().getHotCategory());
            brandAdapter = new CategorySortAdapter(this, hotBrands);
            categoryAdapter = new CategorySortAdapter(this, hotCategories);
            sortGridView.setAdapter(categoryAdapter);
            sortGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    KLog.e("onItemClick"+new Gson().toJson(categoryAdapter.getItem(position)));
                    ListTypeListener.openItem(AllSortActivity.this, (Item) categoryAdapter.getItem(position));
                }
            });
            brandGridView.setAdapter(brandAdapter);
            brandGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ListTypeListener.openItem(AllSortActivity.this, (Item) brandAdapter.getItem(position));
                }
            });
            categoryAdapter.notifyDataSetChanged();
            brandAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void handleClick(View v) {}

    @Override
    public void onDestroy() {
        unregisterReceiver(newMessageReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (UserUtils.isSystemNewsEnabled(this)) {
            unreadSystemMsgImage.setVisibility(View.VISIBLE);
        } else {
            unreadSystemMsgImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNewMessage(boolean isShowNews) {
        if (isShowNews) {
            unreadSystemMsgImage.setVisibility(View.VISIBLE);
        } else {
            unreadSystemMsgImage.setVisibility(View.GONE);
        }
    }

}
