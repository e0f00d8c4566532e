/*
 * Holds the "ret" query parameter of a scan-result Uri, which is null when absent, alongside
 * brace-delimited placeholder tag constants.
 */
package app.garmetra.scan;

import android.net.Uri;

public final class ScanResultUri {
	public static final CharSequence CODE_TAG = "{CODE}";
	public static final CharSequence RAW_CODE_TAG = "{RAWCODE}";
	public static final CharSequence META_TAG = "{META}";
	public static final CharSequence FORMAT_TAG = "{FORMAT}";
	public static final CharSequence TYPE_TAG = "{TYPE}";
	
	public final String returnValue;

	public ScanResultUri(Uri uri) {
		returnValue = uri.getQueryParameter("ret");
		
		uri.getQueryParameter("raw");
	}
}
