/*
 * Shows a member's grow-value change records as a paged list with pull-to-refresh and load-more.
 * initData wires the views and fires the first page request. The refresh listener resets pageIndex
 * to 1 and replaces the list, while load-more bumps pageIndex and appends. Each response switches
 * load-more on or off by whether it returned a full page, and a failed load-more rolls pageIndex
 * back. Every request's Disposable is kept until onDestroy disposes them all.
 */
package com.lorletia.iflashbuy.activity.mashanghua.cardbag;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.activity.mashanghua.cardbag.adapter.GrowValueAdapter;
import com.lorletia.iflashbuy.entity.cardbag.GrowValueInfo;
import com.lorletia.iflashbuy.http.RxDisposeManager;
import com.lorletia.iflashbuy.module.MemberModule;
import com.lorletia.iflashbuy.module.callback.member.IMemberCallback;
import com.lorletia.iflashbuy.widget.MSFRefreshHeader;
import com.lorletia.module.mashanghua.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 成长值变更
 */

public class GrowValueActivity extends BaseActivity {

    /**
     * Intent extra key; its value is passed as enCode with every page request.
     */
    public static final String EXTRA_EN_CODE = "enCode";

    private String enCode;

    private SmartRefreshLayout refreshLayout;
    private Disposable loadDisposable;
    /**
     * Holds requests replaced by a newer loadGrowValue call; they are kept alive rather than
     * cancelled, so their callbacks may still run until onDestroy.
     */
    private final CompositeDisposable earlierDisposables = new CompositeDisposable();
    private GrowValueAdapter adapter;
    private LinearLayout emptyLayout;

    private int pageIndex = 1;
    /**
     * Page size sent to the server, and also the threshold for keeping load-more enabled.
     */
    private static int pageSize = 20;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the current and earlier requests so their callbacks do not touch views after destroy.
        RxDisposeManager.dispose(loadDisposable);
        earlierDisposables.dispose();
    }

    @Override
    public void initData() {
        setTitle(R.string.title_grow_value);
        setLayoutMinHeight(this, R.id.ll_status);
        enCode = getIntent().getStringExtra(EXTRA_EN_CODE);
        emptyLayout = findViewById(R.id.ll_null);
        refreshLayout = findViewById(R.id.srl_refresh);
        RecyclerView listView = findViewById(R.id.recyclerView);
        // Load-more stays off until the first response shows a full page.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader((RefreshHeader)new MSFRefreshHeader(this));
        refreshLayout.setRefreshFooter((RefreshFooter)new ClassicsFooter(this));

        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GrowValueAdapter();
        listView.setAdapter(adapter);

        // pageIndex is reset to the first page before
        // the first load.
        pageIndex = 1;
        loadGrowValue(true);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener(){
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout){
                pageIndex++;
                loadGrowValue(false);
                // finishLoadMore runs right after the request is started, so the footer closes
                // before the page arrives; the list grows later in onSuccess.
                refreshlayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout){
                pageIndex = 1;
                loadGrowValue(true);
                refreshlayout.finishRefresh();
            }
        });
    }

    @Override
    public View createView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_grow_value, null);
    }

    @Override
    protected void handleClick(View v) {
    }

    public void loadGrowValue(boolean isRefresh) {
        // The previous request is parked in earlierDisposables rather than disposed, so
        // overlapping refreshes can both deliver; whichever callback finishes last decides what
        // setItems shows.
        if (loadDisposable != null) {
            earlierDisposables.add(loadDisposable);
        }
        loadDisposable = MemberModule.INSTANCE.growValueInfo(
                this, enCode, pageIndex, pageSize, new IMemberCallback<GrowValueInfo>() {
                    @Override
                    public void onSuccess(GrowValueInfo entity) {
                        // isRefresh is the value captured for this request, so a refresh replaces
                        // the list while a load-more appends.
                        if(isRefresh){
                            if(entity.getData().size() > 0){
                                emptyLayout.setVisibility(View.GONE);
                                adapter.setItems(entity.getData());
                            }else{
                                // An empty first page shows the empty layout, and setItems still
                                // clears any older rows.
                                emptyLayout.setVisibility(View.VISIBLE);
                                adapter.setItems(entity.getData());
                            }
                        }else{
                            adapter.addItems(entity.getData());
                        }
                        // Only a full page (20) leaves load-more on; a shorter one, e.g. 12 items,
                        // turns it off.
                        refreshLayout.setEnableLoadMore(entity.getData().size() >= pageSize);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed refresh shows the empty layout even if earlier rows remain; a
                        // failed load-more hides it and steps pageIndex back, e.g. a failed page 3
                        // returns it to 2 so the next swipe asks for 3 again.
                        emptyLayout.setVisibility(isRefresh ? View.VISIBLE : View.GONE);
                        if (!isRefresh) {
                            pageIndex--;
                        }
                    }
                });
    }
}
