/*
 * Creates objects reflectively through the no-argument constructor, from a Class or a class name.
 * Also collects the texts of <item> elements in a compiled XML resource. Failures are logged at
 * debug level only and become null or an empty list.
 */
package app.util;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.util.ArrayList;
import java.util.List;

import log.Log2;
import log.LogFactory;
import org.xmlpull.v1.XmlPullParser;

public class ReflectUtils {
    public static Log2 logger = LogFactory.getLog(ReflectUtils.class);

    public static <E> E newInstance(Class<E> clazz) {
        E e;
        try {
            // Needs an accessible no-argument constructor; otherwise the result is null.
            e = clazz.newInstance();
            return e;
        } catch (Exception e1) {
            if(logger.isDebugEnabled()){
                logger.debug(e1.getMessage(), e1);
            }
            return null;
        }
    }

    public static Object newInstanceByName(String className) {
        try {
            Class<?> clazz = Class.forName(className);
            return newInstance(clazz);
        } catch (Exception e1) {
            if(logger.isDebugEnabled()){
                logger.debug(e1.getMessage(), e1);
            }
            return null;
        }
    }

    /** The texts of the <item> elements of an xml resource, in order; empty when it can't be read. */
    public static List<String> loadList(Context context, int xmlResId) {
        List<String> items = new ArrayList<String>();
        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getXml(xmlResId);
            boolean inItem = false;
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG) {
                    // Set on every start tag, so a tag nested inside an item stops its text from
                    // being collected.
                    inItem = "item".equals(parser.getName());
                } else if (type == XmlPullParser.TEXT && inItem) {
                    // Text is trimmed; whitespace-only text inside an item is added as "".
                    items.add(parser.getText().trim());
                } else if (type == XmlPullParser.END_TAG) {
                    inItem = false;
                }
            }
        } catch (Exception e) {
            if (logger.isDebugEnabled()) {
                logger.debug(e.getMessage(), e);
            }
        } finally {
            if (parser != null) {
                // Closing returns the resource parser to the system.
                parser.close();
            }
        }
        return items;
    }
}
