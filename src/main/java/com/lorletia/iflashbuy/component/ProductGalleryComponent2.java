/*
 * Shows product images in an SGGallery from the activity's layout, with a "current/total" label.
 * The constructor makes the gallery imageSize pixels high and registers the selection listener,
 * which keeps the label and currentIndex in step. setImages copies the list, installs a new
 * ProductImagesAdapter and opens the full image viewer on a tap.
 */
package com.lorletia.iflashbuy.component;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.adapter.product.ProductImagesAdapter;
import com.lorletia.iflashbuy.entity.product.ProductImage;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.widget.SGGallery;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

public class ProductGalleryComponent2 {

	private FrameLayout galleryContainer;
	private SGGallery gallery;
	private TextView indexText;

	private Activity activity;

	private int currentIndex;
	private ProductImagesAdapter adapter;

    private int imageSize;
    private  String label;

	private ArrayList<ProductImage> images = new ArrayList<>();

	/**
	 * The activity's content view must already be set, since all three views are looked up in it.
	 */
	public ProductGalleryComponent2(Activity activity, int imageSize) {
		this.activity = activity;
        this.imageSize = imageSize;
		galleryContainer = (FrameLayout) activity.findViewById(R.id.flyt_gallery);
		indexText = (TextView) activity.findViewById(R.id.tv_image_index);
		gallery = (SGGallery) activity.findViewById(R.id.gallery);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                (this.imageSize / 1));
         gallery.setLayoutParams(params);


		gallery.setOnItemSelectedListener(itemSelectedListener);
	}

	public void setImages(final List<ProductImage> images, boolean autoPlayVideo) {
		this.images.clear();

		// Null or empty input empties the copy but leaves the adapter, container visibility and
		// label as they were.
		if (images != null && images.size() > 0) {
			this.images.addAll(images);
			galleryContainer.setVisibility(View.VISIBLE);
			resetIndex();

			adapter = new ProductImagesAdapter(activity,
                    this.imageSize / 1,
                    this.imageSize / 1,
                    autoPlayVideo);
			adapter.bindData(this.images);
			gallery.setAdapter(adapter);

			gallery.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Passes the caller's list, not the internal copy, together with the item id
					// cast to int.
					IntentUtils.openProductImages(activity, (int) id, images);
				}
			});
		}
	}

	private void resetIndex() {
        this.currentIndex = 0;
        // The label starts at "1/n", matching currentIndex 0.
        String txt = "1/" + this.images.size();
        indexText.setText(txt);
    }

	private OnItemSelectedListener itemSelectedListener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
								   int position, long id) {
			currentIndex = position;
			// The label is one-based: position 2 of 5 images shows "3/5".
			String txt = (currentIndex + 1) + "/"
					+ (null != images ? images.size() : 0);
			indexText.setText(txt);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
}
