/*
 * Shows the coupons available for an order in a bottom sheet two thirds of the screen tall, and
 * reports the coupons chosen in the adapter back to the caller. The constructor only stores the
 * coupon list, the preselected ids and the listener. The views and the OrderCouponAdapter are
 * built in onCreate, which must run before any click is handled. Confirming hands the adapter's
 * selected ids and label to OnCouponListener, then closes the dialog.
 */
package com.lorletia.iflashbuy.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.lorletia.iflashbuy.activity.mashanghua.coupon.adapter.OrderCouponAdapter;
import com.lorletia.iflashbuy.entity.coupon.CouponInfo;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.pullrefresh.PullToRefreshListView;

import java.util.List;

public class OrderCouponDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private List<CouponInfo> coupons;
    private List<String> couponIds;
    private OnCouponListener listener;

    private View noNetworkView;
    protected ListView listView;
    protected PullToRefreshListView pullRefreshList;
    private OrderCouponAdapter adapter;

    public OrderCouponDialog(@NonNull Context context, List<String> couponIds, List<CouponInfo> coupons, OnCouponListener listener) {
        super(context, R.style.Scanner_Dialog);
        this.context = context;
        this.listener = listener;
        this.couponIds = couponIds;
        this.coupons = coupons;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_detrmine:
                // Reporting is skipped when there are no coupons, so an empty list never reaches
                // the listener; the dialog still closes either way.
                if (listener != null && coupons != null && coupons.size() > 0){
                    listener.onCouponSelected(adapter.getSelectedIds(), adapter.getSelectedDesc());
                }
                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_coupon);
        noNetworkView = findViewById(R.id.llyt_no_network);
        pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_scrollview);
        listView = pullRefreshList.getRefreshableView();
        findViewById(R.id.btn_detrmine).setOnClickListener(this);
        // A null or empty coupon list shows the placeholder view instead of the list, but the
        // adapter below is still created and attached.
        if (null == coupons || coupons.size() == 0) {
            noNetworkView.setVisibility(View.VISIBLE);
            pullRefreshList.setVisibility(View.GONE);
        } else {
            noNetworkView.setVisibility(View.GONE);
            pullRefreshList.setVisibility(View.VISIBLE);
        }

        // The preselected ids go to the adapter, which holds the selection state that the confirm
        // button reads back through getSelectedIds and getSelectedDesc.
        adapter = new OrderCouponAdapter(context, couponIds);
        adapter.addCoupons(coupons);
        listView.setAdapter(adapter);
        findViewById(R.id.iv_close).setOnClickListener(this);
        Window win = getWindow();
        win.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = CommonUtils.getScreenWidth(context);
        // Multiplying before dividing keeps integer precision: a 1920 px tall screen gives 1920 *
        // 2 / 3 = 1280 px.
        lp.height = CommonUtils.getScreenHeight(context) * 2 / 3;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);
    }

    public interface OnCouponListener {
        void onCouponSelected(List<String> couponIds, String label);
    }
}
