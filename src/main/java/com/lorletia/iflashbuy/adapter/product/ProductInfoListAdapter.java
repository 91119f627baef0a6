/*
 * Lists favorited goods, with an optional checkbox on each row for bulk selection. Each
 * CollectionInfo carries its own local check flag, so a selection survives view recycling and is
 * read back by getCheckedIds and getCheckedItems. The selection mode only decides whether
 * checkboxes show, and switching to display mode clears every flag. Tapping a checkbox flips the
 * flag and redraws only that icon, then tells the owning FavoriteGoodsFragment whether every item
 * is now checked. Names with activity labels get the label images in front of them, loaded in the
 * background.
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
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.mine.FavoriteGoodsFragment;
import com.lorletia.iflashbuy.entity.collection.CollectionInfo;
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

public class ProductInfoListAdapter extends BaseAdapter {

    /**
     * Receives the all-checked or not-all-checked signal after each checkbox tap.
     */
    FavoriteGoodsFragment fragment;
    private Context context;
    private List<CollectionInfo> items;
    // 0: display mode, 1: selection mode
    private int selectionMode = 0;

    public ProductInfoListAdapter(Context ctx, FavoriteGoodsFragment fragment) {
        this.context = ctx;
        this.fragment = fragment;
    }

    /**
     * Only switching to 0 clears the flags; any other value keeps them. It always notifies, so
     * checkbox visibility updates, and getView shows checkboxes only for 1.
     */
    public void setSelectionMode(int type) {
        this.selectionMode = type;
        if (selectionMode == 0) {
            if (items != null) {
                for (CollectionInfo detail : items) {
                    detail.setLocalCheck(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Ids are turned into strings by concatenation, in list order. removeItemsByIds compares
     * against the same string form, so this result can be passed straight back to it.
     */
    public List<String> getCheckedIds() {
        List<String> ids = new ArrayList<>();
        if (items != null) {
            for (CollectionInfo info : items) {
                if (info.isLocalCheck()) {
                    ids.add(info.getId() + "");
                }
            }
        }
        return ids;
    }
    /**
     * Returns the checked item objects themselves, so changes made to them also show in this
     * adapter.
     */
    public List<CollectionInfo> getCheckedItems() {
        List<CollectionInfo> infos = new ArrayList<>();
        if (items != null) {
            for (CollectionInfo info : items) {
                if (info.isLocalCheck()) {
                    infos.add(info);
                }
            }
        }
        return infos;
    }

    public int getSelectionMode() {
        return selectionMode;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Sets every flag and notifies so all icons redraw; when no list is set it does nothing.
     */
    public void selectAll() {
        if (items != null) {
            for (CollectionInfo favorite : items) {
                favorite.setLocalCheck(true);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Clears every flag and notifies; when no list is set it does nothing.
     */
    public void deselectAll() {
        if (items != null) {
            for (CollectionInfo favorite : items) {
                favorite.setLocalCheck(false);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (items != null && items.size() > position) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        Holder copyHolder;
        View view;
        if (convertView != null && convertView.getTag() != null) {
            holder = (Holder) convertView.getTag();
            view = convertView;
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.view_product_item_, null);
            holder = new Holder();
            holder.checkBox = view.findViewById(R.id.iv_goods_check);
            holder.goodsImage = view.findViewById(R.id.iv_goods);
            holder.nameText = view.findViewById(R.id.tv_goods_name);
            holder.specText = view.findViewById(R.id.tv_specification);
            holder.priceText = view.findViewById(R.id.tv_price);
            view.setTag(holder);
        }
        // holder is assigned in two branches, so it cannot be captured; copyHolder gives the async
        // callbacks a variable they can capture.
        copyHolder = holder;
        final CollectionInfo collection = (CollectionInfo) getItem(position);
        // Set on every bind, so a row rebound to another item no longer matches the item captured
        // by an earlier label load.
        holder.nameText.setTag(collection);
        if (collection != null) {
            if (collection.getActivityLabel() != null && collection.getActivityLabel().size() > 0) {
                // Label images load on the io scheduler. The name is set with them on the main
                // thread once all arrive. On error the plain name is set instead. A result for a
                // row since bound to another item is dropped.
                Observable.create((ObservableOnSubscribe<Drawable>) emitter -> {
                    for (int i = 0; i < collection.getActivityLabel().size(); i++) {
                        emitter.onNext(FileUtils.loadDrawableFromUrl(collection.getActivityLabel().get(i)));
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
                                if (copyHolder.nameText.getTag() == collection) {
                                    copyHolder.nameText.setText(collection.getEntityName());
                                }
                            }

                            @Override
                            public void onComplete() {
                                if (copyHolder.nameText.getTag() == collection) {
                                    copyHolder.nameText.setText(StringUtil.buildDrawableText(context, alist, collection.getEntityName(),14));
                                }
                            }
                        });
            }else{
                holder.nameText.setText(collection.getEntityName());
            }
            holder.priceText.setText("¥" + collection.getIflashbuyPrice());
            // Specification text is always cleared, so a recycled row never shows one.
            holder.specText.setText("");
            // The image is requested as a square of 90 dp converted to pixels for this screen.
            int whSize = CommonUtils.dpToPx(context, 90);
            ImageLoaderUtil.INS.loadImageCenterCrop(context, collection.getImageUrl(), holder.goodsImage, whSize, whSize);
            // The icon is drawn from the flag on every bind, so a recycled row shows the state of
            // the item it now holds.
            if (collection.isLocalCheck()) {
                holder.checkBox.setImageResource(R.drawable.store_check);
            } else {
                holder.checkBox.setImageResource(R.drawable.store_uncheck);
            }
            final Holder finalHolder = holder;
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Updates the flag and this row's icon directly instead of notifying, so the
                    // list is not rebound on each tap.
                    boolean pre = collection.isLocalCheck();
                    collection.setLocalCheck(!pre);
                    if (!pre) {
                        finalHolder.checkBox.setImageResource(R.drawable.store_check);
                    } else {
                        finalHolder.checkBox.setImageResource(R.drawable.store_uncheck);
                    }

                    // The whole list is scanned after every tap, so the fragment state stays right
                    // even when this tap checked the last unchecked item.
                    if (isAllChecked()) {
                        fragment.showCheckedState();
                    } else {
                        fragment.showUncheckedState();
                    }
                }
            });
        }
        // Only mode 1 shows the checkbox; any other value hides it and leaves the flags as they
        // are.
        if(selectionMode == 1)
            holder.checkBox.setVisibility(View.VISIBLE);
        else
            holder.checkBox.setVisibility(View.GONE);

        return view;
    }

    /**
     * Keeps the list reference, so removeItemsByIds later removes from the caller's list as well.
     */
    public void setItems(ArrayList<CollectionInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Stays true for an empty list. Any one unchecked item makes it false, and the loop still
     * visits the rest.
     */
    public boolean isAllChecked(){
        boolean ret = true;
        for (CollectionInfo collectionInfo : items) {
            if(!collectionInfo.isLocalCheck())
                ret = false;
        }
        return ret;
    }

    /**
     * Compares each item's id, in string form, against every given id. Matches are gathered first
     * and removed by one removeAll after the loop, so the list is not changed while it is being
     * iterated. An id given twice adds the item twice, which removeAll treats as one removal. When
     * no list is set it does nothing, not even notify.
     */
    public void removeItemsByIds(List<String> ids) {
        List<CollectionInfo> rmList = new ArrayList<>();
        if (items != null) {
            for (CollectionInfo collection : items) {
                for (String id : ids) {
                    if (TextUtils.equals(id, collection.getId()+"")) {
                        rmList.add(collection);
                    }
                }
            }
            items.removeAll(rmList);
            notifyDataSetChanged();
        }
    }

    public static class Holder {
        ImageView checkBox;
        ImageView goodsImage;
        TextView nameText;
        TextView specText;
        TextView priceText;
    }
}
