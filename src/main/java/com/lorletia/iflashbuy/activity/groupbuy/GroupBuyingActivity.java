/*
 * Shows the group-buy activity page as a two-column grid: the first row holds a horizontal
 * hot-product list, the second a title, and the remaining rows hold paged recommended products. On
 * create it loads the ranking list and the share info. A non-empty ranking fills the hot row and
 * then reloads page one of the recommendations, while an empty ranking shows the sold-out empty
 * view instead. Pull-to-refresh resets pageIndex to 1 and repeats that chain, and load-more
 * appends the next page. Each request subscription is kept in a field so onDestroy can dispose it.
 */
package com.lorletia.iflashbuy.activity.groupbuy;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.groupbuy.adapter.GroupBuyAdapter;
import com.lorletia.iflashbuy.activity.groupbuy.adapter.GroupBuyItemDecoration;
import com.lorletia.iflashbuy.activity.main.base.NewBaseActivity;
import com.lorletia.iflashbuy.entity.Share;
import com.lorletia.iflashbuy.entity.ShareRequestBean;
import com.lorletia.iflashbuy.entity.groupbuy.GroupBuyEntity;
import com.lorletia.iflashbuy.http.RxDisposeManager;
import com.lorletia.iflashbuy.module.GroupBuyModule;
import com.lorletia.iflashbuy.module.ShareModule;
import com.lorletia.iflashbuy.module.callback.IMSFRequestListener;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.MSFRefreshHeader;
import com.lorletia.iflashbuy.widget.dialog.GroupBuyDetailDialog;
import com.lorletia.module.mashanghua.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class GroupBuyingActivity extends NewBaseActivity {
    private GroupBuyAdapter adapter;
    /**
     * Each field holds only the latest subscription of its kind. A new request overwrites it, and
     * onDestroy disposes whatever is stored at that time.
     */
    private Disposable groupBuyDisposable, rankListDisposable, shareDisposable;
    /**
     * The page number of the recommendation list starts at 1, which is also the value a
     * pull-to-refresh restores.
     */
    private int pageIndex=1;
    /**
     * This stays null until the share request succeeds, and the share button checks it before
     * building a Share.
     */
    private ShareRequestBean shareBean;
    private RelativeLayout emptyLayout;
    private TextView emptyDescView;
    /**
     * loadPage sets this at its start. The ranking error path reads it before calling loadPage
     * itself, so there it holds the mode of the previous page load.
     */
    private boolean isRefresh;

    /**
     * Fetches the hot ranking list and, depending on the result, chains into a page-one reload of
     * the recommendations.
     */
    private void loadRankList(){
        rankListDisposable = GroupBuyModule.INSTANCE.getGroupBuyRankList(this, new IMSFRequestListener<List<GroupBuyEntity>>() {
            @Override
            public void onSuccess(List<GroupBuyEntity> bean) {
                // Only a non-empty ranking fills the hot row and triggers the page reload. An
                // empty ranking shows the empty view and requests no page.
                if(bean.size()>0){
                    adapter.setHotProducts(bean);
                    loadPage(true);
                    emptyLayout.setVisibility(View.GONE);
                }else{
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyDescView.setText("活动商品已售罄");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if(isRefresh){
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyDescView.setText("活动结束");
                }
               // Even after a failed ranking request, the recommendations are reloaded from the
               // current pageIndex, and their rows are replaced.
               loadPage(true);
            }
        });
    }

    /**
     * If this request fails, shareBean keeps its previous value, so the share button keeps showing
     * the retry toast until a request succeeds.
     */
    private void loadShareInfo(){
        shareDisposable = ShareModule.INSTANCE.getGroupBuyActivityShare(this, new IMSFRequestListener<ShareRequestBean>() {
            @Override
            public void onSuccess(ShareRequestBean bean) {
                shareBean = bean;
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up views, and initViews must run before
        // the requests, because their callbacks use adapter and emptyLayout.
        setContentView(R.layout.activity_group_buy);
        initViews();
        loadRankList();
        loadShareInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxDisposeManager.dispose(groupBuyDisposable, rankListDisposable, shareDisposable);
    }

    public void initViews(){
        setViewMinHeight(this, R.id.ll_status);
        findViewById(R.id.iv_detail).setOnClickListener((v)->{
            new GroupBuyDetailDialog(this).show();
        });
        findViewById(R.id.iv_share).setOnClickListener((v)-> {
            // The share content fills both the message and the message-to-URL fields of the Share.
            if(shareBean != null){
                Share share = new Share();
                share.setName(shareBean.getTitle());
                share.setShareUrl(shareBean.getUrl());
                share.setMessage(shareBean.getContent());
                share.setMessageToUrl(shareBean.getContent());
                share.setImage(shareBean.getIcon());
                IntentUtils.openShareActivity(GroupBuyingActivity.this, share);
            }else{
                ToastUtils.showToast(this, "暂时无法分享，稍后请重试");
            }
        });
        findViewById(R.id.imgbtn_goback).setOnClickListener((v)->finish());
        emptyLayout = findViewById(R.id.rl_empty);
        emptyDescView = findViewById(R.id.tv_empty_desc);
        SmartRefreshLayout refresh = findViewById(R.id.refresh);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        // Positions 0 and 1 span both columns, so recommendations start at position 2 and pair up:
        // positions 2 and 3 share a row, then 4 and 5.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // the hot list and the recommend title take the full row
                if(i == 0 || i == 1){
                    return 2;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // The decoration gets 12dp of spacing and the span count of 2, matching the layout
        // manager.
        recyclerView.addItemDecoration(new GroupBuyItemDecoration(ScreenUtils.dpToPxRounded(this, 12.0F),2));
        adapter = new GroupBuyAdapter();
        recyclerView.setAdapter(adapter);
        refresh.setRefreshHeader(new MSFRefreshHeader(this));
        refresh.setRefreshFooter(new ClassicsFooter(this));
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                loadRankList();
                // finishRefresh runs right after the request starts, so the header closes without
                // waiting for the data.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageIndex advances before the request and steps back if the request fails.
                pageIndex++;
                loadPage(false);
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * With refresh true, the page replaces the recommendations, and a failure is silent. With
     * refresh false, the page is appended, and a failure steps pageIndex back and shows a toast.
     */
    private void loadPage(boolean refresh){
        isRefresh = refresh;
        groupBuyDisposable = GroupBuyModule.INSTANCE.requestGroupBuyPageList(this, pageIndex, new IMSFRequestListener<List<GroupBuyEntity>>() {
            @Override
            public void onSuccess(List<GroupBuyEntity> bean) {
                if(refresh){
                    adapter.setRecommendProducts(bean);
                }else{
                    adapter.appendRecommendProducts(bean);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if(!refresh){
                    pageIndex--;
                    ToastUtils.showToast(GroupBuyingActivity.this, "加载失败，请稍后重试");
                }
            }
        });
    }
}
