/*
 * Shows the coupon center by putting a CouponCenterFragment in android.R.id.content, the window's
 * whole content area. The inflated activity_coupon_center view is still returned to the base
 * class.
 */
package com.lorletia.iflashbuy.activity.mashanghua.coupon;

import android.view.LayoutInflater;
import android.view.View;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.activity.mashanghua.coupon.fragment.CouponCenterFragment;
import com.lorletia.module.mashanghua.R;

/**
 * 优惠券
 */
public class CouponCenterActivity extends BaseActivity
{

    // 用CouponCenterFragment替换整个内容区域
    @Override
    public View createView()
    {
        View view = LayoutInflater.from(this)
                .inflate(R.layout.activity_coupon_center, null, false);
        CouponCenterFragment fragment = new CouponCenterFragment();
        // commit() is asynchronous, so the fragment is attached after createView has returned.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        return view;
    }

    @Override
    public void initData()
    {

    }

    @Override
    protected void handleClick(View v)
    {

    }
}
