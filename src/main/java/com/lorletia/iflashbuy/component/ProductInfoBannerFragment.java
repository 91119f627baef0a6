/*
 * Shows one page of a product banner: a square image for the entry at the given index of a
 * product's image list and, on the first page of a video product, a video player over it.
 * onCreateView inflates the layout and hands it to initViews, which reads the arguments, loads the
 * image and calls setupVideo. The error view calls setupVideo again in retry mode. Playback pauses
 * when the host activity reports a scroll or when the page stops being visible.
 */
package com.lorletia.iflashbuy.component;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorletia.iflashbuy.activity.product.ProductInfoNewActivity;
import com.lorletia.iflashbuy.entity.product.ProductImage;
import com.lorletia.iflashbuy.entity.product.ProductItem;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.iflashbuy.widget.video.UniversalMediaController;
import com.lorletia.iflashbuy.widget.video.UniversalVideoView;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.utils.NetWorkUtils;

import java.util.List;

public class ProductInfoBannerFragment extends Fragment {

    public static final String INDEX_KEY = "index";
    public static final String IMAGE_LIST_KEY = "image_list";
    public static final String IS_VIDEO_KEY = "isVideo";

    private UniversalVideoView videoView;
    private UniversalMediaController mediaController;
    private RelativeLayout videoLayout;
    private ImageView playButton;

    private List<ProductImage> images;
    private ProductImage currentImage;
    private ImageView advImage;

    /**
     * Arguments must be set before the view is created: IS_VIDEO_KEY, INDEX_KEY, and a
     * serializable ProductItem under IMAGE_LIST_KEY whose image list has an entry at that index.
     */
    private void initViews(View view) {
        boolean isVideo = getArguments().getBoolean(IS_VIDEO_KEY);
        int index = getArguments().getInt(INDEX_KEY);
        ProductItem productItem = (ProductItem) getArguments().getSerializable(IMAGE_LIST_KEY);
        images = productItem.getImages();

        currentImage = images.get(index);

        videoLayout = view.findViewById(R.id.video_layout);
        videoView = view.findViewById(R.id.videoView);
        mediaController = view.findViewById(R.id.media_controller);

        advImage = view.findViewById(R.id.imgv_adv);
        playButton = view.findViewById(R.id.iv_play);

        ////加载图片
        int width = ScreenUtils.getScreenWidth(getContext());
        // A square box as wide as the screen, e.g. 1080 by 1080 pixels on a 1080-pixel-wide
        // display.
        int height = width;
        ImageLoaderUtil.INS.loadImageFitCenter(getContext(), currentImage.getUrl(),
                R.drawable.nopic1, advImage, width, height);
        // Tapping the image opens the full image list, starting at this page's index.
        advImage.setOnClickListener(v -> {
            IntentUtils.openProductImages(getActivity(), index, images);
        });

        ////加载视频
        setupVideo(isVideo, index, false);

        // Only video pages register here, and the cast requires the host to be
        // ProductInfoNewActivity; scrolling the page then pauses playback.
        if (isVideo) {
            ((ProductInfoNewActivity) getActivity()).setScrollViewListener(
                    () -> {
                        if (videoView != null) {
                            mediaController.pauseVideo();
                        }
                    }
            );
        }

        // Retry passes isRetry as true, so setupVideo starts playback whatever the network type.
        mediaController.setOnErrorViewClick(v -> {
            setupVideo(isVideo, index, true);
        });

    }

    /**
     * Returns an instance with no arguments, so the caller must attach the bundle keys above
     * before the view is created.
     */
    public static ProductInfoBannerFragment newInstance() {
        return new ProductInfoBannerFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_banner, container, false);
        initViews(view);

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onCreateView, while the views are still null, hence the check. It
        // pauses a playing video only when the page becomes hidden, and never resumes one.
        if (mediaController != null && videoView != null) {
            if (videoView.isPlaying() && !isVisibleToUser) {
                mediaController.pauseVideo();
            }
        }
    }

    /**
     * Does nothing unless the product has a video and this is the first page (index 0). It shows
     * the play button over the image, binds the controller and the mute toggle, and starts at once
     * on Wi-Fi or on retry; otherwise the user starts playback with the play button.
     */
    private void setupVideo(boolean isVideo, int index, boolean isRetry) {
        if (isVideo && index == 0) {
            playButton.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.VISIBLE);
            videoView.setMediaController(mediaController);
            videoView.setVideoPath(currentImage.getVideo());
            mediaController.setOnVoiceViewClick(new UniversalMediaController.VoiceListener() {
                @Override
                public void open() {
                    videoView.setVoice(true);
                }

                @Override
                public void close() {
                    videoView.setVoice(false);
                }
            });
            //如果是wifi的话，就自动播放，其他手动播放.或者是点击重试
            if (isRetry || NetWorkUtils.getNetworkTypeName(getContext()).equals("wifi")) {
                advImage.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                videoView.start();
            }
            playButton.setOnClickListener(v -> {
                advImage.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                videoView.start();
            });

            // On completion the player rewinds to zero and the controller shows its finished
            // state, so a later start replays from the beginning.
            videoView.setOnCompletionListener(mediaPlayer -> {
                mediaPlayer.seekTo(0);
                mediaController.showComplete();
            });
        }
    }
}
