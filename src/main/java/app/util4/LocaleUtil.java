/*
 * Turns the device's default locale into a short language code and falls back to "en" for any
 * language not listed.
 */
package app.util4;

import java.util.Locale;

public class LocaleUtil {
	public static String getLanguageCode() {
		// This default is also the result for an empty or unlisted language, so a Swahili locale
		// returns "en".
		String res = "en";
		String tmp = Locale.getDefault().getLanguage().toString();
		// Each branch returns the lowercase code of one language, so the country matters only for
		// Chinese.
		if (tmp.equalsIgnoreCase("IT")) {
			res = "it";
		} else if (tmp.equalsIgnoreCase("EN")) {
			res = "en";
		} else if (tmp.startsWith("zh")) {
			if(Locale.getDefault().getCountry().equalsIgnoreCase("cn")){

				res = "zh";
			}else {

				res = "zh_tw";
			}
		} else if (tmp.equalsIgnoreCase("DE")) {
			res = "de";
		} else if (tmp.equalsIgnoreCase("JA")) {
			res = "ja";
		} else if (tmp.equalsIgnoreCase("RU")) {
			res = "ru";
		} else if (tmp.equalsIgnoreCase("FR")) {
			res = "fr";
		} else if (tmp.equalsIgnoreCase("ES")) {
			res = "es";
		} else if (tmp.equalsIgnoreCase("PT")) {
			res = "pt";
		} else if (tmp.equalsIgnoreCase("PL")) {
			res = "pl";
		} else if (tmp.equalsIgnoreCase("TR")) {
			res = "tr";
		} else if (tmp.equalsIgnoreCase("NL")) {
			res = "nl";
		} else if (tmp.equalsIgnoreCase("EL")) {
			res = "el";
		} else if (tmp.equalsIgnoreCase("HU")) {
			res = "hu";
		} else if (tmp.equalsIgnoreCase("AR")) {
			res = "ar";
		} else if (tmp.equalsIgnoreCase("DA")) {
			res = "da";
		} else if (tmp.equalsIgnoreCase("KO")) {
			res = "ko";
		} else if (tmp.equalsIgnoreCase("FA")) {
			res = "fa";
		} else if (tmp.equalsIgnoreCase("RO")) {
			res = "ro";
		} else if (tmp.equalsIgnoreCase("SR")) {
			res = "sr";
		} else if (tmp.equalsIgnoreCase("FI")) {
			res = "fi";
		} else if (tmp.equalsIgnoreCase("SV")) {
			res = "sv";
		} else if (tmp.equalsIgnoreCase("CS")) {
			res = "cs";
		} else if (tmp.equalsIgnoreCase("VI")) {
			res = "vi";
		}
		return res;
	}

}
