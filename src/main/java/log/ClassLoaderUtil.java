package log;

/**
 * Loads classes by name through a cached loader, taken from the first caller's thread context
 * loader unless assigned beforehand, and falls back to Class.forName when that loader fails or is
 * null.
 */
public class ClassLoaderUtil {

	public static ClassLoader classLoader = null;

	public static Class<?> loadClass(String name) throws ClassNotFoundException {
		Class<?> clz = null;
		try {
			ClassLoader currentLoader = getClassLoader();
			clz = currentLoader.loadClass(name);
		} catch (Exception e) {
		}
		if (clz == null) {
			clz = Class.forName(name);
		}
		return clz;
	}

	public static ClassLoader getClassLoader() {
		if (classLoader == null) {
			ClassLoader currentLoader = Thread.currentThread().getContextClassLoader();
			classLoader = currentLoader;
		}
		return classLoader;
	}
}
