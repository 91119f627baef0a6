/*
 * Serializable wrapper holding one SearchResultData in datas, with a plain getter and setter and
 * no checks on null.
 */
package com.lorletia.iflashbuy.entity.search;

import java.io.Serializable;

public class SeachResultPage implements Serializable {
	private static final long serialVersionUID = 7879257485360741183L;
	
    private SearchResultData datas;

	public SearchResultData getDatas() {
		return datas;
	}

	public void setDatas(SearchResultData datas) {
		this.datas = datas;
	}
    
    
}
