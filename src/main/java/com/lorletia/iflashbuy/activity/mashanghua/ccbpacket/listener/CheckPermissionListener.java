/*
 * Callbacks for a permission check, each keyed by the caller's request code.
 */
package com.lorletia.iflashbuy.activity.mashanghua.ccbpacket.listener;

public interface CheckPermissionListener {
	public void onPermissionGranted(int requestCode);

	public void onPermissionDenied(int requestCode);

	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults);
}
