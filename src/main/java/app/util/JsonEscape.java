/*
 * Escapes a string so it can sit inside a JSON string literal; appendQuoted wraps the escaped text
 * in quotes, or writes the bare literal null.
 */
package app.util;

public class JsonEscape {
	/**
	 * 对字符串中符合json规范的特殊字符进行转义编码，这样得到的字符串可以直接被引入到json数据
	 */
	public static String escape(String source) {
		// Null and empty both give "", so only appendQuoted tells null apart.
		if (source == null || "".equals(source)) {
			return "";
		}
		StringBuffer strBuffer = new StringBuffer();
		for (int i = 0; i < source.length(); i++) {
			char uchar = source.charAt(i);
			String toReplaceStr = null;
			switch (uchar) {
			case '"':
				toReplaceStr = "\\\"";
				break;
			case '\\':
				toReplaceStr = "\\\\";
				break;
			case '\b':
				toReplaceStr = "\\b";
				break;
			case '\f':
				toReplaceStr = "\\f";
				break;
			case '\n':
				toReplaceStr = "\\n";
				break;
			case '\r':
				toReplaceStr = "\\r";
				break;
			case '\t':
				toReplaceStr = "\\t";
				break;
			default:
				toReplaceStr = uchar < ' ' ? String.format("\\u%04x", (int) uchar) : null;
			}
			if (toReplaceStr != null) {
				strBuffer.append(toReplaceStr);
			} else {
				strBuffer.append(uchar);
			}
		}
		return strBuffer.toString();
	}

    public static StringBuilder appendQuoted(StringBuilder sb, String content) {
        if (content == null) {
            sb.append("null");
        } else {
            sb.append("\"");
            sb.append(escape(content));
            sb.append("\"");
        }
        return sb;
    }
}
