/*
 * Pages through the user's card bag with pull-to-refresh and load-more from SmartRefreshLayout.
 * Refresh asks for page 1 and replaces the adapter contents. Load-more bumps pageIndex first and
 * appends, rolling the index back if the request fails. Load-more starts off and is switched on
 * only when a page comes back with exactly PAGE_SIZE cards. Each new request moves the previous
 * Disposable into earlierSubscriptions so onDestroy can dispose of every request made.
 */
package com.lorletia.iflashbuy.activity.mashanghua.cardbag;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.activity.mashanghua.cardbag.adapter.MyCardBagAdapter;
import com.lorletia.iflashbuy.entity.cardbag.CardBagList;
import com.lorletia.iflashbuy.http.RxDisposeManager;
import com.lorletia.iflashbuy.module.MemberModule;
import com.lorletia.iflashbuy.module.callback.member.ICardBagCallback;
import com.lorletia.iflashbuy.utils.ToastUtils;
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
 * 卡包界面
 */

public class MyCardBagActivity extends BaseActivity {

    /**
     * Static, so the value is shared by all instances in the process; refresh sets it back to 1.
     */
    private static int pageIndex = 1;
    /**
     * A page of exactly this many cards is taken to mean more may follow; a shorter page switches
     * load-more off.
     */
    private static final int PAGE_SIZE = 10;

    private RecyclerView recyclerView;
    private MyCardBagAdapter adapter;
    private TextView emptyView;

    private SmartRefreshLayout refreshLayout;

    private Disposable mSubscription;
    /**
     * Requests replaced in mSubscription are collected here and disposed of together in onDestroy.
     */
    private final CompositeDisposable earlierSubscriptions = new CompositeDisposable();

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxDisposeManager.dispose(mSubscription);
        earlierSubscriptions.dispose();
    }

    @Override
    public void initData() {
        setTitle(R.string.title_my_card_bag);
        setLayoutMinHeight(this, R.id.ll_status);

        emptyView =  findViewById(R.id.tv_null);
        recyclerView = findViewById(R.id.rv_card_bag);
        refreshLayout = findViewById(R.id.srl_refresh);

        refreshLayout.setRefreshHeader((RefreshHeader) new MSFRefreshHeader(this));
        // Off until the first page comes back full.
        refreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        refreshLayout.setRefreshFooter((RefreshFooter) new ClassicsFooter(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new MyCardBagAdapter();
        recyclerView.setAdapter(adapter);

        // The first load runs before the listener is attached, so it is not tied to a pull
        // gesture.
        loadCardBag(true);

        // onRefresh reloads from page 1 and onLoadMore requests the next page.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadCardBag(true);
                // finishRefresh runs right after the request starts, so the header closes without
                // waiting for the response.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The index goes up before the request; onError takes it back down so a failed
                // page can be asked for again.
                MyCardBagActivity.pageIndex++;
                loadCardBag(false);
                refreshLayout.finishLoadMore();
            }
        });

    }

    @Override
    public View createView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_card_bag, null, false);
    }

    @Override
    protected void handleClick(View v) {

    }

    private void loadCardBag(boolean refresh) {
        if (refresh) {
            // 刷新时从第一页开始请求
            pageIndex = 1;
        }

        // The running request is parked rather than overwritten, so a response still pending can
        // be disposed later.
        if (mSubscription != null) {
            earlierSubscriptions.add(mSubscription);
        }
        mSubscription = MemberModule.INSTANCE.cardBagInfo(this, pageIndex, PAGE_SIZE, new ICardBagCallback() {
            @Override
            public void onSuccess(CardBagList data) {
                if (refresh) {
                    // pageIndex is set to 1 again, in case a load-more changed it while this
                    // refresh was pending.
                    MyCardBagActivity.pageIndex = 1;
                    // An empty first page shows the empty view and clears the cards already in the
                    // adapter.
                    if (data.getData().size() > 0) {
                        adapter.setCardBags(data.getData());
                        emptyView.setVisibility(View.GONE);
                        // A full first page enables load-more, e.g. 10 cards turn it on and 7 turn
                        // it off.
                        refreshLayout.setEnableLoadMore(data.getData().size() == PAGE_SIZE);
                    } else {
                        adapter.setCardBags(data.getData());
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Cards from later pages are appended, e.g. a page of 4 after several full
                    // pages switches load-more off.
                    adapter.appendCardBags(data.getData());
                    refreshLayout.setEnableLoadMore(data.getData().size() == PAGE_SIZE);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed refresh shows the empty view and a failed load-more hides it; in the
                // load-more case pageIndex steps back, e.g. from 3 to 2, so the next pull asks for
                // page 3 again.
                emptyView.setVisibility(refresh ? View.VISIBLE : View.GONE);
                if (!refresh) {
                    MyCardBagActivity.pageIndex--;
                }
                ToastUtils.showToast(MyCardBagActivity.this, e.getMessage());
            }
        });
    }
}
