package app.core.pro.module.diagnose.special;

import android.app.Fragment;
import android.content.Context;

/** The fixed OBD-check entry of page 18: its package id and the diagnose folder it runs from. */
public class ObdCheckHelper {
    public static final String OBD_CHECK = "OBD_CHECK";

    private final Context context;
    private final String diagnosePath;
    private final Fragment host;

    public ObdCheckHelper(Context context, String diagnosePath, Fragment host) {
        this.context = context;
        this.diagnosePath = diagnosePath;
        this.host = host;
    }

    public Context getContext() {
        return context;
    }

    public String getDiagnosePath() {
        return diagnosePath;
    }

    public Fragment getHost() {
        return host;
    }
}
