package com.renvenix.diagnosemodule.wiget;

import app.ui.dialog2.LoadingDialogUtil;

/** The diagnose module's name for the shared loading dialog helper. */
public class LoadDialog extends LoadingDialogUtil {
}
