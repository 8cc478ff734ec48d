package com.talbedor.facebox.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期工具类
 */
public final class DateUtils {

	/**
	 * Formats a post's createdTime may come in: the request time format, then without
	 * milliseconds, then with a space for the 'T'.
	 */
	private static final String[] FORMATS = { "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss",
			"yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss" };

	/**
	 * The created time of a post in epoch milliseconds, read in the device's time zone like the
	 * request times; a plain number is taken as milliseconds already. 0 when it cannot be read.
	 */
	public static long parseCreatedTime(String createdTime) {
		if (createdTime == null) {
			return 0;
		}
		String text = createdTime.trim();
		if (text.matches("\\d+")) {
			return Long.parseLong(text);
		}
		for (String format : FORMATS) {
			SimpleDateFormat parser = new SimpleDateFormat(format, Locale.getDefault());
			parser.setLenient(false);
			try {
				return parser.parse(text).getTime();
			} catch (ParseException e) {
				// try the next format
			}
		}
		return 0;
	}
}
