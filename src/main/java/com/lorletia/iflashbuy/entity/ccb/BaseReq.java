/*
 * Abstract base whose only member is a public, mutable ccbParam String shared by every subclass.
 */
package com.lorletia.iflashbuy.entity.ccb;

public abstract class BaseReq {
	public String ccbParam = "";
}
