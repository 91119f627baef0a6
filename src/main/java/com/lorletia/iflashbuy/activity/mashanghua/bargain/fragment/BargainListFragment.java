/*
 * Shows the products of one bargain session. onCreateView reads the session from the fragment
 * arguments, and initViews builds the adapter from them. loadBargainList fetches items through the
 * bargain module and refills a list the adapter is bound to. When the session status is 1, a
 * CountDownTimer fills the hour, minute and second labels until it finishes or onStop cancels it.
 * Clicks on a row or its bargain button are routed by the item's status to starting a bargain,
 * opening the bargain detail or settling an order. Each of these runs behind a progress dialog
 * that its callbacks dismiss on success and on error.
 */
package com.lorletia.iflashbuy.activity.mashanghua.bargain.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.activity.mashanghua.bargain.adapter.BargainListNewAdapter;
import com.lorletia.iflashbuy.entity.bargain.BargainHelpEntity;
import com.lorletia.iflashbuy.entity.bargain.BargainItemInfo;
import com.lorletia.iflashbuy.entity.bargain.BargainListItemEntity;
import com.lorletia.iflashbuy.entity.bargain.BarginStartEntity;
import com.lorletia.iflashbuy.entity.flashsale.ByFlashSaleIdInfo;
import com.lorletia.iflashbuy.entity.settle.SettleInfo;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.bargain.BargainHelpCallBack;
import com.lorletia.iflashbuy.module.callback.bargain.BargainListCallBack;
import com.lorletia.iflashbuy.module.callback.bargain.BargainStartCallBack;
import com.lorletia.iflashbuy.module.callback.shopcart.ShopcartSettleCallback;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

public class BargainListFragment extends BargainListBaseFragment {

    protected boolean loaded = false;

    String iconImg;
    private BargainListNewAdapter adapter;

    private TextView hourText;
    private TextView minuteText;
    private TextView secondText;
    private TextView numText;
    private TextView timeTipsText;
    private TextView noTipText;
    private LinearLayout numLayout;
    private BaseActivity activity;
    private String resourceType;
    private String resourceId;
    private String uuid;
    /**
     * Read from the arguments. 0 shows the no-tip text without a countdown, 1 shows the countdown,
     * and any other value leaves those views as the layout defines them.
     */
    private int status;

    private LinearLayout countDownLayout;
    /**
     * Created only when status is 1 and surplusTime is positive, so it can still be null when
     * onStop runs.
     */
    CountDownTimer countDownTimer;
    private ArrayList<ByFlashSaleIdInfo.FlashSaleIdDataBean.FlashSaleIdDataList> flashSaleIds;
    int state;
    long surplusTimestamp = 0;

    private int activityId = 0;
    private long surplusTime = 0;

    /**
     * One list instance is reused across loads. It is cleared and refilled, then passed to the
     * adapter again.
     */
    List<BargainItemInfo> bargainItems = new ArrayList<>();
    int position;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // getArguments is used without a null check, so the fragment must be created with its
        // arguments bundle.
        activity = (BaseActivity) getActivity();
        rootView = inflater.inflate(R.layout.fragment_flash_sale, null);
        Bundle arguments = getArguments();
        activityId = arguments.getInt("id", 0);
        surplusTime = arguments.getLong("surplusTime");
        status = arguments.getInt("status", 0);
        String title = arguments.getString("arg");
        resourceType = arguments.getString("resourceType");
        resourceId = arguments.getString("resourceId");
        uuid = arguments.getString("uuid");
        iconImg = arguments.getString("iconImg");
        position = arguments.getInt("position");
        state = arguments.getInt("state");
        surplusTimestamp = arguments.getLong("surplusTimestamp");
        // initViews must follow the argument reads, because the adapter is built from state,
        // surplusTimestamp, iconImg, uuid, resourceType and resourceId.
        initViews(rootView);
        initScrollListener();
        loadBargainList();

        countDownLayout = rootView.findViewById(R.id.ll_count_down);
        timeTipsText = rootView.findViewById(R.id.tv_time_tips);
        noTipText = rootView.findViewById(R.id.tv_tip_no);

        hourText = rootView.findViewById(R.id.tv_hour);
        minuteText = rootView.findViewById(R.id.tv_minute);
        secondText = rootView.findViewById(R.id.tv_second);
        numText = rootView.findViewById(R.id.tv_num);
        numLayout = rootView.findViewById(R.id.ll_num);
        if (status == 0) {
            countDownLayout.setVisibility(View.GONE);
            timeTipsText.setVisibility(View.GONE);
            noTipText.setVisibility(View.VISIBLE);

        } else if (status == 1) {
            countDownLayout.setVisibility(View.VISIBLE);
            timeTipsText.setVisibility(View.VISIBLE);
            noTipText.setVisibility(View.GONE);
            // A zero or negative remaining time shows the countdown area without starting a timer,
            // so the labels keep their layout text.
            if (surplusTime > 0) {
                countDownTimer = new CountDownTimer(surplusTime, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // hours are the total remaining hours, not wrapped at one day
                        String hourStr;
                        // Worked example for 90061000 ms. Hours are 90061000 / 3600000 = 25, and
                        // the 61000 ms left give minutes 61000 / 60000 = 1, shown as 01. The
                        // remaining 1000 ms give 1 second, shown as 01. Values below 10 get a
                        // leading zero.
                        if (millisUntilFinished / 1000 / 60 / 60 < 10)
                            hourStr = "0" + millisUntilFinished / 1000 / 60 / 60 + "";
                        else
                            hourStr = "" + millisUntilFinished / 1000 / 60 / 60;

                        String miniteStr;
                        // Minutes come from the milliseconds left after removing whole hours, so
                        // they stay between 0 and 59.
                        if ((millisUntilFinished - millisUntilFinished / 1000 / 60 / 60 * (1000 * 60 * 60)) / 1000 / 60 < 10) {
                            miniteStr = "0" + (millisUntilFinished - millisUntilFinished / 1000 / 60 / 60 * (1000 * 60 * 60)) / 1000 / 60 + "";
                        } else {
                            miniteStr = "" + (millisUntilFinished - millisUntilFinished / 1000 / 60 / 60 * (1000 * 60 * 60)) / 1000 / 60;
                        }
                        String sencondStr;
                        // Seconds subtract whole hours and then whole minutes from the total, so
                        // they stay between 0 and 59. Integer division drops the leftover
                        // milliseconds.
                        if ((millisUntilFinished - millisUntilFinished / 1000 / 60 / 60 * (1000 * 60 * 60)
                                - (millisUntilFinished - millisUntilFinished / 1000 / 60 / 60 * (1000 * 60 * 60)) /
                                1000 / 60 * (1000 * 60)) / 1000 < 10) {
                            sencondStr = "0" + (millisUntilFinished - millisUntilFinished / 1000 / 60 / 60 * (1000 * 60 * 60)
                                    - (millisUntilFinished - millisUntilFinished / 1000 / 60 / 60 * (1000 * 60 * 60)) /
                                    1000 / 60 * (1000 * 60)) / 1000 + "";
                        } else {
                            sencondStr = "" + (millisUntilFinished - millisUntilFinished / 1000 / 60 / 60 * (1000 * 60 * 60)
                                    - (millisUntilFinished - millisUntilFinished / 1000 / 60 / 60 * (1000 * 60 * 60)) /
                                    1000 / 60 * (1000 * 60)) / 1000;
                        }
                        hourText.setText(hourStr);
                        minuteText.setText(miniteStr);
                        secondText.setText(sencondStr);
                    }

                    @Override
                    public void onFinish() {
                        // Only stops the timer; the labels keep the text of the last tick.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                    }
                }.start();
            }
        }

        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling here stops the ticks. Nothing in this class starts a new timer when the
        // fragment comes back, because one is only created in onCreateView.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initViews(View fragmentView) {
        // super.initViews runs first, so pullRefreshListView exists before the adapter is set on
        // it.
        super.initViews(fragmentView);
        adapter = new BargainListNewAdapter(activity, state, surplusTimestamp, iconImg, uuid, resourceType,
                resourceId);
        adapter.setListener(new BargainListNewAdapter.BargainListListener() {
            @Override
            public void onBargainClick(BargainItemInfo bargainItemInfo) {
                if (bargainItemInfo != null) {
                    // Button click by item status. 0 shows a not-started toast, and 1 and 3 start
                    // a bargain when logged in or open login otherwise. 2 opens the bargain detail
                    // for the order, and 4 settles the order. Other values do nothing.
                    if (bargainItemInfo.getStatus() == 0) {
                        ToastUtils.showToast(getActivity(), "该活动还未开始");
                    } else if (bargainItemInfo.getStatus() == 1) {
                        if (UserUtils.isLogin(getActivity()))
                            startBargain(bargainItemInfo.getActId(), bargainItemInfo.getProductId());
                        else
                            IntentUtils.openLoginActivity(getActivity());
                    } else if (bargainItemInfo.getStatus() == 2) {
                        IntentUtils.openKillInfoActivity(activity,
                                bargainItemInfo.getBargainOrderId());
                    } else if (bargainItemInfo.getStatus() == 3) {
                        if (UserUtils.isLogin(getActivity()))
                            startBargain(bargainItemInfo.getActId(), bargainItemInfo.getProductId());
                        else
                            IntentUtils.openLoginActivity(getActivity());
                    } else if (bargainItemInfo.getStatus() == 4) {
                        settleOrder(bargainItemInfo.getSkuId(),
                                bargainItemInfo.getActId(), String.valueOf(bargainItemInfo.getBargainOrderId()));
                    }
                }
            }

            @Override
            public void onItemClick(BargainItemInfo bargainItemInfo) {
                if (bargainItemInfo != null) {
                    // The row click differs from the button: status 1 does nothing, and status 4
                    // opens the bargain detail instead of settling.
                    if (bargainItemInfo.getStatus() == 0) {
                        ToastUtils.showToast(getActivity(), "该活动还未开始");
                    } else if (bargainItemInfo.getStatus() == 1) {
                    } else if (bargainItemInfo.getStatus() == 2) {
                        IntentUtils.openKillInfoActivity(activity,
                                bargainItemInfo.getBargainOrderId());
                    } else if (bargainItemInfo.getStatus() == 3) {
                        if (UserUtils.isLogin(getActivity()))
                            startBargain(bargainItemInfo.getActId(), bargainItemInfo.getProductId());
                        else
                            IntentUtils.openLoginActivity(getActivity());
                    } else if (bargainItemInfo.getStatus() == 4) {
                        IntentUtils.openKillInfoActivity(activity,
                                bargainItemInfo.getBargainOrderId());
                    }
                }
            }
        });
        pullRefreshListView.setAdapter(adapter);
    }

    /**
     * Each load replaces bargainItems completely. When the data is null or empty, the adapter is
     * rebound to the empty list and the count label is hidden. The empty state is then decided from
     * whatever the adapter holds.
     */
    private void loadBargainList() {
        showProgress();
        AppModule.INS.bargainModule().loadBargainProducts(activity, activityId, new BargainListCallBack() {
            @Override
            public void onSuccess(BargainListItemEntity bargainListItemEntity) {
                dismissProgress();
                bargainItems.clear();
                if (bargainListItemEntity.getData() != null && bargainListItemEntity.getData().size() > 0) {
                    for (int i = 0; i < bargainListItemEntity.getData().size(); i++) {
                        // Each server row is copied field by field into a new BargainItemInfo,
                        // which is what the adapter renders.
                        BargainItemInfo bargainItemInfo = new BargainItemInfo();
                        bargainItemInfo.setActId(bargainListItemEntity.getData().get(i).getActId());
                        bargainItemInfo.setAlreadyBarPrice(bargainListItemEntity.getData().get(i).getAlreadyBarPrice());
                        bargainItemInfo.setBargainOrderId(bargainListItemEntity.getData().get(i).getBargainOrderId());
                        bargainItemInfo.setImages(bargainListItemEntity.getData().get(i).getImages());
                        bargainItemInfo.setLinePrice(bargainListItemEntity.getData().get(i).getLinePrice());
                        bargainItemInfo.setLowPrice(bargainListItemEntity.getData().get(i).getLowPrice());
                        bargainItemInfo.setProductId(bargainListItemEntity.getData().get(i).getProductId());
                        bargainItemInfo.setProductName(bargainListItemEntity.getData().get(i).getProductName());
                        bargainItemInfo.setProductNum(bargainListItemEntity.getData().get(i).getProductNum());
                        bargainItemInfo.setStatus(bargainListItemEntity.getData().get(i).getStatus());
                        bargainItemInfo.setSurplusPrice(bargainListItemEntity.getData().get(i).getSurplusPrice());
                        bargainItemInfo.setSurplusTime(bargainListItemEntity.getData().get(i).getSurplusTime());
                        bargainItemInfo.setSkuId(bargainListItemEntity.getData().get(i).getSkuId());
                        bargainItems.add(bargainItemInfo);
                    }
                    adapter.bindData(bargainItems);
                    adapter.notifyDataSetChanged();
                    // After a reload with items, the list scrolls back to its first row.
                    pullRefreshListView.smoothScrollToPosition(0);
                    if (bargainItems.size() > 0) {
                        numLayout.setVisibility(View.VISIBLE);
                        numText.setVisibility(View.VISIBLE);
                        // The label shows the item count followed by a fixed suffix; for example,
                        // 3 items give "3款限时砍".
                        numText.setText(bargainItems.size() + "款限时砍");
                    } else {
                        numLayout.setVisibility(View.GONE);
                        numText.setVisibility(View.GONE);
                    }
                } else {
                    adapter.bindData(bargainItems);
                    adapter.notifyDataSetChanged();
                    numLayout.setVisibility(View.GONE);
                    numText.setVisibility(View.GONE);
                }
                // Runs after both branches. An empty adapter shows message_empty with the given
                // text when online, or the network error panel when offline.
                updateEmptyStateWithText(adapter, R.drawable.message_empty, "暂无数据～");
            }

            @Override
            public void onError(String message) {
                // On error, the list and count label keep what the previous load left.
                dismissProgress();
                ToastUtils.showToast(activity, message);
            }
        });
    }

    public void helpBargain(int bargainOrderId) {
        showProgress();
        AppModule.INS.bargainModule().helpBargain(activity, bargainOrderId, new BargainHelpCallBack() {
            @Override
            public void onSuccess(BargainHelpEntity bargainHelpEntity) {
                dismissProgress();
                if (bargainHelpEntity != null) {
                    // On success, the order id from the response opens the bargain detail screen.
                    IntentUtils.openKillInfoActivity(activity, bargainHelpEntity.getData().getBargainOrderId());
                }
            }

            @Override
            public void onError(String message) {
                dismissProgress();
                ToastUtils.showToast(activity, message);
            }
        });
    }

    /**
     * Within this class it is called only after the login check in the click listeners.
     */
    public void startBargain(int actId, int productId) {
        showProgress();
        AppModule.INS.bargainModule().startBargain(activity, actId, productId, new BargainStartCallBack() {
            @Override
            public void onSuccess(BarginStartEntity barginStartEntity) {
                dismissProgress();
                if (barginStartEntity != null) {
                    // The price passed is originalPrice minus currenBargainedPrice; for example,
                    // 100 and 30 pass 70.
                    IntentUtils.openKillInfoWithPrice(activity, barginStartEntity.getData().getBargainOrderId(),
                            barginStartEntity.getData().getOriginalPrice() - barginStartEntity.getData().getCurrenBargainedPrice());
                }
            }

            @Override
            public void onError(String message) {
                dismissProgress();
                ToastUtils.showToast(activity, message);
            }
        });
    }

    public void settleOrder(int skuId, int barginId, String bargainOrderId) {
        showProgress();
        // The ids are sent as strings, so skuId 12 becomes "12"; bargainOrderId already arrives as
        // a string. barginId receives the item's activity id.
        AppModule.INS.shopcartModule().settleBargain(getContext(),
                skuId + "", barginId + "", bargainOrderId,
                new ShopcartSettleCallback() {
                    @Override
                    public void onSettleLoaded(String errMsg, SettleInfo settleInfo) {
                        dismissProgress();
                        // Success opens the settle screen with the returned info and message; 1,
                        // false and 0.0 are fixed for this caller.
                        IntentUtils.openSettleActivity(getContext(), settleInfo, errMsg, 1, false, 0.0);
                    }

                    @Override
                    public void onSettleError(String errCode, String errMsg) {
                        dismissProgress();
                        ToastUtils.showToast(getContext(), errMsg);
                    }
                });
    }

    /**
     * Reloads the list of the session whose id is now in the arguments, but a timer that is already
     * running keeps its old duration. The new value only affects a timer built by a later
     * onCreateView.
     */
    public void setSurplusTime(long surplusTime) {
        this.surplusTime = surplusTime;
        // Falls back to 0 when the bundle has no id, which then loads the list for activity id 0.
        activityId = getArguments().getInt("id", 0);
        loadBargainList();
    }
}
