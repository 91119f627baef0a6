/*
 * Lists the coupons a product offers in a bottom sheet two thirds of the screen tall, reusing the
 * order coupon layout under its own title. The listener is handed to ProductCouponAdapter, the
 * only place here that can call it; the dialog's own buttons just close it. After the caller
 * changes coupon data, refresh asks the list to redraw.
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
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.mashanghua.coupon.adapter.ProductCouponAdapter;
import com.lorletia.iflashbuy.entity.coupon.CouponInfo;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.pullrefresh.PullToRefreshListView;

import java.util.List;

public class ProductCouponDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private OnCouponListener listener;
    private List<CouponInfo> coupons;

    private TextView titleText;
    private View noNetworkView;
    protected ListView listView;
    protected PullToRefreshListView pullRefreshList;
    private ProductCouponAdapter adapter;

    public ProductCouponDialog(@NonNull Context context, List<CouponInfo> coupons) {
        super(context, R.style.Scanner_Dialog);
        this.context = context;
        this.coupons = coupons;
    }

    /**
     * Must be called before the dialog is first shown: onCreate passes the current listener to the
     * adapter once, and a later call only changes this field.
     */
    public void setOnCouponListener(OnCouponListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_detrmine:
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
        titleText = (TextView) findViewById(R.id.tv_coupon_text);
        titleText.setText("可领取优惠券");
        noNetworkView = findViewById(R.id.llyt_no_network);
        pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_scrollview);
        listView = pullRefreshList.getRefreshableView();
        findViewById(R.id.btn_detrmine).setOnClickListener(this);
        // Null or empty coupons show the placeholder view in place of the list; the adapter is
        // still created with whatever list was given.
        if (null == coupons || coupons.size() == 0) {
            noNetworkView.setVisibility(View.VISIBLE);
            pullRefreshList.setVisibility(View.GONE);
        } else {
            noNetworkView.setVisibility(View.GONE);
            pullRefreshList.setVisibility(View.VISIBLE);
        }

        adapter = new ProductCouponAdapter(context, listener);
        adapter.addCoupons(coupons);
        listView.setAdapter(adapter);
        findViewById(R.id.iv_close).setOnClickListener(this);
        Window win = getWindow();
        win.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = CommonUtils.getScreenWidth(context);
        // Two thirds of the screen height, multiplied first so integer division loses less: 2400
        // px gives 2400 * 2 / 3 = 1600 px.
        lp.height = CommonUtils.getScreenHeight(context) * 2 / 3;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);
    }

    /**
     * Only notifies the adapter; before onCreate there is no adapter and the call does nothing.
     */
    public void refresh(){
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public interface OnCouponListener {
        void onCouponSelected(CouponInfo info);
    }
}
