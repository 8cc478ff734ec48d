package com.talbedor.facebox.utils;

import android.os.Build;

public final class VersionUtil {

	// Public static methods
	//==================================================================================================================

	/**
	 * Gets a value indicating whether the device is running Android 3.0 or later.
	 * @return true if running Android 3.0 or later; otherwise, false.
	 */
	public static boolean isHoneycombOrLater() {
		// HONEYCOMB is API level 11, so this is true on API 11 and above.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
}
