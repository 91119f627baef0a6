/*
 * Shows the coupon center as a paged list. initView wires the refresh layout and the adapter and
 * loads page 1 at once; pull-down resets the shared page counter to 1 and reloads, and pull-up
 * increments it and appends. Both go through loadCoupons, whose callback either replaces the
 * lists, appends to them or shows the error state. The page field is the only paging state, and it
 * is reset when the view is torn down. onResume asks the adapter to refresh its children after a
 * share.
 */
package com.lorletia.iflashbuy.activity.mashanghua.coupon.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorletia.iflashbuy.activity.main.base.NewBaseFragment;
import com.lorletia.iflashbuy.activity.mashanghua.coupon.adapter.CouponCenterAdapter;
import com.lorletia.iflashbuy.asyntask.ShareTask;
import com.lorletia.iflashbuy.entity.coupon.CouponCenterInfo;
import com.lorletia.iflashbuy.module.CouponCenterModule;
import com.lorletia.iflashbuy.module.callback.coupon.ICouponCenterCallback;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.widget.MSFRefreshHeader;
import com.lorletia.module.mashanghua.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class CouponCenterFragment extends NewBaseFragment {

    private SmartRefreshLayout refreshLayout;
    private Disposable disposable;
    private final CompositeDisposable disposables = new CompositeDisposable();

    private CouponCenterAdapter adapter;
    /**
     * Next page to request. Pages start at 1, and each request asks for 10 items.
     */
    private int page = 1;


    public static CouponCenterFragment newInstance() {
        return new CouponCenterFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon_center, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every loadCoupons request is held in the composite, so all pending ones are disposed here.
        disposables.clear();
        // Reset so that the next onCreateView, whose initView loads with the current value, starts
        // again from the first page.
        page = 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        //用户分享后返回刷新列表
        if (!TextUtils.isEmpty(ShareTask.shareTitle) && adapter != null) {
            adapter.refreshChildren();
            // Clearing the static title means later resumes without a new share skip this refresh.
            // The adapter check covers a resume before initView has run.
            ShareTask.shareTitle = "";
        }
    }

    private void initView(View view) {
        setViewMinHeight(view, R.id.ll_status);
        view.findViewById(R.id.btn_back).setOnClickListener(v -> getActivity().finish());
        view.findViewById(R.id.iv_title_right).setOnClickListener(v -> {
            IntentUtils.openCouponOrLogin(getActivity());
        });
        refreshLayout = view.findViewById(R.id.srl_refresh);
        final RecyclerView couponRecyclerView = view.findViewById(R.id.rv_coupon);
        refreshLayout.setRefreshHeader(new MSFRefreshHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        couponRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CouponCenterAdapter();
        couponRecyclerView.setAdapter(adapter);
        // The first load runs in replace mode with page 1, the field's value after construction or
        // after onDestroyView.
        loadCoupons(true, page);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                loadCoupons(false, page);
                // The footer is closed as soon as the request is issued, not when its callback
                // runs, so the list changes later when onSuccess arrives.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                loadCoupons(true, page);
                refreshLayout.finishRefresh();
            }
        });

        //滚动到列表顶部
        couponRecyclerView.smoothScrollToPosition(0);
    }

    private void loadCoupons(final boolean refresh, int page) {
        // The page argument shadows the field, so this request uses the value the caller passed.
        // The returned handle is added to the composite below so that onDestroyView can cancel it.
        disposable = CouponCenterModule.INSTANCE.couponCenter(getActivity(), page, 10,
                new ICouponCenterCallback() {
                    @Override
                    public void onSuccess(CouponCenterInfo couponCenterInfo) {
                        if (refresh) {
                            // A refresh counts as empty only when both the recommended list and
                            // the general list data are empty. Then paging is turned off and the
                            // adapter shows its error state.
                            if (couponCenterInfo.getRecommendList().size() == 0 && couponCenterInfo.getGeneralList().getData().size() == 0) {
                                refreshLayout.setEnableLoadMore(false);
                                adapter.showError();
                            } else {
                                adapter.updateSpecialCoupons(couponCenterInfo.getRecommendList());
                                adapter.updateCardCoupons(couponCenterInfo.getGeneralList().getData());
                                // Paging stays on only after a full page: a general list of 10
                                // items enables load more, while 7 items disables it.
                                refreshLayout.setEnableLoadMore(couponCenterInfo.getGeneralList().getData().size() >= 10);
                            }
                        } else {
                            // Load-more results only append to the general card list, so
                            // recommended coupons in later pages are not used.
                            adapter.appendCardCoupons(couponCenterInfo.getGeneralList().getData());
                            refreshLayout.setEnableLoadMore(couponCenterInfo.getGeneralList().getData().size() >= 10);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure, on refresh or on load more, turns paging off and switches
                        // the adapter to its error state.
                        refreshLayout.setEnableLoadMore(false);
                        adapter.showError();
                    }
                });
        disposables.add(disposable);
    }
}
