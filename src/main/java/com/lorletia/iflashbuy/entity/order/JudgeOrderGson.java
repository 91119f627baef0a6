/*
 * Extends BaseEntity with a single BusDataInfo payload, which is reached and replaced only through
 * getData and setData.
 */
package com.lorletia.iflashbuy.entity.order;

import com.lorletia.iflashbuy.entity.BaseEntity;

/**
 * 拆单接口数据
 */
public class JudgeOrderGson extends BaseEntity {

	private BusDataInfo data;

	public BusDataInfo getData() {
		return data;
	}

	public void setData(BusDataInfo data) {
		this.data = data;
	}

}
