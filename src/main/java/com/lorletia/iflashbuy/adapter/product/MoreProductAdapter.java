/*
 * Shows products two per row. Each adapter position is a row whose left and right halves bind the
 * goods at flat indexes 2·position and 2·position+1 of one shared list. getView sizes square
 * images from the screen width and fills each half's name, price, icons and badges. It hides a
 * half whose index falls past the end of the list. Names with activity labels are shown plain
 * first, then replaced on the main thread once the label images have loaded in the background; the
 * good stored as the name view's tag lets a late result be dropped when the row has been rebound.
 * setGoods or appendGoods fill the list, and clicks report the flat index and the good to the
 * registered ProductClick.
 */
package com.lorletia.iflashbuy.adapter.product;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.home.rec.meta.HomeSingleGood;
import com.lorletia.iflashbuy.http.RxSchedulerHelper;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.FileUtils;
import com.lorletia.iflashbuy.utils.SpannableUtil;
import com.lorletia.iflashbuy.utils.StringUtil;
import com.lorletia.module.mashanghua.R;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Row count and item lookup use different index spaces: getCount counts rows, while getItem takes
 * a flat index into goods.
 */
public class MoreProductAdapter extends BaseAdapter {

    /**
     * Holds the very list passed to setGoods. It is null until set and again after clearGoods, and
     * getCount treats null as zero rows.
     */
    private List<HomeSingleGood> goods;
    private Context context;
    /**
     * Optional; while it is null, taps on either half do nothing.
     */
    private ProductClick clickListener;

    public MoreProductAdapter(Context ctx) {
        this.context = ctx;
    }

    /**
     * Stores the list without calling notifyDataSetChanged, so the caller must notify before the
     * change shows.
     */
    public void setGoods(List<HomeSingleGood> productList) {
        this.goods = productList;
    }

    @Override
    public int getCount() {
        // Rows are size / 2 rounded up: 6 goods give 3 rows, and 7 goods give 3 + 1 = 4 rows, the
        // last with only a left half.
        if (goods != null) {
            int size = goods.size();
            if (size % 2 == 0) {
                return size / 2;
            }
            return size / 2 + 1;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Takes a flat index into goods, not a row position. An index at or past the end yields
        // null instead of throwing.
        if (goods != null && position < goods.size()) {
            return goods.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ProductHolder holder;
        View view;

        // Each image is half of what remains after three list spacings are taken from the screen
        // width. With a 1080 px screen and a 12 px spacing, that is (1080 − 36) / 2 = 522 px.
        int spacing = context.getResources().getDimensionPixelSize(R.dimen.listview_spacing) * 3;
        int imageWidth = (int) ((context.getResources().getDisplayMetrics().widthPixels - spacing) / 2d);

        // A new row is inflated when there is no recycled view or the recycled view carries no
        // holder tag; only then are the views looked up and the image sizes applied.
        if (convertView == null || convertView.getTag() == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_view_more_product, null);

            holder = new ProductHolder();
            holder.leftContainer = view.findViewById(R.id.rl_left);
            holder.leftImage = view.findViewById(R.id.iv_good_quality_left);
            holder.leftName = view.findViewById(R.id.tv_name_left);
            holder.leftPrice = view.findViewById(R.id.tv_price_left);
            holder.leftBadge = view.findViewById(R.id.iv_badgetype_left);
            holder.leftResidue = view.findViewById(R.id.iv_residue_left);

            holder.rightContainer = view.findViewById(R.id.rl_right);
            holder.rightImage = view.findViewById(R.id.iv_good_quality_right);
            holder.rightName = view.findViewById(R.id.tv_name_right);
            holder.rightPrice = view.findViewById(R.id.tv_price_right);
            holder.rightBadge = view.findViewById(R.id.iv_badgetype_right);
            holder.rightResidue = view.findViewById(R.id.iv_residue_right);

            // One params object, imageWidth square, is shared by both image views so that both
            // halves get the same square image.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
            holder.leftImage.setLayoutParams(params);
            holder.rightImage.setLayoutParams(params);
        } else {
            view = convertView;
            holder = (ProductHolder) convertView.getTag();
        }

        // 左右有两个item
        final int left = position * 2;
        final int right = left + 1;
        // With 7 goods, row 3 gives left 6 and right 7. getItem(7) returns null, so the right half
        // is hidden further down.
        final HomeSingleGood leftGood = (HomeSingleGood) getItem(left);
        final HomeSingleGood rightGood = (HomeSingleGood) getItem(right);

        if (leftGood != null) {
            // Visibility is reset here because a recycled row may have had this half hidden.
            holder.leftContainer.setVisibility(View.VISIBLE);
            // 图片加载
            ImageLoaderUtil.INS.loadImage(context, leftGood.getImages(), R.drawable.nopic, holder.leftImage, imageWidth, imageWidth);
            // The good is set as the name view's tag so the async label callbacks below can check,
            // by identity, that the row still shows this good.
            holder.leftName.setTag(leftGood);
            // The plain name, productName when non-empty and otherwise name, is set at once so
            // text shows while label images load; the same choice is made wherever the name is
            // rebuilt.
            holder.leftName.setText(TextUtils.isEmpty(leftGood.getProductName()) ? leftGood.getName() : leftGood.getProductName());
            // Label images are fetched on the io scheduler, one per URL in list order. The name is
            // set on the main thread only after all have arrived, with the sale-tag icon added
            // after them, and only while the row still shows this good. On error the plain name is
            // set without icons.
            if (leftGood.getActivityLabel() != null && leftGood.getActivityLabel().size() > 0) {
                Observable.create((ObservableOnSubscribe<Drawable>) emitter -> {
                    for (int i = 0; i < leftGood.getActivityLabel().size(); i++) {
                        emitter.onNext(FileUtils.loadDrawableFromUrl(leftGood.getActivityLabel().get(i)));
                    }
                    emitter.onComplete();
                }).compose(RxSchedulerHelper.ioToMainTransformer())
                        .subscribe(new Observer<Drawable>() {
                            // Collects label drawables in emission order. A fresh list is created
                            // for each subscription, so no two rows share one.
                            List<Drawable> alist = new ArrayList<>();

                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Drawable drawable) {
                                alist.add(drawable);
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (holder.leftName.getTag() == leftGood) {
                                    holder.leftName.setText(TextUtils.isEmpty(leftGood.getProductName()) ? leftGood.getName() : leftGood.getProductName());
                                }
                            }

                            @Override
                            public void onComplete() {
                                // Sale tag 1 appends the seckill tag icon and 2 the reduce tag
                                // icon after the label images; any other value appends nothing.
                                if (leftGood.getActivitySaleTagNO() == 1) {
                                    alist.add(context.getResources().getDrawable(R.drawable.ic_activity_seckill_tag));
                                } else if (leftGood.getActivitySaleTagNO() == 2) {
                                    alist.add(context.getResources().getDrawable(R.drawable.ic_activity_reduce_tag));
                                }
                                if (holder.leftName.getTag() == leftGood) {
                                    holder.leftName.setText(StringUtil.buildDrawableText(context, alist, TextUtils.isEmpty(leftGood.getProductName()) ? leftGood.getName() : leftGood.getProductName(), 16));
                                }
                            }
                        });
            } else {
                // Without labels, the sale-tag icon, if there is one, is put with the name at once
                // with no background work.
                if (leftGood.getActivitySaleTagNO() == 1) {
                    ArrayList<Drawable> alist = new ArrayList<>();
                    alist.add(context.getResources().getDrawable(R.drawable.ic_activity_seckill_tag));
                    holder.leftName.setText(StringUtil.buildDrawableText(context, alist, TextUtils.isEmpty(leftGood.getProductName()) ? leftGood.getName() : leftGood.getProductName(), 16));
                } else if (leftGood.getActivitySaleTagNO() == 2) {
                    ArrayList<Drawable> alist = new ArrayList<>();
                    alist.add(context.getResources().getDrawable(R.drawable.ic_activity_reduce_tag));
                    holder.leftName.setText(StringUtil.buildDrawableText(context, alist, TextUtils.isEmpty(leftGood.getProductName()) ? leftGood.getName() : leftGood.getProductName(), 16));
                } else {
                    holder.leftName.setText(TextUtils.isEmpty(leftGood.getProductName()) ? leftGood.getName() : leftGood.getProductName());
                }
            }
            holder.leftPrice.setText(SpannableUtil.buildSizedTextRange(context, "¥" + leftGood.getPrice(), 10, 0, 1));
            // The listener is set again on every bind and captures the flat index left, not the
            // row position, so the receiver gets the good's index in goods.
            holder.leftContainer.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onItemClick(left, leftGood);
                }
            });

            // Sale tag 0 clears the activity icon, 1 shows the kill icon and 2 the deduce icon.
            if (leftGood.getActivitySaleTagNO() == 0) {
                //无需显示
                holder.leftResidue.setImageDrawable(null);
            } else if (leftGood.getActivitySaleTagNO() == 1) {
                holder.leftResidue.setImageResource(R.drawable.ic_activity_kill);
            } else if (leftGood.getActivitySaleTagNO() == 2) {
                holder.leftResidue.setImageResource(R.drawable.ic_activity_deduce);
            }

            // Promotion labels 1, 2 and 3 select the popular, hot and new badges. Any other value
            // clears the badge so a recycled row does not keep an old one.
            if (leftGood.getPromotionLabel() == 1) {
                holder.leftBadge.setImageResource(R.drawable.badge_popular);
            } else if (leftGood.getPromotionLabel() == 2) {
                holder.leftBadge.setImageResource(R.drawable.badge_hot);
            } else if (leftGood.getPromotionLabel() == 3) {
                holder.leftBadge.setImageResource(R.drawable.badge_new);
            } else {
                holder.leftBadge.setImageDrawable(null);
            }
        } else {
            holder.leftContainer.setVisibility(View.INVISIBLE);
        }
        // The right half repeats the left-half binding step for step, using rightGood and the
        // right-side views.
        if (rightGood != null) {
            holder.rightContainer.setVisibility(View.VISIBLE);
            // 图片加载
            ImageLoaderUtil.INS.loadImage(context, rightGood.getImages(), R.drawable.nopic, holder.rightImage, imageWidth, imageWidth);
            holder.rightName.setTag(rightGood);
            holder.rightName.setText(TextUtils.isEmpty(rightGood.getProductName()) ? rightGood.getName() : rightGood.getProductName());
            // Label images load as for the left half: they are fetched on the io scheduler in list
            // order and applied on the main thread only while the right name view is still tagged
            // with rightGood.
            if (rightGood.getActivityLabel() != null && rightGood.getActivityLabel().size() > 0) {
                Observable.create((ObservableOnSubscribe<Drawable>) emitter -> {
                    for (int i = 0; i < rightGood.getActivityLabel().size(); i++) {
                        emitter.onNext(FileUtils.loadDrawableFromUrl(rightGood.getActivityLabel().get(i)));
                    }
                    emitter.onComplete();
                }).compose(RxSchedulerHelper.ioToMainTransformer())
                        .subscribe(new Observer<Drawable>() {
                            List<Drawable> alist = new ArrayList<>();

                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Drawable drawable) {
                                alist.add(drawable);
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (holder.rightName.getTag() == rightGood) {
                                    holder.rightName.setText(TextUtils.isEmpty(rightGood.getProductName()) ? rightGood.getName() : rightGood.getProductName());
                                }
                            }

                            @Override
                            public void onComplete() {
                                if (rightGood.getActivitySaleTagNO() == 1) {
                                    alist.add(context.getResources().getDrawable(R.drawable.ic_activity_seckill_tag));
                                } else if (rightGood.getActivitySaleTagNO() == 2) {
                                    alist.add(context.getResources().getDrawable(R.drawable.ic_activity_reduce_tag));
                                }
                                if (holder.rightName.getTag() == rightGood) {
                                    holder.rightName.setText(StringUtil.buildDrawableText(context, alist, TextUtils.isEmpty(rightGood.getProductName()) ? rightGood.getName() : rightGood.getProductName(), 16));
                                }
                            }
                        });
            } else {
                if (rightGood.getActivitySaleTagNO() == 1) {
                    ArrayList<Drawable> alist = new ArrayList<>();
                    alist.add(context.getResources().getDrawable(R.drawable.ic_activity_seckill_tag));
                    holder.rightName.setText(StringUtil.buildDrawableText(context, alist, TextUtils.isEmpty(rightGood.getProductName()) ? rightGood.getName() : rightGood.getProductName(), 16));
                } else if (rightGood.getActivitySaleTagNO() == 2) {
                    ArrayList<Drawable> alist = new ArrayList<>();
                    alist.add(context.getResources().getDrawable(R.drawable.ic_activity_reduce_tag));
                    holder.rightName.setText(StringUtil.buildDrawableText(context, alist, TextUtils.isEmpty(rightGood.getProductName()) ? rightGood.getName() : rightGood.getProductName(), 16));
                } else {
                    holder.rightName.setText(TextUtils.isEmpty(rightGood.getProductName()) ? rightGood.getName() : rightGood.getProductName());
                }
            }
            holder.rightPrice.setText(SpannableUtil.buildSizedTextRange(context, "¥" + rightGood.getPrice(), 10, 0, 1));
            holder.rightContainer.setOnClickListener(v -> {
                if (clickListener != null) {
                    // Reports the flat index right, which is left + 1.
                    clickListener.onItemClick(right, rightGood);
                }
            });

            if (rightGood.getActivitySaleTagNO() == 0) {
                //无需显示
                holder.rightResidue.setImageDrawable(null);
            } else if (rightGood.getActivitySaleTagNO() == 1) {
                holder.rightResidue.setImageResource(R.drawable.ic_activity_kill);
            } else if (rightGood.getActivitySaleTagNO() == 2) {
                holder.rightResidue.setImageResource(R.drawable.ic_activity_deduce);
            }

            if (rightGood.getPromotionLabel() == 1) {
                holder.rightBadge.setImageResource(R.drawable.badge_popular);
            } else if (rightGood.getPromotionLabel() == 2) {
                holder.rightBadge.setImageResource(R.drawable.badge_hot);
            } else if (rightGood.getPromotionLabel() == 3) {
                holder.rightBadge.setImageResource(R.drawable.badge_new);
            } else {
                holder.rightBadge.setImageDrawable(null);
            }
        } else {
            // INVISIBLE keeps the empty right half's space in the layout instead of collapsing it
            // as GONE would.
            holder.rightContainer.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * Adds to the existing list, creating it first when null, and ignores a null argument. Like
     * setGoods it does not notify, so the caller must call notifyDataSetChanged. When the list
     * came from setGoods, the new goods are added into that caller's list object.
     */
    public void appendGoods(List<HomeSingleGood> moreProductList) {
        if (goods == null) {
            goods = new ArrayList<>();
        }
        if (moreProductList != null) {
            goods.addAll(moreProductList);
        }
    }

    /**
     * Drops the list and notifies at once, so getCount returns 0 and the view empties.
     */
    public void clearGoods() {
        setGoods(null);
        notifyDataSetChanged();
    }

    /**
     * Replaces any earlier listener; passing null makes taps do nothing.
     */
    public void setClickListener(ProductClick clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * position is the flat index of the good in the adapter's list, not the row number of the
     * view.
     */
    public interface ProductClick {
        void onItemClick(int position, HomeSingleGood good);
    }

    /**
     * Views of both halves of one row, looked up once when the row is inflated.
     */
    public static class ProductHolder {
        ImageView leftImage//左方产品图片
                ,
                rightImage//右方产品图片
                ,
                leftBadge//左方促销标签图标
                ,
                rightBadge//右方促销标签图标
                ,
                leftResidue//左方活动图标
                ,
                rightResidue;//右方活动图标

        TextView leftName//左方产品名
                ,
                leftPrice//左方产品价格
                ,
                rightName//右方产品名
                ,
                rightPrice;//右方产品价格

        View leftContainer//左方布局
                ,
                rightContainer;//右方布局
    }
}
