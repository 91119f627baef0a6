/*
 * Shows one order's details and the actions its state allows. initData reads the order id from the
 * intent extra and looks up every view. Each onResume then fetches the order through the order
 * module, stores it in orderDetail and calls bindDetail. bindDetail fills the header, address and
 * money rows, picks the two bottom buttons by state code and builds one row per product through
 * bindProductItems. The button actions call the order module or open other screens: successful
 * cancel or confirm reloads the detail, and delete closes the screen. Label image loads for
 * product names are tracked in labelDisposables.
 */
package com.lorletia.iflashbuy.activity.order;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.entity.order.OrderDetailInfo;
import com.lorletia.iflashbuy.entity.order.OrderItemInfo;
import com.lorletia.iflashbuy.http.RxSchedulerHelper;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.logistics.SaveAddressCallback;
import com.lorletia.iflashbuy.module.callback.order.OrderDetailCallback;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.FileUtils;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.SpannableUtil;
import com.lorletia.iflashbuy.utils.StringUtil;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.dialog.CancelOrderDialog;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.navigation.NavigationUtils;
import com.solvalio.library.utils.DialogHelp;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Overrides the BaseActivity hooks createView, initData and handleClick, and uses inherited
 * progress dialog helpers around every server call.
 */
public class OrderDetailActivity extends BaseActivity {

    /**
     * Order id from the launching intent; loadOrderDetail sends it to the server on every load,
     * passing it on as is if the extra was absent.
     */
    private String orderId;

    TextView orderCodeText;

    TextView activityTipsView;

    TextView shopNameText;

    TextView statusRemarkText;

    TextView orderDateText;

    TextView linkmanText;

    TextView phoneText;

    TextView addressText;

    TextView totalAmountText;

    TextView discountCutText;

    TextView couponText;

    TextView freightText;

    TextView payAmountText;

    View packageLayout;

    TextView packageLastText;

    TextView packageTimeText;

    LinearLayout itemContainer;

    TextView leftButton;

    TextView rightButton;

    View payPriceLayout;

    private TextView orderStatusText;

    /**
     * Copied from the latest detail by bindDetail; value 1 shows the activity tips view and gives
     * state 11 a refund button next to the remind button.
     */
    private int activityTipType;
    /**
     * Copied from the latest detail by bindDetail and read later by bindProductItems and the left
     * button listener. Value 1 turns the left button into an order-wide refund for states 9 and
     * 11, in place of per-product refund labels.
     */
    private int canRefundAll;

    private LinearLayout emptyLayout;//订单已被删除

    /**
     * Latest server result. It is null until the first load succeeds, which is why bindDetail and
     * handleClick check it.
     */
    private OrderDetailInfo.OrderDetail orderDetail;

    /**
     * Holds the subscriptions for product label image loads. It is cleared whenever product rows
     * are rebuilt and disposed on destroy, so loads for discarded rows stop delivering results.
     */
    private final CompositeDisposable labelDisposables = new CompositeDisposable();

    /**
     * Pushes orderDetail into the views and does nothing before the first successful load. It runs
     * again on every reload, so it first resets what earlier runs may have changed (button
     * visibility, left button colour) and then reapplies the settings for the current state. It
     * needs the views found in initData.
     */
    private void bindDetail() {
        if (orderDetail == null) return;

        shopNameText.setText(orderDetail.getEntName());
        // Both buttons start visible on each bind; the state branches below hide the ones that do
        // not apply.
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);

        packageLayout.setVisibility(View.GONE);
        payPriceLayout.setVisibility(View.VISIBLE);
        // The remark view is only shown and filled when the server sends a non-empty remark.
        if (!TextUtils.isEmpty(orderDetail.getOrderStatusRemark())) {
            statusRemarkText.setVisibility(View.VISIBLE);
            statusRemarkText.setText(orderDetail.getOrderStatusRemark());
        }
        activityTipType = orderDetail.getActivityTipType();
        canRefundAll = orderDetail.getCanRefundAll();
        activityTipsView.setVisibility(activityTipType == 1 ? View.VISIBLE : View.GONE);
        String orderStatus = orderDetail.getState();
        // Green is restored on every bind because several branches below, and bindProductItems,
        // switch the left button to orange. Without this reset the orange would survive a later
        // state change.
        leftButton.setBackgroundColor(getResources().getColor(R.color.color_green_btn));
        // Buttons by state code: 12 gives cancel and pay; 11 gives remind, plus refund when the
        // tip type is 1; 8 gives tracking and confirm receipt; 9 gives tracking plus an optional
        // evaluate; 3 or 18 give delete only; 34 gives tracking only when a logistics number
        // exists. Any other code hides both buttons.
        if (TextUtils.equals(orderStatus, "12")) {
            leftButton.setText("取消订单");
            rightButton.setText("立即付款");
        } else if (TextUtils.equals(orderStatus, "11")) {
            if (orderDetail.getActivityTipType() == 1) {
                leftButton.setBackgroundColor(getResources().getColor(R.color.color_price_orange));
                leftButton.setText("申请退款");
                rightButton.setText("提醒发货");
                rightButton.setVisibility(View.VISIBLE);
            } else {
                leftButton.setVisibility(View.GONE);
                rightButton.setText("提醒发货");
                rightButton.setVisibility(View.VISIBLE);
            }
        } else if (TextUtils.equals(orderStatus, "8")) {
            leftButton.setText("物流查询");
            rightButton.setText("确认收货");
        } else if (TextUtils.equals(orderStatus, "9")) {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText("物流查询");
            rightButton.setVisibility(View.GONE);
            // The evaluate button appears if at least one item still has comment status 0. For
            // example, statuses [1, 0] show it and [1, 1] leave it hidden.
            for (int i = 0; i < orderDetail.getOrderItem().size(); i++) {
                if (orderDetail.getOrderItem().get(i).getCommentStatus() == 0) {
                    rightButton.setVisibility(View.VISIBLE);
                    rightButton.setText("   评价   ");
                }
            }
        } else if (TextUtils.equals(orderStatus, "3") || TextUtils.equals(orderStatus, "18")) {
            rightButton.setVisibility(View.GONE);
            leftButton.setText("删除订单");
            leftButton.setBackgroundColor(getResources().getColor(R.color.color_price_orange));
            leftButton.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(orderStatus, "34") && orderDetail.isIfLogisticsNo()) {
            leftButton.setText("物流查询");
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.GONE);
        } else {
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
        }
        orderStatusText.setText(orderDetail.getOrderStateDesc());
        orderDateText.setText(orderDetail.getOrderDate());

        // An order flagged as deleted (isDelete 1) shows the empty layout over the details.
        emptyLayout.setVisibility(orderDetail.getIsDelete() == 1 ? View.VISIBLE : View.GONE);

        orderCodeText.setText(orderDetail.getOrderCode());
        linkmanText.setText(orderDetail.getLinkman());
        phoneText.setText(CommonUtils.maskPhoneNumber(orderDetail.getPhone()));
        addressText.setText(orderDetail.getAddress());

        // Amounts are formatted with two decimals; for example, a discount of 12.5 shows as -¥
        // 12.50.
        discountCutText.setText("-¥ " + String.format("%.2f", (orderDetail.getDiscountAmount())));
        String type = "";
        // Coupon types 1, 2 and 3 get a label. Any other type leaves the label empty, so type 0
        // with amount 5 shows as " -¥ 5.00".
        switch (orderDetail.getCouponType()) {
            case 1:
                type = "现金券";
                break;
            case 2:
                type = "折扣券";
                break;
            case 3:
                type = "运费券";
                break;
        }
        couponText.setText(type + " -¥ " + String.format("%.2f", (orderDetail.getCouponAmount())));
        freightText.setText("¥ " + String.format("%.2f", (orderDetail.getFreight())));
        totalAmountText.setText(SpannableUtil.buildSizedText(this, "¥ " + String.format("%.2f", (orderDetail.getOrderAmount())), 10));
        payAmountText.setText(SpannableUtil.buildSizedText(this, "¥ " + String.format("%.2f", (orderDetail.getRealPayAmount())), 10));

        // Product rows are built after the buttons are set because bindProductItems may override
        // the left button for states 9 and 11 when canRefundAll is 1.
        bindProductItems(itemContainer, orderDetail.getState(), orderDetail.getOrderItem(), leftButton, rightButton);

        // The listener reads the order from the view tag, so it acts on the detail bound here;
        // each reload replaces both the tag and the listener. For state 9, canRefundAll 1 means
        // bindProductItems relabelled the button for refunds, so it applies a refund; otherwise
        // state 8 or 9 opens tracking.
        leftButton.setTag(orderDetail);
        leftButton.setOnClickListener((View v) -> {
            OrderDetailInfo.OrderDetail tag = (OrderDetailInfo.OrderDetail) v.getTag();
            if (tag == null) return;
            String orderState = tag.getState();
            if (TextUtils.equals(orderState, "12")) {
                showCancelOrderDialog(tag.getOrderCode());
            } else if (TextUtils.equals(orderState, "11")) {
                // 申请退款+提醒发货 或 提醒发货
                applyRefund(tag);
            } else if (TextUtils.equals(orderState, "8") || TextUtils.equals(orderState, "9")) {
                //申请退款、物流查询
                if (canRefundAll == 1 && TextUtils.equals(orderState, "9")) {
                    applyRefund(tag);
                } else {
                    NavigationUtils.openOrderTrace(this, tag.getOrderCode(), "");
                }
            } else if (TextUtils.equals(orderState, "3") || TextUtils.equals(orderState, "18")) {
                deleteOrder(tag.getOrderCode());
            } else if (TextUtils.equals(orderState, "34") && tag.isIfLogisticsNo()) {
                NavigationUtils.openOrderTrace(this, tag.getOrderCode(), "");
            }
        });

        rightButton.setTag(orderDetail);
        rightButton.setOnClickListener((View v) -> {
            OrderDetailInfo.OrderDetail tag = (OrderDetailInfo.OrderDetail) v.getTag();
            if (tag != null) {
                String orderState = tag.getState();
                if (TextUtils.equals(orderState, "12")) {
                    // Payment receives the product names joined by commas.
                    payOrder(tag.getOrderCode(), joinProductNames(tag.getOrderItem()));
                } else if (TextUtils.equals(orderState, "11")) {
                    // 申请退款+提醒发货 或 提醒发货
                    remindDelivery(tag.getOrderCode());
                } else if (TextUtils.equals(orderState, "8")) {
                    confirmReceipt(tag.getOrderCode());
                } else if (TextUtils.equals(orderState, "9")) {
                    // Each product is copied into an OrderItemInfo for the evaluation screens.
                    // Product and goods ids are parsed from strings, so a non-numeric id throws
                    // NumberFormatException.
                    List<OrderItemInfo> commentList = new ArrayList<>();
                    for (int i = 0; i < tag.getOrderItem().size(); i++) {
                        OrderItemInfo itemInfo = new OrderItemInfo();
                        itemInfo.setOrderitemId(tag.getOrderItem().get(i).getOrderitemId());
                        itemInfo.setProductId(Long.parseLong(tag.getOrderItem().get(i).getProductId()));
                        itemInfo.setGoodsId(Integer.parseInt(tag.getOrderItem().get(i).getGoodsId()));
                        itemInfo.setProductName(tag.getOrderItem().get(i).getProductName());
                        itemInfo.setProductImages(tag.getOrderItem().get(i).getProductImages());
                        itemInfo.setProductSku(tag.getOrderItem().get(i).getProductSku());
                        itemInfo.setQuantity(tag.getOrderItem().get(i).getQuantity());
                        itemInfo.setUnitPrice(tag.getOrderItem().get(i).getOrgPrice());
                        itemInfo.setCommentStatus(tag.getOrderItem().get(i).getCommentStatus());
                        itemInfo.setStatus(tag.getOrderItem().get(i).getpStatus());
                        commentList.add(itemInfo);
                    }
                    // With several items, only those still uncommented (status 0) are passed on.
                    // More than one opens the list screen and exactly one opens the single
                    // evaluation screen. A one-item order opens the single screen for that item
                    // directly.
                    if (commentList.size() > 1) {
                        List<OrderItemInfo> comments = new ArrayList<>();
                        for (int i = 0; i < commentList.size(); i++) {
                            if (commentList.get(i).getCommentStatus() == 0) {
                                comments.add(commentList.get(i));
                            }
                        }
                        if (comments.size() > 1) {
                            IntentUtils.openGoodsEvaluateList(this, tag.getOrderCode(), comments);
                        } else {
                            IntentUtils.openGoodsEvaluateActivity(this, tag.getOrderCode(), comments.get(0));
                        }
                        comments.clear();
                    } else {
                        IntentUtils.openGoodsEvaluateActivity(this, tag.getOrderCode(), commentList.get(0));
                    }
                }
            }
        });
    }

    /**
     * Lets the user pick a reason in CancelOrderDialog, then sends the cancel request. On success
     * the detail is reloaded so the buttons follow the new state; on failure the server message is
     * shown as a toast.
     */
    private void showCancelOrderDialog(final String orderCode) {
        CancelOrderDialog dialog = new CancelOrderDialog(this,
                (String reason) -> {
                    showProgressIfHidden();
                    AppModule.INS.orderModule().cancelOrder(this, orderCode, reason, new SaveAddressCallback() {
                        @Override
                        public void onError2(String response) {
                            dismissProgressDialog();
                            ToastUtils.show(getApplicationContext(), response);
                        }

                        @Override
                        public void onSuccess2(String errorMsg) {
                            dismissProgressDialog();
                            ToastUtils.show(getApplicationContext(), "取消成功");
                            loadOrderDetail();
                        }
                    });
                });
        dialog.show();
    }

    /**
     * Asks for confirmation before confirming receipt, and the negative button only closes the
     * dialog. Success reloads the detail, and an error shows the server message.
     */
    private void confirmReceipt(final String orderCode) {
        DialogHelp.showDialog(this, "请确认是否收货？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showProgressIfHidden();
                AppModule.INS.orderModule().confirmOrder(OrderDetailActivity.this, orderCode, new SaveAddressCallback() {
                    @Override
                    public void onError2(String response) {
                        dismissProgressDialog();
                        ToastUtils.show(getApplicationContext(), response);
                    }

                    @Override
                    public void onSuccess2(String errorMsg) {
                        dismissProgressDialog();
                        ToastUtils.show(getApplicationContext(), "操作成功");
                        loadOrderDetail();
                    }
                });
            }
        }, (DialogInterface dialog, int which) -> dialog.dismiss());
    }

    /**
     * After confirmation, deletes the order and on success finishes the activity instead of
     * reloading.
     */
    private void deleteOrder(final String orderCode) {
        DialogHelp.showDialog(this, "请确认是否删除订单？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showProgressIfHidden();
                AppModule.INS.orderModule().deleteOrder(OrderDetailActivity.this, orderCode, new SaveAddressCallback() {
                    @Override
                    public void onError2(String s) {
                        dismissProgressDialog();
                        ToastUtils.show(getApplicationContext(), s);
                    }

                    @Override
                    public void onSuccess2(String s) {
                        dismissProgressDialog();
                        ToastUtils.show(getApplicationContext(), "删除成功");
                        finish();
                    }
                });
            }
        }, (DialogInterface dialog, int which) -> dialog.dismiss());
    }

    /**
     * Sends a delivery reminder with no confirmation step; the detail is not reloaded afterwards.
     */
    private void remindDelivery(final String orderCode) {
        showProgressIfHidden();
        AppModule.INS.orderModule().warnOrder(this, orderCode, new SaveAddressCallback() {
            @Override
            public void onError2(String s) {
                dismissProgressDialog();
                ToastUtils.show(getApplicationContext(), s);
            }

            @Override
            public void onSuccess2(String s) {
                dismissProgressDialog();
                ToastUtils.show(getApplicationContext(), "提醒成功");
            }
        });
    }

    /**
     * Asks the server for the order's pay order id before opening payment. An empty id opens the
     * payment screen with the order code; otherwise the screen gets the pay order id and an empty
     * order code.
     */
    private void payOrder(final String orderCode, final String itemNames) {
        AppModule.INS.orderModule().queryOrderType(this, orderCode, new SaveAddressCallback() {
            @Override
            public void onError2(String s) {
                dismissProgressDialog();
                ToastUtils.show(getApplicationContext(), s);
            }

            @Override
            public void onSuccess2(String payOrderId) {
                dismissProgressDialog();
                if (TextUtils.isEmpty(payOrderId)) {
                    IntentUtils.openPaymentWithName(OrderDetailActivity.this, "", orderCode, itemNames);
                } else {
                    IntentUtils.openPaymentWithName(OrderDetailActivity.this, payOrderId, "", itemNames);
                }
            }
        });
    }

    /**
     * Joins product names with commas and no trailing comma. A, B, C gives "A,B,C", one item gives
     * just its name, and an empty list gives an empty string.
     */
    private String joinProductNames(List<OrderDetailInfo.OrderDetail.OrderDetailProduct> itemList) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < itemList.size(); i++) {
            builder.append(itemList.get(i).getProductName());
            if (i != itemList.size() - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * Fetches the order by orderId and rebinds on success. On error the previous detail stays on
     * screen and only a toast is shown. It is called from onResume and after cancel or confirm
     * succeeds.
     */
    public void loadOrderDetail() {
        showProgressIfHidden();
        AppModule.INS.orderModule().getOrderDetail(this, orderId, new OrderDetailCallback() {
            @Override
            public void onSuccess(OrderDetailInfo.OrderDetail orderInfo) {
                dismissProgressDialog();
                orderDetail = orderInfo;
                bindDetail();
            }

            @Override
            public void onError(String msg) {
                dismissProgressDialog();
                ToastUtils.show(OrderDetailActivity.this, msg);
            }
        });
    }

    /**
     * Reloads on every resume, so coming back from the payment, refund, tracking or evaluation
     * screens shows the current state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadOrderDetail();
    }

    @Override
    public void onDestroy() {
        // Pending label loads are disposed before the activity goes away, so their callbacks stop
        // reaching its views.
        labelDisposables.dispose();
        super.onDestroy();
    }

    /**
     * Reads the orderId extra and looks up every view that bindDetail uses. It also registers the
     * activity as click listener for the customer service and shop header views, which handleClick
     * tells apart by id.
     */
    @Override
    public void initData() {

        setLayoutMinHeight(this, R.id.ll_status);

        setTitleText("订单详情");
        orderId = getIntent().getStringExtra("orderId");

        orderCodeText = findViewById(R.id.order_id);
        activityTipsView = findViewById(R.id.tv_ccb_tips);
        shopNameText = findViewById(R.id.shop_name);
        statusRemarkText = findViewById(R.id.order_deliver_time);
        orderDateText = findViewById(R.id.order_pay_time);
        linkmanText = findViewById(R.id.order_name);
        phoneText = findViewById(R.id.order_phone);
        addressText = findViewById(R.id.order_address);
        totalAmountText = findViewById(R.id.order_total);
        discountCutText = findViewById(R.id.order_cut);
        couponText = findViewById(R.id.order_discount);
        freightText = findViewById(R.id.order_freight);
        payAmountText = findViewById(R.id.order_account);
        packageLayout = findViewById(R.id.ll_order_package);

        packageLastText = findViewById(R.id.order_package_last);
        packageTimeText = findViewById(R.id.order_package_time);
        itemContainer = findViewById(R.id.ll_item_product);
        leftButton = findViewById(R.id.order_left);
        rightButton = findViewById(R.id.order_right);
        payPriceLayout = findViewById(R.id.order_pay_price);
        orderStatusText = findViewById(R.id.order_status);
        emptyLayout = findViewById(R.id.ll_empty);

        findViewById(R.id.tv_customer_service).setOnClickListener(this);
        findViewById(R.id.shop_ll).setOnClickListener(this);
    }

    @Override
    public View createView() {
        // Inflated with no parent root, so attaching the view is left to the caller.
        return LayoutInflater.from(this).inflate(R.layout.activity_order_detail, null, false);
    }

    /**
     * Both actions need the shop's ent id, so clicks before the first successful load are ignored.
     */
    @Override
    protected void handleClick(View v) {
        int id = v.getId();
        if (id == R.id.shop_ll) {
            if (orderDetail != null)
                IntentUtils.openShopInfoWithResource(this, orderDetail.getEntId(), "", "", "", "", false);
        } else if (id == R.id.tv_customer_service) {
            if (orderDetail != null)
                NavigationUtils.openChatLoginForOrder(this, orderDetail.getEntId(), "");
        }
    }

    /**
     * Starts a refund for every product in the order, collecting their goods ids in list order.
     * The order code comes from the orderDetail field rather than from the passed tag.
     */
    private void applyRefund(OrderDetailInfo.OrderDetail tag) {
        List<OrderDetailInfo.OrderDetail.OrderDetailProduct> items = tag.getOrderItem();
        List<String> goodsIds = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            goodsIds.add(items.get(i).getGoodsId());
        }
        NavigationUtils.openRefundApplyWithProducts(this, orderDetail.getOrderCode(), goodsIds);
    }

    /**
     * Rebuilds one row per product in the container. A null or empty list returns before clearing,
     * so earlier rows and loads remain. For states 9 and 11, a product with refund status 0 either
     * shows its own refund label or, when canRefundAll is 1, turns the left button into an orange
     * refund button instead.
     */
    private void bindProductItems(LinearLayout container, String orderStatus, List<OrderDetailInfo.OrderDetail.OrderDetailProduct> products,
                          TextView leftButtonView, TextView rightButton) {
        if (container == null || products == null || products.size() == 0) return;
        container.removeAllViews();
        // Pending label loads for the old rows are dropped before the new rows are made.
        labelDisposables.clear();
        for (final OrderDetailInfo.OrderDetail.OrderDetailProduct product : products) {
            View itemView = LayoutInflater.from(this).inflate(R.layout.item_order_product, null);
            container.addView(itemView);
            ImageView productIcon = itemView.findViewById(R.id.product_icon);
            TextView productName = itemView.findViewById(R.id.product_name);
            TextView productDesc = itemView.findViewById(R.id.product_desc);
            TextView productPrice = itemView.findViewById(R.id.product_price);
            TextView productNum = itemView.findViewById(R.id.product_num);
            TextView refundView = itemView.findViewById(R.id.tv_refund);
            refundView.setVisibility(View.GONE);
            //根据商品退款状态显示退款标签
            if (product.getRefundStatus() == 0 && !TextUtils.isEmpty(orderStatus)) {
                if (TextUtils.equals(orderStatus, "9") || TextUtils.equals(orderStatus, "11")) {
                    refundView.setVisibility(View.GONE);
                    if (canRefundAll == 1) {
                        leftButtonView.setVisibility(View.VISIBLE);
                        leftButtonView.setText("申请退款");
                        leftButtonView.setBackgroundColor(getResources().getColor(R.color.color_price_orange));
                    } else {
                        refundView.setVisibility(View.VISIBLE);
                        refundView.setText("申请退款");
                    }
                }
            } else if (product.getRefundStatus() == 1) {
                refundView.setVisibility(View.VISIBLE);
                refundView.setText("部分退款");
            } else if (product.getRefundStatus() == 2) {
                refundView.setVisibility(View.VISIBLE);
                refundView.setText("退款成功");
            } else if (product.getRefundStatus() == 3 || product.getRefundStatus() == 6) {
                refundView.setVisibility(View.VISIBLE);
                refundView.setText("退款中");
            } else if (product.getRefundStatus() == 4 || product.getRefundStatus() == 5) {
                refundView.setVisibility(View.VISIBLE);
                refundView.setText("商家拒绝");
            } else if (product.getRefundStatus() == 8) {
                refundView.setVisibility(View.VISIBLE);
                refundView.setText("退款关闭");
            } else if (product.getRefundStatus() == 10) {
                refundView.setVisibility(View.VISIBLE);
                refundView.setText("退款撤销");
            }

            // The click follows the status. Status 0 in state 9 or 11 opens a refund for this one
            // product, while status 0 in another state does nothing. Status 10 opens the refund
            // detail through IntentUtils, and 7, 9 and other codes above 6 except 8 do nothing.
            // The rest (1 to 6, 8, and 0 with an empty order state) open the detail through
            // NavigationUtils. Both detail paths show a toast instead when refundId is empty.
            refundView.setOnClickListener((View v) -> {
                if (product.getRefundStatus() == 0 && !TextUtils.isEmpty(orderStatus)) {
                    if (TextUtils.equals(orderStatus, "9") || TextUtils.equals(orderStatus, "11")) {
                        List<String> goodsIds = new ArrayList<>();
                        goodsIds.add(product.getGoodsId());
                        NavigationUtils.openRefundApplyWithProducts(OrderDetailActivity.this, orderDetail.getOrderCode(), goodsIds);
                    }
                } else if (product.getRefundStatus() > 6 && product.getRefundStatus() != 8) {
                    if (product.getRefundStatus() == 10) {
                        if (TextUtils.isEmpty(product.getRefundId())) {
                            ToastUtils.show(OrderDetailActivity.this, "退款信息获取失败");
                        } else {
                            IntentUtils.openRefundDetail(this, product.getRefundId());
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(product.getRefundId())) {
                        ToastUtils.show(OrderDetailActivity.this, "退款信息获取失败");
                    } else {
                        NavigationUtils.openRefundDetail(OrderDetailActivity.this, product.getRefundId());
                    }
                }
            });
            // Only the first image of a semicolon-separated list is used, center-cropped to a 66
            // dp square; for example, "a.jpg;b.jpg" loads a.jpg.
            if (!TextUtils.isEmpty(product.getProductImages())) {
                int minSize = CommonUtils.dpToPx(this, 66);
                ImageLoaderUtil.INS.loadImageCenterCrop(this, (product.getProductImages().split(";"))[0], productIcon, minSize, minSize);
            }
            if (product.getActivityLabel() != null && product.getActivityLabel().size() > 0) {
                // Label drawables are loaded off the main thread, one per label in list order, and
                // the name is set on the main thread only after all have arrived. If a load fails,
                // the name is set without labels.
                Observable.create((ObservableOnSubscribe<Drawable>) emitter -> {
                            for (int i = 0; i < product.getActivityLabel().size(); i++) {
                                emitter.onNext(FileUtils.loadDrawableFromUrl(product.getActivityLabel().get(i)));
                            }
                            emitter.onComplete();
                        })
                        .compose(RxSchedulerHelper.ioToMainTransformer())
                        .subscribe(new Observer<Drawable>() {
                            // One list per product subscription, so drawables from different rows
                            // never mix.
                            private List<Drawable> drawables = new ArrayList<>();

                            @Override
                            public void onSubscribe(Disposable d) {
                                // Registered so that the next rebuild or onDestroy can cancel this
                                // load.
                                labelDisposables.add(d);
                            }

                            @Override
                            public void onNext(Drawable drawable) {
                                drawables.add(drawable);
                            }

                            @Override
                            public void onError(Throwable e) {
                                productName.setText(product.getProductName());
                            }

                            @Override
                            public void onComplete() {
                                productName.setText(StringUtil.buildDrawableText(OrderDetailActivity.this, drawables, product.getProductName(), 14));
                            }
                        });
            } else {
                productName.setText(product.getProductName());
            }
            productDesc.setText(product.getProductSku());
            // Quantity 3 shows as ×3.
            productNum.setText("×" + product.getQuantity());
            productPrice.setText(SpannableUtil.buildSizedText(this, "¥ " + String.format("%.2f", (product.getOrgPrice())), 10));

            // Tapping a row opens the product; concatenating with an empty string turns its id
            // into a string.
            itemView.setOnClickListener((View v) -> NavigationUtils.openItemNoScan(OrderDetailActivity.this, "" + product.getProductId(),
                    product.getProductImages(), product.getProductName(), "", "", "", "", false));
        }
    }
}
