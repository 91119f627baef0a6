/*
 * Top-level layout container with one CustomBaseEntity of shared settings and an ordered list of
 * CustomPageEntity items; both stay null until set.
 */
package com.lorletia.iflashbuy.entity.custom;

import java.util.List;

public class CustomListEntity {
	
	private CustomBaseEntity base;
	private List<CustomPageEntity> page;
	
	public CustomBaseEntity getBase() {
		return base;
	}
	public List<CustomPageEntity> getPage() {
		return page;
	}
	public void setBase(CustomBaseEntity base) {
		this.base = base;
	}
	public void setPage(List<CustomPageEntity> page) {
		this.page = page;
	}

}
