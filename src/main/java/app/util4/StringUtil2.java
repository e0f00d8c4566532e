/*
 * String helpers: blank tests, substring removal, number formatting, an input filter for email
 * fields and an alphabetical sort key. The shared DecimalFormat fields use Locale.CHINA symbols,
 * so '.' is the decimal point and ',' the grouping separator whatever the device locale. Most
 * validators hand off to StringUtils2, and several pairs are aliases of the same call.
 */
package app.util4;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.util5.PinyinUtils;
import app.util5.StringUtils2;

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
		// The literal text "null", with or without surrounding whitespace, counts as blank too, as
		// does an all-whitespace string.
		if (param == null || "".equals(param.trim())
				|| "null".equals(param.trim())) {
			return true;
		}
		return false;
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	/**
	 * The text without part and the separator next to it, e.g. "SN.log.zip" without "SN" and "."
	 * gives "log.zip"; the text as it is when part is not in it.
	 */
	public static String removePart(String text, String part, String separator) {
		if (isEmpty(text) || isEmpty(part) || text.indexOf(part) < 0) {
			return text;
		}
		// Only the first occurrence is removed. A separator after the part is taken first, else
		// one before it, so "log.SN" without "SN" and "." gives "log".
		int start = text.indexOf(part);
		int end = start + part.length();
		if (!isEmpty(separator) && text.startsWith(separator, end)) {
			end += separator.length();
		} else if (!isEmpty(separator) && start >= separator.length() && text.startsWith(separator, start - separator.length())) {
			start -= separator.length();
		}
		return text.substring(0, start) + text.substring(end);
	}

	/**
	 * Alias of isBlank, so "null" and whitespace also count as empty.
	 */
	public static boolean isNullOrEmpty(String str) {
		return isBlank(str);
	}

	public static boolean isEmail(String str) {
		return StringUtils2.isEmail(str);
	}

	public static boolean isValidEmail(String str) {
		return StringUtils2.isValidEmail(str);
	}

	public static boolean isPhoneNumber(String str) {
		return StringUtils2.isPhoneNumber(str);
	}

	/**
	 * Same check as isPhoneNumber.
	 */
	public static boolean isValidPhone(String str) {
		return StringUtils2.isPhoneNumber(str);
	}

	public static boolean isValidUsername(String str) {
		return StringUtils2.isValidUsername(str);
	}

	public static boolean isValidPassword(String str) {
		return StringUtils2.isValidPasswordFormat(str);
	}

	public static boolean isValidVin(String str) {
		return StringUtils2.isValidVin(str);
	}

	/**
	 * Same check as isValidVin.
	 */
	public static boolean isVinFormat(String str) {
		return StringUtils2.isValidVin(str);
	}

	/** 加拿大邮编 "A1A 1A1" */
	public static boolean isSpacedZipCode(String str) {
		return StringUtils2.isCanadaZipcode(str);
	}

	/** 美国邮编 "12345" 或 "12345-6789" */
	public static boolean isZipCode(String str) {
		return StringUtils2.isUsZipcode(str);
	}

	public static boolean isNewerVersion(String online, String local) {
		return StringUtils2.isNewerVersion(online, local);
	}

	/**
	 * Same as isNewerVersion.
	 */
	public static boolean isVersionHigher(String online, String local) {
		return StringUtils2.isNewerVersion(online, local);
	}

	public static String serialize(ArrayList<String> list) throws java.io.IOException {
		return StringUtils2.serialize(list);
	}

	public static Object deserialize(String str) throws java.io.IOException, ClassNotFoundException {
		return StringUtils2.deserialize(str);
	}

	/** 数字串去掉千位符等，按整数输出；解析不了的原样返回 */
	public static String formatNumber(String str) {
		if (isBlank(str)) {
			return "";
		}
		// Keeps only digits, '.' and '-': "1,234.56" becomes "1234.56". Text with no digits leaves
		// "", which makes parseDouble throw, so the original string is returned.
		String digits = str.replaceAll("[^0-9.\\-]", "");
		try {
			// The "#" pattern rounds to a whole number, so 1234.56 gives "1235". By comparison,
			// formatTwoPrecision gives "1234.56" and format_common gives "1,235".
			return format_currency.format(Double.parseDouble(digits));
		} catch (NumberFormatException e) {
			return str;
		}
	}

	/** 邮箱输入：不收空格和中文 */
	public static InputFilter getInputFilter() {
		return new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				StringBuilder sb = new StringBuilder();
				for (int i = start; i < end; i++) {
					char c = source.charAt(i);
					// Only non-whitespace characters below 0x80 pass, so Chinese characters and
					// spaces are dropped.
					if (!Character.isWhitespace(c) && c < 0x80) {
						sb.append(c);
					}
				}
				// Returning null tells the framework to keep the input as typed; otherwise the
				// filtered text replaces it.
				return sb.length() == end - start ? null : sb.toString();
			}
		};
	}

	/** 排序键：拼音（或字母）首字母大写，其余为 "#" */
	public static String toSortKey(String name) {
		if (isBlank(name)) {
			return "#";
		}
		// Initials for the first character come from PinyinUtils; when they are empty, the
		// character itself is used. Only a result in A-Z is kept, so a leading digit or symbol
		// with no initials gives "#".
		String initials = PinyinUtils.getPinyinInitials(name.substring(0, 1));
		String first = TextUtils.isEmpty(initials) ? name.substring(0, 1) : initials.substring(0, 1);
		first = first.toUpperCase(Locale.ENGLISH);
		return first.matches("[A-Z]") ? first : "#";
	}
}
