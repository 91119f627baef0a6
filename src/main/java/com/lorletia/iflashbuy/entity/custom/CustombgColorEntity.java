/*
 * Active/inactive background color pair kept as hex strings. The defaults are #66CCFF and #99CCFF
 * until a setter replaces them.
 */
package com.lorletia.iflashbuy.entity.custom;

public class CustombgColorEntity {
	private String active = "#66CCFF";
	private String inactive = "#99CCFF";
	public String getActive() {
		return active;
	}
	public String getInactive() {
		return inactive;
	}
	public void setActive(String active) {
		this.active = active;
	}
	public void setInactive(String inactive) {
		this.inactive = inactive;
	}

}
