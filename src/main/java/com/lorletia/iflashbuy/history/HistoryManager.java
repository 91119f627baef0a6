/*
 * Stores and reads product browsing history through HistoryDBHelper. Each public method opens a
 * fresh helper and connection and closes them before returning. Rows are matched by key_id, which
 * is the product id followed by today's date. As a result, addHistory keeps one row per product
 * per day, and another visit that day overwrites it. Database errors are caught and are either
 * swallowed or logged, never thrown to the caller.
 */
package com.lorletia.iflashbuy.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.lorletia.iflashbuy.entity.product.ProductHistory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class HistoryManager {

    private Context context;

    public HistoryManager(Context context) {
        this.context = context;
    }

    @NonNull
    private ContentValues toContentValues(ProductHistory productHistory) {
        ContentValues values = new ContentValues();
        String id = productHistory.getId();
        String keyId = buildKeyId(id);
        values.put(HistoryDBHelper.COLUMN_PRODUCT_ID, productHistory.getId());
        values.put(HistoryDBHelper.COLUMN_KEY_ID, keyId);
        values.put(HistoryDBHelper.COLUMN_PRODUCT_NAME, productHistory.getName());
        values.put(HistoryDBHelper.COLUMN_PRODUCT_IMAGE, productHistory.getImageUrl());
        values.put(HistoryDBHelper.COLUMN_PRICE, productHistory.getPrice());
        values.put(HistoryDBHelper.COLUMN_SPEC, productHistory.getSpec());
        values.put(HistoryDBHelper.COLUMN_ADD_TIME, productHistory.getTime());
        return values;
    }

    /**
     * Returns rows newest first, sorted by the add_time text, and leaves out rows whose product id
     * is empty. The result is null if opening or querying fails. If a failure happens while
     * reading rows, the rows read so far are returned.
     */
    public List<ProductHistory> getHistoryList() {
        List<ProductHistory> histories = null;
        SQLiteOpenHelper dbHelper = new HistoryDBHelper(context);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.query(HistoryDBHelper.TABLE_NAME, null, null, null, null, null, HistoryDBHelper.COLUMN_ADD_TIME + " desc");
            histories = new ArrayList<>();
            // On an empty cursor, moveToFirst leaves it after the last row, so the loop body never
            // runs and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int idIndex = cursor.getColumnIndex(HistoryDBHelper.COLUMN_PRODUCT_ID);
                int nameIndex = cursor.getColumnIndex(HistoryDBHelper.COLUMN_PRODUCT_NAME);
                int imageIndex = cursor.getColumnIndex(HistoryDBHelper.COLUMN_PRODUCT_IMAGE);
                int priceIndex = cursor.getColumnIndex(HistoryDBHelper.COLUMN_PRICE);
                int specIndex = cursor.getColumnIndex(HistoryDBHelper.COLUMN_SPEC);
                int addTimeIndex = cursor.getColumnIndex(HistoryDBHelper.COLUMN_ADD_TIME);
                String productId = cursor.getString(idIndex);
                String productName = cursor.getString(nameIndex);
                String productImage = cursor.getString(imageIndex);
                String productPrice = cursor.getString(priceIndex);
                String productSpec = cursor.getString(specIndex);
                String productAddTime = cursor.getString(addTimeIndex);
                ProductHistory productHistory = new ProductHistory(productId, productName, productImage, productPrice, productSpec, productAddTime);
                if (!TextUtils.isEmpty(productId)) {
                    histories.add(productHistory);
                }
                cursor.moveToNext();
            }
        } catch (Exception e) {
            Log.e("hhl", " e = " + e.getMessage());
        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return histories;
    }


    @NonNull
    private String buildKeyId(String id) {
        // The date is in local time with no separator, so the same product viewed on two different
        // days gets two keys and two rows.
        return id + getCurrentDate();
    }

    /**
     * 获得当前日期
     *
     * @return 时间字符串
     */
    public static String getCurrentDate() {
        // A new formatter is created on each call and uses the device's default time zone, so the
        // day boundary follows local midnight.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(new Date());
    }

    public void addHistory(ProductHistory productHistory) {
        SQLiteOpenHelper dbHelper = new HistoryDBHelper(context);
        String productId = productHistory.getId();
        // A null or empty id returns here before the database is opened.
        if (TextUtils.isEmpty(productId)) return;

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // getReadableDatabase normally returns a writable connection, which the update or
            // insert below needs.
            db = dbHelper.getReadableDatabase();
            String keyId = buildKeyId(productId);
            String operator[] = new String[]{keyId};
            cursor = db.query(HistoryDBHelper.TABLE_NAME, null, HistoryDBHelper.COLUMN_KEY_ID + "=?", operator, null, null, HistoryDBHelper.COLUMN_ADD_TIME + " desc");
            // If today's row exists, or the cursor is null, the method updates. Otherwise it
            // inserts. The update rewrites every column, including add_time, with the passed
            // values, which can move the row within getHistoryList's ordering.
            if (cursor == null || cursor.moveToFirst()) {
                db.update(HistoryDBHelper.TABLE_NAME, toContentValues(productHistory), HistoryDBHelper.COLUMN_KEY_ID + "=?", operator);
            } else {
                db.insert(HistoryDBHelper.TABLE_NAME, null, toContentValues(productHistory));
            }
        } catch (Exception e) {
        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The key is rebuilt with the current date, so this deletes only today's row for the product,
     * and rows from earlier days remain.
     */
    public void removeHistory(String productId) {
        SQLiteOpenHelper dbHelper = new HistoryDBHelper(context);
        SQLiteDatabase db = null;
        try {
            String keyId = buildKeyId(productId);
            db = dbHelper.getWritableDatabase();
            db.delete(HistoryDBHelper.TABLE_NAME, HistoryDBHelper.COLUMN_KEY_ID + "=?", new String[]{keyId});
        } catch (Exception e) {
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * This takes whole key_id values rather than product ids, so it can delete rows from any day.
     * One failed delete ends the loop and leaves the later keys in place.
     */
    public void removeHistories(List<String> keyIds) {
        if (keyIds == null) return;
        SQLiteOpenHelper dbHelper = new HistoryDBHelper(context);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            for (String keyId : keyIds) {
                db.delete(HistoryDBHelper.TABLE_NAME, HistoryDBHelper.COLUMN_KEY_ID + "=?", new String[]{keyId});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
}
