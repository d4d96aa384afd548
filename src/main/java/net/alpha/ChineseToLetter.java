/*
 * Maps a name to one index letter: it converts the name to pinyin and upper-cases the first
 * character.
 */
package net.alpha;

import com.eltaria.searchtool.MyHanziToPinyin;

public class ChineseToLetter {

	/**
	 * 姓名拼音的首字母, 大写 A-Z; 其他情况返回 "#".
	 */
	public static String cn2py(String name) {
		if (name == null)
			return "#";
		String pinyin = MyHanziToPinyin.toPinYin(name);
		if (pinyin != null && pinyin.length() > 0) {
			char c = Character.toUpperCase(pinyin.charAt(0));
			// Digits, symbols or an empty conversion all fall back to "#".
			if (c >= 'A' && c <= 'Z')
				return String.valueOf(c);
		}
		return "#";
	}
}
