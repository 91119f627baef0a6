/*
 * Serializable holder for a page's data, pairing an AdvertData advert list with a Data of
 * categories. It has only getters and setters, and its fixed serialVersionUID keeps stored copies
 * readable after field changes.
 */
package com.lorletia.iflashbuy.sgint.entity;

import com.lorletia.iflashbuy.entity.common.Data;
import com.lorletia.iflashbuy.entity.home.AdvertData;

import java.io.Serializable;

public class SgintPage implements Serializable {
	private static final long serialVersionUID = 3441701103486794529L;
	private AdvertData adList;
	private Data categorys;
	
	public AdvertData getAdList() {
		return adList;
	}
	public void setAdList(AdvertData adList) {
		this.adList = adList;
	}
	public Data getCategorys() {
		return categorys;
	}
	public void setCategorys(Data categorys) {
		this.categorys = categorys;
	}

}
