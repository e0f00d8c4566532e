package app.util;

import log.Log2;
import log.LogFactory;

public class ReflectUtils {
    public static Log2 logger = LogFactory.getLog(ReflectUtils.class);

    public static <E> E newInstance(Class<E> clazz) {
        E e;
        try {
            // Any failure, such as no accessible no-arg constructor, returns null and is logged
            // only at debug level.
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
            // An unknown class name also yields null rather than an exception.
            Class<?> clazz = Class.forName(className);
            Object e = newInstance(clazz);
            return e;
        } catch (Exception e1) {
            if(logger.isDebugEnabled()){
                logger.debug(e1.getMessage(), e1);
            }
            return null;
        }
    }
}
