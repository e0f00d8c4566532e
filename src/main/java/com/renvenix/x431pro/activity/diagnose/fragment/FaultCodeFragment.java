package com.renvenix.x431pro.activity.diagnose.fragment;

import android.view.View;

/**
 * Base of the fault code pages; FaultCodeListAdapter asks it what a code offers and hands it the
 * clicks on a code's buttons.
 * 故障码界面基类。
 */
public abstract class FaultCodeFragment extends BaseDiagnoseFragment {
    /** Set while the codes can be checked for the report. */
    public static boolean checkBoxEnabled = false;

    /** A button of the code at position was clicked (its id tells which). */
    public abstract void onItemAction(View view, int position);

    /** Whether the code at position has freeze frame data to show. */
    public abstract boolean canFreeze(int position);

    /** Whether the code at position has a data stream to show. */
    public abstract boolean canDs(int position);

    /** Whether the code at position has a repair guide. */
    public abstract boolean canRepairGuide(int position);

    /** The page is shown and this device drives the diagnosis. */
    public boolean isActive() {
        return isResumed() && isOperationEnabled();
    }
}
