package recycler.decoration.margin;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class RecyclerViewItemDecorationMargin extends MarginDecoration {
}
