/*
 * Lets the user take a photo or pick one from the gallery, with or without square cropping, and
 * turns the activity result into a local file path for upload. showPickDialog launches the chosen
 * source. The activity's result then goes to getResultPath, which either returns a path or starts
 * a crop. A started crop returns its result through a later call.
 */
package com.lorletia.iflashbuy.component.choose.image;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.lorletia.iflashbuy.activity.html.JSUploadFile;
import com.lorletia.iflashbuy.activity.html.JsCallBackParam;
import com.lorletia.iflashbuy.utils.FileUtils;
import com.lorletia.iflashbuy.utils.SharedPreferencesUtils;
import com.lorletia.iflashbuy.utils.SystemIntentUtils;
import com.lorletia.newiflash.fileprovider.FileProvider7;
import com.solvalio.library.utils.DialogHelp;
import com.solvalio.library.widget.CustomDialog;
import com.soundcloud.android.crop.Crop;

/**
 * 功能:处理与调用相关功能
 */
public class ChooseBitmapComponent {

    /**
     * 选择图片的弹出框
     */
    public static void showPickDialog(final Activity activity, final boolean needCrop) {
        String[] items = {"拍照", "我的相册"};
        DialogHelp.showArrayDialog(activity, items, new CustomDialog.OnListItemClickListener() {

            @Override
            public void onListItemClick(int which, CustomDialog dialog) {
                // Item 0 takes a photo and item 1 opens the album; when cropping is wanted, the
                // album goes through the crop library's picker.
                switch (which) {
                    case 1:
                        if (needCrop) {
                            Crop.pickImage(activity);
                        } else {
                            SystemIntentUtils.pickImage(activity);
                        }
                        break;
                    case 0:
                        SystemIntentUtils.captureMedia(activity, 1, needCrop);
                        break;
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * 执行上传
     */
    public static void uploadImage(Context activity, Handler handler, String path, String fileName) {
        System.out.println("图片的路径和名字–>" + fileName);
        // The fileName argument goes into the param's path and the path argument into its type
        // before JSUploadFile sends the param with the handler.
        JsCallBackParam param = new JsCallBackParam();
        param.setType(path);
        param.setPath(fileName);
        JSUploadFile.uploadImageFile(param, handler);
    }

    /**
     * 功能:返回本地图片地址
     */
    public static String getResultPath(Activity activity, int requestCode, int resultCode, Intent data) {
        // Returns "" when the result is not OK, when the request code is unknown, or when this
        // step only launched a crop.
        String path = "";
        if (resultCode == Activity.RESULT_OK) {
            // For a gallery result, the content URI is queried and the file path is read from the
            // media DATA column of the first row.
            if (requestCode == 300) {
                if (data != null) {
                    // 得到图片的全路径
                    Uri uri = data.getData();
                    ContentResolver resolver = activity.getContentResolver();
                    Cursor cursor = resolver.query(uri, null, null, null, null);
                    cursor.moveToFirst();
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    cursor.close();
                }
            } else if (requestCode == 100) {
                path = SharedPreferencesUtils.getInstance(activity).getString("media.file.path", "")
                        .replaceFirst("file:///", "/").trim();
            } else if (requestCode == 105) {
                // For a camera shot that needs cropping, the saved file is cropped square into the
                // temp "crop" file and "" is returned; the path arrives later with REQUEST_CROP.
                Uri imageFilePath = Uri.parse(SharedPreferencesUtils.getInstance(activity).getString("media.file.path", ""));
                Crop.of(imageFilePath, FileProvider7.getUriForFile(activity, FileUtils.getTempImageFile("crop"))).asSquare()
                        .start(activity);
            } else if (requestCode == Crop.REQUEST_PICK) {
                // A picked image is cropped square into the same temp "crop" file.
                Uri destination = FileProvider7.getUriForFile(activity, FileUtils.getTempImageFile("crop"));
                Uri imageUri = data.getData();
                Crop.of(imageUri, destination).asSquare().start(activity);
            } else if (requestCode == Crop.REQUEST_CROP) {// 图片裁剪
                // When the crop finishes, the result is the temp "crop" file written by either
                // crop step.
                path = FileUtils.getTempImageFile("crop").getPath();
            }
        }
        return path;
    }

    /**
     * True only when the URI's authority is the Android media documents provider.
     */
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

}
