package com.renvenix.diagnosemodule.wiget;

import java.util.List;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class DiagnoseAlertDialog {
    public static class Builder {
    }

    public interface DiagnoseAlertDialogCallback {
        void dealWithDialogDismiss(Object obj);

        void dealWithDialogShowing(Object obj);

        void dealWithTranslate(DiagnoseAlertDialog.Builder alert, List<String> vectors);

        void showDiagMessage(String messageID);

        boolean showTranslateBtn();
    }
}
