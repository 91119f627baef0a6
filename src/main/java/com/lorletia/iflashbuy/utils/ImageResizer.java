/*
 * Decodes image files at a reduced sample size and recompresses them as JPEG into a temp file.
 * Callers use mayCompressed to decide whether a file is large enough, then getCompressedFilePath
 * to get a smaller copy. Two sample-size strategies are provided, and the decode path uses
 * calculateInSampleSizeSS. The width and height stored by the constructors are not read by the
 * static methods.
 */
package com.lorletia.iflashbuy.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageResizer {
    private static final String TAG = ImageResizer.class.getSimpleName();

    protected int mImageWidth;
    protected int mImageHeight;

    public ImageResizer(Context context, int imageWidth, int imageHeight) {
        setImageSize(imageWidth, imageHeight);
    }

    public ImageResizer(Context context, int imageSize) {
        setImageSize(imageSize);
    }

    public void setImageSize(int width, int height) {
        mImageWidth = width;
        mImageHeight = height;
    }

    public void setImageSize(int imageSize) {
        setImageSize(imageSize, imageSize);
    }


    /**
     * Decodes in two passes: the first, with inJustDecodeBounds, only fills outWidth and
     * outHeight, and these choose inSampleSize; the second decodes the pixels at that reduced
     * size.
     */
    private static Bitmap decodeSampledBitmapFromFile(String filename, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, options);
        options.inSampleSize = calculateInSampleSizeSS(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];
        return BitmapFactory.decodeFile(filename, options);
    }

    /**
     * The threshold is 500 * 1024 = 512,000 bytes, and a file of exactly that size is not flagged.
     */
    public static boolean mayCompressed(String filePath) {
        long len = FileUtils.getFileSize(filePath);
        if (len > 500 * 1024) {
            return true;
        }
        return false;
    }


    /**
     * Decodes with a 1024x768 request and writes JPEG at quality 80. If the source cannot be
     * decoded, nothing is written but the temp file path is still returned. The decoded bitmap is
     * recycled before returning.
     */
    public static String getCompressedFilePath(String filePath) {
        String compressedMediaFilename = FileUtils.getTempImageFile("temp").getPath();
        Bitmap pic = ImageResizer.decodeSampledBitmapFromFile(filePath, 1024, 768);
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        int quality = 80;
        OutputStream stream = null;
        try {
            stream = new FileOutputStream(compressedMediaFilename);
            if (pic != null) pic.compress(format, quality, stream);
            stream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (pic != null && !pic.isRecycled()) pic.recycle();
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return compressedMediaFilename;
    }

    /**
     * First doubles the sample size while both halved sides stay above the request, then keeps
     * doubling until the pixel count is at most twice the requested area. For 4000x3000 with
     * 1024x768 the first loop gives 2, the pixel estimate is 6,000,000 against a cap of 1,572,864,
     * and halving twice gives 8.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }

            long totalPixels = width * height / inSampleSize;

            final long totalReqPixelsCap = reqWidth * reqHeight * 2;
            while (totalPixels > totalReqPixelsCap) {
                totalPixels /= 2;
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Only the width limit matters once either side exceeds the request: the divisor grows by 1
     * until the width divided by it is at most 2000. For width 4500 it returns 3 (4500 → 2250 →
     * 1500).
     */
    public static int calculateInSampleSizeSS(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;


        if (height > reqHeight || width > reqWidth) {

            while (width / inSampleSize > 2000) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }
}
