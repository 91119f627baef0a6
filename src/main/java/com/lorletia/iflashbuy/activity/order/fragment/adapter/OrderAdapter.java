/*
 * Shows a list of orders. Each row has a shop header, one sub-row per product, a quantity and
 * total line, and up to two action buttons. The host hands over the whole list with bindData or
 * grows it with addOrders. getView recycles rows through ViewHolder, sets button labels and
 * visibility from the numeric order state, and builds the product sub-rows with fillProductItems.
 * A button click reads its order back from the view tag and calls one OrderListener method chosen
 * from the same state values, so the labels in getView and the branches in the click handlers must
 * be kept in step.
 */
package com.lorletia.iflashbuy.activity.order.fragment.adapter;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.entity.order.OrderInfo;
import com.lorletia.iflashbuy.entity.order.OrderItemInfo;
import com.lorletia.iflashbuy.http.RxSchedulerHelper;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.FileUtils;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.iflashbuy.utils.SpannableUtil;
import com.lorletia.iflashbuy.utils.StringUtil;
import com.lorletia.module.mashanghua.R;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends SGBaseAdapter {
    private LayoutInflater inflater;
    /**
     * Stays null until bindData or addOrders runs. getCount then reports 0, so getView is never
     * asked for a row.
     */
    private ArrayList<OrderInfo> orders;
    private BaseActivity activity;
    /**
     * May be null. Every click handler checks for null first and then does nothing.
     */
    private OrderListener listener;

    public OrderAdapter(BaseActivity activity, OrderListener listener) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when no list is bound, which cannot happen for a position the list
        // asks for because getCount is then 0.
        return orders == null ? null : orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A fresh row looks up each child view once and caches it in a ViewHolder stored as the
        // tag. A recycled row reads the cached views back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_order, null);
            holder.shopIcon = (ImageView) view.findViewById(R.id.shop_icon);
            holder.shopName = (TextView) view.findViewById(R.id.shop_name);
            holder.orderStatus = (TextView) view.findViewById(R.id.order_status);
            holder.shopLayout = view.findViewById(R.id.rl_shop);
            holder.productTotal = (TextView) view.findViewById(R.id.product_total);
            holder.productTotalNumber = (TextView) view.findViewById(R.id.product_total_number);
            holder.productAccount = (TextView) view.findViewById(R.id.product_account);
            holder.productPayOff = (TextView) view.findViewById(R.id.product_pay_off);
            holder.orderLeftButton = (TextView) view.findViewById(R.id.order_left);
            holder.orderRightButton = (TextView) view.findViewById(R.id.order_right);
            holder.productListLayout = (LinearLayout) view.findViewById(R.id.ll_item_product);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        final OrderInfo order = (OrderInfo) getItem(position);
        // For an order with 3 products and an amount of 25.5, these lines show a quantity text
        // built from 3 and an amount string "¥25.50" passed to SpannableUtil.buildSizedText with
        // size 10.
        holder.productTotalNumber.setText(String.format("共%d件商品  合计：", order.getProductQuantity()));
        holder.productTotal.setText(SpannableUtil.buildSizedText(view.getContext(), "¥" + String.format("%.2f", order.getOrderAmount()), 10));
        // Both buttons are made visible again before the state branches run. A recycled row may
        // still have a button hidden from the order it showed before.
        holder.orderLeftButton.setVisibility(View.VISIBLE);
        holder.orderRightButton.setVisibility(View.VISIBLE);
        int state = order.getOrderState();
        if (state == 12) {
            holder.orderLeftButton.setText("取消订单");
            holder.orderRightButton.setText("立即付款");
        } else if (state == 11) {
            holder.orderLeftButton.setText("提醒发货");
            holder.orderRightButton.setVisibility(View.GONE);
        } else if (state == 8) {
            holder.orderLeftButton.setText("物流查询");
            holder.orderRightButton.setText("确认收货");
        } else if (state == 9) {
            holder.orderRightButton.setVisibility(View.GONE);
            holder.orderLeftButton.setVisibility(View.VISIBLE);
            holder.orderLeftButton.setText("物流查询");
            // The right button stays hidden unless at least one item has comment status 0. Any
            // such item makes it visible.
            for (int i = 0; i < order.getOrderItems().size(); i++) {
                if (order.getOrderItems().get(i).getCommentStatus() == 0) {
                    holder.orderRightButton.setVisibility(View.VISIBLE);
                    holder.orderRightButton.setText("   评价   ");
                }
            }
        } else if (state == 3 || state == 18) {
            holder.orderRightButton.setVisibility(View.GONE);
            holder.orderLeftButton.setVisibility(View.VISIBLE);
            holder.orderLeftButton.setText("删除订单");
        } else if (state == 34 && order.isIfLogisticsNo()) {
            holder.orderLeftButton.setText("物流查询");
            holder.orderRightButton.setVisibility(View.GONE);
        } else if (state == 35) {
            holder.orderLeftButton.setVisibility(View.GONE);
            holder.orderRightButton.setVisibility(View.GONE);
            holder.orderStatus.setText(order.getOrderStateDesc());
        } else {
            holder.orderLeftButton.setVisibility(View.GONE);
            holder.orderRightButton.setVisibility(View.GONE);
        }


        holder.orderStatus.setText(order.getOrderStateDesc());
        holder.shopName.setText(order.getStoreNm());
        // The product sub-rows are rebuilt from scratch on every bind. The two button views are
        // passed along, but fillProductItems does not use them.
        fillProductItems(holder.productListLayout, order.getOrderItems(), state, holder.orderLeftButton, holder.orderRightButton);
        // 设置左右按钮
        holder.orderLeftButton.setTag(order);
        holder.orderLeftButton.setOnClickListener(v -> {
            if (null == listener) {
                return;
            }
            final OrderInfo mOrder = (OrderInfo) v.getTag();
            int orderState = mOrder.getOrderState();
            if (orderState == 12) {
                listener.onCancelOrder(mOrder.getOrderCode());
            } else if (orderState == 11) {
                listener.onRemindDelivery(mOrder.getOrderCode());
            } else if (orderState == 8 ||
                    orderState == 9 || orderState == 34) {
                listener.onLogisticsQuery(mOrder.getOrderCode());
            } else if (orderState == 3 || orderState == 18) {
                listener.onDeleteOrder(mOrder.getOrderCode());
            }
        });
        holder.orderRightButton.setTag(order);
        holder.orderRightButton.setOnClickListener(v -> {
            if (null == listener) {
                return;
            }
            final OrderInfo mOrder = (OrderInfo) v.getTag();
            int orderState = mOrder.getOrderState();
            if (orderState == 12) {
                // The pay callback receives the product names joined by commas, built with
                // joinProductNames.
                String productName = joinProductNames(mOrder.getOrderItems());
                listener.onPay(mOrder.getOrderCode(), productName);
            } else if (orderState == 8) {
                listener.onConfirmReceipt(mOrder.getOrderCode());
            } else if (orderState == 9) {
                listener.onComment(mOrder);
            }
        });
        // This handler captures the final order of this bind instead of reading a tag. The
        // listener is replaced on every bind, so it still matches the row's current order.
        holder.shopLayout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onStoreClick(order.getEntCode());
            }
        });
        return view;
    }

    @Override
    public void bindData(Object data) {
        // Replaces the list with the object passed in, cast unchecked. Nothing here calls
        // notifyDataSetChanged, so the caller must refresh the view.
        this.orders = (ArrayList<OrderInfo>) data;
    }

    /**
     * Creates the backing list on first use and then appends. The argument must not be null,
     * because addAll is called on it.
     */
    public void addOrders(List<OrderInfo> orders) {
        if (this.orders == null) {
            this.orders = new ArrayList<>();
        }
        this.orders.addAll(orders);
        notifyDataSetChanged();
    }

    /**
     * Joins the names with commas and no trailing separator. Names "A", "B", "C" give "A,B,C", and
     * an empty list gives "".
     */
    private String joinProductNames(List<OrderItemInfo> items) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            builder.append(items.get(i).getProductName());
            if (i != items.size() - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * Builds one sub-row per product into the row's product layout. A null or empty list clears
     * the layout and returns.
     */
    private void fillProductItems(LinearLayout llItemProduct, List<OrderItemInfo> productItems, int orderState, TextView tvOrderLeft, TextView tvOrderRight) {
        if (llItemProduct == null || productItems == null || productItems.size() == 0) {
            if (llItemProduct != null) {
                llItemProduct.removeAllViews();
            }
            return;
        }
        // Both the width and the height passed to the image loader are 66dp converted to pixels.
        final int size = CommonUtils.dpToPx(activity, 66);
        llItemProduct.removeAllViews();
        for (final OrderItemInfo productItem : productItems) {
            // Each sub-row is inflated and added before its views are filled, one per item, in
            // list order.
            View container = LayoutInflater.from(activity).inflate(R.layout.item_order_product, null);
            llItemProduct.addView(container);
            ImageView productIcon = (ImageView) container.findViewById(R.id.product_icon);
            TextView productName = (TextView) container.findViewById(R.id.product_name);
            TextView productDesc = (TextView) container.findViewById(R.id.product_desc);
            TextView productPrice = (TextView) container.findViewById(R.id.product_price);
            TextView productNum = (TextView) container.findViewById(R.id.product_num);
            // Only the first entry of a semicolon-separated image string is loaded. For example,
            // "a.jpg;b.jpg" loads "a.jpg".
            if (!TextUtils.isEmpty(productItem.getProductImages())) {
                ImageLoaderUtil.INS.loadImageStrategy(activity, productItem.getProductImages().split(";")[0],
                        R.drawable.nopic, productIcon, size, size);
            }
            if (productItem.getActivityLabel() != null && productItem.getActivityLabel().size() > 0) {
                // The label image URLs are loaded one by one inside an Observable composed with
                // RxSchedulerHelper.ioToMainTransformer(). Each drawable is emitted in label
                // order, and the observer collects them into drawableList.
                Observable.create((ObservableOnSubscribe<Drawable>) e -> {
                    for (int i = 0; i < productItem.getActivityLabel().size(); i++) {
                        Drawable drawable = FileUtils.loadDrawableFromUrl(productItem.getActivityLabel().get(i));
                        e.onNext(drawable);
                    }
                    e.onComplete();
                }).compose(RxSchedulerHelper.ioToMainTransformer())
                        .subscribe(new Observer<Drawable>() {
                            List<Drawable> drawableList = new ArrayList<>();

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Drawable drawable) {
                                drawableList.add(drawable);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // If any label fails to load, the name is shown as plain text and
                                // every label is dropped.
                                productName.setText(productItem.getProductName());
                            }

                            @Override
                            public void onComplete() {
                                // The name is set only after all labels have loaded. It combines
                                // the collected drawables with the product name through
                                // StringUtil.buildDrawableText at size 14.
                                productName.setText(StringUtil.buildDrawableText(activity, drawableList, productItem.getProductName(), 14));
                            }
                        });
            } else {
                productName.setText(productItem.getProductName());
            }

            productDesc.setText(productItem.getProductSku());
            productNum.setText("×" + productItem.getQuantity());
            // A unit price of 12.5 becomes "¥ 12.50". The span covers index 0 to 1, so only the
            // "¥" is drawn at 10dp.
            SpannableString priceMessage = new SpannableString("¥ " + String.format("%.2f", productItem.getUnitPrice()));
            AbsoluteSizeSpan yuanSizeSpan = new AbsoluteSizeSpan((int) ScreenUtils.dpToPx(activity, 10));
            priceMessage.setSpan(yuanSizeSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            productPrice.setText(priceMessage);
        }
    }

    /**
     * Each callback except onComment and onStoreClick receives the order code. onComment receives
     * the whole OrderInfo, and onStoreClick receives the store's entCode.
     */
    public interface OrderListener {

        void onCancelOrder(String orderCode);

        void onPay(String orderCode, String productName);

        void onRemindDelivery(String orderCode);

        void onConfirmReceipt(String orderCode);

        void onLogisticsQuery(String orderCode);

        void onStoreClick(String entCode);

        void onDeleteOrder(String orderCode);

        void onComment(OrderInfo order);
    }

    /**
     * Holds child views that are looked up once per inflated row and reused when the row is
     * recycled.
     */
    public static class ViewHolder {
        View shopLayout;
        ImageView shopIcon;
        TextView shopName;
        TextView orderStatus;
        LinearLayout productListLayout;
        TextView productTotal;
        TextView productTotalNumber;
        TextView productAccount;
        TextView productPayOff;
        TextView orderLeftButton;
        TextView orderRightButton;
    }
}
