package log;

/**
 * Charset name from system property abcgle_charset, or UTF-8, read once at class load.
 */
public class CharsetConfig {
	public final static String charset = System.getProperty("abcgle_charset", "UTF-8");
}
