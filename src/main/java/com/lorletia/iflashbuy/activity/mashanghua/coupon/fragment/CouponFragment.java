/*
 * Lists the user's coupons for one status, with pull-to-refresh paging. initViews reads the status
 * and shop id from the arguments, and statuses 1 and 3 add a footer whose hint view marks the end
 * of the list. Each load shows progress and asks the coupon module for the current page, and
 * results come back through the CouponListCallback methods this fragment implements. onSuccess
 * ignores answers for other statuses, replaces or appends data by page, advances the inherited
 * page counter and decides whether the last page was reached.
 */
package com.lorletia.iflashbuy.activity.mashanghua.coupon.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.activity.main.frag.homechild.base.HomeChildBaseFragment;
import com.lorletia.iflashbuy.activity.mashanghua.coupon.adapter.CouponAdapter;
import com.lorletia.iflashbuy.entity.coupon.CouponData;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.coupon.CouponListCallback;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.pullrefresh.PullToRefreshBase;

public class CouponFragment extends HomeChildBaseFragment implements CouponListCallback {
    private BaseActivity activity;
    private int status;
    private CouponAdapter couponAdapter;
    private String shopId;
    private View emptyView;

    private int pageSize = 10;
    /**
     * Set from the last successful answer. While it is true, a pull-up only finishes the refresh
     * after one second instead of loading.
     */
    protected  boolean isLastPage = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_child_tab, null);
        initViews(rootView);
        initScrollListener();

        if (status == 1) {
            View footView = LayoutInflater.from(activity).inflate(R.layout.include_coupon_foot_unused, null);
            emptyView = footView.findViewById(R.id.tv_null_view);
            listView.addFooterView(footView);
            // The footer hint starts hidden and is shown in onSuccess once every record has been
            // loaded.
            emptyView.setVisibility(View.GONE);
        } else if (status == 3) {
            View footView = LayoutInflater.from(activity).inflate(R.layout.include_coupon_foot_expired, null);
            emptyView = footView.findViewById(R.id.tv_null_view);
            listView.addFooterView(footView);
            emptyView.setVisibility(View.GONE);
        }

        page = 1;
        isAtListBottom();
        return rootView;
    }

    public void isAtListBottom() {
        showProgress();
        // Uses the inherited page value, which onSuccess has already advanced to the next page to
        // load.
        AppModule.INS.couponModule().loadMyCoupons(activity, status, page, pageSize);
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);

        activity = (BaseActivity)getActivity();
        Bundle bundle = getArguments();
        status = bundle.getInt("status");
        shopId = bundle.getString("SHOP_ID");
        listView.setDividerHeight(0);
        couponAdapter = new CouponAdapter(activity, status);
        listView.setAdapter(couponAdapter);

        pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                isAtListBottom();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (isLastPage) {
                    // The pending completion task is removed before posting, so repeated pull-ups
                    // leave only one task, which runs after 1000 ms.
                    handler.removeCallbacks(refreshCompleteTask);
                    handler.postDelayed(refreshCompleteTask, 1000L);
                } else {
                    isAtListBottom();
                }
            }
        });
    }

    @Override
    public void onSuccess(final int status, CouponData couponData) {
        // Answers whose status differs from this fragment's are dropped without dismissing
        // progress or completing the refresh.
        if (status == this.status) {
            dismissProgress();
            if (couponData != null) {
                int totalRecord = couponData.getTotalRecord();
                // A totalRecord of 0 leaves the adapter untouched. Because 0 is at most any count,
                // the list is then also marked as the last page.
                if (totalRecord != 0) {
                    if (page <= 1) {
                        couponAdapter.bindData(couponData.getData());
                    } else {
                        couponAdapter.addCoupons(couponData.getData());
                    }
                    couponAdapter.notifyDataSetChanged();
                }

                // For example, with totalRecord 23 and pages of 10, counts of 10 and 20 keep
                // paging, and the third answer brings the count to 23 and marks the last page.
                if (totalRecord <= couponAdapter.getCount()) {
                    isLastPage = true;
                    if (emptyView != null) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    // Pull gestures stay on; a pull-up on the last page only completes the refresh.
                    pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    isLastPage = false;
                    if (emptyView != null) {
                        emptyView.setVisibility(View.GONE);
                    }
                    pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
                }
                // page advances after every non-null answer, including an empty one and the last
                // page.
                page++;
            }
            pullRefreshList.onRefreshComplete();
            updateEmptyStateWithHint(couponAdapter, R.drawable.coupon_empty, "你的优惠券空空如也～");
        }
    }

    @Override
    public void onError(int status, String error) {
        // A failure leaves page and isLastPage unchanged, so the next pull-up requests the same
        // page again.
        dismissProgress();
        ToastUtils.showToast(activity, error);
        pullRefreshList.onRefreshComplete();
        updateEmptyStateWithHint(couponAdapter, R.drawable.coupon_empty, " 你的优惠券空空如也～");
    }

}
