package app.widget.grid.header;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public interface GridHeaderAdapter {
}
