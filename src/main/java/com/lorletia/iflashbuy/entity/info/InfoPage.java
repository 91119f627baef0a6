/*
 * Serializable wrapper holding one InfoData in datas, with a plain getter and setter and no
 * checks.
 */
package com.lorletia.iflashbuy.entity.info;

import java.io.Serializable;

public class InfoPage implements Serializable {
	private static final long serialVersionUID = -6948015647999838557L;

	private InfoData datas;

	public InfoData getDatas() {
		return datas;
	}

	public void setDatas(InfoData datas) {
		this.datas = datas;
	}
}
