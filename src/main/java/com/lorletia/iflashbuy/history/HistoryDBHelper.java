/*
 * Opens the browsing-history SQLite database and defines its single table. The table's column
 * names are exposed as package-level constants for the queries in HistoryManager.
 */
package com.lorletia.iflashbuy.history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 历史记录数据库帮助类
 */
final class HistoryDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "flash_history.db";//历史记录数据库名称
    private static final int DB_VERSION = 2;//数据库版本号
    static final String TABLE_NAME = "browser_history";//历史记录表名称

    /**
     * These names must match the column names written into the CREATE statement in onCreate, so a
     * rename has to change both places.
     */
    static final String COLUMN_ID = "id", COLUMN_PRODUCT_ID = "p_id", COLUMN_KEY_ID = "key_id", COLUMN_PRODUCT_NAME = "p_name",
            COLUMN_PRODUCT_IMAGE = "p_image", COLUMN_PRICE = "p_price", COLUMN_SPEC = "p_spec", COLUMN_ADD_TIME = "add_time";

    HistoryDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (id INTEGER PRIMARY KEY, p_id TEXT, key_id TEXT, p_name TEXT, p_image TEXT, p_price TEXT, p_spec TEXT, add_time TEXT);");
    }

    /**
     * Any version change drops the table and rebuilds it empty, so all stored history rows are
     * discarded on upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

}
