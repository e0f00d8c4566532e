/*
 * Runs after a row's description text is laid out; getView posts it there because
 * TextView.getLineCount is 0 until a layout exists. More than two lines shows the expand area and
 * wires it to the full-text dialog. Otherwise the area is hidden and its listener removed, so a
 * recycled row keeps no stale handler. Finally the row's buttons are resized to share the measured
 * width; getView passes the same holder for both holder fields.
 */
package diag.report.adapter2;

import android.view.View;

public class DescriptionExpandRunnable implements Runnable {
    public final FaultCodeListAdapter adapter;
    public final FaultCodeListAdapter.ViewHolder holder;
    public final String text;
    public final int position;
    public final FaultCodeListAdapter.ViewHolder itemHolder;

    public DescriptionExpandRunnable(FaultCodeListAdapter adapter, FaultCodeListAdapter.ViewHolder holder, String text, int position, FaultCodeListAdapter.ViewHolder itemHolder) {
        this.adapter = adapter;
        this.holder = holder;
        this.text = text;
        this.position = position;
        this.itemHolder = itemHolder;
    }

    public void run() {
        if (holder.descriptionView.getLineCount() > 2) {
            if (holder.expandLayout != null) {
                holder.expandLayout.setVisibility(View.VISIBLE);
                holder.expandLayout.setOnClickListener(new DescriptionClickListener(this));
            }
        } else if (holder.expandLayout != null) {
            holder.expandLayout.setVisibility(View.GONE);
            holder.expandLayout.setOnClickListener(null);
        }
        adapter.sizeFlexChildren(this.position, itemHolder.buttonLayout);
    }
}
