/*
 * Holds one page of growth-value records as a GrowItemEntity list with int paging metadata. The
 * paging setters return this and can be chained, e.g. new
 * GrowValueInfo().setCurrentPage(1).setPageSize(20); setData returns void, so it ends a chain and
 * is called as its own statement.
 */
package com.lorletia.iflashbuy.entity.cardbag;

import java.util.List;

public class GrowValueInfo {

	/** 当前页 */
	private int currentPage;

	/** 成长值列表 */
	private List<GrowItemEntity> data;

	/** 每页个数 */
	private int pageSize;

	/** 开始记录 */
	private int startRecord;

	/** 总页数 */
	private int totalPage;

	/** 总记录数 */
	private int totalRecord;

	public int getCurrentPage() {
		return currentPage;
	}

	public List<GrowItemEntity> getData() {
		return data;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getStartRecord() {
		return startRecord;
	}

	/**
	 * An unset int field reads as 0, so a totalPage of 0 looks the same whether the server sent 0
	 * or sent nothing.
	 */
	public int getTotalPage() {
		return totalPage;
	}

	public int getTotalRecord() {
		return totalRecord;
	}

	public GrowValueInfo setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
		return this;
	}

	public void setData(List<GrowItemEntity> data) {
		this.data = data;
	}

	public GrowValueInfo setPageSize(int pageSize) {
		this.pageSize = pageSize;
		return this;
	}

	public GrowValueInfo setStartRecord(int startRecord) {
		this.startRecord = startRecord;
		return this;
	}

	public GrowValueInfo setTotalPage(int totalPage) {
		this.totalPage = totalPage;
		return this;
	}

	public GrowValueInfo setTotalRecord(int totalRecord) {
		this.totalRecord = totalRecord;
		return this;
	}

}
