/*
 * Shows the user's group-buy orders for one status filter, with pull-to-refresh and paged
 * load-more. newInstance turns a tab label into a status code kept in the arguments, and
 * onCreateView reads it back after building the views. Each refresh or load-more goes through
 * loadOrders, which asks GroupBuyModule for one page, fills or extends the adapter, then lets
 * updateEmptyState pick between the list, a no-network message and a status-specific no-orders
 * message. The adapter's click callbacks come back here to open product, detail or share screens,
 * and share content is cached per order across invites.
 */
package com.lorletia.iflashbuy.activity.groupbuy.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.activity.groupbuy.adapter.GroupBuyOrderListAdapter;
import com.lorletia.iflashbuy.activity.main.base.NewBaseFragment;
import com.lorletia.iflashbuy.activity.new_user.RecycleViewDivider;
import com.lorletia.iflashbuy.entity.Share;
import com.lorletia.iflashbuy.entity.ShareRequestBean;
import com.lorletia.iflashbuy.entity.groupbuy.order.GroupBuyOrderEntity;
import com.lorletia.iflashbuy.entity.product.MSFPageList;
import com.lorletia.iflashbuy.http.NetworkState;
import com.lorletia.iflashbuy.module.GroupBuyModule;
import com.lorletia.iflashbuy.module.ShareModule;
import com.lorletia.iflashbuy.module.callback.IMSFRequestListener;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.MSFLoadFooter;
import com.lorletia.iflashbuy.widget.MSFRefreshHeader;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.StandardAdapter;
import com.lorletia.newiflash.navigation.NavigationUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 拼团订单所有列表的fragment
 */

public class GroupBuyOrderFragment extends NewBaseFragment
        implements GroupBuyOrderListAdapter.BottomClickListener {
    private View rootView;

    private BaseActivity activity;

    private SmartRefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    private LinearLayout emptyLayout;

    private TextView emptyTextView, goHomeButton;

    private GroupBuyOrderListAdapter orderAdapter;
    /**
     * Number of orders asked for in each page request.
     */
    private static final int PAGE_SIZE = 20;

    private ShareRequestBean shareRequest;

    private String shareOrderId;

    /**
     * Status filter sent with every list request and used to choose the empty-state text;
     * STATUS_INVALID (-1) means all orders.
     */
    private int orderStatus;

    private static final int STATUS_INVALID = -1;
    private static final int STATUS_IN_PROGRESS = 1;
    private static final int STATUS_SUCCESS = 2;
    private static final int STATUS_FAILED = 3;

    /**
     * Page number for the next request: reset to 1 on refresh, then set from the server's reply
     * and incremented after each successful load.
     */
    private int currentPage = 1;

    /**
     * Holds only the latest list request, so a new load or onDestroy can cancel it before its
     * callback touches the views.
     */
    private Disposable requestDisposable;

    /**
     * Maps the tab label to a status code: "全部" (all) gives -1, "进行中" (in progress) gives 1, "成功"
     * (success) gives 2, "失败" (failed) gives 3, and any other label falls back to -1.
     */
    public static Fragment newInstance(Context context, String orderStatus) {
        Fragment fragment = new GroupBuyOrderFragment();
        Bundle bundle = new Bundle();
        int status = STATUS_INVALID;
        switch (orderStatus) {
            case "全部":
                //全部
                status = STATUS_INVALID;
                break;
            case "进行中":
                status = STATUS_IN_PROGRESS;
                break;
            case "成功":
                status = STATUS_SUCCESS;
                break;
            case "失败":
                status = STATUS_FAILED;
                break;
            default:
                break;
        }
        bundle.putInt("orderStatus", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Casts without checking, so a host activity that is not a BaseActivity throws
        // ClassCastException here.
        activity = (BaseActivity) getActivity();
        rootView = inflater.inflate(R.layout.fragment_group_order_list, null, false);
        initViews(rootView);
        // Assumes the fragment was built through newInstance; without arguments getArguments()
        // returns null and this line throws.
        orderStatus = getArguments().getInt("orderStatus");
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before onCreateView has run, and then activity and the
        // views are still null; the check skips loading until the view exists.
        if (isVisibleToUser && activity != null) {
            loadOrders(true);
        }
    }

    private void initViews(View rootView) {
        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        recyclerView = rootView.findViewById(R.id.rv_list);
        emptyLayout = rootView.findViewById(R.id.ll_group_buy_empty);
        emptyTextView = rootView.findViewById(R.id.tv_empty);
        goHomeButton = rootView.findViewById(R.id.btn_go_to_home_page);
        MSFRefreshHeader header = new MSFRefreshHeader(getContext());
        MSFLoadFooter footer = new MSFLoadFooter(getContext());
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setRefreshFooter(footer);
        setupRecyclerView();

        refreshLayout.setOnRefreshListener(refreshLayout -> {
            loadOrders(true);
        });

        refreshLayout.setOnLoadMoreListener(layout -> loadOrders(false));

        // Starts the first load at once through the refresh listener above, which calls
        // loadOrders(true).
        refreshLayout.autoRefresh();

    }

    /**
     * 请求我的拼团列表
     */

    protected void loadOrders(final boolean isRefresh) {
        if (isRefresh) {
            currentPage = 1;
        }

        // Each call disposes the previous request before storing the new Disposable, and onDestroy
        // disposes the most recent request.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        requestDisposable = GroupBuyModule.INSTANCE.requestMyGroupBuyOrderList(getContext(), currentPage, PAGE_SIZE, orderStatus,
                new IMSFRequestListener<MSFPageList<GroupBuyOrderEntity>>() {

                    @Override
                    public void onSuccess(MSFPageList<GroupBuyOrderEntity> data) {
                        // Turned back on after every success; refreshEmptyState at the end turns
                        // it off again if the list is still empty.
                        refreshLayout.setEnableLoadMore(true);
                        // The server's page number replaces the local one and is incremented
                        // below. For example, a reply for page 1 leaves currentPage at 2, so the
                        // next load-more asks for page 2.
                        currentPage = data.getCurrentPage();
                        List<GroupBuyOrderEntity> product = data.getData();
                        if (product != null) {
                            if (isRefresh) {
                                orderAdapter.setItems(product);
                            } else {
                                // When the server says the requested page is past the last one, no
                                // orders are appended and the method returns early. This skips the
                                // increment and the empty-state update, so the next load-more asks
                                // for the same page again.
                                if (currentPage > data.getTotalPage()) {
                                    ToastUtils.showToast(getContext(), getResources().getString(R.string.load_no_more));
                                    refreshLayout.finishLoadMore();
                                    return;
                                } else {
                                    orderAdapter.appendOrders(product);
                                }
                            }
                            if (isRefresh) {
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        }
                        // Also runs when the page's data is null: the adapter is left unchanged,
                        // but the next request still moves forward one page.
                        currentPage++;
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        refreshEmptyState();
                    }

                    @Override
                    public void onError(Throwable tr) {
                        // A failed request ends both the refresh and load-more states, whichever
                        // was running, and shows the error message as a toast.
                        activity.dismissProgressDialog();
                        ToastUtils.showToast(activity, tr.getMessage());
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        refreshEmptyState();
                    }
                });
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Adds a transparent gap of dim10 pixels between order cards in the vertical list.
        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL,
                getResources().getDimensionPixelOffset(R.dimen.dim10),
                getResources().getColor(R.color.transparent), true));
        orderAdapter = new GroupBuyOrderListAdapter(this);
        recyclerView.setAdapter(orderAdapter);
    }

    /**
     * Does nothing once the fragment is detached. An empty adapter shows the no-network view when
     * the network check fails and the no-orders view otherwise; any items hide the empty layout.
     */
    protected void updateEmptyState(StandardAdapter adapter) {
        if (getActivity() == null) return;
        if (adapter.getItemCount() < 1) {
            if (!NetworkState.isNetworkAvailable(getActivity().getApplicationContext(), true)) {
                showNoNetView();
            } else {
                showNoOrderView();
            }
        } else {
            hideEmptyView();
        }
    }

    private void refreshEmptyState() {
        updateEmptyState(orderAdapter);
    }

    public void hideEmptyView() {
        if (null != emptyLayout) {
            emptyLayout.setVisibility(View.GONE);
            refreshLayout.setEnableLoadMore(true);
        }
    }

    /**
     * Picks the empty text by status. In progress (1) gives the plain no-order text and any other
     * status first gets the all-orders text; success (2) and failed (3) then override it. For
     * example, status 2 goes to the else branch and is then replaced by the success-specific text.
     */
    public void showNoOrderView() {
        if (null != emptyLayout) {
            int resId = R.string.group_buy_order_no_order;
            if (orderStatus == STATUS_IN_PROGRESS) {
                resId = R.string.group_buy_order_no_order;
            } else {
                resId = R.string.group_buy_order_all_no_order;
            }
            if (orderStatus == STATUS_SUCCESS) {
                resId = R.string.group_buy_order_suc_no_order;
            }
            if (orderStatus == STATUS_FAILED) {
                resId = R.string.group_buy_order_fail_no_order;
            }

            String resDesc = getContext().getResources().getString(resId);
            // If the chosen resource text is empty, the generic no-data string is shown instead.
            emptyTextView.setText(TextUtils.isEmpty(resDesc) ? getString(R.string.no_data) : resDesc);
            emptyLayout.setVisibility(View.VISIBLE);
            refreshLayout.setEnableLoadMore(false);
            // The button's listener is set again each time the empty view is shown. It opens the
            // home screen through a helper whose name says it clears the task.
            goHomeButton.setOnClickListener(v -> {
                IntentUtils.openHomeScannerClearTask(getContext());
            });
        }
    }

    public void showNoNetView() {
        if (null != emptyLayout) {
            // Unlike the no-orders view, this view sets no listener on the go-home button.
            emptyTextView.setText(getString(R.string.no_net_desc));
            emptyLayout.setVisibility(View.VISIBLE);
            refreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void onProductClick(String skuId) {
        // Opens the product page for the SKU, with every other navigation argument left blank.
        NavigationUtils.openItemNoScan(getActivity(), skuId, "", "", "", "", "", "", false);
    }

    @Override
    public void onDetailClick(String fightGroupsOrderId, String fightGroupsId) {
        IntentUtils.openGroupBuyDetailOrLogin(getContext(), fightGroupsOrderId, fightGroupsId);
    }

    /**
     * Share content is requested once per order and cached in shareRequest. Later invites reuse it
     * only for the same fightGroupsOrderId.
     */
    @Override
    public void onInviteFriendClick(String fightGroupsOrderId) {
        if (shareRequest != null && TextUtils.equals(shareOrderId, fightGroupsOrderId)) {
            shareOrder();
        } else {
            requestShare(fightGroupsOrderId);
        }
    }

    /**
     * 分享订单
     */

    private void shareOrder() {
        // If no share content has been loaded yet, a toast asks the user to try again later
        // instead of opening the share screen.
        if (shareRequest != null) {
            final Share share = new Share();
            // The share content field is used twice, for the message and for the message sent with
            // the link.
            share.setName(shareRequest.getTitle());
            share.setShareUrl(shareRequest.getUrl());
            share.setMessage(shareRequest.getContent());
            share.setMessageToUrl(shareRequest.getContent());
            share.setImage(shareRequest.getIcon());
            IntentUtils.openShareActivity(getContext(), share);
        } else {
            ToastUtils.showToast(getContext(), "暂时无法分享，稍后请重试");
        }
    }

    /**
     * @param fightGroupsOrderId 请求分享内容
     */

    private void requestShare(String fightGroupsOrderId) {
        // The loading dialog is dismissed in onSuccess and onError.
        showProgress();
        ShareModule.INSTANCE.getFightGroupsShare(getContext(), fightGroupsOrderId, new IMSFRequestListener<ShareRequestBean>() {

            @Override
            public void onSuccess(ShareRequestBean data) {
                dismissProgress();
                shareRequest = data;
                // Stores the order id together with the content, so onInviteFriendClick reuses
                // this cache only for the same order.
                shareOrderId = fightGroupsOrderId;
                shareOrder();
            }

            @Override
            public void onError(Throwable tr) {
                dismissProgress();
                // On failure the cache is not changed, so a later invite for the same order reuses
                // older content only if it was loaded for that order.
                ToastUtils.showToast(getContext(), tr.getMessage());
            }
        });
    }

    @Override
    public void onRestartGroupBuyClick(String groupabuy_id) {
        // Restarting a group buy opens the item page for the given id, just as
        // onStartGroupBuyClick does.
        NavigationUtils.openItemNoScan(getContext(), groupabuy_id, "", "", "", "", "", "", false);
    }

    @Override
    public void onStartGroupBuyClick(String groupabuy_id) {
        NavigationUtils.openItemNoScan(getContext(), groupabuy_id, "", "", "", "", "", "", false);
    }

}
