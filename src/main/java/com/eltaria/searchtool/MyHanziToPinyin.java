package com.eltaria.searchtool;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

public class MyHanziToPinyin {

	/**
	 * Lower-case pinyin without tones or separators, ü as v; other characters are kept,
	 * lower-cased. 张三 gives "zhangsan". Null if the conversion fails.
	 */
	public static String toPinYin(String hanzi) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		try {
			return PinyinHelper.toHanYuPinyinString(hanzi, format, "", true).toLowerCase();
		} catch (Exception e) {
			return null;
		}
	}
}
