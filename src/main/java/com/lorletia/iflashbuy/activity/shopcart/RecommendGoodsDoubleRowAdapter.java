/*
 * Turns recommended products into two-column cards for a RecyclerView, each with a square image,
 * price, struck-through old price and description. Binding follows the same path as the single-row
 * adapter but without service tags. Images are sized from half the screen width. Activity label
 * images load through an RxJava Observable whose Disposable the holder keeps, and the description
 * is set when that load finishes or fails. Clicking a card reports a tracking event and opens the
 * product by id.
 */
package com.lorletia.iflashbuy.activity.shopcart;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.http.RxSchedulerHelper;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.module.BuryPointModule;
import com.lorletia.iflashbuy.utils.FileUtils;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.iflashbuy.utils.SpannableUtil;
import com.lorletia.iflashbuy.utils.StringUtil;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.home.entity.HomeBaseProductBean;
import com.lorletia.newiflash.navigation.NavigationUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class RecommendGoodsDoubleRowAdapter extends RecyclerView.Adapter<RecommendGoodsDoubleRowAdapter.RecommendGoodsHolder> {
    /**
     * Set from the parent in onCreateViewHolder and used by the label observer and the click
     * handler.
     */
    private Context context;

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    private List<HomeBaseProductBean> products = new ArrayList<>();

    /**
     * The list must not be null; an empty list keeps the current items but still triggers a full
     * refresh.
     */
    public void setProducts(List<HomeBaseProductBean> products) {
        if (products.size() != 0) {
            this.products.clear();
            this.products.addAll(products);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecommendGoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new RecommendGoodsHolder(LayoutInflater.from(context).inflate(R.layout.layout_recommend_single_good_double_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecommendGoodsHolder holder, int position) {
        holder.bindData(position);
    }

    class RecommendGoodsHolder extends RecyclerView.ViewHolder {

        private TextView tagOne;
        private TextView tagTwo;
        private TextView tagThree;
        private TextView tagFour;
        private ImageView goodImage;
        private TextView priceText;
        private TextView oldPriceText;
        private TextView descText;
        private Disposable labelDisposable;

        RecommendGoodsHolder(View itemView) {
            super(itemView);
        }

        /**
         * The views are looked up on every bind; this holder uses only the image, the two prices
         * and the description.
         */
        private void bindData(int position) {
            this.goodImage = itemView.findViewById(R.id.iv_good);
            this.priceText = itemView.findViewById(R.id.tv_price);
            this.oldPriceText = itemView.findViewById(R.id.tv_price_old);
            this.descText = itemView.findViewById(R.id.tv_good_desc);

            final HomeBaseProductBean product = products.get(position);

            // Disposes the previous label load so its late completion cannot overwrite this
            // product's description; the field is replaced only if a new label load starts.
            if (labelDisposable != null) {
                labelDisposable.dispose();
            }

            // 设置图片大小
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) goodImage.getLayoutParams();
            // Width and height are both half the screen width less 18dp, giving a square; e.g. a
            // 1080px screen at density 3 gives 540-54 = 486 by 486 pixels.
            final int width = ScreenUtils.getScreenWidth(itemView.getContext())/2-ScreenUtils.dpToPxInt(itemView.getContext(),18);
            final int height = ScreenUtils.getScreenWidth(itemView.getContext())/2-ScreenUtils.dpToPxInt(itemView.getContext(),18);
            layoutParams.width = width;
            layoutParams.height = height;

            ImageLoaderUtil.INS.loadImage(itemView.getContext(), goodImage, product.getImages(), width, height);

            if (product.getActivityLabel() != null && product.getActivityLabel().size() > 0) {
                // Labels are loaded in list order, and descText is set only in onComplete, after
                // all of them have loaded. An error sets descText to the product name only.
                Observable.create(new ObservableOnSubscribe<Drawable>() {
                    @Override
                    public void subscribe(ObservableEmitter<Drawable> e) throws Exception {
                        for (int i = 0; i < product.getActivityLabel().size(); i++) {
                            Drawable drawable = FileUtils.loadDrawableFromUrl(product.getActivityLabel().get(i));
                            e.onNext(drawable);
                        }
                        e.onComplete();
                    }
                }).compose(RxSchedulerHelper.<Drawable>ioToMainTransformer())
                        .subscribe(new Observer<Drawable>() {
                            // A fresh buffer for each bind, filled in emission order.
                            private List<Drawable> drawables = new ArrayList<>();

                            @Override
                            public void onSubscribe(Disposable d) {
                                labelDisposable = d;
                            }

                            @Override
                            public void onNext(Drawable value) {
                                drawables.add(value);
                            }

                            @Override
                            public void onError(Throwable e) {
                                descText.setText(product.getProductName());
                            }

                            @Override
                            public void onComplete() {
                                descText.setText(StringUtil.buildDrawableText(context, drawables, product.getProductName(), 15));
                            }
                        });
            } else {
                // Without activity labels, the plain name is shown immediately.
                descText.setText(product.getProductName());
            }
            // Strike-through is added to the paint's existing flags.
            oldPriceText.getPaint().setFlags(oldPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Both prices get a ¥ prefix; 8 and 10 are passed to SpannableUtil.buildSizedText for
            // the old and current price.
            oldPriceText.setText(SpannableUtil.buildSizedText(itemView.getContext(), "¥" + product.getMarketPrice(), 8));
            priceText.setText(SpannableUtil.buildSizedText(itemView.getContext(), "¥" + product.getPrice(), 10));

            // 点击时上报埋点并打开商品详情
            itemView.setOnClickListener(v -> {
                // Reports first, then navigates with the id turned into a string and every other
                // argument empty or false.
                BuryPointModule.INSTANCE.ymCustomModule(context,"商品推荐模块","product-id:"+product.getId()+"_name:"+product.getProductName());
                NavigationUtils.openItemNoScan(context, product.getId()+"", "", "",  "",  "",  "", "",false);
            });

        }
    }

}
