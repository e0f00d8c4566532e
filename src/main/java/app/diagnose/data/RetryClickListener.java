/*
 * Click listener that, on each tap, asks the menu listener's business object to show its report
 * format dialog.
 */
package app.diagnose.data;

import android.view.View;

public class RetryClickListener implements View.OnClickListener {

    public final DiagnoseMenuListener menuListener;

    public RetryClickListener(DiagnoseMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(View v) {
        menuListener.business.showReportFormatDialog();
    }
}
