/*
 * Holds one page of membership cards, the CardBagEntity list plus paging metadata. All five paging
 * fields are Strings, so a check such as whether currentPage is below totalPage needs
 * Integer.parseInt first, and a null or non-numeric value makes parseInt throw
 * NumberFormatException.
 */
package com.lorletia.iflashbuy.entity.cardbag;

import java.util.List;

/**会员卡列表实体类*/
public class CardBagList {
	
	/**当前页*/
	private String currentPage;
	/**data*/
	private List<CardBagEntity> data;
	/**pagesize*/
	private String pageSize;
	/**startRecord*/
	private String startRecord;
	/**总页数*/
	private String totalPage;
	/**总行数*/
	private String totalRecord;
	
	
	public String getCurrentPage() {
		return currentPage;
	}
	public List<CardBagEntity> getData() {
		return data;
	}
	public String getPageSize() {
		return pageSize;
	}
	public String getStartRecord() {
		return startRecord;
	}
	public String getTotalPage() {
		return totalPage;
	}
	public String getTotalRecord() {
		return totalRecord;
	}
	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}
	public void setData(List<CardBagEntity> data) {
		this.data = data;
	}
	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
	public void setStartRecord(String startRecord) {
		this.startRecord = startRecord;
	}
	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}
	public void setTotalRecord(String totalRecord) {
		this.totalRecord = totalRecord;
	}
	
	

}
