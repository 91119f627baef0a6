/*
 * Stores and removes ProductItem records through BaseDaoImpl over a new SGDBHelper, matching rows
 * on the column named in keyColumn. getById and deleteById build the same parameterized where
 * clause from that column and the given id.
 */
package com.lorletia.iflashbuy.dao.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lorletia.iflashbuy.entity.product.ProductItem;
import com.lorletia.iflashbuy.sqlite.SGDBHelper;

import java.util.List;

/**
 * 
 * @ClassName: ProductHistoryImpl 
 */
public class ProductHistoryImpl extends BaseDaoImpl<ProductItem> {

	private static ProductHistoryImpl instance;

	/**
	 * Public and mutable: changing it changes which column both getById and deleteById match.
	 */
	public String keyColumn = "id";

	private ProductHistoryImpl(Context context) {
		super(new SGDBHelper(context));
	}

	/**
	 * Each call discards any stored instance and builds a new one from the given context, so two
	 * calls never return the same object.
	 */
	public synchronized static ProductHistoryImpl getInstance(Context context) {
		if (instance != null) {
			instance = null;
		}
		instance = new ProductHistoryImpl(context);
		return instance;
	}

	/**
	 * 通过条件查找是否有数据
	 * 
	 * @param id
	 * @return 找到的第一条数据，没有则为 null
	 */
	public ProductItem getById(String id) {
		String where = keyColumn + " = ?";
		String[] whereValue = { id };
		Log.d("BaseDaoImpl", "[get]: select * from " + tableName + " where " + keyColumn + " = '" + id + "'");
		List<ProductItem> items = find(null, where, whereValue, null, null, null, null);
		if (items != null && items.size() > 0) {
			return items.get(0);
		}
		return null;

	}

	/**
	* 
	* 根据ID删除本地的商品
	* @param id
	 */
	public void deleteById(String id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String where = keyColumn + " = ?";
		String[] whereValue = { id };
		Log.d("BaseDaoImpl", "[delete]: delelte from " + tableName + " where " + where.replace("?", id));
		db.delete(tableName, where, whereValue);
		db.close();
	}

}
