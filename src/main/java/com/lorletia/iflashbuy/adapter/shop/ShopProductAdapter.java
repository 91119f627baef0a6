/*
 * Shows shop products two per row. The row count is half the product count rounded up, and row p
 * shows the products at flat indexes 2p and 2p+1. Each side shows a square image, the name, a ¥
 * price and a tap that goes to ProductClick with the flat index. When a product has activity
 * labels, an RxJava Observable loads one drawable per label URL through the scheduler transformer
 * from RxSchedulerHelper, and the name is then redrawn with those drawables. The name view's tag
 * holds the product it shows, so a late result for a row recycled to another product is dropped.
 * addProducts appends without notifying, so the caller must call notifyDataSetChanged afterwards.
 */
package com.lorletia.iflashbuy.adapter.shop;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.shop.ShopProductInfo;
import com.lorletia.iflashbuy.http.RxSchedulerHelper;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.FileUtils;
import com.lorletia.iflashbuy.utils.StringUtil;
import com.lorletia.module.mashanghua.R;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ShopProductAdapter extends BaseAdapter {
    private Context context;
    /**
     * May be null, in which case taps do nothing.
     */
    private ProductClick clickListener;

    /**
     * position is the flat index into the product list, not the row number.
     */
    public interface ProductClick {
        void onItemClick(int position, ShopProductInfo item);
    }

    /**
     * When null, getCount returns 0 and getItem returns null.
     */
    private List<ShopProductInfo> products;

    public ShopProductAdapter(Context context) {
        this.context = context;
    }

    public void setProducts(List<ShopProductInfo> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (products != null) {
            int size = products.size();
            // For example, 5 products give 5 / 2 + 1 = 3 rows, and the last row holds only a left
            // product.
            if (size % 2 == 0) {
                return size / 2;
            } else {
                return size / 2 + 1;
            }
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Takes a flat product index rather than a row position. An index past the end returns
        // null, which getView uses to hide the missing right cell on an odd final row.
        if (products != null && position < products.size()) {
            return products.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // Three spacings (left edge, middle gap and right edge) come off the screen width before
        // it is halved. For example, 1080 px with a 30 px spacing gives (1080 - 90) / 2 = 495 px
        // per image.
        int space_x = context.getResources().getDimensionPixelSize(R.dimen.listview_spacing) * 3;
        int vw = (int) ((context.getResources().getDisplayMetrics().widthPixels - space_x) / 2.0);
        ProductHolder productHolder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_view_more_product, null);
            productHolder = new ProductHolder();

            productHolder.container = convertView.findViewById(R.id.rl_left);
            productHolder.qualityLeft = (ImageView) convertView.findViewById(R.id.iv_good_quality_left);
            productHolder.nameLeft = (TextView) convertView.findViewById(R.id.tv_name_left);
            productHolder.priceLeft = (TextView) convertView.findViewById(R.id.tv_price_left);
            productHolder.badgeLeft = (ImageView) convertView.findViewById(R.id.iv_badgetype_left);

            productHolder.containerRight = convertView.findViewById(R.id.rl_right);
            productHolder.qualityRight = (ImageView) convertView.findViewById(R.id.iv_good_quality_right);
            productHolder.nameRight = (TextView) convertView.findViewById(R.id.tv_name_right);
            productHolder.priceRight = (TextView) convertView.findViewById(R.id.tv_price_right);
            productHolder.badgeRight = (ImageView) convertView.findViewById(R.id.iv_badgetype_right);
            // Both images share one LayoutParams of vw by vw, which keeps them square and equal.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(vw, vw);
            productHolder.qualityLeft.setLayoutParams(layoutParams);
            productHolder.qualityRight.setLayoutParams(layoutParams);
        } else {
            productHolder = (ProductHolder) convertView.getTag();
        }

        // final, so the click lambdas capture this row's flat indexes.
        final int index = position * 2;
        final ShopProductInfo productLeft = (ShopProductInfo) getItem(index);
        final ShopProductInfo productRight = (ShopProductInfo) getItem(index + 1);

        if (productLeft != null) {
            productHolder.container.setVisibility(View.VISIBLE);
            ImageLoaderUtil.INS.loadImage(context, productLeft.getImages(), R.drawable.nopic, productHolder.qualityLeft, vw, vw);
            // Tags the name view with this product. The Rx callbacks compare against this tag
            // before they write.
            productHolder.nameLeft.setTag(productLeft);
            productHolder.nameLeft.setText(productLeft.getName());
            if (productLeft.getActivityLabel() != null && productLeft.getActivityLabel().size() > 0) {
                ProductHolder tagViewHolder1 = productHolder;
                // Emits one drawable per label URL in list order, then completes. An exception
                // from a load ends the stream through onError.
                Observable.create((ObservableOnSubscribe<Drawable>) emitter -> {
                    for (int i = 0; i < productLeft.getActivityLabel().size(); i++) {
                        Drawable drawable = FileUtils.loadDrawableFromUrl(productLeft.getActivityLabel().get(i));
                        emitter.onNext(drawable);
                    }
                    emitter.onComplete();
                }).compose(RxSchedulerHelper.ioToMainTransformer()).subscribe(new Observer<Drawable>() {
                    // A list made for each subscription, so drawables from different binds never
                    // mix.
                    private List<Drawable> leftDrawables = new ArrayList<>();


                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Drawable drawable) {
                        leftDrawables.add(drawable);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure, the plain name is restored only if the view still shows this
                        // product.
                        if (tagViewHolder1.nameLeft.getTag() == productLeft) {
                            tagViewHolder1.nameLeft.setText(productLeft.getName());
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (tagViewHolder1.nameLeft.getTag() == productLeft) {
                            // Builds the name text from the collected drawables, and only while
                            // the view is still tagged with this product.
                            tagViewHolder1.nameLeft.setText(StringUtil.buildDrawableText(context, leftDrawables, productLeft.getName(), 16));
                        }
                    }
                });
            } else {
                productHolder.nameLeft.setText(productLeft.getName());
            }
            // The price text is the literal ¥ sign followed by getPrice.
            productHolder.priceLeft.setText("¥" + productLeft.getPrice());
            productHolder.container.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onItemClick(index, productLeft);
                }
            });
        } else {
            // INVISIBLE, unlike GONE, keeps the cell's space in the row layout.
            productHolder.container.setVisibility(View.INVISIBLE);
        }
        if (productRight != null) {
            productHolder.containerRight.setVisibility(View.VISIBLE);

            ImageLoaderUtil.INS.loadImage(context, productRight.getImages(), R.drawable.nopic, productHolder.qualityRight, vw, vw);
            productHolder.nameRight.setTag(productRight);
            productHolder.nameRight.setText(productRight.getName());
            if (productRight.getActivityLabel() != null && productRight.getActivityLabel().size() > 0) {
                // Mirrors the left-side label loading, with its own tag check on nameRight.
                ProductHolder tagViewHolder = productHolder;
                Observable.create((ObservableOnSubscribe<Drawable>) emitter -> {
                    for (int i = 0; i < productRight.getActivityLabel().size(); i++) {
                        Drawable drawable = FileUtils.loadDrawableFromUrl(productRight.getActivityLabel().get(i));
                        emitter.onNext(drawable);
                    }
                    emitter.onComplete();
                }).compose(RxSchedulerHelper.ioToMainTransformer()).subscribe(new Observer<Drawable>() {
                    private List<Drawable> rightDrawables = new ArrayList<>();


                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Drawable drawable) {
                        rightDrawables.add(drawable);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (tagViewHolder.nameRight.getTag() == productRight) {
                            tagViewHolder.nameRight.setText(productRight.getName());
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Writes the label text only if nameRight still shows this product.
                        if (tagViewHolder.nameRight.getTag() == productRight) {
                            tagViewHolder.nameRight.setText(StringUtil.buildDrawableText(context, rightDrawables, productRight.getName(), 16));
                        }
                    }
                });
            } else {
                productHolder.nameRight.setText(productRight.getName());
            }
            productHolder.priceRight.setText("¥" + productRight.getPrice());
            productHolder.containerRight.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onItemClick(index + 1, productRight);
                }
            });
        } else {
            // On the last row of an odd count, the right cell is hidden but keeps its space, so
            // the left cell stays half-width.
            productHolder.containerRight.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Creates the list if needed and ignores a null argument. It appends into the same list object
     * given to setProducts, so that caller's list grows too.
     */
    public void addProducts(List<ShopProductInfo> items) {
        if (products == null) {
            products = new ArrayList<>();
        }
        if (items != null) {
            products.addAll(items);
        }
    }

    /**
     * setProducts(null) already notifies, after which getCount returns 0.
     */
    public void clear() {
        setProducts(null);
        notifyDataSetChanged();
    }

    public void setClickListener(ProductClick listener) {
        this.clickListener = listener;

    }

    /**
     * Holds the views of both halves of one row. The left and right fields are filled in pairs
     * from the row layout.
     */
    public static class ProductHolder {
        View container;
        ImageView qualityLeft;
        TextView nameLeft;
        TextView priceLeft;
        ImageView badgeLeft;

        View containerRight;
        ImageView qualityRight;
        TextView nameRight;
        TextView priceRight;
        ImageView badgeRight;

    }

}
