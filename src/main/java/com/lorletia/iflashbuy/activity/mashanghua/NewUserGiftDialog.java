/*
 * Runs the new-user gift flow on top of a BaseActivity. requestGiftBag asks the server whether a
 * gift is available. Status "0" stores the gift id and shows a GiftDialog with the unopened image
 * and the title. Confirming that dialog calls receiveCoupons with the opened image URL.
 * receiveCoupons claims the stored gift id, turns the returned coupons into couponList, and shows
 * a success dialog listing them. The giftId, couponList and dialog fields carry state between
 * these steps, so receiveCoupons depends on requestGiftBag having set giftId first.
 */
package com.lorletia.iflashbuy.activity.mashanghua;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.adapter.home.DialogGiftBagAdapter;
import com.lorletia.iflashbuy.constants.CommonConstant;
import com.lorletia.iflashbuy.entity.dialog.GetGiftBagBean;
import com.lorletia.iflashbuy.entity.dialog.ReceiveSuccessBean;
import com.lorletia.iflashbuy.entity.dialog.ReceiveSuccessEntity;
import com.lorletia.iflashbuy.entity.point.TrackingTypeEnum;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.BuryPointModule;
import com.lorletia.iflashbuy.module.callback.GetGiftBagCallback;
import com.lorletia.iflashbuy.module.callback.ReceiveSuccessCallback;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.widget.dialog.GiftDialog;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫一扫 新人礼弹窗
 */

public class NewUserGiftDialog {

    /**
     * Rebuilt as a new list on each receiveCoupons call and handed to the success dialog's
     * adapter.
     */
    private List<ReceiveSuccessEntity> couponList;
    /**
     * Holds only the gift dialog. The success dialog lives in a local variable, so the dismiss
     * calls in receiveCoupons act on the gift dialog.
     */
    private Dialog dialog;
    private String giftId = "";
    private BaseActivity activity;

    /**
     * Written by showNewUserGiftDialog. Within this class it is read only through getOpenedUrl.
     */
    private String openedUrl;

    public String getOpenedUrl() {
        return openedUrl;
    }

    public NewUserGiftDialog setOpenedUrl(String openedUrl) {
        this.openedUrl = openedUrl;
        return this;
    }

    public NewUserGiftDialog(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * 展示新人礼弹窗
     *
     * @param imgesUrl
     * @param title
     */
    public void showNewUserGiftDialog(String imgesUrl, final String title, String openedUrl) {
        // The dialog is rebuilt on every call with the current image and title. The claim
        // callback uses the openedUrl passed on this call.
        this.setOpenedUrl(openedUrl);
        // Any earlier gift dialog is closed before a new one replaces the field.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new GiftDialog(activity, imgesUrl, title, () -> receiveCoupons(openedUrl));
        // Showing is skipped when the activity is finishing. IS_SHOW_LOADING is set only when the
        // dialog is shown, but the tracking event below is sent either way.
        if (!dialog.isShowing() && !activity.isFinishing()) {
            CommonConstant.IS_SHOW_LOADING = true;
            dialog.show();
        }
        //浏览新用户权益
        BuryPointModule.INSTANCE.trackingInfo(activity, TrackingTypeEnum.VIEW_NEW_USER_GOODS.value, "", "");
    }

    private DialogGiftBagAdapter adapter;

    /**
     * 领取优惠券成功弹窗
     */
    public void showReceiveSuccessDialog(String img) {

        // The gift dialog is closed first. The success dialog below is a separate local
        // AlertDialog whose name shadows the field.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        Dialog dialog = new AlertDialog.Builder(activity).create();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //根据id在布局中找到控件对象
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_bg_receive_success, null);
        Button okbtn = (Button) view.findViewById(R.id.btn_dilog_check);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close_dialog_success);
        ImageView ivImges = (ImageView) view.findViewById(R.id.iv_receive_bag);
        RecyclerView recycleView = (RecyclerView) view.findViewById(R.id.recycleView_coupon);
        recycleView.setItemAnimator(new DefaultItemAnimator());
        recycleView.setLayoutManager(new LinearLayoutManager(activity));
        if (!TextUtils.isEmpty(img)) {
            int screenWidth = CommonUtils.getScreenWidth(activity);
            // Keeps a 341:400 width-to-height ratio using integer division. For example, a 1080 px
            // wide screen gives 1080 * 400 / 341 = 1266 px.
            int imageHeight = screenWidth * 400 / 341;
            ImageLoaderUtil.INS.loadImage(activity, img, screenWidth, imageHeight, ivImges);
        }
        // Reads couponList as receiveCoupons filled it just before this call.
        adapter = new DialogGiftBagAdapter(couponList);
        recycleView.setAdapter(adapter);
        ivClose.setOnClickListener(view1 -> dialog.dismiss());
        okbtn.setOnClickListener(view1 -> {
            IntentUtils.openCouponOrLogin(activity);
            dialog.dismiss();
        });
        if (!activity.isFinishing()) {
            dialog.show();
        }
        // The custom view is set after show() because AlertDialog installs its own layout the
        // first time it is shown, which would cover a view set earlier.
        window.setContentView(view);
    }

    public void requestGiftBag() {
        AppModule.INS.dialogModule().checkGift(activity, new GetGiftBagCallback() {
            @Override
            public void onSuccess(GetGiftBagBean bean) {
                // Both outcomes hide the progress dialog and clear CommonConstant.IS_REFRESHING.
                // Only status "0" with data present shows the gift dialog; any other result shows
                // nothing.
                activity.dismissProgressDialog();
                GetGiftBagBean.DataBean dataBean = bean.getDataBean();
                if (dataBean != null) {
                    if (TextUtils.equals(dataBean.getStatus(), "0")) {
                        // Stores the id as text for the later receiveGift call.
                        giftId = dataBean.getGiftId() + "";
                        showNewUserGiftDialog(dataBean.getUnOpenedUrl(), dataBean.getGiftName(), dataBean.getOpenedUrl());
                    }
                }
                CommonConstant.IS_REFRESHING = false;
            }

            @Override
            public void onError(String s) {
                activity.dismissProgressDialog();
                CommonConstant.IS_REFRESHING = false;
            }
        });
    }


    /**
     * 领取优惠券
     */
    public void receiveCoupons(String imgUrl) {
        activity.showProgressIfHidden();
        // Replaced before the request, so a failed or empty claim leaves an empty list rather than
        // the previous coupons.
        couponList = new ArrayList<>();
        AppModule.INS.dialogModule().receiveGift(activity, giftId, new ReceiveSuccessCallback() {
            @Override
            public void onSuccess(ReceiveSuccessBean bean) {
                activity.dismissProgressDialog();
                ReceiveSuccessBean.DataBean dataBean = bean.getData();
                if (dataBean != null) {
                    // Status "0" with coupons shows the success dialog. Status "0" with no coupons
                    // closes the gift dialog and toasts the server message. Any other status
                    // closes it without a message. Missing data closes it with a server-error
                    // toast.
                    if (dataBean.getStatus().equals("0")) {
                        if (null == dataBean.getStoreCouponVOs() || dataBean.getStoreCouponVOs().size() <= 0) {
                            activity.runOnUiThread(() -> {
                                if (null != dialog && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                Toast.makeText(activity.getApplicationContext(), dataBean.getMsg(), Toast.LENGTH_SHORT).show();

                            });
                        } else {
                            // Copies each coupon's name, value, condition and scope text into a
                            // ReceiveSuccessEntity, keeping the server's order.
                            for (int i = 0; i < dataBean.getStoreCouponVOs().size(); i++) {
                                ReceiveSuccessBean.DataBean.StoreCouponVOsBean storeCouponVOsBean = dataBean.getStoreCouponVOs().get(i);
                                ReceiveSuccessEntity entity = new ReceiveSuccessEntity();
                                entity.setCouponName(storeCouponVOsBean.getCouponName());
                                entity.setCouponValue(storeCouponVOsBean.getCouponValue());
                                entity.setCondition(storeCouponVOsBean.getCondition());
                                entity.setScopeStr(storeCouponVOsBean.getScopeStr());
                                couponList.add(entity);
                            }
                            showReceiveSuccessDialog(imgUrl);
                        }
                    } else {
                        activity.runOnUiThread(() -> {
                            if (null != dialog && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        });
                    }
                } else {
                    activity.runOnUiThread(() -> {
                        if (null != dialog && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(activity.getApplicationContext(), R.string.toast_server_error, Toast.LENGTH_SHORT).show();
                    });
                }
            }

            @Override
            public void onError(String msg) {
                activity.dismissProgressDialog();
                // On error the gift dialog is left open and only the message is shown.
                Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });

    }
}
