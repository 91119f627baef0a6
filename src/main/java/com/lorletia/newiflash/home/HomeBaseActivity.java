/*
 * Shows a pull-to-refresh list of entries fetched by HomePageModule for the id and title passed in
 * the launching intent. initData reads the extras, wires the refresh header and listener, sets up
 * the RecyclerView and adapter, then issues the first request; each refresh repeats the request,
 * whose callback fills the adapter and ends the refresh animation. The request's Disposable is
 * disposed in onDestroy.
 */
package com.lorletia.newiflash.home;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.http.RxDisposeManager;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.MSFRefreshHeader;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.home.adapter.HomePageBaseAdapter;
import com.lorletia.newiflash.home.entity.HomeInfoBaseBean;
import com.lorletia.newiflash.home.network.HomePageModule;
import com.lorletia.newiflash.home.network.IHomeInfoCallBack;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class HomeBaseActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private String paramId;
    private HomePageBaseAdapter adapter;
    private Disposable requestDisposable;

    @Override
    protected void handleClick(View v) {

    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new HomePageBaseAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {

        // The string "id" is passed alongside paramId; the callback runs on success or failure,
        // and both paths call finishRefresh so the refresh header is closed either way.
        requestDisposable = HomePageModule.INSTANCE.homeInfoRequest(this, paramId, "id", new IHomeInfoCallBack() {
            @Override
            public void onSuccess(List<HomeInfoBaseBean> list) {
                adapter.setData(list);

                refreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(Throwable e) {
                ToastUtils.show(HomeBaseActivity.this, e.getMessage());

                refreshLayout.finishRefresh();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposing keeps a still-running request from calling back into the views of a destroyed
        // activity.
        RxDisposeManager.dispose(requestDisposable);
    }

    @Override
    public void initData() {
        setLayoutMinHeight(this, R.id.ll_status);

        TextView textView = findViewById(R.id.txt_title);
        textView.setText(getIntent().getStringExtra("param_name"));

        // Null if the extra is missing; it is passed to the request unchanged.
        paramId = getIntent().getStringExtra("param_id");
        recyclerView = findViewById(R.id.rv_home);
        refreshLayout = findViewById(R.id.srl_refresh);

        refreshLayout.setRefreshHeader(new MSFRefreshHeader(this));
        refreshLayout.setOnRefreshListener(layout -> {
            loadData();
        });

        // The adapter is created before the first request so the callback always finds it.
        initRecyclerView();
        loadData();
    }

    @Override
    public View createView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_home_base, null, false);
    }
}
