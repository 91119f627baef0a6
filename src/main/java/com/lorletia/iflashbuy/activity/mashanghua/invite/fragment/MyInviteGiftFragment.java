/*
 * Lists the user's invite gifts in pages and lets the user supply a shipping address for a gift
 * that lacks one. Loading follows a page flow: the first page is requested when the view is
 * created, a pull-down reloads from page 1, and each success merges into giftList and advances
 * page. When the adapter reports an address tap, the item is stored in selectedGift and the host
 * is told through OnFragmentGiftAddressListener. saveAddress then sends the address for
 * selectedGift and reloads from page 1.
 */
package com.lorletia.iflashbuy.activity.mashanghua.invite.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorletia.iflashbuy.activity.main.frag.homechild.base.HomeChildBaseFragment;
import com.lorletia.iflashbuy.activity.mashanghua.invite.InviteActivity;
import com.lorletia.iflashbuy.activity.mashanghua.invite.adapter.InviteGiftAdapter;
import com.lorletia.iflashbuy.entity.invite.MyGiftInfo;
import com.lorletia.iflashbuy.entity.invite.MyGiftListCallback;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.logistics.SaveAddressCallback;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.pullrefresh.PullToRefreshBase;

import java.util.ArrayList;

public class MyInviteGiftFragment extends HomeChildBaseFragment {
    private InviteActivity activity;

    /**
     * Set by the adapter's address callback and read by saveAddress; it stays null until some row
     * asks for an address.
     */
    MyGiftInfo.DataBeanX.DataBean selectedGift;

    /**
     * Optional; when it is null, an address tap only records selectedGift.
     */
    OnFragmentGiftAddressListener giftAddressListener;

    private InviteGiftAdapter adapter;
    private int pageSize = 10;
    protected boolean isLoading = false;
    private ArrayList<MyGiftInfo.DataBeanX.DataBean> giftList = new ArrayList<MyGiftInfo.DataBeanX.DataBean>();

    /**
     * Carries no data: the chosen gift stays in selectedGift, which saveAddress later reads.
     */
    public interface OnFragmentGiftAddressListener {
        void onAddressRequired();
    }

    private void isAtListBottom() {
        AppModule.INS.inviteModule().getMyGiftList(activity, page, pageSize, new MyGiftListCallback() {

            @Override
            public void onMyGiftListFail(String error) {
                dismissProgress();
                ToastUtils.showToast(activity, error);
                pullRefreshList.onRefreshComplete();
                updateEmptyStateWithHint(adapter, R.drawable.ic_invite_empty, "您暂时还没有礼品哦～");
            }

            @Override
            public void onMyGiftListSuc(MyGiftInfo.DataBeanX data) {
                dismissProgress();
                // Page 1 replaces the list, so the reload after saving an address drops stale
                // rows; later pages append.
                if (page == 1) {
                    giftList.clear();
                }
                giftList.addAll(data.getData());
                adapter.bindData(giftList);
                // Page advances only on success, so a failed request repeats the same page.
                page = page + 1;
                pullRefreshList.onRefreshComplete();
                updateEmptyStateWithHint(adapter,R.drawable.ic_invite_empty, "您暂时还没有礼品哦～");
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be an InviteActivity, or this cast throws.
        activity = (InviteActivity) getActivity();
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

    public void setGiftAddressListener(OnFragmentGiftAddressListener l){
        giftAddressListener = l;
    }

    @Override
    protected void initViews(View rootView) {
        setFooterEnabled(false);
        super.initViews(rootView);
        initScrollListener();
        listView.setDividerHeight(0);
        adapter = new InviteGiftAdapter(activity, giftList, new InviteGiftAdapter.OnGiftAddressListener() {
            @Override
            public void onAddressRequested(MyGiftInfo.DataBeanX.DataBean data) {
                // The gift is recorded before the host is notified, so saveAddress finds it even
                // if the host calls it straight away.
                selectedGift = data;
                if (giftAddressListener != null) {
                    giftAddressListener.onAddressRequired();
                }
            }
        });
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
                // While isLoading is set, no request is made; the pending refreshCompleteTask is
                // replaced by one posted 1000 ms later.
                if (isLoading) {
                    handler.removeCallbacks(refreshCompleteTask);
                    handler.postDelayed(refreshCompleteTask, 1000L);
                } else {
                    isAtListBottom();
                }
            }
        });
    }

    /**
     * Requires selectedGift to be set: if no row has requested an address yet, reading its
     * inviteAwardsId throws on null.
     */
    public void saveAddress(String consigneeName, String consigneeMobile, String consigneeAddr){
        showProgress();
        AppModule.INS.inviteModule().editAwardsAddress(activity, selectedGift.getInviteAwardsId(), consigneeName, consigneeMobile, consigneeAddr, new SaveAddressCallback() {
            @Override
            public void onError2(String s) {
                dismissProgress();
                ToastUtils.showToast(activity, s);
            }

            @Override
            public void onSuccess2(String errorMsg) {
                // On success the returned message is shown and the list reloads from page 1; the
                // progress shown above stays up until that reload's callback dismisses it.
                ToastUtils.showToast(activity, errorMsg);
                page = 1;
                isAtListBottom();
            }
        });
    }

}
