package abbi.io.abbisdk;

// Written for the abbi part from its callers; members are added from what they use.
public class RevisionIdDecoration extends android.support.v7.widget.RecyclerView.ItemDecoration {
}
