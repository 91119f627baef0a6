/*
 * Fixes the database file name, the schema version and the two entity classes, ProductItem and
 * ChatMessage, that become its tables.
 */
package com.lorletia.iflashbuy.sqlite;

import android.content.Context;

import com.lorletia.iflashbuy.chat.entity.ChatMessage;
import com.lorletia.iflashbuy.entity.product.ProductItem;

public class SGDBHelper extends DBHelper {

	private static final String DB_NAME = "iflashbuy.keystore";
	/**
	 * Raising this number makes DBHelper.onUpgrade drop and recreate both tables on existing
	 * installs.
	 */
	private static final int DB_VERSION = 5;
	private static final Class<?>[] ENTITY_CLASSES = {ProductItem.class,ChatMessage.class};
	
	public SGDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION, ENTITY_CLASSES);
	}

}
