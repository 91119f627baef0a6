/*
 * Shows a product grid for one brand: position 0 is a header cell and every later position is one
 * product from the BrandProductBean given to setData. setData has to run before the list binds,
 * because it supplies the context and bean that every bind reads; it copies the bean's product
 * list into items and redraws. The header shows either the activity image or a store coupon card,
 * chosen by the bean's relation-type string. Product taps go to the IBrandItemListener from
 * setListener. Coupon taps go to the shop module, and the button is updated on the UI thread
 * afterward.
 */
package com.lorletia.iflashbuy.adapter.brand;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.oversea.bean.BrandProductBean;
import com.lorletia.iflashbuy.entity.oversea.bean.ProductSpecialItemDtoListBean;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

public class BrandItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * TYPE_GOODS and TYPE_OTHER are the RecyclerView view types; TYPE_MORE_PRODUCT and
     * TYPE_COUPON_PRODUCT are not view types but modes passed to OtherViewHolder.bind.
     */
    private static final int TYPE_GOODS = 0;
    private static final int TYPE_OTHER = 1;
    private static final int TYPE_MORE_PRODUCT = 2;
    private static final int TYPE_COUPON_PRODUCT = 3;

    /**
     * Set only by setData and read by both holders, so binding before setData has no bean to read.
     */
    private BrandProductBean brandProduct;
    /**
     * Copy of the bean's product list; product at adapter position p is items.get(p - 1) because
     * of the header.
     */
    private List<ProductSpecialItemDtoListBean> items = new ArrayList<>();
    private Context context;
    /**
     * Set through setListener and called from each product cell's click handler.
     */
    private IBrandItemListener listener;

    @Override
    public int getItemCount() {
        // One extra cell for the header, so the count is at least 1 even with no products; 3
        // products give 4 cells.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_OTHER;
        }

        return TYPE_GOODS;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            // The relation type is compared to string literals; if it matches neither, bind is not
            // called and the header keeps what the reused view last showed.
            if (brandProduct.getActivityRelationType().equals("more_product")) {
                ((OtherViewHolder)holder).bind(TYPE_MORE_PRODUCT);
            } else if (brandProduct.getActivityRelationType().equals("coupon_product")) {
                ((OtherViewHolder)holder).bind(TYPE_COUPON_PRODUCT);
            }

            // Return here so the header holder is never cast to GoodsViewHolder.
            return;
        }

        ((GoodsViewHolder)holder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_OTHER) {
            return new OtherViewHolder(LayoutInflater.from(context).inflate(R.layout.item_brand_coupon, parent, false));
        }

        return new GoodsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_brand_goods, parent, false));
    }

    public void setData(Context context,BrandProductBean brandProduct) {
        this.context = context;
        this.brandProduct = brandProduct;
        // Clearing first makes each setData replace the products instead of appending to them.
        items.clear();
        // size() is called on the returned list, so the bean must hold a non-null list.
        if (brandProduct.getProductSpecialItemDtoList().size() > 0) {
            items.addAll(brandProduct.getProductSpecialItemDtoList());
        }
        notifyDataSetChanged();
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder {
        private ImageView goodsImage;
        private TextView nameText;
        private TextView priceText;
        private LinearLayout container;

        GoodsViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * index is the adapter position, so each lookup uses index - 1; views are looked up again
         * on every bind.
         */
        void bind(int index) {
            goodsImage = (ImageView) itemView.findViewById(R.id.iv_goods_ic);
            nameText = (TextView) itemView.findViewById(R.id.tv_goods_name);
            priceText = (TextView) itemView.findViewById(R.id.tv_goods_price);
            container = (LinearLayout) itemView.findViewById(R.id.ll_item_goods);
            // The lambda captures this bind's index, so a reused cell reports the product it was
            // last bound to.
            container.setOnClickListener(v -> {
                listener.onProductClick(items.get(index - 1));
            });
            int screenWidth = ScreenUtils.getScreenWidth(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Side of a square image so three fit across with 60dp taken out; if dpToPx(context,
            // 60) returns 180 on a 1080-pixel screen, (1080 - 180) / 3 = 300.
            int imageSize = (screenWidth - (int)ScreenUtils.dpToPx(context, 60)) / 3;
            params.width = (screenWidth - (int) ScreenUtils.dpToPx(context, 60)) / 3;
            params.height = (screenWidth - (int) ScreenUtils.dpToPx(context, 60)) / 3;
            // Margins on LayoutParams are raw pixels, not dp.
            params.topMargin = 20;
            params.bottomMargin = 20;
            params.rightMargin = 20;
            goodsImage.setLayoutParams(params);

            ImageLoaderUtil.INS.loadImage(
                    context,
                    items.get(index - 1).getProductImg(),
                    goodsImage,
                    (int) ScreenUtils.dpToPx(context, imageSize),
                    (int) ScreenUtils.dpToPx(context, imageSize));

            nameText.setText(items.get(index - 1).getProductName());
            // getProductPrice is formatted with %s behind a fullwidth yen sign.
            priceText.setText(String.format("￥%s", items.get(index - 1).getProductPrice()));
        }
    }

    class OtherViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout couponLayout;
        private TextView priceText;
        private TextView btnText;
        private TextView descText;
        private TextView dateText;

        private ImageView grayBg;

        //more_product
        private ImageView moreIcon;

        OtherViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * type is TYPE_MORE_PRODUCT or TYPE_COUPON_PRODUCT; each bind resizes the header views
         * before choosing what to show.
         */
        void bind(int type) {
            couponLayout = (RelativeLayout) itemView.findViewById(R.id.ll_all_coupon);
            moreIcon = (ImageView) itemView.findViewById(R.id.iv_more);
            grayBg = (ImageView) itemView.findViewById(R.id.iv_gray_bg);
            priceText = (TextView) itemView.findViewById(R.id.tv_coupon_price);
            descText = (TextView) itemView.findViewById(R.id.tv_coupon_desc);
            dateText = (TextView) itemView.findViewById(R.id.tv_coupon_date);
            btnText = (TextView) itemView.findViewById(R.id.tv_coupon_btn);

            //优惠券
            int screenWidth = ScreenUtils.getScreenWidth(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.width = (screenWidth - (int) ScreenUtils.dpToPx(context, 60)) / 3;
            // Height is the width scaled by 115/95, multiplied before dividing to keep precision;
            // a 300-pixel width gives 300 * 115 / 95 = 363.
            params.height = (screenWidth - (int) ScreenUtils.dpToPx(context, 60)) / 3 * 115 / 95;
            params.topMargin = 20;
            params.bottomMargin = 20;
            // moreIcon, couponLayout and grayBg get the same width and height so the gray overlay
            // covers the coupon card exactly.
            moreIcon.setLayoutParams(params);

            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params1.width = (screenWidth - (int) ScreenUtils.dpToPx(context, 60)) / 3;
            params1.height = (screenWidth - (int) ScreenUtils.dpToPx(context, 60)) / 3 * 115 / 95;
            params1.topMargin = 20;
            params1.bottomMargin = 20;
            couponLayout.setLayoutParams(params1);

            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params2.width = (screenWidth - (int) ScreenUtils.dpToPx(context, 60)) / 3;
            params2.height = (screenWidth - (int) ScreenUtils.dpToPx(context, 60)) / 3 * 115 / 95;
            grayBg.setLayoutParams(params2);

            if (type == TYPE_MORE_PRODUCT) {
                moreIcon.setVisibility(View.VISIBLE);
                couponLayout.setVisibility(View.GONE);

                // Only the image is shown in this mode; the coupon card is hidden.
                ImageLoaderUtil.INS.loadImage(
                        context,
                        brandProduct.getActivityImg(),
                        moreIcon,
                        (int) ScreenUtils.dpToPx(context, 88),
                        (int) ScreenUtils.dpToPx(context, 116));

            } else {
                // With no coupon object nothing is changed, so both views keep their earlier
                // visibility.
                if (brandProduct.getStoreCouponVO() != null) {
                    moreIcon.setVisibility(View.GONE);
                    couponLayout.setVisibility(View.VISIBLE);

                    descText.setText(brandProduct.getStoreCouponVO().getScopeStr());
                    dateText.setText(brandProduct.getStoreCouponVO().getFormateEffectiveEtime());
                    priceText.setText(String.valueOf((int)brandProduct.getStoreCouponVO().getCouponValue()));
                    // Status 0 wires a receive action; 1 and 2 show other labels with the gray
                    // overlay; any other value leaves the button as it was.
                    if (brandProduct.getStoreCouponVO().getReceiveStatus() == 0) {
                        grayBg.setVisibility(View.GONE);
                        btnText.setText(R.string.coupon_status_get_now);
                        btnText.setBackgroundResource(R.drawable.shape_auto_gray_15);
                        couponLayout.setBackgroundResource(R.drawable.bg_coupon_blue);
                        btnText.setOnClickListener(v -> {
                            // The callback gets a success flag and a message, and the message is
                            // toasted in both cases.
                            AppModule.INS.shopModule().receiveStoreCoupon(context,
                                    brandProduct.getStoreCouponVO(),
                                    String.valueOf(brandProduct.getStoreCouponVO().getStoreId()),
                                    (success, msg) -> {
                                        if (success) {
                                            ToastUtils.show(context,msg);
                                            ((Activity)context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // After a successful receive the button takes the
                                                    // same look as status 1.
                                                    btnText.setText(R.string.coupon_status_geted);
                                                    btnText.setBackgroundResource(R.drawable.shape_auto_blue_15);
                                                    btnText.setTextColor(context.getResources().getColor(R.color.white));
                                                    grayBg.setVisibility(View.VISIBLE);
                                                }
                                            });
                                        } else {
                                            ToastUtils.show(context,msg);
                                        }
                                    });
                        });
                    } else if (brandProduct.getStoreCouponVO().getReceiveStatus() == 1) {
                        // No click listener is set in this state, and any listener set by an
                        // earlier bind of this view stays on the button.
                        btnText.setText(R.string.coupon_status_geted);
                        btnText.setBackgroundResource(R.drawable.shape_auto_blue_15);
                        btnText.setTextColor(context.getResources().getColor(R.color.white));
                        grayBg.setVisibility(View.VISIBLE);
                    } else if (brandProduct.getStoreCouponVO().getReceiveStatus() == 2) {
                        btnText.setText(R.string.coupon_status_none);
                        btnText.setBackgroundResource(R.drawable.shape_auto_blue_15);
                        btnText.setTextColor(context.getResources().getColor(R.color.white));
                        grayBg.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * 商品Item点击监听
     */
    interface IBrandItemListener {
        /**
         * Receives the bean of the tapped product cell.
         */
        void onProductClick(ProductSpecialItemDtoListBean bean);
    }

    /**
     * Must be set before any product cell is tapped, since the click handler calls it.
     */
    void setListener(IBrandItemListener l) {
        listener = l;
    }
}
