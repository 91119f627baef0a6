/*
 * Shows one flash-sale session as a pull-to-refresh list of products, with a header holding the
 * session banner, a countdown and a label. onCreateView reads the session data from the arguments,
 * then builds the header and adapter. It then requests the first page. Paging state (page,
 * pageSize, isLastPage) is shared between the load method and the pull listeners. A pull down
 * starts again from page 1, and a pull up fetches the next page until a short page marks the end.
 */
package com.lorletia.iflashbuy.activity.mashanghua.flashsale;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.activity.main.frag.homechild.base.HomeChildBaseFragment;
import com.lorletia.iflashbuy.activity.mashanghua.flashsale.adapter.FlashSaleAdapter;
import com.lorletia.iflashbuy.entity.flashsale.ByFlashSaleIdInfo;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.flashsale.ByFlashSaleIdCallBack;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.countdown.CountDownView;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.pullrefresh.PullToRefreshBase;

import java.util.ArrayList;

public class FlashSaleFragment extends HomeChildBaseFragment {
    private BaseActivity activity;
    String iconImg;
    private FlashSaleAdapter adapter;
    private ArrayList<ByFlashSaleIdInfo.FlashSaleIdDataBean.FlashSaleIdDataList> dataList;
    private String resourceType;
    private String resourceId;
    private String uuid;
    int state;
    int activityId;
    /**
     * Set after each successful load; a pull up stops fetching once it is true.
     */
    protected boolean isLastPage = false;
    /**
     * Time left for the countdown, passed to both the header view and the adapter.
     */
    long surplusTimestamp = 0;


    /**
     * Fetches the current page for activityId. Page 1 or lower replaces the adapter's items, and
     * later pages append. A page with fewer than pageSize items sets isLastPage. page advances
     * only when the response carries data, so a failed or empty response retries the same page.
     */
    private void isAtListBottom() {
        AppModule.INS.flashSaleModule().loadProductsByFlashSaleId(activity, activityId, page,
                pageSize, new ByFlashSaleIdCallBack() {
                    @Override
                    public void onSuccess(ByFlashSaleIdInfo response) {
                        dismissProgress();
                        if (response.getData() != null && response.getData().getData() != null) {
                            if (page <= 1) {
                                adapter.bindData(response.getData().getData());
                            } else {
                                adapter.addItems(response
                                        .getData().getData());
                            }
                            if (response.getData().getData().size() < pageSize) {
                                isLastPage = true;
                            } else {
                                isLastPage = false;
                            }
                            page++;
                        }
                        // Runs even without data, so the pull indicator always stops and the empty
                        // hint matches the adapter.
                        pullRefreshList.onRefreshComplete();
                        updateEmptyStateWithHint(adapter,
                                R.drawable.message_empty, "暂无数据～");
                    }

                    @Override
                    public void onError(String error) {
                        dismissProgress();
                        pullRefreshList.onRefreshComplete();
                        ToastUtils.showToast(activity, error);
                    }
                });
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (BaseActivity) getActivity();
        rootView = inflater.inflate(R.layout.fragment_flash_sale, null);
        // Every field is read before initViews, which uses iconImg, state and surplusTimestamp to
        // build the header and adapter.
        Bundle args = getArguments();
        String cur = args.getString("arg");
        //资源类型
        resourceType = args.getString("resourceType");
        //资源Id
        resourceId = args.getString("resourceId");
        uuid = args.getString("uuid");
        //限时抢购该页面的背景图
        iconImg = args.getString("iconImg");
        //每组抢购上的活动Id
        activityId = args.getInt("position");
        //抢购状态：1-已开抢，2-抢购中，其他-即将开抢
        state = args.getInt("state");
        //倒计时差值
        surplusTimestamp = args.getLong("surplusTimestamp");
        initViews(rootView);
        initScrollListener();
        // The first load starts only after the adapter exists, because onSuccess writes into it.
        isAtListBottom();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        View bottomView = LayoutInflater.from(activity).inflate(R.layout.include_flash_sale_bottom, null);
        // The header is added before setAdapter, an order that older ListView versions require.
        listView.addHeaderView(bottomView);
        ImageView iconImgView = bottomView.findViewById(com.ccb.sdk.R.id.icon);
        CountDownView countDownView = bottomView.findViewById(R.id.countDownView);
        TextView txtStatus = bottomView.findViewById(R.id.txt_endTimeStatu);
        int width = CommonUtils.getScreenWidth(activity);
        //设置背景图的宽高
        int height = width * 370 / 750;
        LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) iconImgView.getLayoutParams();
        mParams.height = height;
        mParams.width = CommonUtils.getScreenWidth(activity);
        iconImgView.setLayoutParams(mParams);
        ImageLoaderUtil.INS.loadImageCenterCrop(activity, iconImg, iconImgView, CommonUtils.getScreenWidth(activity), height);
        countDownView.setHourtMinuteAddsSecond(surplusTimestamp);
        adapter = new FlashSaleAdapter(activity, state, surplusTimestamp, iconImg, uuid, resourceType, resourceId);
        listView.setAdapter(adapter);

        // BOTH allows a pull down to reload and a pull up to load more.
        pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting page makes the next success replace the list instead of appending.
                page = 1;
                isAtListBottom();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (isLastPage) {
                    // On the last page, no request is made. The pending completion task is removed
                    // and posted again one second later, so only one runs to end the pull-up.
                    handler.removeCallbacks(refreshCompleteTask);
                    handler.postDelayed(refreshCompleteTask, 1000);
                } else {
                    isAtListBottom();
                }
            }
        });
        // States 1 and 2 have already started, so the countdown is labelled as time to the end.
        // Any other state is labelled as time to the start.
        if (state == 1 || state == 2) {
            txtStatus.setText("距离本场结束：");
        } else {
            txtStatus.setText("距离本场开始：");
        }
    }
}
