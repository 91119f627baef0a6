/*
 * Response wrapper whose data is a list of InfoAddress on top of BaseEntity's code and message;
 * data is null until set.
 */
package com.lorletia.iflashbuy.entity.addaddr;

import com.lorletia.iflashbuy.entity.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class AddressListGson extends BaseEntity implements Serializable {
	private List<InfoAddress>data;

	public List<InfoAddress> getData() {
		return data;
	}

	public void setData(List<InfoAddress> data) {
		this.data = data;
	}
}
