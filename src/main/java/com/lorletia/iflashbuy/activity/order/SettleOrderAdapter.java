/*
 * Binds a list of order shops to settlement rows for a ListView. Each row shows the shop name, the
 * delivery text, one freshly inflated goods view per product, the remark box and a subtotal.
 * setOrderShops stores the caller's list and refreshes the rows. getView recycles rows through
 * Holder, rebuilds the goods views and attaches one TextWatcher that writes remark edits back into
 * the OrderShopInfo, so getOrderShops later returns the same objects carrying the typed remarks.
 * Product label icons load through RxJava and are put in front of the goods name once all of them
 * have arrived.
 */
package com.lorletia.iflashbuy.activity.order;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.settle.OrderShopInfo;
import com.lorletia.iflashbuy.entity.settle.OrderShopProductInfo;
import com.lorletia.iflashbuy.http.RxSchedulerHelper;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.FileUtils;
import com.lorletia.iflashbuy.utils.SpannableUtil;
import com.lorletia.iflashbuy.utils.StringUtil;
import com.lorletia.module.mashanghua.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class SettleOrderAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, and null until setOrderShops is called; every reader treats
     * null as an empty list.
     */
    private List<OrderShopInfo> orderShops;
    private Context context;

    public SettleOrderAdapter(Context context) {
        this.context = context;
    }

    public List<OrderShopInfo> getOrderShops() {
        return orderShops;
    }

    @Override
    public int getCount() {
        // There are zero rows while no list has been set.
        return orderShops != null ? orderShops.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return orderShops != null ? orderShops.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        View view = convertView;
        // A recycled view without a Holder tag is not reused; a new row is inflated instead.
        if (convertView == null || convertView.getTag() == null) {
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.view_settle_product_item, null);
            holder.shopLayout = view.findViewById(R.id.rl_shop);
            holder.mallIcon = view.findViewById(R.id.iv_mall_icon);
            holder.storeName = view.findViewById(R.id.tv_store_name);
            holder.goodsLayout = view.findViewById(R.id.ll_goods);
            holder.distributionModeLayout = view.findViewById(R.id.rl_distribution_mode);
            holder.expressDesc = view.findViewById(R.id.tv_express_desc);
            holder.shopDiscount = view.findViewById(R.id.tv_shop_discount);
            holder.message = view.findViewById(R.id.et_message);
            holder.shopTotal = view.findViewById(R.id.tv_shop_total);
            holder.shopTotalCount = view.findViewById(R.id.tv_shop_total_count);
            view.setTag(holder);
        }
        else {
            holder = (Holder) convertView.getTag();
        }

        // getItem returns null only when no list is set, and in that case the row is returned
        // unfilled.
        OrderShopInfo shop = (OrderShopInfo) getItem(position);
        if (shop == null) {
            return view;
        }
        holder.storeName.setText(shop.getStoreName());
        // Send method 1 is self pickup and 2 is courier with freight; any other value is treated
        // as an electronic item that needs no delivery.
        if (shop.getSendMethod() == 1) {
            holder.expressDesc.setText("上门自提");
        }
        else if (shop.getSendMethod() == 2) {
            String freight = "快递   ¥ " + shop.getFreight();
            // Indices 5 to 6 of this string cover the ¥ sign at index 5, which gets the 10.0F
            // size.
            holder.expressDesc.setText(SpannableUtil.buildSizedTextRange(context, freight, 10.0F, 5, 6));
        }
        else {
            holder.expressDesc.setText("电子商品，无需物流");
        }
        // Formats to two decimals, so an amount of 12.5 shows as "¥12.50".
        String total = "¥" + String.format("%.2f", shop.getSkuTotalAmount());
        holder.shopTotal.setText(SpannableUtil.buildSizedText(context, total, 10.0F));

        List<OrderShopProductInfo> orderItems = shop.getOrderItems();
        // Converts 88 dp to pixels and uses it as both the width and the height of each goods
        // thumbnail.
        int size = CommonUtils.dpToPx(context, 88.0F);
        int shopTotalCount = 0;
        // A recycled row still holds the previous shop's goods views, so they are cleared before
        // this shop's are added.
        holder.goodsLayout.removeAllViews();
        // Detach the remark watcher of an earlier binding before showing this shop's remark.
        holder.message.removeTextChangedListener(holder.messageWatcher);
        holder.messageWatcher = null;
        // The text is set only after the old watcher is gone, so this shop's remark is not written
        // into the shop that last used this row.
        holder.message.setText(shop.getRemark());
        for (final OrderShopProductInfo product : orderItems) {
            final View goodsView = LayoutInflater.from(context).inflate(R.layout.view_order_goods, null);
            holder.goodsLayout.addView(goodsView);

            ImageView goodsIcon = goodsView.findViewById(R.id.iv_goods);
            final TextView goodsName = goodsView.findViewById(R.id.tv_goods_name);
            TextView specification = goodsView.findViewById(R.id.tv_specification);
            TextView price = goodsView.findViewById(R.id.tv_price);
            TextView quantity = goodsView.findViewById(R.id.tv_quantity);
            final TextView residueCount = goodsView.findViewById(R.id.tv_residue_count);

            String img = product.getImage();
            if (!TextUtils.isEmpty(img)) {
                // The image field may hold several URLs separated by ";"; only the first one is
                // shown.
                img = img.split(";")[0];
                ImageLoaderUtil.INS.loadImageCenterCrop(context, img, goodsIcon, size, size);
            }

            if (product.getActivityLabel() != null && product.getActivityLabel().size() > 0) {

                // load every label icon, then show them in front of the goods name
                Observable.create(new ObservableOnSubscribe<Drawable>() {
                    @Override
                    public void subscribe(ObservableEmitter<Drawable> e) throws Exception {
                        // Emits one drawable per label URL in list order; the thread this loading
                        // runs on is set by the composed transformer.
                        for (int i = 0; i < product.getActivityLabel().size(); i++) {
                            e.onNext(FileUtils.loadDrawableFromUrl(product.getActivityLabel().get(i)));
                        }
                        e.onComplete();
                    }
                }).compose(RxSchedulerHelper.ioToMainTransformer())
                        .subscribe(new Observer<Drawable>() {
                            // Each subscription collects its own drawables, so every product keeps
                            // its own labels in the order they were emitted.
                            private List<Drawable> drawables = new ArrayList<>();

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Drawable drawable) {
                                drawables.add(drawable);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // If any label fails, all labels are dropped and only the plain
                                // name is shown.
                                goodsName.setText(product.getName());
                            }

                            @Override
                            public void onComplete() {
                                goodsName.setText(StringUtil.buildDrawableText(context, drawables, product.getName(), 14));
                            }
                        });
            }
            else {
                goodsName.setText(product.getName());
            }

            if (TextUtils.isEmpty(product.getSkuName())) {
                specification.setVisibility(View.INVISIBLE);
            }
            else {
                specification.setVisibility(View.VISIBLE);
                specification.setText(product.getSkuName());
            }

            // A quota of 3 shows "(剩余优惠:3)"; a quota of zero or less shows nothing.
            residueCount.setText(product.getActivityRemainingBuyQuota() > 0 ? "(剩余优惠:" + product.getActivityRemainingBuyQuota() + ")" : "");
            price.setText(SpannableUtil.buildSizedText(context, "¥ " + String.format("%.2f", product.getPrice()), 10.0F));
            quantity.setText(String.format("×%d", product.getQuantity()));
            // Quantities are summed across the products, so 2 and 3 give "共5件商品  小计：".
            shopTotalCount += product.getQuantity();

            // The watcher is rebuilt for each product, each time removing the previous one. After
            // the loop exactly one watcher is attached, and it writes the remark to this row's
            // shop; a shop with no products gets no watcher.
            holder.message.removeTextChangedListener(holder.messageWatcher);
            holder.messageWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    shop.setRemark(editable.toString());
                }
            };
            holder.message.addTextChangedListener(holder.messageWatcher);
        }

        holder.shopDiscount.setText(shop.getPromotion());
        holder.shopTotalCount.setText(String.format("共%d件商品  小计：", shopTotalCount));
        return view;
    }

    /**
     * Replaces the list reference and redraws all rows.
     */
    public void setOrderShops(List<OrderShopInfo> orderShops) {
        this.orderShops = orderShops;
        notifyDataSetChanged();
    }

    /**
     * Caches a row's views; messageWatcher is kept so the next binding can detach it before
     * reusing the EditText.
     */
    public static class Holder {
        public RelativeLayout shopLayout;
        public ImageView mallIcon;
        public TextView storeName;
        public LinearLayout goodsLayout;
        public RelativeLayout distributionModeLayout;
        public TextView expressDesc;
        public TextView shopDiscount;
        public EditText message;
        public TextWatcher messageWatcher;
        public TextView shopTotal;
        public TextView shopTotalCount;
    }
}
