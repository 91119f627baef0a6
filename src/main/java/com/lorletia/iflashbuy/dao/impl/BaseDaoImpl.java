package com.lorletia.iflashbuy.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorletia.iflashbuy.dao.BaseDao;
import com.lorletia.iflashbuy.sqlite.SqlCreator;
import com.lorletia.iflashbuy.sqlite.element.Column;
import com.lorletia.iflashbuy.sqlite.element.Id;
import com.lorletia.iflashbuy.sqlite.element.Table;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用数据库操作：按实体类上的 @Table、@Column、@Id 注解读写（与 SqlCreator 建的表一致）
 */
public class BaseDaoImpl<T> implements BaseDao<T> {

    protected SQLiteOpenHelper dbHelper;
    protected String tableName;
    private Class<T> clazz;
    private String idColumn;
    private final List<Field> columnFields;

    @SuppressWarnings("unchecked")
    public BaseDaoImpl(SQLiteOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
        this.clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        if (clazz.isAnnotationPresent(Table.class)) {
            tableName = clazz.getAnnotation(Table.class).name();
        }
        columnFields = SqlCreator.mergeColumnFields(clazz.getDeclaredFields(), clazz.getSuperclass().getDeclaredFields());
        for (Field field : columnFields) {
            field.setAccessible(true);
            if (field.isAnnotationPresent(Id.class)) {
                idColumn = field.getAnnotation(Column.class).name();
            }
        }
    }

    @Override
    public SQLiteOpenHelper getHelper() {
        return dbHelper;
    }

    @Override
    public List<T> findAll() {
        return find(null, null, null, null, null, null, null);
    }

    @Override
    public void save(T t) {
        insert(t);
    }

    @Override
    public long insert(T t) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long id = db.insert(tableName, null, toContentValues(t));
        db.close();
        return id;
    }

    @Override
    public void deleteById(int id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(tableName, idColumn + " = ?", new String[]{String.valueOf(id)});
        db.close();
    }

    @Override
    public void deleteByIds(Integer... ids) {
        for (Integer id : ids) {
            deleteById(id);
        }
    }

    /**
     * 删除全部数据
     */
    public void deleteAll() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(tableName, null, null);
        db.close();
    }

    @Override
    public T get(int id) {
        List<T> list = find(null, idColumn + " = ?", new String[]{String.valueOf(id)}, null, null, null, null);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public List<T> queryList(String sql, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        List<T> list = toList(cursor);
        db.close();
        return list;
    }

    @Override
    public List<Map<String, String>> queryMaps(String sql, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        List<Map<String, String>> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            Map<String, String> map = new HashMap<>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                map.put(cursor.getColumnName(i), cursor.getString(i));
            }
            list.add(map);
        }
        cursor.close();
        db.close();
        return list;
    }

    @Override
    public List<T> query(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return find(columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    /**
     * 参数顺序同 SQLiteDatabase.query
     */
    public List<T> find(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        List<T> list = toList(cursor);
        db.close();
        return list;
    }

    @Override
    public boolean exists(String sql, String[] args) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, args);
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        db.close();
        return exists;
    }

    @Override
    public void execSql(String sql, Object[] args) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (args == null) {
            db.execSQL(sql);
        } else {
            db.execSQL(sql, args);
        }
        db.close();
    }

    private ContentValues toContentValues(T t) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columnFields) {
                String name = field.getAnnotation(Column.class).name();
                Object value = field.get(t);
                // 自增主键为 0 时由数据库生成
                if (field.isAnnotationPresent(Id.class) && value instanceof Integer && (Integer) value == 0) {
                    continue;
                }
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Integer || value instanceof Short) {
                    values.put(name, ((Number) value).intValue());
                } else if (value instanceof Long) {
                    values.put(name, (Long) value);
                } else if (value instanceof Float) {
                    values.put(name, (Float) value);
                } else if (value instanceof Double) {
                    values.put(name, (Double) value);
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    private List<T> toList(Cursor cursor) {
        List<T> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                T t = clazz.newInstance();
                for (Field field : columnFields) {
                    int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    if (type == int.class || type == Integer.class) {
                        field.set(t, cursor.getInt(index));
                    } else if (type == long.class || type == Long.class) {
                        field.set(t, cursor.getLong(index));
                    } else if (type == float.class || type == Float.class) {
                        field.set(t, cursor.getFloat(index));
                    } else if (type == double.class || type == Double.class) {
                        field.set(t, cursor.getDouble(index));
                    } else if (type == short.class || type == Short.class) {
                        field.set(t, cursor.getShort(index));
                    } else if (type == String.class) {
                        field.set(t, cursor.getString(index));
                    }
                }
                list.add(t);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }
}
