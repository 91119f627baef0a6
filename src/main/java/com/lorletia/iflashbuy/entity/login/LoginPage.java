/*
 * Serializable holder that wraps one LoginData object under the field datas.
 */
package com.lorletia.iflashbuy.entity.login;

import java.io.Serializable;

public class LoginPage implements Serializable {

	/**
	 * Keeping this id fixed lets earlier serialized instances still deserialize after compatible
	 * changes.
	 */
	private static final long serialVersionUID = -6948015647999838557L;
	
	private LoginData datas;

	public LoginData getDatas() {
		return datas;
	}

	public void setDatas(LoginData datas) {
		this.datas = datas;
	}

}
