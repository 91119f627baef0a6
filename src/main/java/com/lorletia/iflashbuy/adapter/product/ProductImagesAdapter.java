/*
 * Binds a list of product images to rows. Each image is loaded fit-center into a view sized once
 * from the constructor's width and height. bindData must supply the list before the adapter is
 * asked for its count, since getCount reads the list directly. When autoPlayVideo is on, the first
 * row also shows a video layer with a media controller: on Wi-Fi the cover image and play button
 * are hidden and the video starts at once, and otherwise the play button starts it. Every other
 * row hides the video parts, which resets a recycled view that last showed the first item.
 */
package com.lorletia.iflashbuy.adapter.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.entity.product.ProductImage;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.widget.video.UniversalMediaController;
import com.lorletia.iflashbuy.widget.video.UniversalVideoView;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.utils.NetWorkUtils;

import java.util.List;

public class ProductImagesAdapter extends SGBaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Holds the holder of the row bound most recently. Each getView overwrites it, so deferred
     * listeners must capture their own copy.
     */
    private HomeViewHolder holder;
    private RelativeLayout.LayoutParams layoutParams = null;
    private  int imageWidth;
    private List<ProductImage> images;
    private  final boolean autoPlayVideo;

    public ProductImagesAdapter(Context context,int width, int userHeight, boolean autoPlayVideo) {
        this.context = context;
        this.autoPlayVideo = autoPlayVideo;
        inflater = LayoutInflater.from(this.context);
        imageWidth = width;
        // Built once and given to the image view of every newly inflated row, so each image view
        // is width by userHeight.
        layoutParams = new RelativeLayout.LayoutParams(imageWidth, userHeight);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        if (images.size() > 0) {
            return images.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ProductImage productImage = images.get(position);
        if (convertView == null) {
            holder = new HomeViewHolder();
            convertView = inflater.inflate(R.layout.list_item_home_advert, parent, false);
            holder.image = convertView.findViewById(R.id.imgv_adv);
            holder.playButton = convertView.findViewById(R.id.iv_play);
            holder.videoView = convertView.findViewById(R.id.videoView);
            holder.mediaController = convertView.findViewById(R.id.media_controller);
            holder.videoLayout = convertView.findViewById(R.id.video_layout);

            if (layoutParams != null)
                holder.image.setLayoutParams(layoutParams);

            convertView.setTag(holder);
        } else {
            holder = (HomeViewHolder) convertView.getTag();
        }

        //图片加载
        ImageLoaderUtil.INS.loadImageFitCenter(context, productImage.getUrl(), R.drawable.nopic1, holder.image, imageWidth, imageWidth);
        if (autoPlayVideo && position == 0) {
            // listeners act on this row's holder, not on the one bound last
            final HomeViewHolder videoHolder = holder;
            holder.playButton.setVisibility(View.VISIBLE);
            holder.videoLayout.setVisibility(View.VISIBLE);


            holder.videoView.setMediaController(holder.mediaController);
            //配置需要播放视频的url
            holder.videoView.setVideoPath("https://v-cdn.zjol.com.cn/263584.mp4");

            holder.mediaController.setOnVoiceViewClick(new UniversalMediaController.VoiceListener() {
                @Override
                public void open() {
                    videoHolder.videoView.setVoice(true);
                }

                @Override
                public void close() {
                    videoHolder.videoView.setVoice(false);
                }
            });

            // The comparison is exact and case sensitive, so playback starts without a tap only
            // when the network type name is exactly "wifi".
            if (NetWorkUtils.getNetworkTypeName(parent.getContext()).equals("wifi")) {
                holder.image.setVisibility(View.GONE);
                holder.playButton.setVisibility(View.GONE);
                holder.videoView.start();
            }

            holder.playButton.setOnClickListener((View v) -> {
                videoHolder.image.setVisibility(View.GONE);
                videoHolder.playButton.setVisibility(View.GONE);
                videoHolder.videoView.start();
            });
        } else {
            // Restores the plain image row, since a recycled view may have been showing the first
            // item's video.
            holder.image.setVisibility(View.VISIBLE);
            holder.playButton.setVisibility(View.GONE);
            holder.videoLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void bindData(Object data) {
        // Stores the given list as it is, without notifying; the caller calls notifyDataSetChanged
        // when the rows should refresh.
        this.images = (List<ProductImage>) data;
    }

    protected static class HomeViewHolder {
        public ImageView image;

        public ImageView playButton;

        public RelativeLayout videoLayout;

        public UniversalVideoView videoView;

        public UniversalMediaController mediaController;
    }
}
