/*
 * Converts text to lowercase pinyin without tones, one character at a time, through pinyin4j. A
 * single shared instance is used, and its output format is set once in the private constructor, so
 * every call formats the same way.
 */
package com.app.dn.sortlistview;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音，非汉字原样保留
 */
public class CharacterParser {
	private static CharacterParser characterParser = new CharacterParser();
	private HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	public static CharacterParser getInstance() {
		return characterParser;
	}

	private CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	/**
	 * 把一段文字转成拼音，如 "张三" 得 "zhangsan"
	 */
	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		// chs must be non-null; empty input gives an empty string.
		for (char c : chs.toCharArray()) {
			String[] pinyin = null;
			try {
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (pinyin != null && pinyin.length > 0) {
				// For a character with several readings only the first one is used, so the result
				// can differ from how a name is spoken.
				buffer.append(pinyin[0]);
			} else {
				// pinyin4j returns null for non-Chinese characters, so letters, digits and symbols
				// pass through unchanged; for example, "A张" gives "Azhang".
				buffer.append(c);
			}
		}
		return buffer.toString();
	}
}
