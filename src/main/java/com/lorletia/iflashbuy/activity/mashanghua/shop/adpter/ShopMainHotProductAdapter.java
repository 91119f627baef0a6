/*
 * Lays out a hot-sale section as a title row, one cell per product, and a trailing show-more row.
 * getItemCount, getItemViewType, getItem and the grid span lookup all share the same position
 * scheme: position 0 is the title, the last position is show-more, and position p in between is
 * products.get(p - 1). With a GridLayoutManager the title and show-more rows span the full width
 * while products take one span. Product clicks go to a ProductClick listener, and show-more opens
 * the product list for moreTargetId.
 */
package com.lorletia.iflashbuy.activity.mashanghua.shop.adpter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.custom.widget.CornerImageView;
import com.lorletia.iflashbuy.entity.shop.shoplist.ShopMainListResSubEntity;
import com.lorletia.iflashbuy.entity.shop.shoplist.ShopMainListSubEntity;
import com.lorletia.iflashbuy.entity.shop.shoplist.ShopMainProductInfoEntity;
import com.lorletia.iflashbuy.http.RxSchedulerHelper;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.FileUtils;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.StringUtil;
import com.lorletia.iflashbuy.widget.countdown.DisplayUtil;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.StandardAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ShopMainHotProductAdapter extends StandardAdapter {
    private static final int VIEW_TYPE_TITLE = 1;
    private static final int VIEW_TYPE_PRODUCT = 2;
    private static final int VIEW_TYPE_MORE = 3;

    /**
     * Read when the show-more row is clicked, not when it is bound, so setting it later still
     * affects existing rows.
     */
    private int moreTargetId;
    /**
     * Null and empty both mean no rows at all, including no title or show-more row.
     */
    private List<ShopMainListResSubEntity> products;
    private ProductClick clickListener;
    /**
     * Used to inflate every row and to open the product list, so it must be a context able to
     * start activities and resolve resources.
     */
    private Context context;

    public ShopMainHotProductAdapter(Context context) {
        this.context = context;
    }

    /**
     * Receives the raw adapter position, which includes the title row offset; the first product
     * arrives as position 1.
     */
    public interface ProductClick {
        public void onProductClick(int position, ShopMainListSubEntity entity);
    }

    /**
     * Built in code rather than inflated: full width, 44dp tall, centered 16sp text on a rounded
     * white background.
     */
    private TextView createShowMoreView() {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 44)));
        textView.setText(context.getResources().getString(R.string.show_more));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setGravity(Gravity.CENTER);
        textView.setBackground(context.getResources().getDrawable(R.drawable.bg_white_radius_4));
        textView.setTextColor(context.getResources().getColor(R.color.color_333333));
        return textView;
    }

    /**
     * Sets the list to null, which makes getItemCount return 0 and removes the title and show-more
     * rows as well.
     */
    public void clearProducts() {
        setProducts(null);
        notifyDataSetChanged();
    }

    /**
     * Returns null for the title, the show-more row and any out-of-range position. Example with 4
     * products: positions 1 to 4 map to indices 0 to 3, and position 5 (show-more) fails the size
     * check because 4 > 4 is false.
     */
    @Override
    public Object getItem(int position) {
        if (products != null) {
            // 位置 0 是标题
            if (products.size() > position - 1
                    && position >= 1) {
                return products.get(position - 1);
            }
        }
        return null;
    }

    /**
     * 增加2个section
     *
     * @return
     */
    @Override
    public int getItemCount() {
        // An empty section renders nothing rather than a lone title and show-more row.
        if (products == null || products.size() == 0) {
            return 0;
        } else {
            // The two extra rows are the title at 0 and show-more at the end; 4 products give 6
            // rows, positions 0 to 5.
            return products.size() + 2;
        }
    }

    /**
     * Must agree with getItemCount: the last position is always show-more, so with one product the
     * rows are 0 title, 1 product, 2 show-more.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_TITLE;
        } else if (position == getItemCount() - 1) {
            return VIEW_TYPE_MORE;
        } else {
            return VIEW_TYPE_PRODUCT;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Only takes effect if a GridLayoutManager is already set when the adapter is attached.
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            ((GridLayoutManager) lm).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    // The title and show-more rows take the whole span count, so each sits on its
                    // own line; every product cell takes one span.
                    if (position == 0 || position == getItemCount() - 1) {
                        return ((GridLayoutManager) lm).getSpanCount();
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    /**
     * Unlike setProducts, this does not notify the adapter, so added items appear only after a
     * later notify call; a null list still creates an empty backing list.
     */
    public void appendProducts(List<ShopMainListResSubEntity> list) {
        if (products == null) {
            products = new ArrayList<>();
        }
        if (list != null) {
            products.addAll(list);
        }
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later appendProducts calls add to
     * that same list.
     */
    public void setProducts(List<ShopMainListResSubEntity> list) {
        products = list;
        notifyDataSetChanged();
    }

    /**
     * Unknown view types fall through to an empty View, which onBindViewHolder leaves untouched.
     */
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_TITLE:
                View titleView = LayoutInflater.from(context)
                        .inflate(R.layout.view_hot_sale_title, parent, false);
                return new ItemViewHolder(titleView);
            case VIEW_TYPE_PRODUCT:
                View productView = LayoutInflater.from(context)
                        .inflate(R.layout.view_shop_main_hot_sale_product_item, parent, false);
                return new ProductItemViewHodler(productView);
            case VIEW_TYPE_MORE:
                return new ItemViewHolder(createShowMoreView());
        }
        return new ItemViewHolder(new View(context));
    }

    public void setProductClickListener(ProductClick listener) {
        clickListener = listener;
    }

    /**
     * The view type is recomputed from the position so it uses the same scheme as
     * onCreateViewHolder; the title row needs no binding.
     */
    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_TITLE:
                break;
            case VIEW_TYPE_PRODUCT:
                ProductItemViewHodler productHolder = (ProductItemViewHodler) holder;
                productHolder.bindData(position);
                break;
            case VIEW_TYPE_MORE:
                // Re-set on each bind since only the last row is show-more and rows are recycled
                // between types of the same holder class.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtils.openShopProductListActivity(context, moreTargetId);
                    }
                });
                break;
        }
    }

    public void setMoreTargetId(int targetId) {
        this.moreTargetId = targetId;
    }

    /**
     * Product cell with a rounded image, name, price and an optional struck-through market price.
     */
    private class ProductItemViewHodler extends ItemViewHolder {
        private final CornerImageView productImage;
        private final TextView nameText;
        private final TextView priceText;
        private final TextView marketPriceText;

        ProductItemViewHodler(View itemView) {
            super(itemView);
            productImage = (CornerImageView) itemView.findViewById(R.id.iv_product_pic);
            nameText = (TextView) itemView.findViewById(R.id.tv_product_name);
            priceText = (TextView) itemView.findViewById(R.id.tv_product_price);
            marketPriceText = (TextView) itemView.findViewById(R.id.tv_product_market_price);
        }

        /**
         * The cast needs getItem to return a ShopMainListSubEntity; a null from getItem would fail
         * at getProductInfo.
         */
        public void bindData(final int position) {
            final ShopMainListSubEntity entity = (ShopMainListSubEntity) getItem(position);
            final ShopMainProductInfoEntity productInfoEntity = entity.getProductInfo();
            productImage.post(new Runnable() {
                @Override
                public void run() {
                    ImageLoaderUtil.INS.loadImage(itemView.getContext(), productInfoEntity.getImages(), R.drawable.nopic, productImage, productImage.getWidth(), productImage.getHeight());
                }
            });
            nameText.setText(productInfoEntity.getName());
            StringUtil.setPriceText(priceText, productInfoEntity.getPrice(), 12);
            showActivityLabels(itemView.getContext(), productInfoEntity.getActivityLabel(), nameText, productInfoEntity.getName(), 12);
            // The market price row is hidden when the price string is empty, and the
            // strike-through flag is added only when it is shown.
            marketPriceText.setVisibility(!TextUtils.isEmpty(productInfoEntity.getMarketPrice()) ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(productInfoEntity.getMarketPrice())) {
                StringUtil.setPriceText(marketPriceText, productInfoEntity.getMarketPrice(), 8);
                marketPriceText.getPaint().setFlags(marketPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            // The listener field is checked at click time, so a listener set after binding still
            // receives clicks.
            itemView.setOnClickListener(v -> {
                if (ShopMainHotProductAdapter.this.clickListener != null) {
                    ShopMainHotProductAdapter.this.clickListener.onProductClick(position, entity);
                }
            });
        }
    }

    /**
     * Tags the TextView with the label list itself and checks that same reference on completion,
     * so a result whose row has been rebound to another product is dropped.
     */
    private void showActivityLabels(Context context, List<String> list, TextView tv, String name, int textSize) {
        // Set before the empty check so an unlabelled rebind also invalidates any download still
        // running for an earlier product.
        tv.setTag(list);
        if (list != null && list.size() > 0) {
            Observable.create((ObservableOnSubscribe<Drawable>) emitter -> {
                for (int i = 0; i < list.size(); i++) {
                    emitter.onNext(FileUtils.loadDrawableFromUrl(list.get(i)));
                }
                emitter.onComplete();
            }).compose(RxSchedulerHelper.ioToMainTransformer()).subscribe(new Observer<Drawable>() {
                private List<Drawable> drawables = new ArrayList<>();

                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(Drawable value) {
                    drawables.add(value);
                }

                @Override
                public void onError(Throwable e) {
                    // Reference comparison, not equals: a new product with equal label URLs still
                    // counts as a different bind.
                    if (tv.getTag() == list) {
                        tv.setText(name);
                    }
                }

                @Override
                public void onComplete() {
                    if (tv.getTag() == list) {
                        tv.setText(StringUtil.buildDrawableText(context, drawables, name, textSize));
                    }
                }
            });
        } else {
            // No labels: the plain name is shown immediately.
            tv.setText(name);
        }
    }
}
