/*
 * Binds a flat product list into a two-column list: each list row shows the products at indices
 * 2·row and 2·row+1, so the row count is half the product count rounded up. Callers fill data with
 * setProducts or addProducts and must call notifyDataSetChanged themselves, except through clear.
 * getView sizes the square product images from the screen width. It then fills each side's name,
 * label images, prices and click handler, and hides a side that has no product. Names with
 * activity labels are rebuilt asynchronously once their label images have loaded.
 */
package com.lorletia.iflashbuy.activity.mashanghua.shop.adpter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.shop.ShopProductList;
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

/**
 * 两列商品列表适配器，每行显示两个商品
 */
public class ShopProductAdapter extends BaseAdapter {
    private Context context;

    /**
     * Receives the product's index in the flat list (row times two, plus one for the right
     * column), not the list row position.
     */
    public interface ProductClick {
        void onItemClick(int postion, ShopProductList shopProductList);
    }

    /**
     * Flat product list, not paired by row; null means empty. setProducts keeps the caller's list
     * itself, so a later addProducts appends into that same list.
     */
    private List<ShopProductList> products;
    private ProductClick productClick;
    public ShopProductAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference without refreshing, so call notifyDataSetChanged afterwards.
     * Passing null makes getCount return 0.
     */
    public void setProducts(List<ShopProductList> products) {
        this.products = products;
    }

    @Override
    public int getCount() {
        // Rows hold two products each, so the count is the product count halved and rounded up: 5
        // products give 5/2+1 = 3 rows, 4 give 2.
        if(this.products != null) {
            int length = this.products.size();
            if(length % 2 == 0) {
                return length / 2;
            } else {
                return length / 2 + 1;
            }
        }

        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Indexed by flat product position, not by row as getCount is; getView calls it with
        // position*2 and position*2+1. An index past the end, such as the missing right item of an
        // odd last row, returns null, and getView then hides that side.
        if(this.products != null && position < this.products.size()) {
            return this.products.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ProductHolder holder;
        // Three spacing units are taken from the screen width, leaving two equal image widths:
        // with a 1080-pixel screen and a 20-pixel spacing, each image is (1080 - 60) / 2 = 510
        // pixels square.
        int width = context.getResources().getDimensionPixelSize(R.dimen.listview_spacing) * 3;
        int productWidth = (int) ((context.getResources().getDisplayMetrics().widthPixels - width) / 2.0D);
        if(convertView == null || convertView.getTag() == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_view_more_product, null);
            holder = new ProductHolder();
            holder.leftContainer = view.findViewById(R.id.rl_left);
            holder.leftQuality = (ImageView) view.findViewById(R.id.iv_good_quality_left);
            holder.leftName = (TextView) view.findViewById(R.id.tv_name_left);
            holder.leftPrice = (TextView) view.findViewById(R.id.tv_price_left);
            holder.leftPriceMark = (TextView) view.findViewById(R.id.tv_price_left_mark);
            holder.leftBadge = (ImageView) view.findViewById(R.id.iv_badgetype_left);
            holder.leftResidue = (ImageView) view.findViewById(R.id.iv_residue_left);
            holder.rightContainer = view.findViewById(R.id.rl_right);
            holder.rightQuality = (ImageView) view.findViewById(R.id.iv_good_quality_right);
            holder.rightName = (TextView) view.findViewById(R.id.tv_name_right);
            holder.rightPrice = (TextView) view.findViewById(R.id.tv_price_right);
            holder.rightPriceMark = (TextView) view.findViewById(R.id.tv_price_right_mark);
            holder.rightBadge = (ImageView) view.findViewById(R.id.iv_badgetype_right);
            holder.rightResidue = (ImageView) view.findViewById(R.id.iv_residue_right);

            // One square params object of productWidth is shared by both images, so both columns
            // keep the same size.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(productWidth, productWidth);
            holder.leftQuality.setLayoutParams(layoutParams);
            holder.rightQuality.setLayoutParams(layoutParams);

        } else {
            holder = (ProductHolder) convertView.getTag();
            view = convertView;
        }

        // Row n shows products 2n and 2n+1, and these indices are also what the click callback
        // reports.
        final int leftPostion = position * 2;
        final int rightPosition = leftPostion + 1;
        final ShopProductList left = (ShopProductList) this.getItem(leftPostion);
        ShopProductList rightTemp = (ShopProductList) this.getItem(rightPosition);
        final ShopProductList right = rightTemp;

        // 设置产品数据
        if(left != null) {
            holder.leftContainer.setVisibility(View.VISIBLE);

            // The tag records which product this name view belongs to, so the asynchronous label
            // callback below can tell whether the cell still shows it. The plain name is set first
            // so the cell has text while label images load.
            holder.leftName.setTag(left);
            holder.leftName.setText(left.getName());
            if (left.getActivityLabel() != null && left.getActivityLabel().size() > 0) {
                // Label images are fetched one by one off the main thread. The name is set only in
                // onComplete, after all of them have arrived, with the sale-tag icon appended
                // last, and only while the cell still shows this product.
                Observable.create(new ObservableOnSubscribe<Drawable>() {
                    @Override
                    public void subscribe(ObservableEmitter<Drawable> e) throws Exception {
                        for (int i = 0; i < left.getActivityLabel().size(); i++) {
                            e.onNext(FileUtils.loadDrawableFromUrl(left.getActivityLabel().get(i)));
                        }
                        e.onComplete();
                    }
                }).compose(RxSchedulerHelper.ioToMainTransformer()).subscribe(new Observer<Drawable>() {
                    private List<Drawable> drawables = new ArrayList<>();

                    @Override
                    public void onError(Throwable e) {
                        // A failed load still finishes through onComplete, so the name gets the
                        // images that arrived before the failure plus the sale-tag icon.
                        onComplete();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Drawable drawable) {
                        drawables.add(drawable);
                    }

                    @Override
                    public void onComplete() {
                        //写入限时
                        if (left.getActivitySaleTagNO() == 1) {
                            // Sale tags 1 and 2 each add their own icon after the label images;
                            // any other value adds none.
                            drawables.add(context.getResources().getDrawable(R.drawable.ic_activity_seckill_tag));
                        } else if (left.getActivitySaleTagNO() == 2) {
                            drawables.add(context.getResources().getDrawable(R.drawable.ic_activity_reduce_tag));
                        }
                        if (holder.leftName.getTag() == left) {
                            holder.leftName.setText(StringUtil.buildDrawableText(context, drawables, left.getName(), 16));
                        }
                    }
                });
            } else {
                //写入限时
                if (left.getActivitySaleTagNO() == 1) {
                    // Without labels the name is rebuilt at once with only the sale-tag icon,
                    // using the same size argument of 16 as the label path.
                    List<Drawable> drawables = new ArrayList<>();
                    drawables.add(context.getResources().getDrawable(R.drawable.ic_activity_seckill_tag));
                    holder.leftName.setText(StringUtil.buildDrawableText(context, drawables, left.getName(), 16));
                } else if (left.getActivitySaleTagNO() == 2) {
                    List<Drawable> drawables = new ArrayList<>();
                    drawables.add(context.getResources().getDrawable(R.drawable.ic_activity_reduce_tag));
                    holder.leftName.setText(StringUtil.buildDrawableText(context, drawables, left.getName(), 16));
                } else {
                    holder.leftName.setText(left.getName());
                }
            }


            // The image is requested at productWidth square, matching the layout params set when
            // the row was inflated; nopic is passed as the placeholder resource.
            ImageLoaderUtil.INS.loadImage(context, left.getImage(),R.drawable.nopic,holder.leftQuality,productWidth,productWidth);
            // Tag 0 clears the corner image and tags 1 and 2 set their own; any other value leaves
            // whatever image the view already had.
            if (left.getActivitySaleTagNO() == 0) {
                holder.leftResidue.setImageDrawable(null);
            } else if (left.getActivitySaleTagNO() == 1) {
                holder.leftResidue.setImageResource(R.drawable.ic_activity_kill);
            } else if (left.getActivitySaleTagNO() == 2) {
                holder.leftResidue.setImageResource(R.drawable.ic_activity_deduce);
            }
            // Products in an activity show the activity price instead of the regular price. The
            // range 0 to 1 passed to buildSizedTextRange covers only the leading ¥ sign.
            if (left.isActivity()) {
                holder.leftPrice.setText(SpannableUtil.buildSizedTextRange(context, "¥" + left.getActivityPrice(), 10.0f, 0, 1));
            } else {
                holder.leftPrice.setText(SpannableUtil.buildSizedTextRange(context, "¥" + left.getPrice(), 10.0f, 0, 1));
            }

            // The mark price uses the same format, passing 8.0f for the ¥ sign.
            holder.leftPriceMark.setText(SpannableUtil.buildSizedTextRange(context, "¥" + left.getMprice(), 8.0f, 0, 1));

            // The listener is set on every bind so it captures this row's index and product. With
            // no ProductClick set, clicks do nothing.
            holder.leftContainer.setOnClickListener(v -> {
                if(productClick != null) {
                    productClick.onItemClick(leftPostion, left);
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the empty half taking up its space in the row.
            holder.leftContainer.setVisibility(View.INVISIBLE);
        }

        // The right column repeats the left column's steps with the right-hand views and
        // rightPosition, so a change to one side should be made to both.
        if(right != null) {
            holder.rightContainer.setVisibility(View.VISIBLE);
            holder.rightName.setTag(right);
            holder.rightName.setText(right.getName());
            if (right.getActivityLabel() != null && right.getActivityLabel().size() > 0) {
                Observable.create(new ObservableOnSubscribe<Drawable>() {
                    @Override
                    public void subscribe(ObservableEmitter<Drawable> e) throws Exception {
                        for (int i = 0; i < right.getActivityLabel().size(); i++) {
                            e.onNext(FileUtils.loadDrawableFromUrl(right.getActivityLabel().get(i)));
                        }
                        e.onComplete();
                    }
                }).compose(RxSchedulerHelper.ioToMainTransformer()).subscribe(new Observer<Drawable>() {
                    private List<Drawable> drawables = new ArrayList<>();

                    @Override
                    public void onError(Throwable e) {
                        onComplete();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Drawable drawable) {
                        drawables.add(drawable);
                    }

                    @Override
                    public void onComplete() {
                        //写入限时
                        if (right.getActivitySaleTagNO() == 1) {
                            drawables.add(context.getResources().getDrawable(R.drawable.ic_activity_seckill_tag));
                        } else if (right.getActivitySaleTagNO() == 2) {
                            drawables.add(context.getResources().getDrawable(R.drawable.ic_activity_reduce_tag));
                        }
                        if (holder.rightName.getTag() == right) {
                            holder.rightName.setText(StringUtil.buildDrawableText(context, drawables, right.getName(), 16));
                        }
                    }
                });
            } else {
                //写入限时
                if (right.getActivitySaleTagNO() == 1) {
                    List<Drawable> drawables = new ArrayList<>();
                    drawables.add(context.getResources().getDrawable(R.drawable.ic_activity_seckill_tag));
                    holder.rightName.setText(StringUtil.buildDrawableText(context, drawables, right.getName(), 16));
                } else if (right.getActivitySaleTagNO() == 2) {
                    List<Drawable> drawables = new ArrayList<>();
                    drawables.add(context.getResources().getDrawable(R.drawable.ic_activity_reduce_tag));
                    holder.rightName.setText(StringUtil.buildDrawableText(context, drawables, right.getName(), 16));
                } else {
                    holder.rightName.setText(right.getName());
                }
            }

            ImageLoaderUtil.INS.loadImage(context, right.getImage(),R.drawable.nopic,holder.rightQuality,productWidth,productWidth);
            if (right.getActivitySaleTagNO() == 0) {
                holder.rightResidue.setImageDrawable(null);
            } else if (right.getActivitySaleTagNO() == 1) {
                holder.rightResidue.setImageResource(R.drawable.ic_activity_kill);
            } else if (right.getActivitySaleTagNO() == 2) {
                holder.rightResidue.setImageResource(R.drawable.ic_activity_deduce);
            }
            if (right.isActivity()) {
                holder.rightPrice.setText(SpannableUtil.buildSizedTextRange(context, "¥" + right.getActivityPrice(), 10.0f, 0, 1));
            } else {
                holder.rightPrice.setText(SpannableUtil.buildSizedTextRange(context, "¥" + right.getPrice(), 10.0f, 0, 1));
            }
            holder.rightPriceMark.setText(SpannableUtil.buildSizedTextRange(context, "¥" + right.getMprice(), 8.0f, 0, 1));

            holder.rightContainer.setOnClickListener(v -> {
                if(productClick != null) {
                    productClick.onItemClick(rightPosition, right);
                }
            });
        } else {
            holder.rightContainer.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Appends without notifying, creating the list on first use; a null argument adds nothing.
     * Rows change only after the caller calls notifyDataSetChanged.
     */
    public void addProducts(List<ShopProductList> list) {
        if(this.products == null) {
            this.products = new ArrayList<>();
        }

        if(list != null) {
            this.products.addAll(list);
        }
    }

    /**
     * Drops the list and refreshes at once, so the list shows zero rows.
     */
    public void clear() {
        this.setProducts(null);
        this.notifyDataSetChanged();
    }

    public void setProductClick(ProductClick productClick) {
        this.productClick = productClick;
    }

    /**
     * Holds one row's looked-up views, one set per column.
     */
    public static class ProductHolder {
        View leftContainer;
        TextView leftName;
        ImageView leftQuality;
        ImageView leftBadge;
        TextView leftPrice;
        TextView leftPriceMark;
        ImageView leftResidue;

        View rightContainer;
        TextView rightName;
        ImageView rightQuality;
        ImageView rightBadge;
        TextView rightPrice;
        TextView rightPriceMark;
        ImageView rightResidue;
    }
}
