/*
 * Shows a paged, pull-to-refresh list of new-user products and lets the user share the promotion.
 * onCreate inflates the layout and calls initViews, which wires the refresh layout so pull-down
 * reloads page one and pull-up loads the next page, then starts a refresh at once. loadProducts
 * and its callback share the currentPage counter and drive the refresh layout's indicators and the
 * network-error layout. The share button reuses a cached share payload or fetches one first. The
 * product request, the share request and a bus subscription that closes the page are disposed in
 * onDestroy.
 */
package com.lorletia.iflashbuy.activity.new_user;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.lorletia.iflashbuy.activity.main.base.NewBaseActivity;
import com.lorletia.iflashbuy.activity.new_user.adapter.NewUserListAdapter;
import com.lorletia.iflashbuy.entity.Share;
import com.lorletia.iflashbuy.entity.ShareRequestBean;
import com.lorletia.iflashbuy.entity.new_user.NewUserProductItemEntity;
import com.lorletia.iflashbuy.entity.order.QueryStatusNativeInfo;
import com.lorletia.iflashbuy.entity.product.MSFPageList;
import com.lorletia.iflashbuy.http.RxDisposeManager;
import com.lorletia.iflashbuy.module.NewUserPageModule;
import com.lorletia.iflashbuy.module.ShareModule;
import com.lorletia.iflashbuy.module.callback.IMSFRequestListener;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.RxBus;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.MSFLoadFooter;
import com.lorletia.iflashbuy.widget.MSFRefreshHeader;
import com.lorletia.module.mashanghua.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class NewUserAreaActivity extends NewBaseActivity implements View.OnClickListener {

    private RelativeLayout netErrorLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView productRecyclerView;
    private Disposable productRequest;
    private NewUserListAdapter productAdapter;
    /**
     * Number of products asked for in each page request.
     */
    private static final int PAGE_SIZE = 30;
    /**
     * Next page to request; reset to 1 on refresh and replaced by the server's page number after
     * each successful load.
     */
    private int currentPage = 1;
    private ImageButton backButton,shareButton;
    private Disposable shareRequest;
    private Disposable statusSubscription;
    /**
     * Cached share payload; it stays null until a share request succeeds, and after that the share
     * button skips the request.
     */
    private ShareRequestBean shareBean;

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        productRecyclerView.setLayoutManager(layoutManager);
        // Adds transparent spacing of R.dimen.dim10 pixels below every item except the last; the
        // four-argument constructor drops the theme drawable, so only the transparent rectangle is
        // painted.
        final RecycleViewDivider dividerDecoration = new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, getResources().getDimensionPixelOffset(R.dimen.dim10), getResources().getColor(R.color.transparent));
        productRecyclerView.addItemDecoration(dividerDecoration);
        productAdapter = new NewUserListAdapter();
        productRecyclerView.setAdapter(productAdapter);
    }

    private void initViews() {
        backButton = findViewById(R.id.imgbtn_goback);
        shareButton = findViewById(R.id.imgbtn_share);
        netErrorLayout = findViewById(R.id.rl_net_error);
        productRecyclerView = findViewById(R.id.rv_list);
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        final MSFRefreshHeader refreshHeader = new MSFRefreshHeader(this);
        final MSFLoadFooter loadFooter = new MSFLoadFooter(this);
        refreshHeader.setTextColor(Color.WHITE);
        refreshLayout.setRefreshHeader(refreshHeader);
        refreshLayout.setRefreshFooter(loadFooter);
        // The listeners pass a flag: pull-down requests page one again, and pull-up requests
        // whatever currentPage holds.
        refreshLayout.setOnRefreshListener((OnRefreshListener) layout -> loadProducts(true));
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) layout -> loadProducts(false));

        initRecyclerView();

        netErrorLayout.setBackgroundColor(Color.TRANSPARENT);
        // Tapping the error layout retries by starting a refresh, which goes through the same
        // refresh listener as a pull-down.
        netErrorLayout.setOnClickListener((view) -> {
            refreshLayout.autoRefresh();
        });
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // Runs after the listeners are attached, so the first load goes through
        // loadProducts(true).
        refreshLayout.autoRefresh();
    }

    /**
     * Shows a progress dialog that either callback dismisses. On error the exception message is
     * toasted and shareBean stays null, so the next tap on the share button requests again.
     */
    private void requestPromoteShare(){
        showProgress();
        shareRequest = ShareModule.INSTANCE.getPromoteActivityShare(this,new IMSFRequestListener<ShareRequestBean>() {
            @Override
            public void onSuccess(ShareRequestBean data) {
                dismissProgress();
                shareBean = data;
                shareContent();
            }

            @Override
            public void onError(Throwable e) {
                dismissProgress();
                ToastUtils.showToast(NewUserAreaActivity.this,e.getMessage());
            }
        });
    }

    /**
     * Copies the payload's title, URL, content (used for both message fields) and icon into a
     * Share and opens the share screen; with no payload it only shows a retry toast.
     */
    private void shareContent(){
        if (shareBean != null){
            Share share = new Share();
            share.setName(shareBean.getTitle());
            share.setShareUrl(shareBean.getUrl());
            share.setMessage(shareBean.getContent());
            share.setMessageToUrl(shareBean.getContent());
            share.setImage(shareBean.getIcon());
            IntentUtils.openShareActivity(NewUserAreaActivity.this,share);
        } else {
            ToastUtils.showToast(NewUserAreaActivity.this,"暂时无法分享，稍后请重试");
        }
    }

    @Override
    public void onClick(View view) {
        // The back button closes the page; the share button shares at once when a payload is
        // cached, otherwise it fetches one first and shares when the request succeeds.
        if (view == backButton){
            finish();
        } else if (view == shareButton){
            if (shareBean != null){
                shareContent();
            }
            else{
                requestPromoteShare();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user);
        setViewMinHeight(this,R.id.ll_status);
        initViews();
        // Any QueryStatusNativeInfo event posted on the bus closes this page; the payload is
        // ignored. The subscription is disposed in onDestroy.
        statusSubscription = RxBus.getInstance().subscribe(QueryStatusNativeInfo.class, new Consumer<QueryStatusNativeInfo>() {
            @Override
            public void accept(QueryStatusNativeInfo statusNativeInfo) throws Exception {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels whichever requests are still pending, together with the bus subscription, so no
        // callback touches views after the page is gone.
        RxDisposeManager.dispose(productRequest,shareRequest,statusSubscription);
    }

    /**
     * isRefresh selects the mode: true replaces the list from page 1, false appends the page held
     * in currentPage. Either way the error layout is hidden before the request goes out.
     */
    private void loadProducts(final boolean isRefresh) {
        if (isRefresh) {
            currentPage = 1;
        }
        netErrorLayout.setVisibility(View.GONE);
        productRequest = NewUserPageModule.INSTANCE.newUserProductListRequest(NewUserAreaActivity.this, currentPage, PAGE_SIZE, new IMSFRequestListener<MSFPageList<NewUserProductItemEntity>>() {
            @Override
            public void onSuccess(MSFPageList<NewUserProductItemEntity> data) {
                netErrorLayout.setVisibility(View.GONE);
                // Load-more is turned back on because an earlier load may have switched it off at
                // the last page.
                refreshLayout.setEnableLoadMore(true);
                // The server's page number overrides the local counter. It is then incremented
                // after the items are set or appended, e.g. page 2 returned means page 3 is
                // requested next.
                currentPage = data.getCurrentPage();
                List<NewUserProductItemEntity> productList = data.getData();
                // A null list leaves the adapter untouched.
                if (productList != null) {
                    if (isRefresh) {
                        productAdapter.setItems(productList);
                        currentPage++;
                    } else {
                        productAdapter.appendItems(productList);
                        // The end check applies only to load-more. For example, with a total of 3
                        // pages and page 3 just appended, the code toasts, stops the indicator,
                        // disables load-more and returns without incrementing.
                        if (currentPage >= data.getTotalPage()) {
                            ToastUtils.showToast(NewUserAreaActivity.this, "已加载到最后~");
                            refreshLayout.finishLoadMore();
                            refreshLayout.setEnableLoadMore(false);
                            return;
                        }
                        currentPage++;
                    }
                }
                // Stops whichever indicator started this request; with a null list this is the
                // only effect.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(Throwable e) {
                // If load-more fails while rows are already shown, the rows stay and only a toast
                // appears. A failed refresh, or a failed load-more on an empty list, shows the
                // error layout for a tap-to-retry.
                if (!isRefresh && productAdapter.getItems() != null && productAdapter.getItems().size() > 0) {
                    refreshLayout.finishLoadMore();
                    ToastUtils.showToast(NewUserAreaActivity.this, "加载失败,请稍后重试");
                } else {
                    refreshLayout.finishRefresh();
                    netErrorLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

}
