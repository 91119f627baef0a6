/*
 * Shows the evaluations of one product, picked by the pid extra, as a pull-to-refresh list loaded
 * page by page, with a good-rate line above it. initViews sets up the views and listeners and then
 * loads the first page; every load goes through EvaluateModule.postProductInfoEvaluate with the
 * same pid. The callback updates the rate text, sets hasMore and load-more from the page size, and
 * replaces or appends the adapter's items. The listeners and the callback share the page number,
 * the hasMore flag and the latest Disposable.
 */
package com.lorletia.iflashbuy.activity.evaluate;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.activity.evaluate.adapter.ProductEvaluateListAdapter;
import com.lorletia.iflashbuy.activity.evaluate.callback.IProductInfoEvaluateCallBack;
import com.lorletia.iflashbuy.adapter.brand.SpacesItemDecoration;
import com.lorletia.iflashbuy.entity.evaluate.ProductInfoEvaluateBean;
import com.lorletia.iflashbuy.http.RxDisposeManager;
import com.lorletia.iflashbuy.module.EvaluateModule;
import com.lorletia.iflashbuy.widget.MSFRefreshHeader;
import com.lorletia.module.mashanghua.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.disposables.Disposable;

/**
 * 单个商品评价列表
 */

public class ProductEvaluateListActivity extends BaseActivity {

    private TextView titleView;
    private TextView goodsView;
    private RecyclerView recyclerView;

    private ProductEvaluateListAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * This field is static; each new screen resets it to 1, as does a short page. The loadData
     * parameter shadows it.
     */
    private static int pageIndex = 1;
    /**
     * Items per request, and also the full-page size: a page shorter than this ends paging.
     */
    private static int pageSize = 10;
    /**
     * Read only by load-more; each successful response sets it.
     */
    private boolean hasMore = true;
    /**
     * Holds only the newest request, which onDestroy releases together with the screen.
     */
    private Disposable requestDisposable;

    @Override
    public void initData() {
        initViews();
    }

    private void initViews() {
        // Both listeners capture pid, so every later page asks for the same product.
        String pid = getIntent().getStringExtra("pid");
        pageIndex = 1;
        setLayoutMinHeight(this, R.id.ll_status);
        titleView = (TextView) findViewById(R.id.txt_title);
        goodsView = (TextView) findViewById(R.id.tv_goods);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_evaluate_refresh);
        titleView.setText(R.string.txt_see_evaluate);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new ProductEvaluateListAdapter();
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setRefreshHeader((RefreshHeader) new MSFRefreshHeader(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpacesItemDecoration(30));
        recyclerView.setAdapter(adapter);

        // Pull to refresh reloads from page 1 and replaces the list.
        refreshLayout.setOnRefreshListener((OnRefreshListener) refreshlayout -> {
            pageIndex = 1;
            loadData(pid, pageIndex, true);
        });

        // Closes the footer at once, whether or not a request was sent; when hasMore is false, no
        // page is fetched.
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) refreshlayout -> {
            if (hasMore) {
                pageIndex = pageIndex + 1;
                loadData(pid, pageIndex, false);
            }
            refreshLayout.finishLoadMore();
        });

        //初始加载数据
        loadData(pid, pageIndex, true);
    }

    @Override
    protected void handleClick(View view) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxDisposeManager.dispose(requestDisposable);
    }

    @Override
    public View createView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_product_evaluate_list, null, false);
    }

    /**
     * The parameter holds the page this request asked for; the error path uses it to roll the
     * static field back.
     */
    private void loadData(String pid, int pageIndex, final boolean isRefresh) {
        requestDisposable = EvaluateModule.INSTANCE.postProductInfoEvaluate(this, pageIndex,
                pageSize, pid, new IProductInfoEvaluateCallBack() {
                    @Override
                    public void onProductEvaluateLoaded(ProductInfoEvaluateBean result) {
                        // The rate line changes only when the response carries a rate; otherwise
                        // the text shown last stays.
                        if (null != result.getGoodRate()) {
                            goodsView.setText(String.format(getString(R.string.txt_product_good_rate),
                                        result.getGoodRate()));
                        }

                        // Example with 10 per page: pages of 10, 10 and 6 items keep load-more on
                        // twice, then turn it off after the third and set the static page back to
                        // 1.
                        if (result.getPage().getData().size() < pageSize) {//加载更多数据不足
                            hasMore = false;
                            ProductEvaluateListActivity.pageIndex = 1;
                            refreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
                        } else {
                            hasMore = true;
                            refreshLayout.setEnableLoadMore(true);
                        }
                        // A refresh replaces the list; load-more appends the page's items to the
                        // end.
                        if (isRefresh) {
                            adapter.setItems(result.getPage().getData());
                        } else {
                            adapter.appendItems(result.getPage().getData());
                        }

                        refreshLayout.finishRefresh();//刷新完成
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A failed load-more of page 4 sets the page back to 3, so the next pull
                        // asks for page 4 again. No message is shown on failure.
                        if (!isRefresh) {
                            ProductEvaluateListActivity.pageIndex = pageIndex - 1;
                        }
                        // finishRefresh runs on both paths, so the header closes whether the
                        // request succeeds or fails.
                        refreshLayout.finishRefresh();//刷新完成
                    }
                });
    }
}
