package abbi.io.abbisdk;

import android.graphics.Point;

/**
 * A cell of the flow grid that stands for an object of the flow: where it sits, its id, name and
 * index, whether it may be selected, and whether it toggles (and is toggled on) when selected
 * again.
 */
public class ObjectCell extends FlowCell {

    protected Point position;
    protected Integer nodeId;
    protected String name;
    protected int index;
    protected boolean selectable = true;
    protected boolean toggleable;
    private boolean toggledOn;

    public ObjectCell() {
    }

    public ObjectCell(String type) {
        super(type);
    }

    public Point getPosition() {
        return position;
    }

    public Integer getNodeId() {
        return nodeId;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public boolean isToggleable() {
        return toggleable;
    }

    public boolean isToggledOn() {
        return toggledOn;
    }

    public void setToggledOn(boolean toggledOn) {
        this.toggledOn = toggledOn;
    }
}
