/*
 * Converts a post's timestamp text into epoch milliseconds.
 */
package com.talbedor.facebox.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期工具类
 */
public final class DateUtils {

	/**
	 * The created time of a post ("yyyy-MM-dd'T'HH:mm:ss.SSS", like the request times) in epoch
	 * milliseconds, read in the device's time zone. 0 when it cannot be read.
	 */
	public static long parseCreatedTime(String createdTime) {
		try {
			// SimpleDateFormat is not thread safe, so a new one is made for each call. parse also
			// ignores any text after a valid date.
			return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault())
					.parse(createdTime).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}
}
