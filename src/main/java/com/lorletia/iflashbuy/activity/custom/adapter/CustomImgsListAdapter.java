/*
 * Shows a list of images, each sized to the full screen width with a height that keeps the item's
 * stored aspect ratio, and reports taps to an optional ImgClickListener. ImgHolder remembers the
 * inflated layout size, so items without stored dimensions fall back to it. This fallback also
 * undoes any resize an earlier item left on a recycled view.
 */
package com.lorletia.iflashbuy.activity.custom.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lorletia.iflashbuy.entity.custom.CustomPageSubEntity;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.StandardAdapter;

public class CustomImgsListAdapter extends StandardAdapter {

    private ImgClickListener clickListener;

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ((ImgHolder) holder).bindData(position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_adjust_height_list_img_view, parent, false);
        return new ImgHolder(view);
    }

    public void setClickListener(ImgClickListener clickListener) {
        this.clickListener = clickListener;
    }

    class ImgHolder extends ItemViewHolder {
        private final int defaultWidth;
        private final int defaultHeight;

        ImgHolder(View itemView) {
            super(itemView);
            // Read from the inflated layout params before any bind changes them.
            defaultWidth = itemView.getLayoutParams().width;
            defaultHeight = itemView.getLayoutParams().height;
        }

        private void bindData(final int position) {
            final CustomPageSubEntity entity = (CustomPageSubEntity) getItem(position);
            // The root of the item layout must be an ImageView for this cast.
            final ImageView imageView = (ImageView) itemView;
            imageView.setImageResource(R.drawable.nopic);
            // A null entity hides the row instead of binding it.
            if (entity != null) {
                // Both dimensions must be present. They are parsed with Integer.valueOf, so
                // non-numeric text throws.
                if (!TextUtils.isEmpty(entity.getImageHeight()) && !TextUtils.isEmpty(entity.getImageWidth())) {
                    int height = Integer.valueOf(entity.getImageHeight());
                    int width = Integer.valueOf(entity.getImageWidth());
                    int screenWidth = ScreenUtils.getScreenWidth(itemView.getContext());

                    ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                    lp.width = screenWidth;
                    // For a 1080 px screen and a 750x1500 image, the height is 1080*1500/750 =
                    // 2160 px.
                    lp.height = (int) (screenWidth * height * 1.0f / width * 1.0f);
                    imageView.setLayoutParams(lp);

                    ImageLoaderUtil.INS.loadImage(imageView.getContext(), entity.getImageUrl(), R.drawable.nopic, imageView, lp.width, lp.height, false);
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                    lp.width = defaultWidth;
                    lp.height = defaultHeight;
                    imageView.setLayoutParams(lp);
                    // Made visible in both branches because a recycled view may have been hidden
                    // by a null entity.
                    imageView.setVisibility(View.VISIBLE);
                    Glide.with(imageView.getContext()).load(entity.getImageUrl()).
                            placeholder(R.drawable.nopic).error(R.drawable.nopic).into(imageView);
                }

                // The position passed to the listener is the one from bind time. Without a
                // listener, the tap does nothing.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CustomImgsListAdapter.this.clickListener != null)
                            CustomImgsListAdapter.this.clickListener.onImageClick(entity, position);
                    }
                });
            } else itemView.setVisibility(View.GONE);
        }


    }


    /**
     * Receives the tapped entity and its adapter position; set it through setClickListener.
     */
    interface ImgClickListener {
        public void onImageClick(CustomPageSubEntity entity, int position);
    }
}
