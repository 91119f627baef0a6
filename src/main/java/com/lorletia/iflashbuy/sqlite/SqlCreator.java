/*
 * Builds SQLite schema statements from entity classes by reflection. A class's Table annotation
 * gives the table name, and each field with a Column annotation gives a column whose SQL type
 * follows the Java field type. Fields of the class and of its direct superclass are merged by
 * column name, with the class's own field winning, and Id fields are moved to the front.
 * createTables and dropTables apply createTable or dropTable to each class in array order.
 */
package com.lorletia.iflashbuy.sqlite;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lorletia.iflashbuy.sqlite.element.Column;
import com.lorletia.iflashbuy.sqlite.element.Id;
import com.lorletia.iflashbuy.sqlite.element.Table;

import java.lang.reflect.Field;
import java.sql.Blob;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SqlCreator {

	public static <T> void createTables(SQLiteDatabase db,
			Class<?>[] entityClasses) {
		Log.i("SqlCreator", "-----批量创建表-----");
		for (Class<?> c : entityClasses) {
			createTable(db, c);
		}
	}

	public static <T> void dropTables(SQLiteDatabase db,
			Class<?>[] entityClasses) {
		Log.i("SqlCreator", "-----批量删除表-----");
		for (Class<?> c : entityClasses) {
			dropTable(db, c);
		}
	}

	/**
	 * Without a Table annotation the name stays empty and the statement ends up as "DROP TABLE IF
	 * EXISTS " with no table.
	 */
	public static <T> void dropTable(SQLiteDatabase db, Class<T> clazz) {
		String sql = "";
		String tableName = "";
		if(clazz.isAnnotationPresent(Table.class)) {
			tableName = clazz.getAnnotation(Table.class).name();
		}
		sql = "DROP TABLE IF EXISTS ".concat(tableName);
		db.execSQL(sql);
	}
	
	/**
	 * Appends the name and type of each Column field marked isAddColumn after "ADD COLUMN", then
	 * runs the statement; length and Id are not applied here.
	 */
	public static <T> void addColumns(SQLiteDatabase db, Class<T> clazz) {
		
		String tableName = "";
		if(clazz.isAnnotationPresent(Table.class)) {
			tableName = clazz.getAnnotation(Table.class).name();
		}
		StringBuilder sb = new StringBuilder();
		sb.append(" ALTER TABLE "+tableName);
		sb.append(" ADD COLUMN ");
		//merge the fields and the fields extends from super class
		List<Field> columnFields = mergeColumnFields(clazz.getDeclaredFields(), 
				clazz.getSuperclass().getDeclaredFields());
		for (Field field : columnFields) {
			if(!field.isAnnotationPresent(Column.class)) {
				continue;
			}
			Column column = field.getAnnotation(Column.class);
			String sqlType = sqlTypeOf(field.getType());
			if(column.isAddColumn()) {
				sb.append(column.name()+" "+sqlType);
			}
		}
		String sql = sb.toString();
		Log.i("SqlCreator", " sql:"+sql);
		db.execSQL(sql);
	} 

	public static <T> void createTable(SQLiteDatabase db, Class<T> clazz) {
		String tableName = "";
		if(clazz.isAnnotationPresent(Table.class)) {
			Table table = clazz.getAnnotation(Table.class);
			Log.i("SqlCreator", "tableName:"+table.name());
			tableName = table.name();
		}
		StringBuilder sb = new StringBuilder();
		sb.append("create table ");
		sb.append(tableName);
		sb.append(" ( ");
		//merge the fields and the fields extends from super class
		List<Field> columnFields = mergeColumnFields(clazz.getDeclaredFields(), 
				clazz.getSuperclass().getDeclaredFields());
		
		for (Field field : columnFields) {
			if(!field.isAnnotationPresent(Column.class)) {
				continue;
			}
			Column column = field.getAnnotation(Column.class);
			String sqlType = sqlTypeOf(field.getType());
			Log.i("SqlCreator", "column.name():"+column.name());
			sb.append(column.name()+" "+sqlType);
			// A non-zero length adds a size, for example "name TEXT ( 20 )".
			if(column.length()!=0) {
				sb.append(" ( "+column.length()+" )");
			}
			// An int or Integer Id becomes an autoincrement key; any other Id type is a plain key,
			// for example "code TEXT primary key".
			if(field.isAnnotationPresent(Id.class)
					&&(field.getType()==int.class || field.getType()==Integer.class)) {
				sb.append(" primary key autoincrement ");
			} else if(field.isAnnotationPresent(Id.class)){
				sb.append(" primary key");
			}
			sb.append(", ");
		}
		// This removes only the comma of the trailing ", ", so "id INTEGER primary key
		// autoincrement , name TEXT, " ends as "... name TEXT )".
		sb.delete(sb.length() - 2, sb.length() - 1);
		sb.append(")");
		String sql = sb.toString();
		Log.i("SqlCreator", "sql:"+sql);
		db.execSQL(sql);
	}

	/**
	 * Maps Java types to SQL types; short becomes INT, and any unlisted type such as boolean falls
	 * back to TEXT.
	 */
	private static String sqlTypeOf(Class<?> type) {
		String sqlType = null;
		if (String.class == type) {
			sqlType = "TEXT";
		} else if ((int.class == type) || (Integer.class == type)) {
			sqlType = "INTEGER";
		} else if ((long.class == type) || (Long.class == type)) {
			sqlType = "BIGINT";
		} else if ((float.class == type) || (Float.class == type)) {
			sqlType = "FLOAT";
		} else if ((short.class == type) || (Short.class == type)) {
			sqlType = "INT";
		} else if ((double.class == type) || (Double.class == type)) {
			sqlType = "DOUBLE";
		} else if (Blob.class == type) {
			sqlType = "BLOB";
		} else {
			sqlType = "TEXT";
		}
		return sqlType;
	}
	
	public static List<Field> mergeColumnFields(Field[] fields,
			Field[] superClassFields) {
		Map<String, Field> map = new LinkedHashMap<String, Field>();

		for (Field field : fields) {
			if(!field.isAnnotationPresent(Column.class)) {
				continue;
			}
			// If two own fields share a column name, the later one replaces the earlier but keeps
			// its place, because LinkedHashMap keeps the first insertion order.
			map.put(field.getAnnotation(Column.class).name(), field);
		}

		for (Field field : superClassFields) {
			if(!field.isAnnotationPresent(Column.class)) {
				continue;
			}
			Column column = field.getAnnotation(Column.class);
			// Superclass fields only fill column names the class itself does not use.
			if (!map.containsKey(column.name())) {
				map.put(column.name(), field);
			}
		}
		List<Field> columnFields = new ArrayList<Field>();
		Set<String> keys = map.keySet();
		for (String key : keys) {
			Field field = map.get(key);
			if(field.isAnnotationPresent(Id.class)) {
				// Each Id field is inserted at index 0, so with two Id fields the later one ends
				// up first.
				columnFields.add(0,field);
			} else {
				columnFields.add(field);
			}
		}
		return columnFields;
	}
}
