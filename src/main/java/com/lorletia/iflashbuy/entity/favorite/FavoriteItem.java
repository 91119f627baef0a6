/*
 * Extends the shared item type with the fields a favourites entry needs: an entity id, a price
 * held as text, an add-to-cart URL and a local check flag. Each field is read and written only
 * through its own getter and setter.
 */
package com.lorletia.iflashbuy.entity.favorite;

import com.lorletia.iflashbuy.entity.Item;

public class FavoriteItem extends Item {
	private static final long serialVersionUID = -7643185409145102706L;
	/**商品ID*/
	private String entityId;
	/**收藏商品价格*/
	private String price;
	/**添加购物车URL*/
	private String addCartUrl;
	/**本地编辑状态*/
	private boolean isLocalCheck;
	
	public String getAddCartUrl() {
		return addCartUrl;
	}
	public String getEntityId() {
		return entityId;
	}
	public String getPrice() {
		return price;
	}
	public boolean isLocalCheck() {
		return isLocalCheck;
	}
	public void setAddCartUrl(String addCartUrl) {
		this.addCartUrl = addCartUrl;
	}
	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}
	/**
	 * The flag starts false, as Java boolean fields do, until this setter changes it.
	 */
	public void setLocalCheck(boolean isLocalCheck) {
		this.isLocalCheck = isLocalCheck;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	
}
