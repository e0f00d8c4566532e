package core.kit.pro.utils;

import app.util5.PageNameUtil;

/** The statistics page name of a screen class, the same names the fragments report. */
public class StatNameMapper {

    public static String map(String className) {
        return PageNameUtil.getPageName(className);
    }
}
