/*
 * Backs a shopping-cart list view with a list of BabyBean items, each row showing a check image, a
 * product image, a name, a price and an emptied spec field. Selection lives on the beans
 * themselves through their local check flag. checkAll, uncheckAll, setMode(0) and row clicks all
 * change that flag, then either redraw the list or report the new count to the SelectNumListener.
 * getCheckedProductIds and removeByProductIds work as a pair: ids are turned into strings from the
 * product id and matched back in the same form. setData swaps in the list reference and redraws,
 * and removals edit that same list in place.
 */
package com.lorletia.iflashbuy.chat.activity.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.chat.activity.SelectNumListener;
import com.lorletia.iflashbuy.chat.activity.fragment.BuyCarFragment;
import com.lorletia.iflashbuy.entity.BabyBean;
import com.lorletia.iflashbuy.http.RxSchedulerHelper;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.FileUtils;
import com.lorletia.iflashbuy.utils.StringUtil;
import com.lorletia.module.mashanghua.R;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter whose rows reuse a Holder stored in each row view's tag.
 */
public class BabyListAdapter extends BaseAdapter {
    private Context context;
    private SelectNumListener selectNumListener;
    /**
     * Held by reference from setData, so removeByProductIds changes the caller's list directly.
     */
    public List<BabyBean> data;
    /**
     * Edit mode flag; only the value 0 has behavior here, where setting it clears every check.
     */
    private int mode = 0;
    /**
     * Holds the result of the last countChecked call and is reset to zero at the start of each
     * count.
     */
    int checkedCount = 0;
    BuyCarFragment buyCarFragment;


    /**
     * 获取全选的id
     *
     * @return id字符串数组
     */
    public List<String> getCheckedProductIds() {
        // Follows the order of data; ids are built by string concatenation, so product id 42
        // becomes "42", the same form removeByProductIds compares against.
        List<String> list = new ArrayList<>();
        if (data != null) {
            for (BabyBean bean : data) {
                if (bean.isLocalCheck()) {
                    list.add("" + bean.getProductId());
                }
            }

        }
        return list;
    }


    /**
     * 获取全选的baby
     *
     * @return baby列表
     */
    public List<BabyBean> getCheckedBabies() {
        // Returns the bean objects themselves rather than copies, so changes to them also show in
        // the list.
        List<BabyBean> list = new ArrayList<>();
        if (data != null) {
            for (BabyBean bean : data) {
                if (bean.isLocalCheck()) {
                    list.add(bean);
                }
            }

        }
        return list;
    }

    /**
     * 统计选中数量
     */
    public int countChecked() {
        // Recounted from scratch each time so the result matches the current flags; beans flagged
        // true, false, true give 2.
        checkedCount = 0;
        for (int i = 0; i < data.size(); i++) {

            if (data.get(i).isLocalCheck()) {
                checkedCount++;
            }
        }
        return checkedCount;
    }

    public BabyListAdapter(Context context) {
        this.context = context;
    }

    /**
     * 获取编辑状态
     */
    public int getMode() {
        return mode;
    }

    /**
     * 全选
     */
    public void checkAll() {
        // With null data nothing is changed and no redraw is requested.
        if (data != null) {
            for (BabyBean bean : data) {
                bean.setLocalCheck(true);
            }

            // Needed because check images are only drawn in getView.
            notifyDataSetChanged();

        }
    }

    /**
     * 取消全选
     */
    public void uncheckAll() {
        if (data != null) {
            for (BabyBean bean : data) {
                bean.setLocalCheck(false);
            }

            notifyDataSetChanged();

        }
    }

    @Override
    public int getCount() {
        if (data != null) {
            return data.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end yield null instead of throwing.
        if (data != null && data.size() > position) {
            return data.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A recycled view without a tag is treated like no view, and a fresh row is inflated.
        if (convertView == null || convertView.getTag() == null) {
            holder = new Holder();
            // Inflated without a parent, so the layout root's own layout params are not applied.
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.view_product_item_, null);

            holder.checkView = (ImageView) convertView.findViewById(R.id.iv_goods_check);
            holder.goodsImage = (ImageView) convertView.findViewById(R.id.iv_goods);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.specView = (TextView) convertView.findViewById(R.id.tv_specification);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final BabyBean baby = (BabyBean) getItem(position);
        Log.e("输出一下", baby.getImg() + baby.getProductName() + baby.getProductId());
        if (baby != null) {
            // The tag marks which bean this row now shows; the async label callbacks compare
            // against it so a recycled row is not overwritten with another item's name.
            holder.nameView.setTag(baby);
            // The plain name is shown first so the row has text while label images load.
            holder.nameView.setText(baby.getProductName());
            if (baby.getActivityLabel() != null && baby.getActivityLabel().size() > 0) {
                // load each label image off the main thread, then prefix them to the name
                Observable.create((ObservableOnSubscribe<Drawable>) e -> {
                    for (int i = 0; i < baby.getActivityLabel().size(); i++) {
                        e.onNext(FileUtils.loadDrawableFromUrl(baby.getActivityLabel().get(i)));
                    }
                    e.onComplete();

                }).compose(RxSchedulerHelper.ioToMainTransformer())
                        .subscribe(new Observer<Drawable>() {
                            // Collects drawables in emission order, which matches the order of the
                            // activity label list.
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
                                if (holder.nameView.getTag() == baby) {
                                    holder.nameView.setText(baby.getProductName());
                                }
                            }

                            // The labelled name is set only after every label has loaded, and only
                            // if the row still shows this item. If any load fails, onError sets the
                            // name without labels.
                            @Override
                            public void onComplete() {
                                if (holder.nameView.getTag() == baby) {
                                    holder.nameView.setText(StringUtil.buildDrawableText(context, drawables, baby.getProductName(), 14));
                                }
                            }
                        });
            } else {
                holder.nameView.setText(baby.getProductName());
            }

            // The price is shown in its string form after the yuan sign, so a price of 9.9 shows
            // as "¥9.9".
            holder.priceView.setText("¥" + baby.getPrice());
            // Cleared on every bind so a recycled row never keeps stale spec text.
            holder.specView.setText("");
            // The pixel value returned for 90dp is used as both width and height, giving a square
            // image.
            int dp90phx = CommonUtils.dpToPx(context, 90.0F);
            ImageLoaderUtil.INS.loadImageCenterCrop(context, baby.getImg(),
                    holder.goodsImage, dp90phx, dp90phx);

            // Set on every bind because recycled rows keep the previous item's check image.
            if (baby.isLocalCheck()) {
                holder.checkView.setImageResource(R.drawable.store_check);
            } else {
                holder.checkView.setImageResource(R.drawable.store_uncheck);
            }

            // A new listener is set on each bind, capturing this row's bean and replacing the
            // listener left from any earlier item.
            holder.checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The toggle updates only the bean and this row's image, with no
                    // notifyDataSetChanged, so other rows are not redrawn.
                    boolean check = !baby.isLocalCheck();
                    baby.setLocalCheck(check);

                    if (check) {
                        holder.checkView.setImageResource(R.drawable.store_check);
                    } else {
                        holder.checkView.setImageResource(R.drawable.store_uncheck);
                    }
                    // Reports the checked count and the total, for example 2 of 5, so the listener
                    // can update its select-all state.
                    selectNumListener.onNumberSelected(countChecked(), data.size());
                }
            });

        }
        return convertView;
    }

    public void setSelectNumListener(SelectNumListener selectNumListener) {
        this.selectNumListener = selectNumListener;
    }

    /**
     * 切换状态
     */
    public void setMode(int mode) {
        // Other modes keep the current checks while mode 0 clears them; the list is redrawn for
        // any mode.
        this.mode = mode;
        if (mode == 0) {
            if (data != null) {
                for (BabyBean bean : data) {
                    bean.setLocalCheck(false);
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * 设置列表数据
     */
    public void setData(ArrayList<BabyBean> addBabyList) {
        // The given list is stored as is, not copied, and a redraw is requested at once.
        this.data = addBabyList;
        notifyDataSetChanged();
    }

    public static class Holder {
        ImageView checkView, goodsImage;
        TextView priceView, specView, nameView;
    }

    /**
     * 全部是否选中
     *
     * @return true:全部选中，否则false
     */
    public boolean isAllChecked() {
        // The loop keeps going after a miss, and an empty list gives true.
        boolean allChecked = true;
        for (BabyBean baby : data) {
            if (!baby.isLocalCheck()) {
                allChecked = false;
            }
        }
        return allChecked;
    }

    /**
     * 根据id移除宝贝
     */
    public void removeByProductIds(List<String> ids) {
        // Matches are collected first and removed afterwards, because removing inside the for-each
        // over data would throw ConcurrentModificationException.
        List<BabyBean> waitRemoves = new ArrayList<>();
        if (data != null) {
            for (BabyBean baby : data) {
                for (String id : ids) {
                    // Ids are compared as strings; a duplicate id adds the same bean twice, which
                    // removeAll still treats as a single removal.
                    if (TextUtils.equals(id, "" + baby.getProductId())) {
                        waitRemoves.add(baby);
                    }
                }
            }

            // Every bean that matched any of the given ids is dropped in one pass over the list.
            data.removeAll(waitRemoves);

            notifyDataSetChanged();
        }
    }
}
