/*
 * Wraps a TeamListData under the field name datas, the name Gson matches when parsing a reply.
 */
package com.lorletia.iflashbuy.boss.entity.teamlist;

import java.io.Serializable;

public class TeamListPage implements Serializable {

	private static final long serialVersionUID = -6542342766073407043L;

	private TeamListData datas;

	public TeamListData getDatas() {
		return datas;
	}

	public void setDatas(TeamListData datas) {
		this.datas = datas;
	}

}
