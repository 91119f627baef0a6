/*
 * Holds a wallet call's result as three Strings, an error code, an error message and a success
 * value; nothing here parses or checks them.
 */
package com.lorletia.iflashbuy.entity.ccb;

public class CCBWalletResult {

	private String ERRCODE;
	private String ERRMSG;
	private String SUCCESS;

	public String getERRCODE() {
		return ERRCODE;
	}

	public String getERRMSG() {
		return ERRMSG;
	}

	public String getSUCCESS() {
		return SUCCESS;
	}

	public void setERRCODE(String ERRCODE) {
		this.ERRCODE = ERRCODE;
	}

	public void setERRMSG(String ERRMSG) {
		this.ERRMSG = ERRMSG;
	}

	public void setSUCCESS(String SUCCESS) {
		this.SUCCESS = SUCCESS;
	}

}
