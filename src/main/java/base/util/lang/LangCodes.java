package base.util.lang;

import app.util3.locale.LocaleConstants;

/**
 * The Chinese variants the servers tell apart; they are the app's locale constants.
 */
public class LangCodes {
    public static final String ZH_CN = LocaleConstants.ZH_CN;
    public static final String ZH_TW = LocaleConstants.ZH_TW;
    public static final String ZH_HK = LocaleConstants.ZH_HK;
}
