/*
 * Abstract base holding an int type, 0 by default, and an abstract isEmpty.
 */
package com.lorletia.iflashbuy.entity.oversea.home;

public abstract class OverSeaHomeBase {

	protected int type = 0;

	public OverSeaHomeBase() {
		super();
	}

	public int getType() {
		return type;
	}

	public abstract boolean isEmpty();

}
