/*
 * Keeps chat messages in the chat_no_post table of ChatDBHelper, one row per msg_id. ChatDbMsg
 * objects are mapped to columns through toContentValues and back again in loadAllMessages. Each
 * public method opens a fresh helper and database, does one operation and closes it, so no
 * connection is held between calls. Every SQL failure is swallowed: saveMessage and deleteMessage
 * then do nothing visible, and loadAllMessages returns what it had read.
 */
package com.lorletia.iflashbuy.ease.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lorletia.iflashbuy.ease.entity.ChatDbMsg;

import java.util.ArrayList;
import java.util.List;

public final class ChatDbManager {
    private Context context;

    public ChatDbManager(Context context) {
        this.context = context;
    }

    @NonNull
    private ContentValues toContentValues(ChatDbMsg chatMsg) {
        ContentValues values = new ContentValues();
        values.put(ChatDBHelper.COLUMN_MSG_ID, chatMsg.getMsgId());
        values.put(ChatDBHelper.COLUMN_SEND_ID, chatMsg.getToId());
        values.put(ChatDBHelper.COLUMN_TO_ID, chatMsg.getSendId());
        values.put(ChatDBHelper.COLUMN_SEND_CONTENT, chatMsg.getContent());
        values.put(ChatDBHelper.COLUMN_MSG_TYPE, chatMsg.getType());
        values.put(ChatDBHelper.COLUMN_SEND_TIME, "" + chatMsg.getTime());
        return values;
    }

    public List<ChatDbMsg> loadAllMessages() {
        ChatDBHelper helper = new ChatDBHelper(context);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        // 读取中途出错时返回已读取的部分
        List<ChatDbMsg> list = null;
        try {
            db = helper.getReadableDatabase();
            // Rows are ordered by the send_time text, descending.
            cursor = db.query(ChatDBHelper.TABLE_NAME, null, null, null, null, null, ChatDBHelper.COLUMN_SEND_TIME + " desc");
            // The list is created only after the query succeeds, so a failure while opening or
            // querying makes the method return null rather than an empty list.
            list = new ArrayList<>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int msgId = cursor.getColumnIndex(ChatDBHelper.COLUMN_MSG_ID);
                int sendId = cursor.getColumnIndex(ChatDBHelper.COLUMN_SEND_ID);
                int toId = cursor.getColumnIndex(ChatDBHelper.COLUMN_TO_ID);
                int sendContent = cursor.getColumnIndex(ChatDBHelper.COLUMN_SEND_CONTENT);
                int msgType = cursor.getColumnIndex(ChatDBHelper.COLUMN_MSG_TYPE);
                int sendTime = cursor.getColumnIndex(ChatDBHelper.COLUMN_SEND_TIME);

                String msg_id = cursor.getString(msgId);
                String send_id = cursor.getString(sendId);
                String to_id = cursor.getString(toId);

                String send_content = cursor.getString(sendContent);
                int msg_type = cursor.getInt(msgType);
                String send_time = cursor.getString(sendTime);
                // An empty or missing send_time yields 0, while a non-numeric one throws and ends
                // the loop.
                Long long_time = 0L;
                if (!TextUtils.isEmpty(send_time)) {
                    long_time = Long.parseLong(send_time);
                }

                list.add(new ChatDbMsg(msg_id, to_id, send_id, send_content, msg_type, long_time));
                cursor.moveToNext();
            }
            return list;
        } catch (Exception e) {

        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public void saveMessage(ChatDbMsg chatMsg) {
        ChatDBHelper helper = new ChatDBHelper(context);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = helper.getReadableDatabase();
            String where = ChatDBHelper.COLUMN_MSG_ID + "=?";
            String[] selectionArgs = new String[]{String.valueOf(chatMsg.getMsgId())};
            cursor = db.query(ChatDBHelper.TABLE_NAME, null, where, selectionArgs, null, null, "");

            // Upsert by msg_id: with no matching row a new one is inserted, and an existing row is
            // overwritten in place, so saving the same message twice leaves one row.
            if (null != cursor && !cursor.moveToFirst()) {
                //没数据，新插入
                db.insert(ChatDBHelper.TABLE_NAME, null, toContentValues(chatMsg));
            } else {
                db.update(ChatDBHelper.TABLE_NAME, toContentValues(chatMsg), where, selectionArgs);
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

    public void deleteMessage(String msgId) {
        ChatDBHelper helper = new ChatDBHelper(context);
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            // Removes every row with this msg_id; an unknown ID deletes nothing, and errors are
            // ignored.
            db.delete(ChatDBHelper.TABLE_NAME, ChatDBHelper.COLUMN_MSG_ID + "=?", new String[]{msgId});
        } catch (Exception e) {
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
}
