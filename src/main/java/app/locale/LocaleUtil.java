/*
 * Compares two locales by language and country only, logging the result when debug logging is on.
 */
package app.locale;

import app.ethernet.util.DebugLog;

import java.util.Locale;

public class LocaleUtil {
	   	public static boolean isSameLocale(Locale locale1, Locale locale2){
	   		boolean result = false;
	   		// Both locales must be non-null; variant is not checked, so en_US and en_US_POSIX
	   		// count as the same.
	   		if (locale1.getLanguage().equals(locale2.getLanguage())
	 	                && locale1.getCountry().equals(locale2.getCountry())) {
	 	            result = true;	 	        
	 	        }
	   		if (DebugLog.enabled) {
	   			DebugLog.log("LocaleUtil", "localeEquals locale1=" + locale1.toString() 
	   					+ " locale2=" + locale2.toString() + " isSameLocale=" + result);	
	        }
	   		return result;
	   	}    
}
