package app.config;

import android.content.Context;

/**
 * Settings of the diagnose screens that the diagnose service is started with: how many data-stream
 * rows a page shows (and so how many values are refreshed at a time), and the switches the diagnose
 * library turns on for a session.
 */
public class DiagnoseConfig {

    /** Rows of a data-stream page on a phone-sized and on a tablet-sized screen (smallest width 600dp). */
    private static final int PHONE_ROWS = 8;
    private static final int TABLET_ROWS = 12;
    /** How many data streams the drawer lets one pick by default (DataStreamDrawerFragment's default). */
    private static final int DEFAULT_MAX_CHOICE_COUNT = 4;

    private static int dataStreamRows = PHONE_ROWS;

    public static boolean allowFunctionExit;
    public static boolean exitAllowed;
    public static boolean isRemoteNewDiagnoseLib;

    /** Reads the screen the pages are shown on. */
    public static void init(Context context) {
        if (context != null) {
            dataStreamRows = context.getResources().getConfiguration().smallestScreenWidthDp >= 600
                    ? TABLET_ROWS : PHONE_ROWS;
        }
    }

    public static int getDataStreamRows() {
        return dataStreamRows;
    }

    public static int getRefreshCount() {
        return dataStreamRows;
    }

    public static int getDefaultMaxChoiceCount() {
        return DEFAULT_MAX_CHOICE_COUNT;
    }
}
