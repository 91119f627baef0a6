/*
 * Binds product items into one of two card layouts chosen by an adapter-wide style value: style 1
 * uses a single recommended-goods card, styles 2 and 3 use a tab goods-list card, and any other
 * style produces empty views that bind nothing. Each holder reads a CustomPageSubEntity from
 * StandardAdapter's getItem. It fills the image, name, prices, sold-out mark and an optional tag
 * icon from the shared tagImageUrl, and opens the product detail on tap. setActivityLabel fetches
 * activity-label images asynchronously and puts them in front of the product name. The pending
 * load is kept in the name view's tag, so rebinding a recycled row cancels it.
 */
package com.lorletia.iflashbuy.activity.custom.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.custom.CustomPageSubEntity;
import com.lorletia.iflashbuy.entity.custom.CustomPageproductInfoEntity;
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

public class CustomGoodsListAdapter extends StandardAdapter {
    /**
     * Defaults to 1. Set it before views are created, because onBindViewHolder casts each holder
     * by the current style, and a change after holders exist would apply the wrong cast.
     */
    private int style = 1;
    /**
     * One tag icon shared by every item; a null or empty value hides the hot-sale icon on all
     * rows.
     */
    private String tagImageUrl;

    public void setStyle(int style) {
        this.style = style;
    }

    public int getStyle() {
        return style;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (style == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_list_recommand_item_view, parent, false);
            return new SingleGoodsHolder(view);
        } else if (style == 2 || style == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_list_tab_good_list_item_view, parent, false);
            return new GoodsHolder(view);
        }
        // Placeholder view for unknown styles; onBindViewHolder binds nothing into it.
        return new ItemViewHolder(new View(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Base binding runs first, then the style-specific fill. The cast matches the holder type
        // that onCreateViewHolder made for the same style.
        super.onBindViewHolder(holder, position);
        if (style == 1)
            ((SingleGoodsHolder) holder).bindData(position);
        else if (style == 2 || style == 3)
            ((GoodsHolder) holder).bindData(position);
    }

    public void setTagImageUrl(String tagImageUrl) {
        this.tagImageUrl = tagImageUrl;
    }

    class GoodsHolder extends ItemViewHolder {
        private final ImageView goodsImage;
        private final ImageView hotSaleIcon;
        private final ImageView soldOutIcon;
        private final TextView nameText;
        private final TextView priceText;
        private final TextView normalPriceText;
        private final TextView normalPriceBottomText;

        GoodsHolder(View itemView) {
            super(itemView);
            goodsImage = itemView.findViewById(R.id.iv_custom_single_tab_item_good_img);
            hotSaleIcon = itemView.findViewById(R.id.iv_hot_sale);
            soldOutIcon = itemView.findViewById(R.id.iv_sold_out);
            nameText = itemView.findViewById(R.id.tv_custom_single_tab_item_good_name);
            priceText = itemView.findViewById(R.id.tv_custom_single_tab_item_good_price);
            normalPriceText = itemView.findViewById(R.id.tv_custom_single_tab_item_good_normal_price);
            normalPriceBottomText = itemView.findViewById(R.id.tv_custom_single_tab_item_good_normal_price_bottom);
        }

        private void bindData(int position) {
            final CustomPageSubEntity entity = (CustomPageSubEntity) getItem(position);
            final CustomPageproductInfoEntity productInfo = entity.getProductInfo();
            // Style 2 shows the struck-through market price beside the price and uses 10 dp of
            // bottom padding; style 3 moves it to the bottom line and uses 5 dp. The strike flag
            // is OR'd in, so setting it again on a recycled view changes nothing.
            if (style == 2) {
                normalPriceText.getPaint().setFlags(normalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                normalPriceText.setVisibility(View.VISIBLE);
                normalPriceBottomText.setVisibility(View.GONE);
                StringUtil.setPriceText(normalPriceText, productInfo.getMarketPrice(), 8);
                itemView.setPadding(0, 0, 0, DensityUtil.dip2px(itemView.getContext(), 10));
            } else {
                normalPriceBottomText.getPaint().setFlags(normalPriceBottomText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                normalPriceText.setVisibility(View.GONE);
                normalPriceBottomText.setVisibility(View.VISIBLE);
                StringUtil.setPriceText(normalPriceBottomText, productInfo.getMarketPrice(), 8);
                itemView.setPadding(0, 0, 0, DensityUtil.dip2px(itemView.getContext(), 5));
            }

            // Posted so the image is requested at the view's measured size rather than before
            // layout.
            goodsImage.post(new Runnable() {
                @Override
                public void run() {
                    ImageLoaderUtil.INS.loadImage(itemView.getContext(), productInfo.getImages(), R.drawable.nopic,
                            goodsImage, goodsImage.getWidth(), goodsImage.getHeight());
                }
            });

            // The plain name shows at once, and setActivityLabel replaces it when the labels
            // finish loading.
            nameText.setText(productInfo.getName());
            StringUtil.setPriceText(priceText, productInfo.getPrice(), 12);
            hotSaleIcon.setVisibility(TextUtils.isEmpty(tagImageUrl) ? View.GONE : View.VISIBLE);
            // The tag icon is loaded at a fixed 40x40 dp.
            if (!TextUtils.isEmpty(tagImageUrl))
                ImageLoaderUtil.INS.loadImage(itemView.getContext(), tagImageUrl, hotSaleIcon,
                        DensityUtil.dip2px(itemView.getContext(), 40), DensityUtil.dip2px(itemView.getContext(), 40));
            // Only a sellOut value of exactly 1 shows the sold-out mark.
            soldOutIcon.setVisibility(entity.getProductInfo().getSellOut() == 1 ? View.VISIBLE : View.GONE);
            itemView.setOnClickListener(v -> openProductDetail(v.getContext(), entity));
            setActivityLabel(itemView.getContext(), productInfo.getActivityLabel(), nameText, productInfo.getName(), 12);
        }
    }


    class SingleGoodsHolder extends ItemViewHolder {
        private final ImageView goodsImage;
        private final ImageView soldOutIcon;
        private final ImageView hotSaleIcon;
        private final TextView nameText;
        private final TextView customAdText;
        private final TextView priceText;
        private final TextView normalPriceText;

        SingleGoodsHolder(View itemView) {
            super(itemView);
            goodsImage = itemView.findViewById(R.id.iv_custom_single_tab_item_good_img);
            soldOutIcon = itemView.findViewById(R.id.iv_sold_out);
            hotSaleIcon = itemView.findViewById(R.id.iv_hot_sale);
            nameText = itemView.findViewById(R.id.tv_custom_single_tab_item_good_name);
            customAdText = itemView.findViewById(R.id.tv_custom_single_tab_item_good_custom_ad);
            priceText = itemView.findViewById(R.id.tv_custom_single_tab_item_good_price);
            normalPriceText = itemView.findViewById(R.id.tv_custom_single_tab_item_good_normal_price);
        }

        private void bindData(int position) {
            final CustomPageSubEntity entity = (CustomPageSubEntity) getItem(position);
            final CustomPageproductInfoEntity productInfo = entity.getProductInfo();
            goodsImage.post(new Runnable() {
                @Override
                public void run() {
                    ImageLoaderUtil.INS.loadImage(itemView.getContext(), productInfo.getImages(), R.drawable.nopic,
                            goodsImage, goodsImage.getWidth(), goodsImage.getHeight());
                }
            });
            soldOutIcon.setVisibility(new Random().nextBoolean() ? View.VISIBLE : View.GONE);
            nameText.setText(productInfo.getName());
            // The entity's own name goes into the ad line, separate from the product name.
            customAdText.setText(entity.getName());
            normalPriceText.getPaint().setFlags(normalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            StringUtil.setPriceText(priceText, productInfo.getPrice(), 12);
            StringUtil.setPriceText(normalPriceText, productInfo.getMarketPrice(), 8);
            hotSaleIcon.setVisibility(TextUtils.isEmpty(tagImageUrl) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(tagImageUrl))
                ImageLoaderUtil.INS.loadImage(itemView.getContext(), tagImageUrl, hotSaleIcon,
                        DensityUtil.dip2px(itemView.getContext(), 40), DensityUtil.dip2px(itemView.getContext(), 40));
            soldOutIcon.setVisibility(entity.getProductInfo().getSellOut() == 1 ? View.VISIBLE : View.GONE);
            setActivityLabel(itemView.getContext(), productInfo.getActivityLabel(), nameText, productInfo.getName(), 12);
            itemView.setOnClickListener(v -> openProductDetail(v.getContext(), entity));
        }
    }

    /**
     * Navigation uses only the product id, so the entity's product info must not be null.
     */
    private void openProductDetail(Context context, CustomPageSubEntity entity) {
        NavigationUtils.openItemById(context, entity.getProductInfo().getId());
    }

    /**
     * Builds the name text with activity-label images in front of it. The previous load for this
     * TextView, stored as a Disposable in its tag, is disposed first so a slow request for an
     * earlier item cannot overwrite the text of a recycled row. A null or empty label list sets
     * the plain name right away.
     */
    private void setActivityLabel(Context context, List<String> label, TextView nameText, String name, int textsize) {
        Object previous = nameText.getTag();
        if (previous instanceof Disposable)
            ((Disposable) previous).dispose();
        if (label != null && label.size() > 0) {
            // Each label URL is turned into a Drawable one at a time, in list order, and emitted;
            // the threading comes from RxSchedulerHelper.ioToMainTransformer.
            Observable.create((ObservableOnSubscribe<Drawable>) emitter -> {
                for (int i = 0; i < label.size(); i++) {
                    emitter.onNext(FileUtils.loadDrawableFromUrl(label.get(i)));
                }
                emitter.onComplete();
            }).compose(RxSchedulerHelper.ioToMainTransformer()).subscribe(new Observer<Drawable>() {
                // Collects only this subscription's drawables, in emission order, to build one
                // combined text on completion.
                private List<Drawable> drawables = new ArrayList<>();

                @Override
                public void onSubscribe(Disposable d) {
                    // Stored so the next bind of this view can cancel the load.
                    nameText.setTag(d);
                }

                @Override
                public void onNext(Drawable drawable) {
                    drawables.add(drawable);
                }

                // An error skips onComplete, so the name is set here without labels.
                @Override
                public void onError(Throwable e) {
                    nameText.setText(name);
                }

                @Override
                public void onComplete() {
                    // Passes the collected drawables, the name and textsize to
                    // StringUtil.buildDrawableText; the callers here pass 12.
                    nameText.setText(StringUtil.buildDrawableText(context, drawables, name, textsize));
                }
            });
        } else {
            nameText.setText(name);
        }
    }
}
