/*
 * Defines the SQLite database flash_chat.db at version 1, holding one table, chat_no_post, whose
 * names ChatDbManager reads through these package-level constants.
 */
package com.lorletia.iflashbuy.ease.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class ChatDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "flash_chat.db";
    private static final int DB_VERSION = 1;

    static final String TABLE_NAME = "chat_no_post";
    static final String COLUMN_ID = "id";
    static final String COLUMN_MSG_ID = "msg_id";
    static final String COLUMN_TO_ID = "to_id";//发送人id
    static final String COLUMN_SEND_ID = "send_id";//收件人
    static final String COLUMN_SEND_CONTENT = "send_content";
    static final String COLUMN_MSG_TYPE = "msg_type";
    static final String COLUMN_SEND_TIME = "send_time";

    ChatDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is an INTEGER PRIMARY KEY, so SQLite fills it with the row ID whenever an insert
        // omits it, as ChatDbManager's inserts do.
        String sql = "CREATE TABLE " + TABLE_NAME + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY, "
                + COLUMN_MSG_ID + " TEXT, "
                + COLUMN_SEND_ID + " TEXT, "
                + COLUMN_TO_ID + " TEXT, "
                + COLUMN_SEND_CONTENT + " TEXT, "
                + COLUMN_MSG_TYPE + " INTEGER, "
                + COLUMN_SEND_TIME + " TEXT"
                + ");";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DB_VERSION drops the table and recreates it empty, so every stored row is lost
        // on upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
