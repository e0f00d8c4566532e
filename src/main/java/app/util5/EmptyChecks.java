package app.util5;

import java.util.Collection;

/**
 * Empty检查类
 */
public class EmptyChecks {

	/**
	 * 对指定对象是否为null进行检查
	 * 
	 * @param object
	 * @return true : 指定对象为null
	 */
	public static boolean isNull(Object object) {
		return object == null;
	}

	/**
	 * 对指定字符串是否为null或空串进行检查
	 * 
	 * @param text
	 * @return true : 指定字符串为null或空字符串
	 */
	public static boolean isNullOrEmpty(CharSequence text) {
		// Null is checked first, so length() is never called on a null reference.
		return isNull(text) || text.length() == 0;
	}

	/**
	 * 对指定集合是否为null或空集合进行检查
	 * 
	 * @param collection
	 * @return true : 指定集合为null或空集合
	 */
	public static boolean isEmptyCollection(Collection<?> collection) {
		// Same pattern as isNullOrEmpty: a null collection counts as empty rather than throwing.
		return isNull(collection) || collection.isEmpty();
	}

	/**
	 * 对指定数组是否为null或空数组进行检查
	 * 
	 * @param object
	 * @return true : 指定数组为null或空数组
	 */
	public static boolean isEmptyArray(Object[] object) {
		return isNull(object) || object.length == 0;
	}
}
