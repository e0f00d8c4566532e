package abbi.io.abbisdk;

public class ConnectorCell extends FlowCell {

    public ConnectorCell(String type) {
        super(type);
    }
}
