package abbi.io.abbisdk;

/** An entry of the power-mode selection lists: an id and a name. */
public abstract class SelectableItem {

    public abstract String getId();

    public abstract String getName();
}
