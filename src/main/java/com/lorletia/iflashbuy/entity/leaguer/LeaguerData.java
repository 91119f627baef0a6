/*
 * Serializable holder for one leaguer response: account and mobile phone, a forced flag kept as a
 * string rather than a boolean, the paging fields totalSize, id, title and type, and a list of
 * LeaguerItem. Every field has a plain getter and setter with no checks, so nulls and any int
 * values are stored as given. getItems returns the stored list reference itself, so changes made
 * through it show up in this object.
 */
package com.lorletia.iflashbuy.entity.leaguer;

import java.io.Serializable;
import java.util.List;

public class LeaguerData implements Serializable {

	private static final long serialVersionUID = 6856759140240578832L;

	private String account;

	private String mobilePhone;

	private String isForced;
	
	/**
	 * Like type, this int reads 0 until a setter is called.
	 */
	private int totalSize;
	
	private String id;
	
	private String title;

	private int type;
	
	private List<LeaguerItem> items;

	
	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getIsForced() {
		return isForced;
	}

	public void setIsForced(String isForced) {
		this.isForced = isForced;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<LeaguerItem> getItems() {
		return items;
	}

	public void setItems(List<LeaguerItem> items) {
		this.items = items;
	}
	
	
}
