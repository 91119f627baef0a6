/*
 * Shows one image at full size: initData sets the title, finds the preview ImageView and, when the
 * "ImagePath" extra is non-empty, has Glide load that path into it; with no path the view stays
 * blank.
 */
package com.lorletia.newiflash.returns;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.module.mashanghua.R;

public class ImagePreViewActivity extends BaseActivity {
    public ImageView previewImage;
    private String imagePath;
    @Override
    public void initData() {
        setTitle(R.string.image_desc);
        previewImage = (ImageView)findViewById(R.id.iv_preview);
        imagePath = getIntent().getStringExtra("ImagePath");
        if (!TextUtils.isEmpty(imagePath))
            Glide.with(getApplicationContext()).load(imagePath).into(previewImage);
    }

    @Override
    public View createView() {
        // Inflated with a null parent, using the application context.
        return  LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_image_preview, null);
    }

    protected void onContentViewCreated(View contentView) {
        // do nothing
    }
}
