package recycler.decoration.margin;

import recycler.decoration.ItemDecoration;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class MarginDecoration extends ItemDecoration {
}
