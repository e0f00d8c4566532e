package com.renvenix.diagnosemodule.wiget;

import android.app.AlertDialog;
import android.content.Context;

import java.util.List;
import java.util.Map;

public class DiagnoseAlertDialog {
    /**
     * Builds and shows the alert that the diagnosis asks for. Its texts can be swapped for their
     * translation (setTranslateText) and back (resertText).
     */
    public static class Builder {
        private final Context context;
        private String title = "";
        private String message = "";
        private AlertDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title == null ? "" : title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message == null ? "" : message;
            return this;
        }

        public AlertDialog show() {
            dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).create();
            dialog.show();
            return dialog;
        }

        public void hide() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        /** Shows the texts as the diagnosis gave them. */
        public void resertText() {
            showTexts(title, message);
        }

        /** Shows each text's translation, keyed by the text. */
        public void setTranslateText(Map<String, String> translations) {
            String t = translations.containsKey(title) ? translations.get(title) : title;
            String m = translations.containsKey(message) ? translations.get(message) : message;
            showTexts(t, m);
        }

        private void showTexts(String t, String m) {
            if (dialog != null) {
                dialog.setTitle(t);
                dialog.setMessage(m);
            }
        }
    }

    public interface DiagnoseAlertDialogCallback {
        void dealWithDialogDismiss(Object obj);

        void dealWithDialogShowing(Object obj);

        void dealWithTranslate(DiagnoseAlertDialog.Builder alert, List<String> vectors);

        void showDiagMessage(String messageID);

        boolean showTranslateBtn();
    }
}
