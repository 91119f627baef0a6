/*
 * Turns a list of recommended products into single-good cards in a RecyclerView. Each bind builds
 * up to four service tags from product fields, sizes and loads the image, and sets both prices. It
 * then sets the description, either at once or after loading activity label images through an
 * RxJava Observable. The holder keeps that load in labelDisposable, so a rebind cancels the
 * previous product's load. A click reports a tracking event and opens the product detail by id.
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

public class RecommendGoodsAdapter extends RecyclerView.Adapter<RecommendGoodsAdapter.RecommendGoodsHolder> {
    /**
     * Taken from the parent in onCreateViewHolder, which runs before any holder is bound, and used
     * later for the label text and clicks.
     */
    private Context context;
    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    private List<HomeBaseProductBean> products = new ArrayList<>();

    /**
     * The given list must not be null. A non-empty list replaces the current items, which are
     * copied into the adapter's own list; an empty list leaves the old items shown, though the
     * adapter is still notified.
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
        return new RecommendGoodsHolder(LayoutInflater.from(context).inflate(R.layout.layout_recommend_single_good, parent, false));
    }

    @Override
    public void onBindViewHolder(RecommendGoodsHolder holder, int position) {
        // All binding lives in the holder, which reads products directly by position.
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
         * The views are looked up again on every bind rather than once in the constructor.
         */
        private void bindData(int position) {
            this.tagOne = itemView.findViewById(R.id.tv_tag_one);
            this.tagTwo = itemView.findViewById(R.id.tv_tag_two);
            this.tagThree = itemView.findViewById(R.id.tv_tag_three);
            this.tagFour = itemView.findViewById(R.id.tv_tag_four);
            this.goodImage = itemView.findViewById(R.id.iv_good);
            this.priceText = itemView.findViewById(R.id.tv_price);
            this.oldPriceText = itemView.findViewById(R.id.tv_price_old);
            this.descText = itemView.findViewById(R.id.tv_good_desc);

            final HomeBaseProductBean product = products.get(position);


            // 根据商品属性生成标签文本，按标签个数显示对应的标签view
            final List<String> tags = new ArrayList<>();
            // Tags are appended in a fixed order: trace url, return support, stages, then
            // bearFreight 2. E.g. a product with only a trace url and bearFreight 2 yields two
            // tags, so tagOne shows the trace text, tagTwo the freight text, and tagThree and
            // tagFour are GONE.
            if (product.getTraceUrl() != null)
                tags.add(itemView.getContext().getResources().getString(R.string.txt_true_resource));
            if (product.getIsSupportReturn() == 1) {
                tags.add(itemView.getContext().getResources().getString(R.string.txt_seven_day_exchange));
            }
            if (product.getStageInfo() != null) {
                tags.add(itemView.getContext().getResources().getString(R.string.txt_by_stages));
            }
            if (product.getBearFreight() == 2) {
                tags.add(itemView.getContext().getResources().getString(R.string.txt_express_fee));
            }
            tagOne.setVisibility(tags.size() >= 1 ? View.VISIBLE : View.GONE);
            tagTwo.setVisibility(tags.size() >= 2 ? View.VISIBLE : View.GONE);
            tagThree.setVisibility(tags.size() >= 3 ? View.VISIBLE : View.GONE);
            tagFour.setVisibility(tags.size() >= 4 ? View.VISIBLE : View.GONE);
            // Only as many views are written as there are tags; the unused ones may keep older
            // text but are hidden by the visibility step above.
            for (int i = 0; i < tags.size(); i++) {
                if (i == 0) {
                    tagOne.setText(tags.get(0));
                } else if (i == 1) {
                    tagTwo.setText(tags.get(1));
                } else if (i == 2) {
                    tagThree.setText(tags.get(2));
                } else if (i == 3) {
                    tagFour.setText(tags.get(3));
                }
            }
            // 设置图片大小
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) goodImage.getLayoutParams();
            // Only the width is set, to 148dp in pixels; the image is requested at that width for
            // both sides, while the view's height comes from the layout.
            final int width = (int) ScreenUtils.dpToPx(itemView.getContext(), 148);
            layoutParams.width = width;

            ImageLoaderUtil.INS.loadImage(itemView.getContext(), goodImage, product.getImages(), width, width);

            // Cancels the previous product's label load before starting a new one, so a recycled
            // holder cannot receive labels or text from an earlier item.
            if (labelDisposable != null) {
                labelDisposable.dispose();
                labelDisposable = null;
            }

            if (product.getActivityLabel() != null && product.getActivityLabel().size() > 0) {
                // Label images are fetched one by one in list order. An exception from
                // FileUtils.loadDrawableFromUrl ends in onError, and so does a null drawable,
                // which RxJava 2's emitter rejects.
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
                            // A buffer for each subscription, so each bind collects only its own
                            // labels.
                            private List<Drawable> drawables = new ArrayList<>();

                            @Override
                            public void onSubscribe(Disposable d) {
                                labelDisposable = d;
                            }

                            @Override
                            public void onNext(Drawable value) {
                                drawables.add(value);
                            }

                            // On an error descText shows the name without labels.
                            @Override
                            public void onError(Throwable e) {
                                descText.setText(product.getProductName());
                            }

                            @Override
                            public void onComplete() {
                                // The text is built only after every label has arrived, from all
                                // collected drawables and the product name.
                                descText.setText(StringUtil.buildDrawableText(context, drawables, product.getProductName(), 15));
                            }
                        });
            } else {
                // With no activity labels, the plain name is shown at once.
                descText.setText(product.getProductName());
            }
            // Strike-through is added to the paint's existing flags.
            oldPriceText.getPaint().setFlags(oldPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Both prices get a ¥ prefix; 8 is passed to buildSizedText for the old price and 10
            // for the current price.
            oldPriceText.setText(SpannableUtil.buildSizedText(itemView.getContext(), "¥" + product.getMarketPrice(), 8));
            priceText.setText(SpannableUtil.buildSizedText(itemView.getContext(), "¥" + product.getPrice(), 10));

            // 点击时上报埋点并打开商品详情
            itemView.setOnClickListener(v -> {
                // The event carries the product id and name; the detail page is then opened with
                // the id as a string and every other argument empty or false.
                BuryPointModule.INSTANCE.ymCustomModule(context,"商品推荐模块","product-id:"+product.getId()+"_name:"+product.getProductName());

                NavigationUtils.openItemNoScan(context, product.getId()+"", "", "",  "",  "",  "", "",false);
            });

        }
    }

}
