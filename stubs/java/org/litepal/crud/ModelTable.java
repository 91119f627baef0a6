// Part of the LitePal replacement written for this project from its callers (see LitePal): maps a
// model class to an SQLite table made from its fields and runs the rows in and out.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ModelTable {
    private static final String DATABASE_NAME = "litepal.db";
    private static Context context;
    private static SQLiteDatabase database;
    private static final Map<Class<?>, ModelTable> tables = new HashMap<>();

    private final Class<?> modelClass;
    private final String tableName;
    /** The model's stored fields, "id" left out: it is the table's own key. */
    private final List<Field> fields = new ArrayList<>();
    private final Field idField;

    public static synchronized void initialize(Context appContext) {
        if (database != null) {
            database.close();
        }
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        database = null;
        tables.clear();
    }

    static synchronized SQLiteDatabase database() {
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(context) has not been called");
        }
        if (database == null) {
            database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        }
        return database;
    }

    public static synchronized ModelTable of(Class<?> modelClass) {
        ModelTable table = tables.get(modelClass);
        if (table == null) {
            table = new ModelTable(modelClass);
            table.create();
            tables.put(modelClass, table);
        }
        return table;
    }

    private ModelTable(Class<?> modelClass) {
        this.modelClass = modelClass;
        this.tableName = modelClass.getSimpleName();
        Field id = null;
        for (Class<?> type = modelClass; type != null && type != LitePalSupport.class && type != Object.class;
             type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                if (field.getName().equalsIgnoreCase("id")) {
                    if (id == null && (field.getType() == int.class || field.getType() == long.class)) {
                        id = field;
                    }
                    continue;
                }
                fields.add(field);
            }
        }
        this.idField = id;
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || type == Date.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        return null;
    }

    private void create() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName)
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields) {
            sql.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
        }
        database().execSQL(sql.append(')').toString());
    }

    private ContentValues valuesOf(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields) {
                Object value = field.get(model);
                String name = field.getName();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Date) {
                    values.put(name, ((Date) value).getTime());
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Character) {
                    values.put(name, value.toString());
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(name, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(name, ((Number) value).longValue());
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /**
     * Inserts the model when it has no row yet, else rewrites its row. Returns the row id.
     */
    long save(LitePalSupport model) {
        SQLiteDatabase db = database();
        long rowId = model.getBaseObjId();
        ContentValues values = valuesOf(model);
        if (rowId > 0 && db.update(tableName, values, "id = ?", new String[]{String.valueOf(rowId)}) > 0) {
            return rowId;
        }
        rowId = db.insert(tableName, null, values);
        if (rowId > 0) {
            assignId(model, rowId);
        }
        return rowId;
    }

    private void assignId(Object model, long rowId) {
        if (model instanceof LitePalSupport) {
            ((LitePalSupport) model).assignBaseObjId(rowId);
        }
        if (idField != null) {
            try {
                if (idField.getType() == int.class) {
                    idField.setInt(model, (int) rowId);
                } else {
                    idField.setLong(model, rowId);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Rows matching conditions[0] with conditions[1..] as its arguments, in orderBy order
     * (null: by id), at most limit rows when limit > 0.
     */
    public <T> List<T> find(String[] conditions, String orderBy, int limit) {
        String where = conditions != null && conditions.length > 0 ? conditions[0] : null;
        String[] args = arguments(conditions);
        String[] columns = new String[fields.size() + 1];
        columns[0] = "id";
        for (int i = 0; i < fields.size(); i++) {
            columns[i + 1] = fields.get(i).getName();
        }
        List<T> result = new ArrayList<>();
        try (Cursor cursor = database().query(tableName, columns, where, args, null, null,
                orderBy == null ? "id" : orderBy, limit > 0 ? String.valueOf(limit) : null)) {
            while (cursor.moveToNext()) {
                result.add(this.<T>read(cursor));
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private <T> T read(Cursor cursor) {
        try {
            java.lang.reflect.Constructor<?> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object model = constructor.newInstance();
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                int column = i + 1;
                if (cursor.isNull(column)) {
                    if (!field.getType().isPrimitive()) {
                        field.set(model, null);
                    }
                    continue;
                }
                Class<?> type = field.getType();
                if (type == int.class || type == Integer.class) field.set(model, cursor.getInt(column));
                else if (type == long.class || type == Long.class) field.set(model, cursor.getLong(column));
                else if (type == short.class || type == Short.class) field.set(model, cursor.getShort(column));
                else if (type == byte.class || type == Byte.class) field.set(model, (byte) cursor.getInt(column));
                else if (type == boolean.class || type == Boolean.class) field.set(model, cursor.getInt(column) != 0);
                else if (type == float.class || type == Float.class) field.set(model, cursor.getFloat(column));
                else if (type == double.class || type == Double.class) field.set(model, cursor.getDouble(column));
                else if (type == Date.class) field.set(model, new Date(cursor.getLong(column)));
                else if (type == char.class || type == Character.class) {
                    String text = cursor.getString(column);
                    if (!text.isEmpty()) field.set(model, text.charAt(0));
                } else field.set(model, cursor.getString(column));
            }
            assignId(model, cursor.getLong(0));
            return (T) model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + modelClass.getName() + " from its row", e);
        }
    }

    public int update(ContentValues values, String[] conditions) {
        return database().update(tableName, values,
                conditions != null && conditions.length > 0 ? conditions[0] : null, arguments(conditions));
    }

    int updateChanged(Object model, String[] conditions) {
        ContentValues values = valuesOf(model);
        try {
            java.lang.reflect.Constructor<?> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            ContentValues defaults = valuesOf(constructor.newInstance());
            for (String key : defaults.keySet()) {
                Object value = values.get(key);
                if (value == null ? defaults.get(key) == null : value.equals(defaults.get(key))) {
                    values.remove(key);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + modelClass.getName(), e);
        }
        return values.size() == 0 ? 0 : update(values, conditions);
    }

    public int delete(String[] conditions) {
        return database().delete(tableName,
                conditions != null && conditions.length > 0 ? conditions[0] : null, arguments(conditions));
    }

    private static String[] arguments(String[] conditions) {
        if (conditions == null || conditions.length < 2) {
            return null;
        }
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }
}
