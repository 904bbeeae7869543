package com.renvonia.util;

import java.util.List;

/**
 * 登录历史记录工具类
 */
public final class HistoryUtils {
	/**
	 * Adds each non-empty part of the comma-separated history to the list, in order.
	 */
	public static void loadHistory(String history, List list) {
		// A null history throws here. Leading or doubled commas give empty parts, which the loop
		// skips.
		String[] parts = history.split(",");
		for (int i = 0; i < parts.length; i++) {
			if (!parts[i].equals("")) {
				list.add(parts[i]);
			}
		}
	}
}
