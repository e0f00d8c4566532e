package diag.report.adapter2;

import android.support.v7.widget.RecyclerView;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public abstract class ReportBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
