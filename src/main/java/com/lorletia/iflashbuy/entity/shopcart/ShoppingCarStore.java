/*
 * Holds store-level cart data: the store id (entId), name, index URL, state and customStoreId,
 * plus int constants. ShoppingCarItem extends it so every cart item carries its store's fields.
 * The protected fields can be read directly by subclasses, while customStoreId is private and is
 * reached only through its accessors.
 */
package com.lorletia.iflashbuy.entity.shopcart;

public class ShoppingCarStore {
	public static final int STORE_ONLINE = 0;
	public static final int STORE_OFFLINE = 1;
	public static final int INVALID_STORE_ID = -11;
	public static final int RECOMMEND_ID = -12;
	public static final int CUSTOM_ID = -13;//自营标识

	protected String shopIndexURL;
	protected String entId;
	protected String storeName;
	/**
	 * Defaults to 0, which equals STORE_ONLINE until setStoreState is called.
	 */
	protected int storeState;

	//自营标识
	private int customStoreId;

	public int getCustomStoreId() {
		return customStoreId;
	}

	public void setCustomStoreId(int customStoreId) {
		this.customStoreId = customStoreId;
	}

	public String getShopIndexURL() {
		return shopIndexURL;
	}

	public void setShopIndexURL(String shopIndexURL) {
		this.shopIndexURL = shopIndexURL;
	}

	public String getEntId() {
		return entId;
	}
	public void setEntId(String entId) {
		this.entId = entId;
	}
	public String getStoreName() {
		return storeName;
	}
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
	public int getStoreState() {
		return storeState;
	}

	public void setStoreState(int storeState) {
		this.storeState = storeState;
	}

	public ShoppingCarStore() {

	}
}
