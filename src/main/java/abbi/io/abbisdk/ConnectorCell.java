package abbi.io.abbisdk;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class ConnectorCell extends FlowCell {

    public ConnectorCell(String type) {
        super(type);
    }
}
