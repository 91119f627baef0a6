/*
 * Shows a RecyclerView list of coupon images, each with an overlay for its claim state, and lets
 * the user claim a coupon by tapping it. Items come in through addItems. onBindViewHolder sizes
 * and loads each image, picks the overlay from the entity's status string, and wires the tap. A
 * tap on an unclaimed coupon goes to the GetCouponListener set through setCouponListener, and its
 * completion callback flips the entity's status to "1" and rebinds that row.
 */
package com.lorletia.iflashbuy.activity.custom.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lorletia.iflashbuy.activity.custom.listener.GetCouponListener;
import com.lorletia.iflashbuy.activity.custom.listener.GetCouponSucListener;
import com.lorletia.iflashbuy.entity.custom.CustomPageSubEntity;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

public class CustomCouponListAdapter extends RecyclerView.Adapter<CustomCouponListAdapter.CouponHolder> {
    /**
     * Backing list, grown only by addItems; getItemCount reads its size.
     */
    private List<CustomPageSubEntity> entities = new ArrayList<>();
    private GetCouponListener couponListener;
    private GetCouponSucListener couponSuccessListener;

    @Override
    public int getItemCount() {
        return entities.size();
    }

    /**
     * Appends the items and refreshes the whole list. An empty list is ignored, so no refresh
     * happens, and a null list throws on size().
     */
    public void addItems(List<CustomPageSubEntity> items) {
        if (items.size() > 0) {
            entities.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public CouponHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_list_coupon_item_view, parent, false);
        return new CouponHolder(view);
    }

    @Override
    public void onBindViewHolder(CouponHolder holder, int position) {
        View itemView = holder.itemView;
        final ImageView couponImage = itemView.findViewById(R.id.iv_custom_list_coupon);
        final ImageView couponEmpty = itemView.findViewById(R.id.iv_coupon_empty);
        final CustomPageSubEntity entity = entities.get(position);
        // If either stored dimension is missing, the image loads at its natural size with the
        // nopic drawable shown first; otherwise its height is scaled to the view's width.
        if (TextUtils.isEmpty(entity.getImageWidth()) || TextUtils.isEmpty(entity.getImageHeight())) {
            couponImage.setImageResource(R.drawable.nopic);
            Glide.with(itemView.getContext()).load(entity.getImageUrl()).dontAnimate().into(couponImage);
        } else {
            // Posted so the ImageView has been laid out and getWidth returns its real width. For a
            // width of 720 px and a 600x300 image, the height is 720*300/600 = 360 px. Non-numeric
            // dimension strings make Integer.valueOf throw inside this runnable.
            couponImage.post(new Runnable() {
                @Override
                public void run() {
                    int width = couponImage.getWidth();
                    int height = (int) ((width * 1.0f) * Integer.valueOf(entity.getImageHeight()) * 1.0f / Integer.valueOf(entity.getImageWidth()) * 1.0f);
                    ImageLoaderUtil.INS.loadImage(itemView.getContext(), entity.getImageUrl(), R.drawable.nopic, couponImage, width, height);
                }
            });
        }

        final String status = entity.getStatus();
        // A status other than "0", "1" or "2" leaves the overlay as the previous binding of this
        // recycled view set it.
        switch (status) {
            case "0":   //未领取
                couponEmpty.setVisibility(View.GONE);
                break;
            case "1":   //已领取
                couponEmpty.setImageResource(R.drawable.custom_list_coupon_has_get);
                couponEmpty.setVisibility(View.VISIBLE);
                break;
            case "2":   //被抢光
                couponEmpty.setImageResource(R.drawable.custom_list_coupon_empty);
                couponEmpty.setVisibility(View.VISIBLE);
                break;
        }

        // The status captured here is the one at bind time; after a claim, notifyItemChanged
        // rebinds the row so a new listener sees "1".
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (status) {
                    case "0":   //未领取
                        if (couponListener != null) {
                            // If no listener is set, tapping an unclaimed coupon does nothing. The
                            // callback changes the entity in place, so the claimed overlay appears
                            // when the row is rebound.
                            couponListener.requestCoupon(entity.getRelateIds(), () -> {
                                entity.setStatus("1");
                                notifyItemChanged(position);
                            });
                        }
                        break;
                    case "1":   //已领取
                        ToastUtils.showToast(view.getContext(), "你已经领取完了，别贪心哟！");
                        break;
                    case "2":   //被抢光
                        ToastUtils.showToast(view.getContext(), "该优惠券已被抢光，看看其它的吧！");
                        break;
                }
            }
        });
    }

    class CouponHolder extends RecyclerView.ViewHolder {
        CouponHolder(View itemView) {
            super(itemView);
        }
    }

    public void setCouponListener(GetCouponListener couponListener) {
        this.couponListener = couponListener;
    }

}
