/*
 * Shows the user's invites as a paged pull-to-refresh list backed by InviteAdapter. onCreateView
 * inflates the layout and runs initViews to attach the adapter and the refresh listener. It then
 * shows progress and requests the first page through isAtListBottom. A pull-down resets page to 1
 * and reloads, while a pull-up requests the next page unless isLoading is set. Each response hides
 * progress, ends the refresh and updates the empty hint, and a successful one also merges the page
 * into dataList and advances page.
 */
package com.lorletia.iflashbuy.activity.mashanghua.invite.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.activity.main.frag.homechild.base.HomeChildBaseFragment;
import com.lorletia.iflashbuy.activity.mashanghua.invite.adapter.InviteAdapter;
import com.lorletia.iflashbuy.entity.invite.MyInviteCallBack;
import com.lorletia.iflashbuy.entity.invite.MyInviteInfo;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.pullrefresh.PullToRefreshBase;

import java.util.ArrayList;

public class InviteFragment extends HomeChildBaseFragment {
    private BaseActivity activity;

    private InviteAdapter adapter;
    private int pageSize = 10;
    protected boolean isLoading = false;
    /**
     * The fragment and the adapter share this one list object: it is passed to the adapter's
     * constructor and rebound after each success.
     */
    private ArrayList<MyInviteInfo.DataBeanX.DataBean> dataList = new ArrayList<MyInviteInfo.DataBeanX.DataBean>();

    /**
     * Sends page and pageSize along with a callback. Both outcomes hide loading, end the
     * pull-to-refresh and update the empty hint.
     */
    private void isAtListBottom() {
        AppModule.INS.inviteModule().getMyInvites(activity, page, pageSize, new MyInviteCallBack() {
            @Override
            public void onMyInviteFail(String error) {
                dismissProgress();
                ToastUtils.showToast(activity, error);
                pullRefreshList.onRefreshComplete();
                updateEmptyStateWithHint(adapter, R.drawable.ic_invite_empty, "您暂时还没有邀请哦～");
            }

            @Override
            public void onMyInviteSuc(MyInviteInfo.DataBeanX data) {
                dismissProgress();
                // A pull-down sets page to 1, so the old rows are cleared before the new ones are
                // added, and page then becomes 2; later pages append to the existing rows.
                if (page == 1) {
                    dataList.clear();
                }
                dataList.addAll(data.getData());
                adapter.bindData(dataList);
                // Page advances only on success, so after a failure the next request asks for the
                // same page again.
                page = page + 1;
                pullRefreshList.onRefreshComplete();
                updateEmptyStateWithHint(adapter, R.drawable.ic_invite_empty, "您暂时还没有邀请哦～");

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The hosting activity must be a BaseActivity, or this cast throws.
        activity = (BaseActivity) getActivity();
        rootView = inflater.inflate(R.layout.fragment_main_child_tab, null);
        initViews(rootView);
        showProgress();
        isAtListBottom();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initViews(View rootView) {
        setFooterEnabled(false);
        super.initViews(rootView);
        initScrollListener();
        listView.setDividerHeight(0);
        // The adapter receives dataList itself rather than a copy, so clearing and filling
        // dataList in the callback changes what the adapter shows.
        adapter = new InviteAdapter(activity, dataList);
        listView.setAdapter(adapter);


        pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                isAtListBottom();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                if (isLoading) {
                    // While isLoading is set, no request is made; any pending refreshCompleteTask
                    // is dropped before a new one is posted for 1000 ms later, so only one is ever
                    // queued.
                    handler.removeCallbacks(refreshCompleteTask);
                    handler.postDelayed(refreshCompleteTask, 1000L);
                } else {
                    isAtListBottom();
                }
            }

        });
    }


}
