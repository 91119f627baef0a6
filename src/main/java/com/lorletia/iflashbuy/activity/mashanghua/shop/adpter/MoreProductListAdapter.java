/*
 * Shows goods cards, each with a square image, a name drawn with label and sale-tag pictures, a
 * price and a market price painted with the strike-through flag, and badge icons. setGoods
 * replaces the goods list, addGoods extends it and clear drops it, and only clear notifies the
 * RecyclerView, so callers of the other two must notify it themselves. Each MoreViewHolder binds
 * one good in bind. It loads remote label images through an RxJava Observable and keeps the
 * Disposable so that a reused holder can cancel the previous load. Card clicks go to the
 * ProductClick listener with the position and the good.
 */
package com.lorletia.iflashbuy.activity.mashanghua.shop.adpter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.adapter.product.MoreProductAdapter;
import com.lorletia.iflashbuy.entity.home.rec.meta.HomeSingleGood;
import com.lorletia.iflashbuy.http.RxSchedulerHelper;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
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

public class MoreProductListAdapter extends RecyclerView.Adapter<MoreProductListAdapter.MoreViewHolder> {
    private List<HomeSingleGood> goods = new ArrayList<>();
    private MoreProductAdapter.ProductClick productClickListener;
    private Context context;

    public MoreProductListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // clear sets goods to null, so this restores an empty list and reports zero items instead
        // of throwing.
        if(goods == null){
            goods = new ArrayList<>();
        }
        return goods.size();
    }

    public void clear() {
        // Passing null leaves goods null until getItemCount or addGoods replaces it with an empty
        // list.
        setGoods(null);
        notifyDataSetChanged();
    }

    public void setGoods(List<HomeSingleGood> goods) {
        if (this.goods == null) {
            this.goods = new ArrayList<>();
        }
        // The caller's list itself is kept, not a copy, so later changes the caller makes to it
        // show in the adapter. No notify is sent here.
        this.goods = goods;
    }

    @Override
    public MoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with a null parent, so the parent applies no layout params from the
        // layout root. The image size is set in code in bind.
        return new MoreViewHolder(LayoutInflater.from(context).inflate(R.layout.view_more_product_item, null, false));
    }


    public void addGoods(List<HomeSingleGood> list) {
        if (goods == null) {
            goods = new ArrayList<>();
        }
        // A null list is ignored. Appended items are not announced to the RecyclerView here.
        if (list != null)
            goods.addAll(list);
    }

    public void setProductClickListener(MoreProductAdapter.ProductClick productClickListener) {
        this.productClickListener = productClickListener;
    }


    @Override
    public void onBindViewHolder(MoreViewHolder holder, int position) {
        holder.bind(position);
    }

    class MoreViewHolder extends RecyclerView.ViewHolder {
        private final ImageView badgeView;
        private final ImageView residueView;
        private final ImageView goodImage;
        private final RelativeLayout productLayout;
        private final TextView nameView;
        private final TextView priceView;
        private final TextView marketPriceView;
        private Disposable labelDisposable;

        MoreViewHolder(View itemView) {
            super(itemView);
            badgeView = (ImageView) itemView.findViewById(R.id.iv_badgetype);
            residueView = (ImageView) itemView.findViewById(R.id.iv_residue);
            goodImage = (ImageView) itemView.findViewById(R.id.iv_good);
            productLayout = (RelativeLayout) itemView.findViewById(R.id.rl_product);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            marketPriceView = (TextView) itemView.findViewById(R.id.tv_price_mark);
        }


        public void bind(int position) {
            // Holders are reused, so any label load still running for the good bound before is
            // cancelled. Without this, its onComplete could write that good's name into this card.
            if (labelDisposable != null) {
                labelDisposable.dispose();
                labelDisposable = null;
            }
            final HomeSingleGood good = goods.get(position);
            // A null entry leaves the card showing whatever the previous bind put there.
            if (good == null)
                return;
            int spW = context.getResources().getDimensionPixelSize(R.dimen.listview_spacing);
            int screenW = context.getResources().getDisplayMetrics().widthPixels;
            // The width fits two cards across the screen with three spacing gaps. A 1080 px screen
            // with 20 px spacing gives (1080 - 60) / 2 = 510 px, and the image is made square at
            // that size.
            int itemW = (int) ((screenW - spW * 3) / 2.0);
            RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imgParams.width = itemW;
            imgParams.height = itemW;
            goodImage.setLayoutParams(imgParams);

            ImageLoaderUtil.INS.loadImage(context, good.getImages(),
                    R.drawable.nopic, goodImage, imgParams.width, imgParams.height);

            // With labels, the name is set only once all label images have arrived. Without them,
            // the sale tag alone, or nothing, is added to the name right away.
            if (good.getActivityLabel() != null && good.getActivityLabel().size() > 0) {
                // Emits one Drawable per label URL in list order, each fetched by
                // FileUtils.loadDrawableFromUrl, then completes. The schedulers come from
                // RxSchedulerHelper's ioToMainTransformer.
                Observable.create(new ObservableOnSubscribe<Drawable>() {
                    @Override
                    public void subscribe(ObservableEmitter<Drawable> emitter) throws Exception {
                        for (int i = 0; i < good.getActivityLabel().size(); i++) {
                            emitter.onNext(FileUtils.loadDrawableFromUrl(good.getActivityLabel().get(i)));
                        }
                        emitter.onComplete();
                    }
                }).compose(RxSchedulerHelper.<Drawable>ioToMainTransformer())
                        .subscribe(new Observer<Drawable>() {
                            // Collects the label drawables of this one subscription. A new list is
                            // made on each bind.
                            private List<Drawable> drawables = new ArrayList<>();

                            @Override
                            public void onSubscribe(Disposable d) {
                                // Kept so the next bind of this holder can dispose of it.
                                labelDisposable = d;
                            }

                            @Override
                            public void onNext(Drawable value) {
                                drawables.add(value);
                            }

                            // If a label fails to load, the name is shown as plain text.
                            @Override
                            public void onError(Throwable e) {
                                nameView.setText(TextUtils.isEmpty(good.getProductName()) ? good.getName() : good.getProductName());
                            }

                            @Override
                            public void onComplete() {
                                // The sale tag picture goes after the label pictures. Tag 1 adds
                                // the seckill tag and 2 the reduce tag; any other value adds none.
                                if (good.getActivitySaleTagNO() == 1) {
                                    drawables.add(context.getResources().getDrawable(R.drawable.ic_activity_seckill_tag));
                                } else if (good.getActivitySaleTagNO() == 2) {
                                    drawables.add(context.getResources().getDrawable(R.drawable.ic_activity_reduce_tag));
                                }
                                // Passes the collected drawables, the display name and 16 to
                                // StringUtil.buildDrawableText. The display name is productName,
                                // or name when productName is empty.
                                nameView.setText(StringUtil.buildDrawableText(context, drawables,
                                        TextUtils.isEmpty(good.getProductName()) ? good.getName() : good.getProductName(), 16));
                            }
                        });
            } else {
                // The tag choice is the same as in onComplete, but with no label pictures the text
                // is built at once.
                if (good.getActivitySaleTagNO() == 1) {
                    List<Drawable> drawables = new ArrayList<>();
                    drawables.add(context.getResources().getDrawable(R.drawable.ic_activity_seckill_tag));
                    nameView.setText(StringUtil.buildDrawableText(context, drawables,
                            TextUtils.isEmpty(good.getProductName()) ? good.getName() : good.getProductName(), 16));
                } else if (good.getActivitySaleTagNO() == 2) {
                    List<Drawable> drawables = new ArrayList<>();
                    drawables.add(context.getResources().getDrawable(R.drawable.ic_activity_reduce_tag));
                    nameView.setText(StringUtil.buildDrawableText(context, drawables,
                            TextUtils.isEmpty(good.getProductName()) ? good.getName() : good.getProductName(), 16));
                } else {
                    nameView.setText(TextUtils.isEmpty(good.getProductName()) ? good.getName() : good.getProductName());
                }

            }
            priceView.setText(SpannableUtil.buildSizedTextRange(context, "\u00A5" + good.getPrice(), 10.0F, 0, 1));
            marketPriceView.getPaint().setAntiAlias(true);
            marketPriceView.getPaint().setFlags(android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);
            // The market price uses the same format, with 8 as the size for the sign.
            marketPriceView.setText(SpannableUtil.buildSizedTextRange(context, "\u00A5" + good.getMprice(), 8.0F, 0, 1));
            productLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    if (productClickListener != null) {
                        // position and good are captured at bind time. The listener is replaced on
                        // every bind, so a click reports the values from the last bind of this
                        // holder.
                        productClickListener.onItemClick(position, good);
                    }
                }
            });
            // Tag 0 clears the corner image, and tags 1 and 2 set the kill or deduce picture.
            if (good.getActivitySaleTagNO() == 0) {
                residueView.setImageDrawable(null);
            } else if (good.getActivitySaleTagNO() == 1) {
                residueView.setImageResource(R.drawable.ic_activity_kill);
            } else if (good.getActivitySaleTagNO() == 2) {
                residueView.setImageResource(R.drawable.ic_activity_deduce);
            }


            // Promotion labels 1, 2 and 3 pick the popular, hot and new badge. Any other value
            // clears the badge so that a reused card does not keep the last one.
            if (good.getPromotionLabel() == 1) {
                badgeView.setImageResource(R.drawable.badge_popular);
            } else if (good.getPromotionLabel() == 2) {
                badgeView.setImageResource(R.drawable.badge_hot);
            } else if (good.getPromotionLabel() == 3) {
                badgeView.setImageResource(R.drawable.badge_new);
            } else {
                badgeView.setImageDrawable(null);
            }
        }
    }
}
