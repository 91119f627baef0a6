/*
 * Shows one tab of the user's order list, chosen by the "position" argument, and loads it page by
 * page from the order module. A reload starts at page 1 on resume, when the tab becomes visible,
 * and after a successful cancel, confirm or delete. onLoadData replaces the adapter data on page 1
 * and appends it on later pages, then advances page and refreshes the empty-state hint. Row
 * buttons report through OrderAdapter.OrderListener, which this fragment routes to dialogs, order
 * module calls and screen navigation. Cancel, confirm and delete ask the user first, while remind
 * and pay act straight away.
 */
package com.lorletia.iflashbuy.activity.order.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.activity.main.frag.homechild.base.HomeChildBaseFragment;
import com.lorletia.iflashbuy.activity.order.fragment.adapter.OrderAdapter;
import com.lorletia.iflashbuy.entity.order.OrderInfo;
import com.lorletia.iflashbuy.entity.order.OrderItemInfo;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.logistics.SaveAddressCallback;
import com.lorletia.iflashbuy.module.callback.order.OrderListCallback;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.dialog.CancelOrderDialog;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.navigation.NavigationUtils;
import com.solvalio.library.utils.DialogHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部订单页面
 */
public class AllOrderFragment extends HomeChildBaseFragment {

    /**
     * Set in onCreateView; setUserVisibleHint checks it for null so that no load starts before the
     * view exists.
     */
    private BaseActivity activity;
    private OrderAdapter orderAdapter;
    /**
     * Reset when page 1 loads, and set once a page comes back shorter than pageSize.
     */
    private boolean reachedEnd = false;

    private boolean firstLoad = true;
    /**
     * Which order tab this instance shows: tabs 1, 2 and 3 get their own empty image, and any
     * other value gets the general one.
     */
    private int tabPosition;//哪个tab

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = (BaseActivity) getActivity();
        rootView = inflater.inflate(R.layout.fragment_main_child_tab, null);
        initViews(rootView);
        initScrollListener();
        listView.setDividerHeight(0);
        // The fragment must be created with an arguments bundle; a missing "position" key reads as
        // 0.
        tabPosition = getArguments().getInt("position");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks the order up by the row id that the adapter supplies, rather than by the
                // list position.
                OrderInfo bean = (OrderInfo) orderAdapter.getItem((int) id);
                IntentUtils.openOrderDetailActivity(activity, bean.getOrderCode());
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the screen reloads from the first page, replacing what was shown.
        page = 1;
        activity.showProgressIfHidden();
        onLoadData();
    }

    @Override
    protected void onLoadData() {
        AppModule.INS.orderModule().loadOrderList(activity, tabPosition, page, pageSize,
                new OrderListCallback() {
                    @Override
                    public void onSuccess(int type, List<OrderInfo> list) {
                        activity.dismissProgressDialog();
                        // Page 1 replaces the adapter's data; later pages are appended to it.
                        if (page <= 1) {
                            reachedEnd = false;
                            orderAdapter.bindData(list);
                        } else {
                            orderAdapter.addOrders(list);
                        }
                        orderAdapter.notifyDataSetChanged();
                        // With pageSize 10, a first page of 10 orders leaves reachedEnd false and
                        // moves page to 2. A second page of 4 orders then sets reachedEnd and
                        // moves page to 3.
                        if (list.size() < pageSize) {
                            reachedEnd = true;
                        }
                        // Only a successful load advances the page, so after an error the next
                        // load asks for the same page again.
                        page++;
                        pullRefreshList.onRefreshComplete();
                        // Runs on both outcomes so that the empty-state image and hint follow the
                        // current adapter contents.
                        isAtListBottom();
                    }

                    @Override
                    public void onError(int type, String msg) {
                        activity.dismissProgressDialog();
                        ToastUtils.showToast(activity, msg);
                        pullRefreshList.onRefreshComplete();
                        isAtListBottom();
                    }
                });
    }

    @Override
    public void initViews(View parent) {
        super.initViews(parent);
        rootView.findViewById(R.id.tv_no_network).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The no-network view retries the load through the base fragment.
                checkNetworkAndLoad();
            }
        });

        orderAdapter = new OrderAdapter(activity, new OrderAdapter.OrderListener() {
            @Override
            public void onCancelOrder(String id) {
                cancelOrder(id);
            }

            @Override
            public void onConfirmReceipt(String id) {
                confirmReceipt(id);
            }

            @Override
            public void onLogisticsQuery(String id) {
                NavigationUtils.openOrderTrace(activity, id, "");
            }

            @Override
            public void onStoreClick(String id) {
                // Opens the shop page with only the shop id; the other arguments are passed empty.
                IntentUtils.openShopInfoWithResource(getActivity(), id, "", "", "", "", false);
            }

            @Override
            public void onRemindDelivery(String id) {
                remindShipping(id);
            }

            @Override
            public void onDeleteOrder(String id) {
                deleteOrder(id);
            }

            @Override
            public void onPay(String orderCode, String shopCode) {
                // Paying first queries the order type through trackLogistics, which receives the
                // shop code as its orderUrl argument and then opens the payment screen.
                trackLogistics(orderCode, shopCode);
            }

            @Override
            public void onComment(OrderInfo info) {
                // With more than one item, every item is copied into a new list and the evaluation
                // list screen opens. A single item opens the evaluation screen for that item
                // directly.
                if (info.getOrderItems().size() > 1) {
                    List<OrderItemInfo> orders = new ArrayList<>();
                    for (int i = 0; i < info.getOrderItems().size(); i++) {
                        orders.add(info.getOrderItems().get(i));
                    }
                    if (orders.size() > 1) {
                        IntentUtils.openGoodsEvaluateList(getActivity(), info.getOrderCode(), orders);
                    } else {
                        IntentUtils.openGoodsEvaluateActivity(getActivity(), info.getOrderCode(), orders.get(0));
                    }
                    orders.clear();
                } else {
                    IntentUtils.openGoodsEvaluateActivity(getActivity(), info.getOrderCode(), info.getOrderItems().get(0));
                }
            }
        });
        listView.setAdapter(orderAdapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible also reloads from page 1. Before onCreateView has run, activity is null
        // and nothing loads.
        if (isVisibleToUser && activity != null) {
            page = 1;
            onLoadData();
        }
    }

    /**
     * 显示提示
     */
    private void isAtListBottom() {
        // Tab 1 shows order_empty_pay, tab 2 order_empty_send and tab 3 order_empty_receive; any
        // other tab shows order_empty.
        int resourceId = R.drawable.order_empty;
        if (tabPosition == 1) {
            resourceId = R.drawable.order_empty_pay;
        }
        if (tabPosition == 2) {
            resourceId = R.drawable.order_empty_send;
        }
        if (tabPosition == 3) {
            resourceId = R.drawable.order_empty_receive;
        }
        updateEmptyStateWithHint(orderAdapter, resourceId, "您暂时还没有相关订单哦～");
    }

    /**
     * onError2 only shows the returned message, while onSuccess2 opens the payment screen. An
     * empty reason passes the order code; otherwise the reason is passed and the order code is
     * left blank.
     */
    private void trackLogistics(String orderCode, String orderUrl) {
        // Both outcomes close the progress indicator first.
        AppModule.INS.orderModule().queryOrderType(activity, orderCode, new SaveAddressCallback() {
            @Override
            public void onError2(String reason) {
                dismissProgress();
                ToastUtils.showToast(activity.getApplicationContext(), reason);
            }

            @Override
            public void onSuccess2(String reason) {
                dismissProgress();
                if (TextUtils.isEmpty(reason)) {
                    IntentUtils.openPaymentWithName(activity, "", orderCode, orderUrl);
                } else {
                    IntentUtils.openPaymentWithName(activity, reason, "", orderUrl);
                }
            }
        });
    }

    /**
     * 取消订单
     *
     * @param orderCode 订单号
     */
    private void cancelOrder(final String orderCode) {
        // The dialog gathers a reason, and the cancel request starts only once one is given, with
        // a progress indicator shown.
        CancelOrderDialog dialog = new CancelOrderDialog(activity, new CancelOrderDialog.OnCancelOrderListener() {
            @Override
            public void onCancelReason(String reason) {
                showProgress();
                AppModule.INS.orderModule().cancelOrder(activity, orderCode, reason, new SaveAddressCallback() {
                    @Override
                    public void onError2(String reason) {
                        dismissProgress();
                        ToastUtils.showToast(activity.getApplicationContext(), reason);
                    }

                    @Override
                    public void onSuccess2(String reason) {
                        dismissProgress();
                        ToastUtils.showToast(activity.getApplicationContext(), "取消成功");
                        // After a successful cancel, the list reloads from page 1 so the order
                        // shows its new state.
                        page = 1;
                        onLoadData();
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * 确认收货
     */
    private void confirmReceipt(final String orderCode) {
        // The first listener confirms receipt; the second only dismisses the dialog.
        DialogHelp.showDialog(activity, "请确认是否收货？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showProgress();
                AppModule.INS.orderModule().confirmOrder(activity, orderCode, new SaveAddressCallback() {
                    @Override
                    public void onError2(String reason) {
                        dismissProgress();
                        ToastUtils.showToast(activity.getApplicationContext(), reason);
                    }

                    @Override
                    public void onSuccess2(String reason) {
                        dismissProgress();
                        ToastUtils.showToast(activity.getApplicationContext(), "操作成功");
                        // A confirmed receipt changes the order's status, so the list reloads from
                        // page 1.
                        page = 1;
                        onLoadData();
                    }
                });
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 删除订单
     */
    private void deleteOrder(final String id) {
        // Deletion runs only after the user confirms in the dialog; the other button just closes
        // it.
        DialogHelp.showDialog(activity, "请确认是否删除订单？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showProgress();
                AppModule.INS.orderModule().deleteOrder(activity, id, new SaveAddressCallback() {
                    @Override
                    public void onError2(String reason) {
                        dismissProgress();
                        ToastUtils.showToast(activity.getApplicationContext(), reason);
                    }

                    @Override
                    public void onSuccess2(String reason) {
                        dismissProgress();
                        ToastUtils.showToast(activity.getApplicationContext(), "删除成功");
                        // Reloading from page 1 drops the deleted order from the list.
                        page = 1;
                        onLoadData();
                    }
                });
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 提醒发货
     */
    private void remindShipping(String id) {
        // Reminding asks for no confirmation, and on success it only shows a toast and leaves the
        // list as it is.
        showProgress();
        AppModule.INS.orderModule().warnOrder(activity, id, new SaveAddressCallback() {
            @Override
            public void onError2(String reason) {
                dismissProgress();
                ToastUtils.showToast(activity.getApplicationContext(), reason);
            }

            @Override
            public void onSuccess2(String reason) {
                dismissProgress();
                ToastUtils.showToast(activity.getApplicationContext(), "提醒成功");
            }
        });
    }
}
