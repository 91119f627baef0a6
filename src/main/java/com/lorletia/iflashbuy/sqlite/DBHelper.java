/*
 * Opens a SQLite database whose schema comes from SqlCreator and a fixed array of entity classes,
 * with one table per class.
 */
package com.lorletia.iflashbuy.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	private Class<?>[] entityClasses;

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version, Class<?>[] entityClasses) {
		super(context, name, factory, version);
		this.entityClasses = entityClasses;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		SqlCreator.createTables(db,entityClasses);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade from any version drops every entity table and recreates it, so stored rows
		// are discarded rather than migrated.
		SqlCreator.dropTables(db, entityClasses);
		onCreate(db);
	}

}
