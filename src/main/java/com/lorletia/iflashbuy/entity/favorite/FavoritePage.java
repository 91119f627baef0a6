/*
 * Holds one FavoriteData value behind a getter and setter, as a Serializable wrapper for a
 * favourites page.
 */
package com.lorletia.iflashbuy.entity.favorite;

import java.io.Serializable;

/**
 * 用户收藏页面实体类
 * 
 */
public class FavoritePage implements Serializable{
	private static final long serialVersionUID = -6948015647999838557L;
	private FavoriteData datas;

	public FavoriteData getDatas() {
		return datas;
	}

	public void setDatas(FavoriteData datas) {
		this.datas = datas;
	}
}
