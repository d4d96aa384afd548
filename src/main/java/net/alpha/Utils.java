/*
 * Holds one stateless helper that normalises phone number text.
 */
package net.alpha;

public class Utils {

	/**
	 * 去掉空格、横线和开头的 +86, 例如 "+86 138-0013-8000" 得 "13800138000".
	 */
	public static String formatNumber(String number) {
		String num = number.replace(" ", "").replace("-", "");
		// Checked after separators are removed, so "+ 86 138" still loses its prefix.
		if (num.startsWith("+86"))
			num = num.substring(3);
		return num;
	}
}
