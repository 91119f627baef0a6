/*
 * Caches CategoryData per entId in one HashMap, stored under the key "category" in a DataFileCache
 * named "temp". Any exception is swallowed, so a failed save is silent and a failed read returns
 * null.
 */
package com.lorletia.iflashbuy.utils;

import com.lorletia.iflashbuy.entity.category.CategoryData;
import com.lorletia.iflashbuy.utils.cache.DataFileCache;

import java.util.HashMap;
import java.util.Map;

public class CategoryCacheUtils {

	private static String cache_name = "category";

	/**
	 * Read-modify-write of the whole map: entries for other entIds are kept, and saving the same
	 * entId again replaces its data.
	 */
	public static void saveGroupItems(String entId, CategoryData items) {

		try {
			DataFileCache cache = new DataFileCache("temp");
			@SuppressWarnings("unchecked")
			Map<String, CategoryData> category_datas = (HashMap<String, CategoryData>) cache.loadObject(cache_name);
			if (category_datas == null) {
				category_datas = new HashMap<String, CategoryData>();
			}
			category_datas.put(entId, items);
			cache.saveObject(cache_name, category_datas);
		} catch (Exception ex) {

		}

	}

	public static CategoryData getGroupItems(String entId) {

		CategoryData items = null;
		try {
			DataFileCache cache = new DataFileCache("temp");
			@SuppressWarnings("unchecked")
			Map<String, CategoryData> category_datas = (HashMap<String, CategoryData>) cache.loadObject(cache_name);
			if (null == category_datas) {
				return null;
			} else {
				if (category_datas.containsKey(entId)) {
					return category_datas.get(entId);
				} else {
					return null;
				}
			}
		} catch (Exception ex) {

		}
		return items;
	}

}
