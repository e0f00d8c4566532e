package abbi.io.abbisdk;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
/** An entry of the power-mode selection lists: an id and a name. */
public abstract class SelectableItem {

    public abstract String getId();

    public abstract String getName();
}
