/*
 * Serializable wrapper holding one LeaguerData in datas; it uses the same serialVersionUID value
 * as InfoPage.
 */
package com.lorletia.iflashbuy.entity.leaguer;

import java.io.Serializable;

public class LeaguerPage implements Serializable {
	private static final long serialVersionUID = -6948015647999838557L;

	private LeaguerData datas;

	public LeaguerData getDatas() {
		return datas;
	}

	public void setDatas(LeaguerData datas) {
		this.datas = datas;
	}

	
	
}
