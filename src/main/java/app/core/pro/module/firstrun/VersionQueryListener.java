package app.core.pro.module.firstrun;

import android.content.Context;

import app.util5.PathUtils;

import java.io.File;

/**
 * Whether a connector (serial number) is used on this tablet for the first time: none of its
 * diagnostic software is here yet (its vehicles folder is missing or empty).
 */
public class VersionQueryListener {

    private final Context context;
    private final String serialNo;

    public VersionQueryListener(Context context, String serialNo) {
        this.context = context;
        this.serialNo = serialNo;
    }

    public boolean isFirstRun() {
        String[] softs = new File(PathUtils.getSoftDirectory(context, serialNo)).list();
        return softs == null || softs.length == 0;
    }
}
