/*
 * Opens the full fault description in a dialog when a row's expand area is tapped, using the text
 * and adapter carried by the runnable that installed this listener.
 */
package diag.report.adapter2;

import android.view.View;

public class DescriptionClickListener implements View.OnClickListener {
    public final DescriptionExpandRunnable runnable;

    public DescriptionClickListener(DescriptionExpandRunnable runnable) {
        this.runnable = runnable;
    }

    public void onClick(View view) {
        FaultCodeListAdapter.openDescription(this.runnable.adapter, runnable.text);
    }
}
