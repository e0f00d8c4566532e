package abbi.io.abbisdk;

import android.graphics.Point;

import org.json.JSONObject;

/**
 * A step of the walkthrough in the flow grid: its text and status, its number in the grid, and
 * how it shows: selected, dimmed (another one is), active (the step playing) and its play state.
 * The root step is not selected. The grid's placing values (type, icon, origin, linked kind,
 * scaling, properties) are the grid's own; the cell keeps none of them.
 */
public class NodeCell extends ObjectCell {

    private final String status;
    private int number;
    private boolean selected;
    private boolean dimmed;
    private boolean active;
    private int state;

    public NodeCell(int stepType, String message, boolean root, String icon, Point position, Integer id, int originX,
                    String status, String linkedType, boolean scaled, JSONObject properties) {
        super("node");
        this.name = message;
        this.position = position;
        this.nodeId = id;
        this.status = status;
        this.selectable = !root;
        this.toggleable = !root;
    }

    public Integer getId() {
        return nodeId;
    }

    public String getStatus() {
        return status;
    }

    public void setNumber(int number) {
        this.number = number;
        this.index = number - 1;
    }

    public int getNumber() {
        return number;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isDimmed() {
        return dimmed;
    }

    public void setDimmed(boolean dimmed) {
        this.dimmed = dimmed;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
