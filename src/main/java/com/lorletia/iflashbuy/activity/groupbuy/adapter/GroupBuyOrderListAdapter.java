/*
 * Binds group-buy order rows. Each bind casts the item at a position to GroupBuyOrderEntity, fills
 * in the shop, status, product image, prices and quantity, then wires the row's click areas to the
 * BottomClickListener given at construction. The group status value drives two switches: one sets
 * the status label, the other sets the right-hand button's text and callback. That status,
 * together with getIsUpActivity, also decides whether the button shows. Clicks pass the listener
 * only ids read from the bound entity, while the shop name opens shop info directly. appendOrders
 * grows the inherited item list and rebinds every row.
 */
package com.lorletia.iflashbuy.activity.groupbuy.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.groupbuy.order.GroupBuyOrderEntity;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.iflashbuy.utils.StringUtil;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.StandardAdapter;
import com.solvalio.library.image.RoundedCornersTransformation;

import java.util.List;

public class GroupBuyOrderListAdapter extends StandardAdapter {
    /**
     * May be null. Every click handler checks it before calling, so a null listener makes the
     * buttons do nothing rather than crash.
     */
    private BottomClickListener listener;

    public GroupBuyOrderListAdapter(BottomClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The base bind runs first, and the views below are then looked up on the row each time it
        // binds rather than being cached in the holder.
        super.onBindViewHolder(holder, position);
        Object item = getItem(position);
        final View itemView = holder.itemView;
        // A null item hides the whole row instead of binding, so the else branch at the end sets
        // it GONE.
        if (item != null) {
            final GroupBuyOrderEntity data = (GroupBuyOrderEntity) item;
            RelativeLayout rlProduct = itemView.findViewById(R.id.rl_product);
            TextView tvShopName = itemView.findViewById(R.id.tv_shop_name);
            TextView tvOrderStatus = itemView.findViewById(R.id.tv_order_status);
            ImageView ivProductIcon = itemView.findViewById(R.id.iv_product_icon);
            TextView tvProductName = itemView.findViewById(R.id.tv_product_name);
            TextView tvProductPrice = itemView.findViewById(R.id.tv_product_price);
            TextView tvGroupBuyProductNum = itemView.findViewById(R.id.tv_group_buy_product_num);
            TextView tvProductDesc = itemView.findViewById(R.id.tv_product_desc);

            TextView tvProductAllPrice = itemView.findViewById(R.id.tv_product_all_price);

            TextView tvOrderLeft = itemView.findViewById(R.id.order_left);
            TextView tvOrderRight = itemView.findViewById(R.id.order_right);


            // Rows are recycled, so a row hidden earlier for a null item has to be made visible
            // again here.
            itemView.setVisibility(View.VISIBLE);
            tvShopName.setText(data.getStoreName());

            // Starts empty so that a status outside 1 to 5 clears any label left over from a
            // recycled row rather than showing a stale one.
            String orderStatusTxt = "";
            switch (data.getGroupStatus()) {
                case 1: // 拼团中
                    orderStatusTxt = itemView.getResources().getString(R.string.group_buy_on_going);
                    break;

                case 2: // 拼团成功
                    orderStatusTxt = itemView.getResources().getString(R.string.group_buy_has_success);
                    break;

                case 3: // 拼团失败
                    orderStatusTxt = itemView.getResources().getString(R.string.group_buy_has_fail);

                    break;

                case 4: // 强制下架
                    orderStatusTxt = itemView.getResources().getString(R.string.forced_undercarriage);

                    break;

                case 5: // 未参与拼团
                    orderStatusTxt = itemView.getResources().getString(R.string.not_group_buy);

                    break;
                default:
                    break;
            }


            tvOrderStatus.setText(orderStatusTxt);

            // The cast assumes the icon sits directly inside a RelativeLayout; any other parent
            // would throw ClassCastException here.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivProductIcon.getLayoutParams();
            final int size = (int) ScreenUtils.dpToPx(itemView.getContext(), 90f);
            // Only the width is forced to 90dp. The height stays as the layout defines it, while
            // the loader is asked for a size by size image.
            layoutParams.width = size;
            ImageLoaderUtil.INS.loadLeftBottomCircleImageCenterCrop(itemView.getContext(),itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.dim4), RoundedCornersTransformation.CornerType.ALL,ivProductIcon,data.getProductImage(),size, size);
            tvProductName.setText(data.getProductName());
            StringUtil.setPriceText(tvProductPrice, String.valueOf(data.getAmount()), 10);


            StringUtil.setPriceText(tvProductAllPrice, String.valueOf(data.getOrderAmount()), 10);
            tvGroupBuyProductNum.setText(String.format(itemView.getResources().getString(R.string.txt_sku_count), data.getQuantity()));
            tvProductDesc.setText(String.format(itemView.getResources().getString(R.string.sum_product_and_price), data.getQuantity() + ""));

            tvOrderLeft.setText(itemView.getResources().getString(R.string.group_buy_detail));

            // A click anywhere on the product area reports only the product id.
            rlProduct.setOnClickListener(v -> {
                if(null != listener){
                    listener.onProductClick(data.getProductId());
                }
            });

            // The left button is always bound and reports the group id first and the product id
            // second, matching the parameter order of onDetailClick.
            tvOrderLeft.setOnClickListener(v -> {
                if(null != listener){
                    listener.onDetailClick(data.getGroupId(), data.getProductId());
                }
            });

            // Statuses 1, 2 and 3 each get their own text and callback. Every other status clears
            // both, which also drops a listener left on a recycled row.
            switch (data.getGroupStatus()) {
                case 1: // 拼团中
                    tvOrderRight.setText(itemView.getResources().getString(R.string.invite_friend));
                    tvOrderRight.setOnClickListener(v -> {
                        if(null != listener){
                            listener.onInviteFriendClick(data.getGroupId());
                        }
                    });

                    break;

                case 2: // 拼团成功
                    tvOrderRight.setText(itemView.getResources().getString(R.string.restart_group_buy));
                    tvOrderRight.setOnClickListener(v -> {
                        if(null != listener){
                            listener.onRestartGroupBuyClick(data.getProductId());
                        }
                    });

                    break;

                case 3: // 拼团失败
                    tvOrderRight.setText(itemView.getResources().getString(R.string.start_group_buy));
                    tvOrderRight.setOnClickListener(v -> {
                        if(null != listener){
                            listener.onStartGroupBuyClick(data.getProductId());
                        }
                    });

                    break;
                default:
                    tvOrderRight.setText("");
                    tvOrderRight.setOnClickListener(null);
                    break;
            }


            // When getIsUpActivity is 1, the button always shows, even for a status the default
            // branch left with empty text. Otherwise it shows only for status 1. For example,
            // status 2 with getIsUpActivity 0 hides the button.
            if(1 == data.getIsUpActivity()){
                tvOrderRight.setVisibility(View.VISIBLE);
            }else{
                tvOrderRight.setVisibility(data.getGroupStatus() == 1 ? View.VISIBLE : View.GONE);
            }

            final String entCode = data.getEntCode();
            // With no entCode the listener is removed, so a recycled row cannot keep opening the
            // previous shop.
            if (!TextUtils.isEmpty(entCode)) {
                tvShopName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtils.openShopInfoById(itemView.getContext(), entCode);
                    }
                });
            } else {
                tvShopName.setOnClickListener(null);
            }
        } else {
            itemView.setVisibility(View.GONE);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemVIew = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_buy_order_item_view, null, false);

        return new ItemViewHolder(itemVIew);
    }

    /**
     * Adds to the inherited list and refreshes every row rather than only the new range. A null
     * argument would make addAll throw.
     */
    public void appendOrders(List<GroupBuyOrderEntity> orders) {
        getItems().addAll(orders);
        notifyDataSetChanged();
    }

    /**
     * 底部4个按钮点击监听器
     */
    public interface BottomClickListener {
        void onProductClick(String productId);
        /**
         * The first argument receives getGroupId and the second getProductId.
         */
        void onDetailClick(String teamCode, String productCode);
        void onInviteFriendClick(String teamCode);
        void onRestartGroupBuyClick(String productCode);
        void onStartGroupBuyClick(String productCode);
    }
}
