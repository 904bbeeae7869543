package com.renvonia.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 自定义汉字转拼音的类，对汉字decompose成拼音处理    
 *
 */
public final class PinyinHelper2 {

	/**
	 * 把字符串中的汉字转化为拼音首字母，其它字符保持不变    
	 * @param str
	 * @return
	 */
	public static String toPinyin(String str) {				
		// Non-ASCII characters become the first letter of their first pinyin reading, e.g. "北京A"
		// gives "bjA"; others, and those with no reading, are copied unchanged.
		char c[] = str.toCharArray();
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		String result = "";
		for (int i = 0; i < c.length; i++)
			if (c[i] > 128) {
				try {
					String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c[i], format);
					result += (pinyin == null || pinyin.length == 0) ? c[i] : pinyin[0].charAt(0);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			} else {
				result += c[i];
			}

		return result;
	}
}
