package com.renvenix.diagnosemodule;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.utils.AndroidToLan;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;

import java.util.Locale;

/** The diagnose module's side of the app: one per process. */
public class DiagnoseBusiness {
    private static DiagnoseBusiness instance;
    public final Context context;

    private DiagnoseBusiness(Context context) {
        this.context = context;
    }

    public static synchronized DiagnoseBusiness getInstance(Context context) {
        if (instance == null) {
            instance = new DiagnoseBusiness(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The language of the diagnosis: the one the diagnose software was started with, else the
     * app's language in the diagnose software's codes.
     */
    public static String getMatchedLanguage() {
        if (!TextUtils.isEmpty(DiagnoseConstants.DIAGNOSE_LANGUAGE)) {
            return DiagnoseConstants.DIAGNOSE_LANGUAGE;
        }
        Locale locale = DiagnoseConstants.LOCAL_LANGUAGE != null ? DiagnoseConstants.LOCAL_LANGUAGE : Locale.getDefault();
        return AndroidToLan.languages(locale.toString());
    }
}
