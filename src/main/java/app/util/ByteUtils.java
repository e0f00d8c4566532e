/*
 * String-based URL helpers that cut the host, origin, path or scheme out of a URL by searching for
 * "://", slashes, '?', '#', ':' and '@', and resolve a link against base URLs. Every resolved link
 * goes through normalize, which runs UrlCleaner.clean, collapses "./" and repeated slashes and
 * resolves ".." segments. normalize keeps the scheme prefix, found by getSchemeWithSeparator on
 * top of getScheme, out of that rewriting. No state is shared between calls.
 */
package app.util;

import java.util.Stack;

public class ByteUtils {

	public static String getHost(final String urlStr) {
		String newUrlStr = urlStr;
		if (newUrlStr != null && !"".equals(newUrlStr)) {
			int startIx = newUrlStr.indexOf("://");
			if (startIx > -1) {
				startIx += 3; // scheme:// -> after //
				final int endIx = newUrlStr.indexOf('/', startIx);
				newUrlStr = newUrlStr.substring(startIx,
						endIx > -1 ? endIx : newUrlStr.length());
				startIx = newUrlStr.indexOf('@');
				if (startIx >= 0) {
					newUrlStr = newUrlStr.substring(startIx + 1);
				}
				startIx = newUrlStr.indexOf(':');
				if (startIx >= 0) {
					newUrlStr = newUrlStr.substring(0, startIx);
				}
			} else {
				newUrlStr = "";
			}
		}
		return newUrlStr;
	}

	/**
	 * A leading "//" is cut to one slash, so "//host/x" is treated as the root-relative path
	 * "/host/x".
	 */
	public static String resolve(final String baseUrl, String absBaseUrlStr,
			String linkUrlStr) {
		linkUrlStr = (linkUrlStr == null ? "" : linkUrlStr.trim());
		while (linkUrlStr.startsWith("//")) {
			linkUrlStr = linkUrlStr.substring(1);
		}
		while (linkUrlStr.startsWith("./")) {
			linkUrlStr = linkUrlStr.substring(2);
		}
		if ((linkUrlStr != null) && !"".equals(linkUrlStr.trim())) {
			if (linkUrlStr.startsWith(":")) {
				final String schemeLongFormat = ByteUtils
						.getSchemeWithSeparator(absBaseUrlStr);
				if (!"".equals(schemeLongFormat)) {
					linkUrlStr = schemeLongFormat + linkUrlStr.substring(1);
				} else {
					final String bSchemeLongFormat = ByteUtils
							.getSchemeWithSeparator(baseUrl);
					if (!"".equals(bSchemeLongFormat)) {
						linkUrlStr = bSchemeLongFormat + linkUrlStr.substring(1);
					}
				}
			} else if (linkUrlStr.startsWith("/")) {
				absBaseUrlStr = (absBaseUrlStr == null
						|| "".equals(absBaseUrlStr.trim()) ? (baseUrl == null ? ""
						: baseUrl.trim()) : absBaseUrlStr.trim());
				final String schemeLongFormat = ByteUtils
						.getSchemeWithSeparator(absBaseUrlStr);
				final int schDomEndIx = "".equals(schemeLongFormat) ? -1
						: absBaseUrlStr.indexOf('/',
								schemeLongFormat.length() + 1);
				if (schDomEndIx > -1) {
					absBaseUrlStr = absBaseUrlStr.substring(0, schDomEndIx);
					absBaseUrlStr += linkUrlStr;
				} else {
					absBaseUrlStr += linkUrlStr;
				}
				linkUrlStr = absBaseUrlStr;
			} else {
				// Any colon counts as a scheme here.
				final int hashIx = linkUrlStr.indexOf(':');
				if (hashIx > -1) {
					// scheme is present, keep new url as absolute
				} else if (baseUrl != null && !"".equals(baseUrl.trim())) {
					// baseUrl wins over absBaseUrlStr and is always treated as a directory.
					linkUrlStr = baseUrl + (baseUrl.endsWith("/") ? "" : "/")
							+ linkUrlStr;
				} else if (absBaseUrlStr != null
						&& !"".equals(absBaseUrlStr.trim())) {
					// only the path part, before query or fragment, is searched for the last slash
					final int queryIx = absBaseUrlStr.indexOf('?');
					final int fragmentIx = queryIx > -1 ? queryIx : absBaseUrlStr
							.indexOf('#');
					final int pathEndIx = fragmentIx > -1 ? fragmentIx
							: absBaseUrlStr.length();
					final int lastSlashIx = absBaseUrlStr.lastIndexOf('/',
							pathEndIx);
					if (lastSlashIx > -1) {
						absBaseUrlStr = absBaseUrlStr.substring(0,
								lastSlashIx + 1);
						linkUrlStr = absBaseUrlStr + linkUrlStr;
					}
				}
			}
		} else {
			// an empty link resolves to the absolute base
			linkUrlStr = absBaseUrlStr;
		}
		// Empty results become null, and unresolvable ".." makes normalize throw.
		return ByteUtils.normalize(linkUrlStr);
	}

	public static String getOrigin(final String urlStr) {
		String newUrlStr = urlStr;
		if (newUrlStr != null && !"".equals(newUrlStr)) {
			int startIx = newUrlStr.indexOf("://");
			if (startIx > -1) {
				startIx += 3; // scheme:// -> after //
				final int endIx = newUrlStr.indexOf('/', startIx);
				newUrlStr = newUrlStr.substring(0,
						endIx > -1 ? endIx : newUrlStr.length());
			} else {
				newUrlStr = "";
			}
		}
		return newUrlStr;
	}

	/**
	 * Returns everything from the first slash after the authority, query and fragment included; ""
	 * when there is none, and input without "://" unchanged.
	 */
	public static String getPath(final String urlStr) {
		String newUrlStr = urlStr;
		if (newUrlStr != null && !"".equals(newUrlStr)) {
			int startIx = newUrlStr.indexOf("://");
			if (startIx > -1) {
				startIx += 3; // scheme:// -> after //
				final int endIx = newUrlStr.indexOf('/', startIx);
				newUrlStr = endIx > -1 ? newUrlStr.substring(endIx) : "";
			}
		}
		return newUrlStr;
	}

	public static String getScheme(final String urlStr) {
		String newUrlStr = "";
		if ((urlStr != null) && !"".equals(urlStr.trim())) {
			final int beforeTmpIx = urlStr.indexOf('?');
			final int hashIx = beforeTmpIx > -1 ? beforeTmpIx : urlStr
					.indexOf('#');
			final String schemePart = urlStr.substring(0, hashIx > -1 ? hashIx
					: urlStr.length());
			final int colonInSchemePartIx = schemePart.indexOf(':');
			newUrlStr = colonInSchemePartIx <= -1 ? "" : schemePart.substring(
					0, colonInSchemePartIx);
		} else {
			newUrlStr = "";
		}
		newUrlStr = newUrlStr.toLowerCase();
		return newUrlStr;
	}

	/**
	 * The longest separator is checked first; with none of them the bare scheme name, without
	 * colon, is returned.
	 */
	public static String getSchemeWithSeparator(final String absoluteUrl) {
		String scheme = getScheme(absoluteUrl);
		if ((absoluteUrl != null) && !"".equals(absoluteUrl.trim())) {
			final String afterScheme = absoluteUrl.substring(scheme.length());
			if (afterScheme.startsWith(":///")) {
				scheme = scheme + ":///";
			} else if (afterScheme.startsWith("://")) {
				scheme = scheme + "://";
			} else if (afterScheme.startsWith(":/")) {
				scheme = scheme + ":/";
			}
		}
		return scheme;
	}

	public static String normalize(String pathStr) {
		String newPath = UrlCleaner.clean(pathStr == null ? "" : pathStr.trim());
		while (newPath.startsWith("//")) {
			newPath = newPath.substring(1);
		}
		while (newPath.startsWith("./")) {
			newPath = newPath.substring(2);
		}
		if ("".equals(newPath)) {
			newPath = null;
		}else if (newPath.startsWith("../")) {
			throw new IllegalArgumentException("newPath.startsWith(\"../\") pathStr=" + pathStr + " newPath=" + newPath);
		} else {
			// Only the part between the scheme separator and the query or fragment is rewritten;
			// the tail is appended unchanged at the end.
			final int beforeTmpIx = newPath.indexOf('?');
			final int hashIx = beforeTmpIx > -1 ? beforeTmpIx : newPath
					.indexOf('#');
			final int endIx = (hashIx > -1) ? hashIx : newPath.length();
			final String scheme = getSchemeWithSeparator(newPath);
			String existPart = newPath.substring(scheme.length(), endIx);
			int dotSlashIx;
			while ((dotSlashIx = existPart.indexOf("/./")) > -1) {
				existPart = existPart.substring(0, dotSlashIx + 1)
						+ existPart.substring(dotSlashIx + 3);
			}
			int doubleSlashIx;
			while ((doubleSlashIx = existPart.indexOf("//")) > -1) {
				existPart = existPart.substring(0, doubleSlashIx + 1)
						+ existPart.substring(doubleSlashIx + 2);
			}
			if (existPart.indexOf("/../") > -1){
				final String[] components = existPart.split("\\/");
				final int len = components.length;
				final Stack<String> stack = new Stack<String>();
				// The root segment, or the host after "://", is never popped.
				final int minDepth = (existPart.startsWith("/") || scheme.endsWith("://")) ? 1 : 0;
				for (int i = 0; i < len; i++) {
					final String comp = components[i];
					// A final ".." in a path ending with "/.." is kept literally rather than
					// resolved.
					if (comp.equals("..") && (!existPart.endsWith("/..") || i < len - 1)){
						if (stack.size() > minDepth) {
							stack.pop();
						}else{
							throw new IllegalArgumentException("stack.isEmpty() 1 pathStr=" + pathStr);
						}
					}else{
						stack.push(comp);
					}
				}
				if(!stack.isEmpty()){
					String storage = "";
					while (!stack.isEmpty()) {
						final String st = stack.pop();
						// split drops trailing empty parts, so the slash after the last component
						// is restored here, e.g. "/a/../b/" rebuilds as "/b/".
						storage = st + ("".equals(storage) && !existPart.endsWith("/") ? "" : "/") + storage;
					}
					existPart = storage;
				}else{
					throw new IllegalArgumentException("stack.isEmpty() 2 pathStr=" + pathStr);
				}
			}
			newPath = scheme + existPart
					+ newPath.substring(endIx);
		}
		return newPath;
	}
}
