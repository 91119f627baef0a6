/*
 * Declares a generic SQLite data-access contract for entities of type T. It covers saving,
 * inserting, getting and deleting rows by integer id, plus raw SQL queries that map rows to T or
 * to string maps. Implementations expose their SQLiteOpenHelper through getHelper.
 */
package com.lorletia.iflashbuy.dao;

import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;
import java.util.Map;

/**
 * 通用数据库操作接口
 */
public interface BaseDao<T> {

    /**
     * 查询所有记录
     */
    List<T> findAll();

    SQLiteOpenHelper getHelper();

    /**
     * 添加实体对象
     */
    void save(T t);

    /**
     * 返回新添加数据的主键
     */
    long insert(T t);


    /**
     * 根据主键删除实体对象
     */
    void deleteById(int id);

    /**
     * 删除多行数据
     */
    void deleteByIds(Integer... ids);

    /**
     * 根据主键获取实体对象
     */
    T get(int id);

    List<T> queryList(String sql, String[] selectionArgs);

    /**
     * Returns each row as a map with String keys and String values rather than as a T.
     */
    List<Map<String, String>> queryMaps(String sql, String[] selectionArgs);

    /**
     * Parameters follow SQLiteDatabase.query in the same order, without the table argument.
     */
    List<T> query(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit);

    boolean exists(String sql, String[] args);

    void execSql(String sql, Object[] args);
}
