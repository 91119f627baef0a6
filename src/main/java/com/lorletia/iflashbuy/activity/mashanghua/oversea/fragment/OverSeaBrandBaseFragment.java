/*
 * Shows a pull-to-refresh vertical list of brands for one type string passed in through the
 * fragment arguments. newInstance stores the type in a Bundle, and onCreate reads it back before
 * onCreateView builds the list and makes the first request. Every request, whether initial or from
 * a pull, goes through BrandModule. Its callback fills the adapter and ends the refresh animation,
 * and tapping an item opens it through NavigationUtils.
 */
package com.lorletia.iflashbuy.activity.mashanghua.oversea.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorletia.iflashbuy.activity.main.base.NewBaseFragment;
import com.lorletia.iflashbuy.adapter.brand.BrandAdapter;
import com.lorletia.iflashbuy.adapter.brand.SpacesItemDecoration;
import com.lorletia.iflashbuy.entity.oversea.bean.BrandInfoBean;
import com.lorletia.iflashbuy.module.BrandModule;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.MSFRefreshHeader;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.navigation.NavigationUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class OverSeaBrandBaseFragment extends NewBaseFragment {
    private RecyclerView recyclerView;
    private BrandAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private static final String TYPE_KEY = "type";
    private String type;


    /**
     * Passing the type through the arguments Bundle lets onCreate read it again whenever the
     * framework recreates the fragment.
     */
    public static OverSeaBrandBaseFragment newInstance(String type)
    {
        OverSeaBrandBaseFragment f = new OverSeaBrandBaseFragment();

        Bundle bdl = new Bundle();
        bdl.putString(TYPE_KEY, type);
        f.setArguments(bdl);

        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the type stays null, and null is what gets passed to BrandRequest.
        if (getArguments() != null)
        {
            type = getArguments().getString(TYPE_KEY);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View contentView = inflater.inflate(R.layout.fragment_brand_all_base, container, false);

        recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_brand);
        refreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.srl_refresh);
        refreshLayout.setRefreshHeader(new MSFRefreshHeader(getActivity()));

        // Each pull repeats the same request, and the header stays visible until a callback calls
        // finishRefresh.
        refreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> {
            requestBrandData();
        });

        // The adapter has to exist before requestBrandData runs, because the success callback
        // binds its result into that adapter.
        initRecyclerView();
        requestBrandData();

        return contentView.getRootView();
    }

    private void initRecyclerView()
    {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SpacesItemDecoration(40));

        adapter = new BrandAdapter();
        recyclerView.setAdapter(adapter);

        // Only the tapped item's resource id, converted to a string, and its name are forwarded;
        // the other text arguments are empty and the last flag is false.
        adapter.setItemListener((item)->{
            NavigationUtils.openItemNoScan(getActivity(),
                    String.valueOf(item.getResourceId()),
                    item.getResourceName(),
                    "",
                    "",
                    "",
                    "",
                    "",
                    false);
        });

    }

    private void requestBrandData()
    {
        BrandModule.INSTANCE.BrandRequest(
                type,
                getActivity(),
                new BrandModule.IBrandInfoCallBack()
        {
            @Override
            public void onBrandInfo(BrandInfoBean bean)
            {
                // The callback can arrive after the fragment has detached, when getActivity
                // returns null; returning early skips binding to a missing activity.
                Activity activity = getActivity();
                if (activity == null)
                {
                    return;
                }
                // Binding and finishing the refresh are posted to the UI thread, so the views are
                // updated there whichever thread delivers the callback.
                activity.runOnUiThread(()->{
                    adapter.bindBrandInfo(getActivity(), bean);
                    refreshLayout.finishRefresh();
                });
            }

            @Override
            public void onError(Throwable error)
            {
                // The refresh indicator is also stopped on failure, so a failed pull does not
                // leave the header spinning.
                ToastUtils.showErrorToast(getActivity());
                refreshLayout.finishRefresh();
            }
        });
    }
}
