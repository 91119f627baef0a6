/*
 * Shows one tab of evaluations as a pull-to-refresh list loaded page by page. newInstance stores
 * the type number in the arguments, and initView reads it back for the adapter and for every
 * request. Each load goes through EvaluateModule.postEvaluateList, and its callback either
 * replaces or appends the adapter's items and switches load-more on or off from the page size. The
 * refresh and load-more listeners, onResume and the callback share the page number, the hasMore
 * flag and the latest Disposable.
 */
package com.lorletia.iflashbuy.activity.evaluate;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorletia.iflashbuy.activity.evaluate.adapter.GoodsEvaluateCenterAdapter;
import com.lorletia.iflashbuy.activity.evaluate.callback.IProductEvaluateCallBack;
import com.lorletia.iflashbuy.activity.main.base.NewBaseFragment;
import com.lorletia.iflashbuy.entity.evaluate.EvaluateCenterBean;
import com.lorletia.iflashbuy.http.RxDisposeManager;
import com.lorletia.iflashbuy.module.EvaluateModule;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.MSFRefreshHeader;
import com.lorletia.module.mashanghua.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.disposables.Disposable;

/**
 * 评价详情-显示评价列表／列表子项
 */

public class EvaluateListFragment extends NewBaseFragment {
    /**
     * Bundle key written by newInstance and read in initView; both must use this same key.
     */
    private static final String EVALUATE_TYPE_ARG = "evaluate_type";

    private GoodsEvaluateCenterAdapter adapter;
    private int evaluateType;

    private RecyclerView recyclerView;

    /**
     * Each instance keeps its own page number, so the tabs of the center page independently.
     * The loadData parameter shadows it.
     */
    private int pageIndex = 1;
    /**
     * Items requested per page, and also the full-page size: a page holding fewer items than this
     * ends paging.
     */
    private static int pageSize = 10;
    /**
     * Set by each successful response; load-more fetches a next page only while it is true.
     */
    private boolean hasMore = true;
    /**
     * Holds only the newest request, because each loadData call overwrites it; onDestroyView
     * therefore releases just that one.
     */
    private Disposable requestDisposable;
    private SmartRefreshLayout refreshLayout;

    /**
     * The type goes into the arguments Bundle so it can be read again when the system recreates
     * the fragment.
     */
    public static EvaluateListFragment newInstance(int evaluateType) {
        EvaluateListFragment fragment = new EvaluateListFragment();
        Bundle args = new Bundle();
        args.putInt(EVALUATE_TYPE_ARG, evaluateType);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_evaluate_status, container, false);
        initView(view);

        // The inflated view has no parent yet (attachToRoot is false), so getRootView returns the
        // view itself.
        return view.getRootView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released here because the callback touches refreshLayout and adapter, which belong to
        // the view being destroyed.
        RxDisposeManager.dispose(requestDisposable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume and reloads the list from the first page.
        pageIndex = 1;
        loadData(pageIndex, true);
    }

    private void initView(View view) {
        // Relies on arguments set by newInstance; without them getArguments returns null here.
        evaluateType = getArguments().getInt(EVALUATE_TYPE_ARG);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.srl_evaluate_refresh);
        refreshLayout.setRefreshHeader((RefreshHeader) new MSFRefreshHeader(getActivity()));
        adapter = new GoodsEvaluateCenterAdapter(getActivity(), evaluateType);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // initView does not load anything itself; the first page arrives through onResume.
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener((OnRefreshListener) refreshlayout -> {
            pageIndex = 1;
            loadData(pageIndex, true);
        });

        // finishLoadMore runs at once, before any reply, so the footer closes even when hasMore is
        // false and no request is sent.
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) refreshlayout -> {
            if (hasMore) {
                pageIndex = pageIndex + 1;
                loadData(pageIndex, false);
            }
            refreshLayout.finishLoadMore();
        });
    }

    /**
     * The parameter keeps the page number this request asked for, which the error path needs in
     * order to roll the field back.
     */
    private void loadData(int pageIndex, final boolean isRefresh) {
        requestDisposable = EvaluateModule.INSTANCE.postEvaluateList(getActivity(), pageIndex,
                pageSize, evaluateType, new IProductEvaluateCallBack() {
                    @Override
                    public void onEvaluateListLoaded(EvaluateCenterBean result) {
                        // A short page, such as 7 of 10 or an empty one, marks the end. The
                        // qualified name is needed to reach the field past the parameter, and the
                        // reset sends paging back to the first page.
                        if (result.getData().size() < pageSize) {//加载更多数据不足
                            hasMore = false;
                            EvaluateListFragment.this.pageIndex = 1;
                            refreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
                        } else {
                            hasMore = true;
                            refreshLayout.setEnableLoadMore(true);
                        }
                        // Example: page 1 fills the list with 10 items, page 2 appends 10 more,
                        // and a 3-item page 3 appends and switches load-more off.
                        if (isRefresh) {
                            adapter.setItems(result.getData());
                        } else {
                            adapter.appendItems(result.getData());
                        }

                        refreshLayout.finishRefresh();//刷新完成
                    }

                    @Override
                    public void onError(Throwable t) {
                        ToastUtils.showErrorToast(getActivity());
                        // Only load-more rolls back: a failure on page 3 sets the field to 2, so
                        // the next pull asks for page 3 again. A failed refresh leaves it at 1.
                        if (!isRefresh) {
                            EvaluateListFragment.this.pageIndex = pageIndex - 1;
                        }
                        // finishRefresh runs on the error path too, so the refresh header closes
                        // after a failed request as well.
                        refreshLayout.finishRefresh();//刷新完成
                    }
                });
    }
}
