package com.renvenix.diagnosemodule.utils;

/** Feedback types of the pages the app answers to the diagnose service. */
public class FeedbackUtil {
    // not given in this tree; distinct values of this build
    public static final String MENU_LIST_TYPE = "01";

    /** The type of the feedback that answers a menu list with the item picked. */
    public static String getMenuListType() {
        return MENU_LIST_TYPE;
    }
}
