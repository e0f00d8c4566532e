package com.scantool.common.util;

import android.app.Activity;

import app.util3.ThermalPrinter;

// Shows the outcome of a print job; the messages are ThermalPrinter's.
public class PrintStatusHelper {

    public static void showPrintStatus(Activity activity, int status) {
        ThermalPrinter.showPrintStatus(activity, status);
    }
}
