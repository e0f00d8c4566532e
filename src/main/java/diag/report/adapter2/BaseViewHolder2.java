package diag.report.adapter2;

import android.support.v7.widget.RecyclerView;
import android.view.View;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class BaseViewHolder2 extends RecyclerView.ViewHolder {
    public BaseViewHolder2(View itemView) {
        super(itemView);
    }
}
