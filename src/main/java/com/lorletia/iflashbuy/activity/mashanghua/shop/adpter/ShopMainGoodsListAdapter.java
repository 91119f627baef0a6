/*
 * Binds shop product entries into one of two row layouts chosen by displayMode: a single-column
 * row for mode 1, or a grid cell for modes 2 and 3. onCreateViewHolder picks the holder class and
 * onBindViewHolder casts to that same class, so the mode must match the holders already created.
 * Each bind loads the product image after layout and fills name and prices. It shows the hot-sale
 * badge from the adapter-wide hotSaleImageUrl and the sold-out badge from getSellOut(). It then
 * starts an asynchronous activity-label load whose previous subscription is disposed through a tag
 * on the name TextView.
 */
package com.lorletia.iflashbuy.activity.mashanghua.shop.adpter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.shop.shoplist.ShopMainListSubEntity;
import com.lorletia.iflashbuy.entity.shop.shoplist.ShopMainProductInfoEntity;
import com.lorletia.iflashbuy.http.RxSchedulerHelper;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.FileUtils;
import com.lorletia.iflashbuy.utils.StringUtil;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.StandardAdapter;
import com.lorletia.newiflash.navigation.NavigationUtils;
import com.solvalio.library.utils.DensityUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 商品列表的adapter
 */
public class ShopMainGoodsListAdapter extends StandardAdapter {
    // 1:单列样式; 2、3:网格样式, 3 的原价显示在底部
    private int displayMode = 1;
    /**
     * Shared by every row; set through setHotSaleImageUrl. An empty or null value hides the
     * hot-sale badge in both holder types.
     */
    private String hotSaleImageUrl;

    /**
     * Does not notify the adapter, so existing views keep their old holder class; it should be set
     * before views are created, otherwise the casts in onBindViewHolder meet a holder of the other
     * class.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    /**
     * Modes 2 and 3 share one layout and differ only at bind time; any other mode yields a bare
     * empty View whose bind is skipped below.
     */
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        if (displayMode == 1)
            return new SingleGoodsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_list_recommand_item_view, parent, false));
        else if (displayMode == 2
                || displayMode == 3)
            return new GoodsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_list_tab_good_list_item_view, parent, false));
        else return new ItemViewHolder(new View(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        // The superclass bind runs first so its handling of the holder happens before the
        // mode-specific fields are filled.
        super.onBindViewHolder(holder, position);
        if (displayMode == 1)
            ((SingleGoodsHolder) holder).bindData(position);
        else if (displayMode == 2
                || displayMode == 3)
            ((GoodsHolder) holder).bindData(position);
    }

    public void setHotSaleImageUrl(String hotSaleImageUrl) {
        this.hotSaleImageUrl = hotSaleImageUrl;
    }

    /**
     * Opens the detail screen by the product id, so a click depends only on the entity captured at
     * bind time, not on the current position.
     */
    private void openProductDetail(Context context, ShopMainListSubEntity entity) {
        NavigationUtils.openItemById(context, entity.getProductInfo().getId());
    }

    /**
     * Single-column row for display mode 1, which also shows the entry's own name as an ad line
     * under the product name.
     */
    class SingleGoodsHolder extends ItemViewHolder {
        private final TextView nameText;
        private final TextView priceText;
        private final TextView marketPriceText;
        private final ImageView productImage;
        private final TextView adText;
        private final ImageView soldOutBadge;
        private final ImageView hotSaleBadge;

        SingleGoodsHolder(View itemView) {
            super(itemView);
            productImage = (ImageView) itemView.findViewById(R.id.iv_custom_single_tab_item_good_img);
            soldOutBadge = (ImageView) itemView.findViewById(R.id.iv_sold_out);
            hotSaleBadge = (ImageView) itemView.findViewById(R.id.iv_hot_sale);
            nameText = (TextView) itemView.findViewById(R.id.tv_custom_single_tab_item_good_name);
            adText = (TextView) itemView.findViewById(R.id.tv_custom_single_tab_item_good_custom_ad);
            priceText = (TextView) itemView.findViewById(R.id.tv_custom_single_tab_item_good_price);
            marketPriceText = (TextView) itemView.findViewById(R.id.tv_custom_single_tab_item_good_normal_price);
        }

        /**
         * getItem must return a ShopMainListSubEntity with non-null product info, since both are
         * dereferenced without checks.
         */
        private void bindData(final int position) {
            final ShopMainListSubEntity entity = (ShopMainListSubEntity) getItem(position);
            final ShopMainProductInfoEntity productInfoEntity = entity.getProductInfo();
            // Posting defers the load until the view has been laid out, so getWidth and getHeight
            // give measured sizes instead of 0 on a fresh view.
            productImage.post(new Runnable() {
                @Override
                public void run() {
                    ImageLoaderUtil.INS.loadImage(itemView.getContext(), productInfoEntity.getImages(), R.drawable.nopic, productImage, productImage.getWidth(), productImage.getHeight());
                }
            });
            soldOutBadge.setVisibility(new Random().nextBoolean() ? View.VISIBLE : View.GONE);//售罄图片显示
            nameText.setText(productInfoEntity.getName());
            adText.setText(entity.getName());
            // Strike-through is added to the paint's existing flags.
            marketPriceText.getPaint().setFlags(marketPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            StringUtil.setPriceText(priceText, productInfoEntity.getPrice(), 12);
            StringUtil.setPriceText(marketPriceText, productInfoEntity.getMarketPrice(), 8);

            // Visibility is reset on every bind because holders are recycled; the 40dp square size
            // is converted to pixels for the loader.
            hotSaleBadge.setVisibility(TextUtils.isEmpty(hotSaleImageUrl) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(hotSaleImageUrl)) {
                ImageLoaderUtil.INS.loadImage(itemView.getContext(), hotSaleImageUrl, hotSaleBadge, DensityUtil.dip2px(itemView.getContext(), 40), DensityUtil.dip2px(itemView.getContext(), 40));
            }
            // Sold-out badge is visible only when getSellOut() is exactly 1; any other value hides
            // it.
            soldOutBadge.setVisibility(entity.getProductInfo().getSellOut() == 1 ? View.VISIBLE : View.GONE);
            // Runs last for the name, because it rewrites nameText after the plain setText above,
            // either with labels prepended or with the plain name again.
            showActivityLabels(itemView.getContext(), productInfoEntity.getActivityLabel(), nameText, productInfoEntity.getName(), 12);
            // A new listener is set on each bind so a recycled row never opens the product it
            // showed before.
            itemView.setOnClickListener(v -> openProductDetail(v.getContext(), entity));
        }
    }

    /**
     * Grid cell for display modes 2 and 3; both modes use one layout holding two market-price
     * views, and the mode picks which one is shown.
     */
    class GoodsHolder extends ItemViewHolder {
        private final TextView nameText;
        private final TextView priceText;
        private final TextView marketPriceText;
        private final TextView bottomMarketPriceText;
        private final ImageView productImage;
        private final ImageView soldOutBadge;
        private final ImageView hotSaleBadge;

        GoodsHolder(View itemView) {
            super(itemView);
            productImage = (ImageView) itemView.findViewById(R.id.iv_custom_single_tab_item_good_img);
            hotSaleBadge = (ImageView) itemView.findViewById(R.id.iv_hot_sale);
            soldOutBadge = (ImageView) itemView.findViewById(R.id.iv_sold_out);
            nameText = (TextView) itemView.findViewById(R.id.tv_custom_single_tab_item_good_name);
            priceText = (TextView) itemView.findViewById(R.id.tv_custom_single_tab_item_good_price);
            marketPriceText = (TextView) itemView.findViewById(R.id.tv_custom_single_tab_item_good_normal_price);
            bottomMarketPriceText = (TextView) itemView.findViewById(R.id.tv_custom_single_tab_item_good_normal_price_bottom);
        }

        private void bindData(final int position) {
            final ShopMainListSubEntity entity = (ShopMainListSubEntity) getItem(position);
            final ShopMainProductInfoEntity productInfoEntity = entity.getProductInfo();
            // Mode 2 keeps the struck-through market price beside the price with 10dp bottom
            // padding; mode 3 hides it and uses the bottom copy with 5dp padding, so both
            // visibilities are set each time to undo the other mode on recycled cells.
            if (displayMode == 2) {
                marketPriceText.getPaint().setFlags(marketPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                marketPriceText.setVisibility(View.VISIBLE);
                bottomMarketPriceText.setVisibility(View.GONE);
                StringUtil.setPriceText(marketPriceText, productInfoEntity.getMarketPrice(), 8);
                itemView.setPadding(0, 0, 0, DensityUtil.dip2px(itemView.getContext(), 10));

            } else {
                bottomMarketPriceText.getPaint().setFlags(bottomMarketPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                marketPriceText.setVisibility(View.GONE);
                bottomMarketPriceText.setVisibility(View.VISIBLE);
                StringUtil.setPriceText(bottomMarketPriceText, productInfoEntity.getMarketPrice(), 8);
                itemView.setPadding(0, 0, 0, DensityUtil.dip2px(itemView.getContext(), 5));
            }
            // Same post-after-layout image load as the single row, so the loader gets the measured
            // image size.
            productImage.post(new Runnable() {
                @Override
                public void run() {
                    ImageLoaderUtil.INS.loadImage(itemView.getContext(), productInfoEntity.getImages(), R.drawable.nopic, productImage, productImage.getWidth(), productImage.getHeight());
                }
            });
            nameText.setText(productInfoEntity.getName());
            StringUtil.setPriceText(priceText, productInfoEntity.getPrice(), 12);
            hotSaleBadge.setVisibility(TextUtils.isEmpty(hotSaleImageUrl) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(hotSaleImageUrl)) {
                ImageLoaderUtil.INS.loadImage(itemView.getContext(), hotSaleImageUrl, hotSaleBadge, DensityUtil.dip2px(itemView.getContext(), 40), DensityUtil.dip2px(itemView.getContext(), 40));
            }
            soldOutBadge.setVisibility(entity.getProductInfo().getSellOut() == 1 ? View.VISIBLE : View.GONE);
            itemView.setOnClickListener(v -> openProductDetail(v.getContext(), entity));
            // Called after setting the plain name so the label result replaces it when the
            // download completes.
            showActivityLabels(itemView.getContext(), productInfoEntity.getActivityLabel(), nameText, productInfoEntity.getName(), 12);
        }
    }

    /**
     * Loads each label URL into a Drawable in list order, then sets the name text built from those
     * drawables; an empty or null list just sets the plain name.
     */
    private void showActivityLabels(Context context, List<String> list, TextView tv, String name, int textSize) {
        // The Disposable of the last load is kept as a tag on the TextView under the name view's
        // id. Disposing it when the view is rebound stops an older product's labels from landing
        // on a recycled row.
        Object previous = tv.getTag(R.id.tv_custom_single_tab_item_good_name);
        if (previous instanceof Disposable) {
            ((Disposable) previous).dispose();
            tv.setTag(R.id.tv_custom_single_tab_item_good_name, null);
        }
        if (list != null && list.size() > 0) {
            // Downloads run one after another inside the subscription, so a single failing URL
            // ends the whole sequence in onError.
            Observable.create((ObservableOnSubscribe<Drawable>) emitter -> {
                for (int i = 0; i < list.size(); i++) {
                    emitter.onNext(FileUtils.loadDrawableFromUrl(list.get(i)));
                }
                emitter.onComplete();
            }).compose(RxSchedulerHelper.ioToMainTransformer()).subscribe(new Observer<Drawable>() {
                // Collects drawables in the order they arrive, which matches the order of the
                // label URLs.
                private List<Drawable> drawables = new ArrayList<>();

                @Override
                public void onSubscribe(Disposable d) {
                    // Stored before any item arrives so a rebind during the download can dispose
                    // this exact subscription.
                    tv.setTag(R.id.tv_custom_single_tab_item_good_name, d);
                }

                @Override
                public void onNext(Drawable value) {
                    drawables.add(value);
                }

                @Override
                public void onError(Throwable e) {
                    // On any download failure the text falls back to the plain name without
                    // labels.
                    tv.setText(name);
                }

                @Override
                public void onComplete() {
                    // Only on completion are the collected drawables combined with the name, so
                    // partial results are never shown.
                    tv.setText(StringUtil.buildDrawableText(context, drawables, name, textSize));
                }
            });
        } else {
            // No labels: the plain name is set directly, which also overwrites text left by a
            // previous product on a recycled view.
            tv.setText(name);
        }
    }
}
