/*
 * Shrinks the image at the param's path to fit within 480x800 and writes it as an 80%-quality JPEG
 * to a timestamped file on external storage. It then reads those bytes back, Base64-encodes them
 * and puts the text and the written file's path on the same param. The param goes to the handler
 * as a js_callback_function message, and an IOException sends js_upload_file_failed instead. An
 * empty path sends no message at all.
 */
package com.lorletia.iflashbuy.activity.html;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;

import com.lorletia.iflashbuy.utils.Base64;
import com.lorletia.iflashbuy.utils.ScalingUtilities;
import com.lorletia.module.mashanghua.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class JSUploadFile {

    /**
     * Runs entirely on the calling thread, and results reach the page only through the handler, so
     * the handler's owner must handle both message ids.
     */
    @SuppressLint("SimpleDateFormat")
    public static void uploadImageFile(JsCallBackParam param, Handler handler) {
        String tempImage = param.getPath();
        if (!"".equals(tempImage)) {
            final int height = 800;
            final int width = 480;

            // 下面将图片进行缩放处理，这里将图片缩放到480x800px以内,并且用JPEG格式输出，画面质量达到80%
            // 为上传图片做准备
            FileInputStream is = null;
            Bitmap cmpBitmap = null;
            String size = "";
            String fileName = "";
            try {
                Date d = new Date();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                // The name only has second resolution, so two uploads within the same second write
                // to the same file and the later one overwrites the earlier.
                fileName = "iflashbuy_" + dateFormat.format(d) + ".jpg";
                cmpBitmap = ScalingUtilities
                        .decodeFile(tempImage, width, height,
                                ScalingUtilities.ScalingLogic.FIT);
                // A null from decodeFile is turned into an IOException, so an unreadable image
                // takes the same failure message as a write error.
                if (cmpBitmap == null) {
                    throw new IOException("Unable to decode image: " + tempImage);
                }
                File fileTemp = new File(Environment.getExternalStorageDirectory(),
                        fileName);
                FileOutputStream out = new FileOutputStream(fileTemp);
                cmpBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.close();
                is = new FileInputStream(fileTemp);
                size = String.valueOf(fileTemp.length());
                tempImage = fileTemp.getAbsolutePath();
                // The input stream is opened before the delete, so the JPEG bytes stay readable
                // through it while no copy is left on storage; the path put on the param names the
                // deleted file.
                fileTemp.delete();

                // file 转bytes
                int length = Integer.parseInt(size);
                // The buffer is sized from the file length, which went through the size string and
                // is parsed back to an int here.
                byte[] b = new byte[length];
                is.read(b);
                String base64body = Base64.encode(b);
                param.setValue(base64body);
                param.setPath(tempImage);
                handler.obtainMessage(R.id.js_callback_function, param).sendToTarget();
            } catch (IOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(R.id.js_upload_file_failed);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (cmpBitmap != null) {
                    cmpBitmap.recycle();
                }
            }
        }
    }
}
