/*
 * Base for refund screens that let the user attach images and upload them one after another.
 * initAdapter wires the image grid's add, click and delete actions to the gallery picker, the
 * preview screen and removal; picked images come back through onActivityResult and are added to
 * the adapter. uploadNext walks the adapter's images from uploadIndex, recording each one's remote
 * URL in urlMap and calling onUploadComplete after the last. buildImageUrls then joins those URLs
 * in adapter order.
 */
package com.lorletia.newiflash.returns;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.listener.UploadListener;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.utils.FileUtils;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.navigation.NavigationUtils;
import com.lorletia.newiflash.returns.adapter.AddImgAdapter;
import com.lorletia.newiflash.returns.adapter.ItemListener;

public class RefundAddImageBaseActivity extends BaseActivity {
    protected static final int MAX_IMAGE_COUNT = 300;
    protected AddImgAdapter imageAdapter;

    /**
     * Maps each adapter image entry to its remote URL; filled by uploadNext and read by
     * buildImageUrls.
     */
    protected ArrayMap<String, String> urlMap = new ArrayMap<String, String>();

    /**
     * uploadNext reads the adapter item at this position, so it must hold a valid position when
     * uploadNext is called; each finished image advances it by one.
     */
    protected int uploadIndex = -1;

    /**
     * Joins the URLs in adapter order with commas and drops the trailing comma: two images give
     * "u1,u2", and no images give an empty string. An image missing from urlMap appends the text
     * "null".
     */
    protected String buildImageUrls() {
        StringBuffer buffer = new StringBuffer();
        for (String item : imageAdapter.getImages()) {
            buffer.append(urlMap.get(item));
            buffer.append(",");
        }

        return buffer.toString().length() > 0 ? buffer.substring(0, buffer.length() - 1).toString() : buffer.toString();
    }

    protected void initAdapter() {
        imageAdapter = new AddImgAdapter(getApplicationContext(), new ItemListener() {
            @Override
            public void onAddClick() {
                // 打开相册
                NavigationUtils.pickImage(RefundAddImageBaseActivity.this);
            }

            @Override
            public void onImageClick(String url) {
                // 大图浏览
                NavigationUtils.openImagePreview(RefundAddImageBaseActivity.this, url);

            }

            @Override
            public void onDeleteClick(int pos) {
                // 删除图片
                imageAdapter.removeImage(pos);
            }
        });
    }

    protected void uploadNext() {
        final String item = (String) imageAdapter.getItem(uploadIndex);
        if (!TextUtils.isEmpty(item) && item.startsWith("http://")) {
            uploadIndex++;
            urlMap.put(item, item);

            int count = imageAdapter.getImageCount();
            // Recursion continues while positions remain; reaching getImageCount ends the run with
            // onUploadComplete.
            if (uploadIndex < count) {
                uploadNext();
            } else {
                onUploadComplete();
            }
        } else {
            // Other entries are compressed and uploaded; both outcomes are handed to the UI thread
            // with runOnUiThread before they touch the adapter or views.
            AppModule.INS.uploadModule().compressAndUpload(item, new UploadListener() {
                @Override
                public void onUploadSuccess(String url) {
                    runOnUiThread(() -> {
                        uploadIndex++;
                        urlMap.put(item, url);
                        int count = imageAdapter.getImageCount();
                        if (uploadIndex < count) {
                            uploadNext();
                        } else {
                            onUploadComplete();
                        }
                    });
                }

                @Override
                public void onUploadFailure(String message) {
                    // On failure the run stops: uploadIndex stays at the failed image, the
                    // progress dialog is dismissed and a toast is shown.
                    runOnUiThread(() -> {
                        dismissProgressDialog();
                        Toast.makeText(getApplicationContext(), getString(R.string.upload_img_fail), Toast.LENGTH_SHORT).show();
                    });
                }
            });
        }
    }

    protected void onUploadComplete() {
    }

    protected void handlePickedImage(Intent data) {
        // Resolves the returned URI to a file path and adds it as a new image; it reads
        // data.getData(), so data must be non-null here.
        String uri = FileUtils.getRealPathFromUri(getApplicationContext(), data.getData());

        imageAdapter.addImage(uri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_CANCELED) {
            // Request codes 3 and 0 are both handled as a picked image; other codes go only to the
            // superclass.
            switch (requestCode) {
                case 3:
                    handlePickedImage(data);
                    break;
                case 0:
                    handlePickedImage(data);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    protected void onContentViewCreated(View contentView) {

    }

    @Override
    public View createView() {
        // Returns null; no layout is provided at this level.
        return null;
    }

    @Override
    public void initData() {
        // Only builds the image adapter; it is not attached to any view here.
        initAdapter();
    }

}
