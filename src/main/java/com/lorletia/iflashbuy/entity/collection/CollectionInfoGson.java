/*
 * Wrapper that carries a single CollectionMid payload in data, next to whatever it inherits from
 * BaseEntity.
 */
package com.lorletia.iflashbuy.entity.collection;

import com.lorletia.iflashbuy.entity.BaseEntity;

public class CollectionInfoGson extends BaseEntity {
	
	private CollectionMid data;

	public CollectionMid getData() {
		return data;
	}

	public void setData(CollectionMid data) {
		this.data = data;
	}

}
