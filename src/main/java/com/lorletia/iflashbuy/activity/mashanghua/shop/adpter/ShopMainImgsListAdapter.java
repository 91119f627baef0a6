/*
 * Shows one image per list entry, scaling each item to screen width when the entry gives both
 * image dimensions. ImgHolder records the layout's inflated width and height when it is created so
 * that entries without dimensions can restore them on recycled views. Clicks are passed to an
 * optional ImgClickListener with the entry and its position, and a null entry hides its item.
 */
package com.lorletia.iflashbuy.activity.mashanghua.shop.adpter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lorletia.iflashbuy.entity.shop.shoplist.ShopMainListSubEntity;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.StandardAdapter;

public class ShopMainImgsListAdapter extends StandardAdapter {
    private ImgClickListener clickListener;

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ImgHolder imgHolder = (ImgHolder) holder;
        imgHolder.bindData(position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_adjust_height_list_img_view, parent, false);
        return new ImgHolder(view);
    }

    public void setClickListener(ImgClickListener listener) {
        clickListener = listener;
    }

    class ImgHolder extends ItemViewHolder {
        /**
         * Values from the inflated layout params, which can be MATCH_PARENT or WRAP_CONTENT
         * constants rather than pixel sizes.
         */
        private final int defaultWidth;
        private final int defaultHeight;

        ImgHolder(final View itemView) {
            super(itemView);
            defaultWidth = itemView.getLayoutParams().width;
            defaultHeight = itemView.getLayoutParams().height;
        }

        /**
         * Resets the image to the placeholder first, so a recycled view never briefly shows the
         * previous entry's image.
         */
        private void bindData(final int position) {
            final ShopMainListSubEntity entity = (ShopMainListSubEntity) getItem(position);
            final ImageView imageView = (ImageView) itemView;
            imageView.setImageResource(R.drawable.nopic);
            if (entity != null) {
                if (!TextUtils.isEmpty(entity.getImageHeight())
                        && !TextUtils.isEmpty(entity.getImageWidth())) {
                    // Both dimensions are strings; a non-numeric value makes Integer.valueOf throw
                    // a NumberFormatException.
                    int h = Integer.valueOf(entity.getImageHeight());
                    int w = Integer.valueOf(entity.getImageWidth());
                    int screenWidth = ScreenUtils.getScreenWidth(itemView.getContext());
                    ViewGroup.LayoutParams params = itemView.getLayoutParams();
                    params.width = screenWidth;
                    // Keeps the image aspect ratio at full screen width. For example, a 1080px
                    // screen and a 750x300 image give 1080 * 300 / 750 = 432px.
                    params.height = (int) (screenWidth * h * 1.0f / w * 1.0f);
                    itemView.setLayoutParams(params);
                    ImageLoaderUtil.INS.loadImage(itemView.getContext(),
                            entity.getImageUrl(),
                            R.drawable.nopic, (ImageView) itemView,
                            params.width,
                            params.height, false);
                    itemView.setVisibility(View.VISIBLE);
                } else {
                    // Without dimensions the inflated size is restored, undoing any scaled size
                    // left on this recycled view by an earlier entry.
                    ViewGroup.LayoutParams params = itemView.getLayoutParams();
                    params.width = defaultWidth;
                    params.height = defaultHeight;
                    itemView.setLayoutParams(params);
                    itemView.setVisibility(View.VISIBLE);
                    Glide.with(itemView.getContext()).load(entity.getImageUrl()).placeholder(R.drawable.nopic)
                            .error(R.drawable.nopic).into((ImageView) itemView);
                }
                // The entity and position are captured at bind time and passed to the listener
                // when clicked.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ShopMainImgsListAdapter.this.clickListener != null) {
                            ShopMainImgsListAdapter.this.clickListener.onImgClick(entity, position);
                        }
                    }
                });
            } else {
                // A null entry collapses its item, so a missing entry takes no space in the list.
                itemView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Package-private, so only classes in this package can implement it and pass it to
     * setClickListener.
     */
    interface ImgClickListener {
        public void onImgClick(ShopMainListSubEntity entity, int position);
    }
}
