/*
 * Wraps a HotListData under the field name datas, the name Gson matches when parsing a reply.
 */
package com.lorletia.iflashbuy.boss.entity.hotlist;

import java.io.Serializable;

public class HotListPage implements Serializable {

	private static final long serialVersionUID = 7251939131801675136L;

	private HotListData datas;

	public HotListData getDatas() {
		return datas;
	}

	public void setDatas(HotListData datas) {
		this.datas = datas;
	}
}
