package lib.core.pro.activity.help;

import e.h.x.a.help.HelpInfo;

/**
 * The topic last opened under a help type, which the help list opens again: kept by HelpInfo under
 * the type followed by "_LastCheckedTitle", as the FAQ and function lists keep theirs.
 */
public class HelpTypeTitles {

    public static String getTitle(String type) {
        return HelpInfo.getLocalizedHelp(type + "_LastCheckedTitle");
    }
}
