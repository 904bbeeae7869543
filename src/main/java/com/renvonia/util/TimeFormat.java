package com.renvonia.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 服务器时间格式 "yyyy-MM-dd HH:mm:ss" 的读写
 */
public final class TimeFormat {
	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * The Date of the text, or null when it is not in the server's format.
	 */
	public static Date parse(String text) {
		try {
			// Each call makes a new formatter because SimpleDateFormat is not thread-safe. Any
			// text after a matching prefix is ignored.
			return new SimpleDateFormat(PATTERN).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String format(Date date) {
		return new SimpleDateFormat(PATTERN).format(date);
	}
}
