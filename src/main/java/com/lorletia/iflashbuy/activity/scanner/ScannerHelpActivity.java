/*
 * Shows a scanner help image stretched to the screen width. On destroy it detaches the image's
 * bitmap from the view and recycles it.
 */
package com.lorletia.iflashbuy.activity.scanner;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.module.mashanghua.R;

public class ScannerHelpActivity extends BaseActivity {
    private ImageView helpImageView;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The drawable is read before clearing, because setImageBitmap(null) would replace it.
        BitmapDrawable drawable = (BitmapDrawable) this.helpImageView.getDrawable();
        this.helpImageView.setImageBitmap(null);
        // Recycling is skipped for a null drawable, a null bitmap or one already recycled.
        if ((null != drawable) && (null != drawable.getBitmap()) && (!drawable.getBitmap().isRecycled())) {
            drawable.getBitmap().recycle();
        }
    }

    @Override
    public void initData() {
        setTitle(R.string.txt_scanner_help_title);
        helpImageView = (ImageView) this.findViewById(R.id.imgv_scanner_help);
        // The cast requires the image's parent to be a FrameLayout; only the width is overridden,
        // taken from SGApplication.screenWidth.
        FrameLayout.LayoutParams params = ( FrameLayout.LayoutParams )helpImageView.getLayoutParams();
        params.width = SGApplication.screenWidth;
        helpImageView.setLayoutParams(params);
    }

    @Override
    public View createView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_scanner_help, null, false);
    }

    @SuppressWarnings("unused")
    @Override
    protected void handleClick(View v) {

    }

}
