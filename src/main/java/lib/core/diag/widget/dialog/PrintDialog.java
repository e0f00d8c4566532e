package lib.core.diag.widget.dialog;

import android.content.Context;

import app.ui.dialog2.PrintFailureDialog;

/** Printing failed although a printer is set up: the print failure dialog with its settings shortcut. */
public class PrintDialog extends PrintFailureDialog {

    public PrintDialog(Context context) {
        super(context);
    }
}
