/*
 * Wraps a FeatData under the field name datas, which Gson matches by name when parsing.
 */
package com.lorletia.iflashbuy.boss.entity.feat;

import java.io.Serializable;

public class FeatPage implements Serializable {

	private static final long serialVersionUID = 962696071630207245L;

	private FeatData datas;

	public FeatData getDatas() {
		return datas;
	}

	public void setDatas(FeatData datas) {
		this.datas = datas;
	}

}
