/*
 * Drives a paged, pull-to-refresh product list with a search box, sort tabs, a filter dialog and a
 * shared empty/no-network panel. Each way of changing the query (sort click, search submit, filter
 * result, pull-down, retry tap) ends in reloadFirstPage, which resets page, clears the adapter and
 * calls loadData. loadData has an empty body here, so nothing is fetched unless it is overridden.
 * The state that shapes a request is page, sortType, filter and the keyword from getKeyword.
 * onCreate must bind the views before initNoNetworkView and the listeners can work.
 */
package com.lorletia.iflashbuy.activity.mashanghua.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.main.base.NewBaseActivity;
import com.lorletia.iflashbuy.activity.mashanghua.shop.adpter.ShopProductAdapter;
import com.lorletia.iflashbuy.activity.product.callback.FilterResultCallback;
import com.lorletia.iflashbuy.activity.product.dialog.NewFilterProductDialog;
import com.lorletia.iflashbuy.constants.CommonConstant;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.product.ProductFilter;
import com.lorletia.iflashbuy.entity.shop.ShopProductList;
import com.lorletia.iflashbuy.http.NetworkState;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.widget.SubTitleView;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.pullrefresh.PullToRefreshBase;
import com.solvalio.library.pullrefresh.PullToRefreshListView;

public class BaseProductListActivity extends NewBaseActivity {

    /**
     * Page size is fixed at 10, and page starts at 1; reloadFirstPage sets it back to 1 before
     * every fresh query.
     */
    protected static final int pageSize = 10; // 获取数量
    protected int page = 1; // 获取初始第一页
    /**
     * While this is true, a pull-up does not call loadData and only dismisses the refresh
     * indicator after a one-second delay.
     */
    protected boolean noMoreData = false;
    protected String productId; // 商品Id
    protected String productName; // 商品名称
    protected PullToRefreshListView listView;
    protected Handler handler = new Handler();

    protected ShopProductAdapter adapter;
    protected SubTitleView subTitleView;
    /**
     * Overwritten from subTitleView on every sort-tab click, so it always mirrors the tab the user
     * last chose.
     */
    protected int sortType = CommonConstant.CURRENT_PAGE;

    // 搜索框
    private EditText searchEditText;
    private ImageButton clearButton;
    /**
     * Stays null until the first filter result arrives; buildFilterArgs and matchesFilter both
     * treat null as no filter.
     */
    protected  ProductFilter filter;
    protected TextView noNetworkText;
    protected LinearLayout noNetworkLayout;
    protected ImageView noNetworkImage;

    @NonNull
    private Bundle buildFilterArgs() {
        final Bundle args = new Bundle();
        final String id =String.valueOf(productId);
        args.putString("id", id);

        if (filter == null) {
            return args;
        }

        final float minPrice = filter.getMinValue();
        final float maxPrice = filter.getMaxValue();
        final boolean hasDiscount = filter.isDiscount();

        if (minPrice > 0) {
            args.putFloat("minPrice", minPrice);
        }
        if (maxPrice > 0) {
            args.putFloat("maxPrice", maxPrice);
        }
        args.putBoolean("hasDiscount", hasDiscount);

        return args;
    }

    /**
     * page must be reset before loadData so the request asks for page 1, and the adapter is
     * cleared so rows from the old query do not mix with new ones.
     */
    private void reloadFirstPage() {
        page = 1;
        showProgress();
        adapter.clear();
        loadData();
    }

    /**
     * Only noNetworkLayout is null-checked, so the image and text views are expected to exist
     * whenever the layout does.
     */
    public void showNetworkError() {
        if (noNetworkLayout != null) {
            noNetworkImage.setImageResource(R.drawable.net_error);
            noNetworkText.setText(getString(R.string.no_net_desc));
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Filter results can arrive here by request code or through filterCallback, and both paths
        // go through applyFilterResult.
        if (requestCode == CommonConstant.REQUEST_CODE_FILTER) {
            applyFilterResult(data);
        }
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before every findViewById call below, or those lookups return null.
        setContentView(R.layout.activity_shop_more_product);

        setViewMinHeight(this, R.id.ll_status);


        subTitleView = (SubTitleView) findViewById(R.id.view_sub_title);
        subTitleView.setSubTitleListener(new SubTitleView.SubTitleListener() {
            @Override
            public void onSelectClick() {

                // The dialog receives the current filter as arguments so it can show the present
                // selection, and it reports back through filterCallback.
                NewFilterProductDialog dialog = new NewFilterProductDialog(false);
                dialog.setArguments(buildFilterArgs());
                dialog.setFilterResultCallback(filterCallback);


                dialog.show(getSupportFragmentManager(), dialog.toString());
            }

            @Override
            public void onSalesClick() {
                // The three sort handlers are identical: the subtitle view tracks which sort is
                // active and this only copies it and reloads.
                sortType = subTitleView.getSortType();
                reloadFirstPage();
            }

            @Override
            public void onComprehensiveClick() {
                sortType = subTitleView.getSortType();
                reloadFirstPage();
            }

            @Override
            public void onPriceClick() {
                sortType = subTitleView.getSortType();
                reloadFirstPage();
            }
        });

        // 下拉刷新
        listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_scrollview);
        adapter = new ShopProductAdapter(getApplicationContext());
        listView.setAdapter(adapter);
        // 加载监听
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reloadFirstPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (noMoreData) {
                    // Removing the callback before posting keeps at most one pending completion
                    // when the user pulls up repeatedly.
                    handler.removeCallbacks(refreshCompleteTask);
                    handler.postDelayed(refreshCompleteTask, 1000);
                } else {
                    loadData();
                }
            }
        });
        // item点击事件
        adapter.setProductClick((position, item) -> openProduct(item));

        // 获取商品id
        productId = getIntent().getStringExtra("more_product_id");
        productName = getIntent().getStringExtra("more_product_name");

        // 搜索输入框
        searchEditText = (EditText) findViewById(R.id.ext_key);
        clearButton = (ImageButton) findViewById(R.id.btn_clear);
        searchEditText.addTextChangedListener(searchTextWatcher);
        clearButton.setOnClickListener(clearClickListener);
        findViewById(R.id.imgbtn_goback).setOnClickListener(view -> {
            finish();
        });

        searchEditText.setOnEditorActionListener((view, actionId, event) -> {
            boolean handled = false;
            // Accepts the keyboard search action or an Enter key-down; checking ACTION_DOWN stops
            // the matching key-up from reloading a second time.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                reloadFirstPage();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Returning true consumes the event so the editor does not handle it further.
                handled = true;
            }
            return handled;
        });
        // Runs last so the panel starts hidden and gets its retry listener once the layout is
        // inflated.
        initNoNetworkView();
    }


    private void applyFilterResult(Intent data) {
        // A null result, such as from a dismissed screen, changes nothing and does not reload.
        if (data != null) {
            if (filter == null) {
                filter = new ProductFilter();
            }
            boolean isAllClear = data.getBooleanExtra("allClear", false);
            if (isAllClear) {
                filter.reset();;
                subTitleView.setFilterSelect(false);
            } else {
                // A missing extra becomes -1, which buildFilterArgs later leaves out because it is
                // not above zero.
                float minPrice = data.getFloatExtra("minPrice",-1);
                float maxPrice = data.getFloatExtra("maxPrice",-1);
                boolean hasDiscount = data.getBooleanExtra("hasDiscount",false);
                filter.setValue(minPrice, maxPrice, hasDiscount);
                boolean hasFilter = filter.isHasFilter();
                // 风向筛选是否点亮
                subTitleView.setFilterSelect(hasFilter);
            }
            // Reloads after both a full clear and a new filter so the list matches the updated
            // filter.
            reloadFirstPage();
        }
    }

    protected boolean matchesFilter(ProductFilter productFilter) {
        // True when no filter has been set yet, or when the given filter matches the current one
        // by ProductFilter.isEqual.
        return filter == null || filter.isEqual(productFilter);
    }

    /**
     * A method reference, so the dialog callback follows exactly the same path as
     * onActivityResult.
     */
    private FilterResultCallback filterCallback = this::applyFilterResult;

    protected void loadData() {

    }

    public String getKeyword() {
        // Returns an empty keyword if the search box has not been bound yet.
        if (searchEditText != null) {
            return searchEditText.getText().toString();
        }
        return "";
    }

    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear button is shown only while the box holds text.
            if(s.toString() == null || "".equals(s.toString())){
                clearButton.setVisibility(View.GONE);
            }else{
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    };

    private View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (searchEditText != null) {
                // Clearing the text makes the watcher hide the clear button, but it does not
                // reload the list.
                searchEditText.setText("");
            }

        }
    };

    /**
     * 隐藏数据为空或无网络界面
     */
    public void hideNoNetwork() {
        if (noNetworkLayout != null) {
            noNetworkLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 没网的提示 和重试 用于界面没有数据的情况
     */
    public void initNoNetworkView() {
        noNetworkLayout = (LinearLayout) findViewById(R.id.llyt_no_network);
        noNetworkText = (TextView) findViewById(R.id.tv_no_network);
        noNetworkImage = (ImageView) findViewById(R.id.iv_no_network_bg);
        if (noNetworkLayout != null) {
            noNetworkLayout.setVisibility(View.GONE);
            noNetworkLayout.setOnClickListener(v -> {
                // A tap on the panel retries only when the network check passes; otherwise the
                // panel stays as it is.
                if (NetworkState.isNetworkAvailable(getApplicationContext(), true)) {
                    reloadFirstPage();
                }
            });
        }
    }

    protected Runnable refreshCompleteTask = new Runnable() {
        @Override
        public void run() {
            // Ends the pull-to-refresh animation; it is posted with a delay when there is no more
            // data to load.
            listView.onRefreshComplete();
        }
    };


    protected void refreshEmptyState() {
        // An empty adapter shows the network-error panel when offline and the no-data panel
        // otherwise; any rows hide the panel.
        if(adapter.getCount()<1) {
            if (!NetworkState.isNetworkAvailable(getApplicationContext(),true)) {
                showNetworkError();
            } else {
                showNoData();
            }
        }else{
            hideNoNetwork();
        }
    }


    public void showNoData() {
        if (noNetworkLayout != null) {
            // Reuses the no-network views with a different image and text, so only one empty-state
            // panel exists.
            noNetworkImage.setImageResource(R.drawable.nopic);
            noNetworkText.setText(getString(R.string.no_data));
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    // 商品item
    private void openProduct(ShopProductList item) {
        Item newItem = new Item();
        // The row's id is turned into a String because Item stores its id as text.
        newItem.setId(String.valueOf(item.getId()));
        newItem.setRequest(true);
        newItem.setName(item.getName());
        newItem.setImage(item.getImage());
        IntentUtils.openProductInfoFlash(this, newItem, false);
    }

}
