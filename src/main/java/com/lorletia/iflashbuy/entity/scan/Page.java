/*
 * Serializable holder of a single FlashMedia, read and set through a plain getter and setter;
 * flashMedia stays null until set.
 */
package com.lorletia.iflashbuy.entity.scan;

import java.io.Serializable;

public class Page implements Serializable {
	private static final long serialVersionUID = 4970891776016021200L;
	private FlashMedia flashMedia;

	public FlashMedia getFlashMedia() {
		return flashMedia;
	}

	public void setFlashMedia(FlashMedia flashMedia) {
		this.flashMedia = flashMedia;
	}
	
	
}
