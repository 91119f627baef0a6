/*
 * Backs a fixed-size grid of image slots. getCount always returns maxCount, and each slot shows
 * one of three things: a picked image with a delete button, the single add button, or nothing. The
 * list of image strings is filled through setImages or addImage and shrunk through removeImage,
 * and each of these calls notifyDataSetChanged so getView rebinds every slot. Clicks on the add
 * button, an image or a delete button are only forwarded to the ItemListener; the adapter itself
 * never changes the list in response to a click.
 */
package com.lorletia.newiflash.returns.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

public class AddImgAdapter extends BaseAdapter {
    private static final String TAG = "AddImgAdapter";
    /**
     * Number of slots the grid shows, however many images are held; getAddImgPosition compares the
     * image count against it.
     */
    protected int maxCount = 3;

    protected Context context;

    /**
     * Stays null until setImages or addImage is called; setImages keeps the caller's list object
     * itself, so later addImage and removeImage calls modify that same list.
     */
    private List<String> images;

    private ItemListener listener;

    public AddImgAdapter(final Context context, ItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Ignores a position at or past the end of the list, and also any call made while no list is
     * set.
     */
    public void removeImage(int position) {
        if (images != null && position < images.size()) {
            images.remove(position);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Returns the held list object itself, or null before any images are set.
     */
    public List<String> getImages() {
        return images;
    }

    public int getImageCount() {
        if (images != null)
            return images.size();
        else
            return 0;
    }

    @Override
    public int getCount() {
        // This is the slot count, not the image count, so slots beyond the images still reach
        // bindHolder and get the add button or are hidden.
        return maxCount;
    }

    @Override
    public Object getItem(int position) {
        // Null for slots past the last image; bindHolder then treats the slot like one with an
        // empty string.
        if (images != null && position < images.size())
            return images.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        AddImgHolder holder;
        // A recycled view without a holder tag is inflated again rather than cast.
        if (view == null || view.getTag() == null) {
            holder = new AddImgHolder();
            view = LayoutInflater.from(context).inflate(R.layout.view_add_img_item, null);
            holder.addButton = view.findViewById(R.id.iv_add);
            holder.imageView = view.findViewById(R.id.iv_sel_img);
            holder.deleteButton = view.findViewById(R.id.iv_delete);

            view.setTag(holder);
        } else {
            holder = (AddImgHolder) view.getTag();
        }
        bindHolder(position, holder);
        return view;
    }

    public void setImages(List<String> images) {
        this.images = images;
        this.notifyDataSetChanged();
    }

    public void addImage(String image) {
        if (null == images) {
            images = new ArrayList<>();
        }
        this.images.add(image);
        this.notifyDataSetChanged();
    }

    // Position of the "add" button, or -1 when there are more images than maxCount
    public int getAddImgPosition() {
        // Example with maxCount 3: no images gives 0, two images give 2, and three images give 3,
        // which no slot has because getCount is 3, so no add button shows.
        if (null != images && images.size() > 0) {
            if (images.size() <= maxCount) {
                return images.size();
            } else {
                return -1;
            }
        } else {
            return 0;
        }
    }

    protected void bindHolder(int position, AddImgHolder holder) {
        // A slot that matches the add position shows the add button even though getItem returns
        // null there; other slots past the images fall to the last branch. With one image, slot 0
        // shows the image, slot 1 the add button and slot 2 nothing.
        final String image = (String) getItem(position);
        int addImgPosition = getAddImgPosition();
        if (addImgPosition == position) {
            /**
             * 显示"添加图片"按钮
             */
            bindAddButton(holder);
        } else if (!TextUtils.isEmpty(image)) {
            bindImage(position, holder, image);
        } else {
            holder.addButton.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);
        }

    }

    private void bindAddButton(AddImgHolder holder) {
        holder.addButton.setVisibility(View.VISIBLE);
        holder.imageView.setVisibility(View.GONE);
        holder.deleteButton.setVisibility(View.GONE);

        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(TAG, " addImg");
                if (listener != null)
                    listener.onAddClick();

            }
        });
    }

    private void bindImage(final int position, AddImgHolder holder, final String image) {
        holder.addButton.setVisibility(View.GONE);
        holder.imageView.setVisibility(View.VISIBLE);
        holder.deleteButton.setVisibility(View.VISIBLE);

        // Listeners are set again on every bind, so a recycled view always holds the ones for its
        // current slot and image.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onImageClick(image);
            }
        });

        // Passes the slot position, which equals the image's index in the list because images fill
        // the slots from 0.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onDeleteClick(position);
            }
        });

        // Strings without an http or https prefix, such as local paths, go to Glide; web URLs go
        // to ImageLoaderUtil with a target size of 85dp on each side. Empty strings never get here
        // because bindHolder filters them out.
        if (!TextUtils.isEmpty(image) && !image.startsWith("http://") && !image.startsWith
                ("https://")) {
            Glide.with(context).load(image).into(holder.imageView);
        } else {
            int imgPixel = CommonUtils.dpToPx(context, 85.0F);
            ImageLoaderUtil.INS.loadImage(context, image, holder.imageView, imgPixel, imgPixel);
        }
    }

    /**
     * Caches the three child views of one inflated slot so a reused view skips findViewById.
     */
    public static class AddImgHolder {
        public View addButton;
        public ImageView imageView;
        public ImageView deleteButton;
    }

}
