package app.util4;

import java.text.DecimalFormat;
import java.util.Locale;

public class StringUtil2 {

	// 保留一位小数
	public static DecimalFormat formatOnePrecision = new DecimalFormat("#.#",
			new java.text.DecimalFormatSymbols(Locale.CHINA));
	// 两位小数
	public static DecimalFormat formatTwoPrecision = new DecimalFormat("0.00",
			new java.text.DecimalFormatSymbols(Locale.CHINA));
	// 去掉小点数：钱
	public static DecimalFormat format_currency = new DecimalFormat("#",
			new java.text.DecimalFormatSymbols(Locale.CHINA));

	// # 千位符
	public static DecimalFormat format_common = new DecimalFormat(",###",
			new java.text.DecimalFormatSymbols(Locale.CHINA));
	// # 千位符 2小数点
	public static DecimalFormat format_common2 = new DecimalFormat(",###.##",
			new java.text.DecimalFormatSymbols(Locale.CHINA));
	// # 千位符 保留一位小数
	public static DecimalFormat format_common3 = new DecimalFormat(",###.#",
			new java.text.DecimalFormatSymbols(Locale.CHINA));

	/**
	 * 判空判为null
	 * 
	 * @param param
	 * @return true 为空
	 */
	public static boolean isBlank(String param) {
		if (param == null || "".equals(param.trim())
				|| "null".equals(param.trim())) {
			return true;
		}
		return false;
	}
}
