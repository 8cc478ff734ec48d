/*
 * Reads push settings stored as application meta-data in the app's own manifest, using the package
 * manager.
 */
package com.talbedor.facebox.receiver;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Push helpers.
 */
public class PushUtils {

	/**
	 * Reads a value of the manifest's application meta-data, or null when it is missing.
	 */
	public static String getConfigValue(Context context, String key) {
		try {
			// The GET_META_DATA flag is required; without it metaData stays null and every key
			// reads as missing.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				return info.metaData.getString(key);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
}
