/*
 * Pull-parses an XML string and collects the text of elements chosen by name and absolute path.
 * Names of open elements sit on a stack that mirrors the current nesting. Text is stored under its
 * element name when the path built from that stack equals the mapped path. One hit stores a
 * String, and repeated hits become a List of String.
 */
package app.util5;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * xml 指定xpath字段解析
 */
public class XmlFieldParser {

    /**
     * 参数一:xml字符串
     * 参数二:指定解析标签,和对应标签xpath路径
     */
    public static Map<String, Object> parseXmlFields(String xmlContent, Map<String, String> tagNameAndXpathMap) throws Exception {
        // Leading whitespace or any prolog byte before "<" is rejected.
        if (isBlank(xmlContent) || !xmlContent.startsWith("<")) {
            throw new IllegalArgumentException("xml format error.");
        }

        if (tagNameAndXpathMap == null || tagNameAndXpathMap.isEmpty()) {
            throw new IllegalArgumentException("tagNameAndXpathMap is empty.");
        }

        Map<String, Object> map = new HashMap<>();


        // Get a new instance of the parser
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

        // With namespaces on, getName gives the local name without prefix, so mapped paths use
        // local names.
        factory.setNamespaceAware(true);

        XmlPullParser parser = factory.newPullParser();

        //Set new input xml source
        parser.setInput(new StringReader(xmlContent));

        int eventType = parser.getEventType();
        String text = "";
        String tagName = "";
        String tmpXpth = "";
        Stack<String> stack = new Stack<String>();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // tagName holds the last started or ended element. Text after an end tag is
                    // therefore checked against the closed element's name, and the path check
                    // below rejects it because the stack has already been popped.
                    tagName = parser.getName();
                    stack.push(tagName);
                    break;

                case XmlPullParser.TEXT:
                    // Whitespace-only text becomes "".
                    text = trimText(parser.getText());
                    tmpXpth = tagNameAndXpathMap.get(tagName);
                    if (isBlank(tmpXpth)) {
                        break;
                    }
                    // For stack [root, item, name], toString gives "[root, item, name]". Removing
                    // spaces gives "[root,item,name]", and swapping commas for slashes gives
                    // "[root/item/name]". substring(1) and the "/" prefix give "/root/item/name]",
                    // and the next line drops the trailing "]". Mapped paths must therefore be
                    // absolute with no trailing slash.
                    tmpXpth = "/" + stack.toString().replaceAll(" ", "").replaceAll(",", "/").substring(1);
                    if (tagNameAndXpathMap.get(tagName).equals(tmpXpth.substring(0, tmpXpth.length() - 1))) {
                        // The first hit is stored as a String, a second turns both into a list,
                        // and later hits are appended.
                        if (map.containsKey(tagName)) {
                            Object o = map.get(tagName);
                            if (o == null || o instanceof String) {
                                List<String> list = new ArrayList<>();
                                list.add((String) o);
                                list.add(text);
                                map.put(tagName, list);
                            } else {
                                ((List) o).add(text);
                            }
                        } else {
                            map.put(tagName, text);
                        }
                    }
                    break;

                case XmlPullParser.END_TAG:
                    tagName = parser.getName();
                    // Pops the innermost open name so the stack keeps matching the current
                    // nesting.
                    stack.pop().equals(tagName);
                    break;

                default:
                    break;
            }
            eventType = parser.next();
        }

        return map;
    }

    /**
     * 文本去首尾空格,若为空返回""
     */
    public static String trimText(String text) {
        if (text == null) {
            return "";
        }
        return text.trim();
    }

    /**
     * 文本是否为空
     */
    public static boolean isBlank(String str) {
        // Whitespace-only strings count as blank.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 文本转为布尔类型,若为true,yes,y,1返回true,否则返回false
     */
    public static boolean parseBooleanText(String str) {
        boolean isTrue = false;
        // The text is trimmed once and compared ignoring case, so " YES " gives true and "2" gives
        // false.
        if (!isBlank(str) && ("true".equalsIgnoreCase(str = str.trim()) || "yes".equalsIgnoreCase(str) || "y".equalsIgnoreCase(str) ||
                "1".equalsIgnoreCase(str))) {
            isTrue = true;
        }
        return isTrue;
    }
}
