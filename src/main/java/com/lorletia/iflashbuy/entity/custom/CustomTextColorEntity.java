/*
 * Active/inactive text color pair kept as hex strings. The defaults are #ffffff and #DDDDDD until
 * a setter replaces them.
 */
package com.lorletia.iflashbuy.entity.custom;

public class  CustomTextColorEntity {
	private String active = "#ffffff";
	private String inactive = "#DDDDDD";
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
