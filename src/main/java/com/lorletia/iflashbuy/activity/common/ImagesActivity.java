/*
 * Shows a full-screen, swipeable gallery of images given as an array of URLs, opening at a chosen
 * position. onCreate reads the "index" and "imageUrls" extras and hands the array to
 * SamplePagerAdapter. The adapter builds one zoomable PhotoView per page and loads it with Glide.
 * Tapping a photo or the back icon closes the activity.
 */
package com.lorletia.iflashbuy.activity.common;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorletia.iflashbuy.widget.HackyViewPager;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.widget.photoview.PhotoView;
import com.solvalio.library.widget.photoview.PhotoViewAttacher;

public class ImagesActivity extends FragmentActivity {

    /*************************用于获取图片的集合************************/
    public static final String EXTRA_IMAGE_URLS = "imageUrls";

    private ViewPager viewPager;
    private int currentIndex = 0;
    private String[] imageUrls = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        // The starting intent must carry extras; a missing "index" key reads as 0, the first
        // image.
        currentIndex = getIntent().getExtras().getInt("index");
        imageUrls = getIntent().getStringArrayExtra("imageUrls");

        viewPager = (HackyViewPager) findViewById(R.id.view_pager);
        ImageView back_btn = (ImageView) findViewById(R.id.iv_goback);
        back_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager.setAdapter(new SamplePagerAdapter(this, imageUrls));

        // Set after the adapter is attached so the index refers to an existing page.
        viewPager.setCurrentItem(currentIndex);
    }



    static class SamplePagerAdapter extends PagerAdapter {
        private String[] imageUrls;
        private Activity activity;

        public SamplePagerAdapter(Activity activity, String[] imageUrls) {
            this.imageUrls = imageUrls;
            this.activity = activity;

        }

        @Override
        public int getCount() {
            // One page per URL; the array is used as given, so it must not be null.
            return imageUrls.length;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // A tap on the image itself closes the gallery; taps outside the photo do
                    // nothing.
                    activity.finish();

                }

                @Override
                public void onOutsidePhotoTap() {

                }
            });

                Glide.with(activity)
                        .load(imageUrls[position])
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .error(R.drawable.nopic1)
                        .placeholder(R.drawable.nopic1)
                        .crossFade()
                        .into(photoView);
            // Each page's view is created fresh and returned as its key. That is why
            // isViewFromObject compares by identity and destroyItem removes the key object itself.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            return photoView;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
