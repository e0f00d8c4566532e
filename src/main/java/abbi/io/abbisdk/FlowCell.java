package abbi.io.abbisdk;

/** One cell of the flow grid; a connector cell's type names the line it draws ("vertical", "left", ...). */
public class FlowCell {

    private String type;

    public FlowCell() {
    }

    public FlowCell(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
