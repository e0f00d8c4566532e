package app.diag.model;

import java.io.Serializable;

/**
 * One connector fault of an OBD test (ObdTestInfo): its shown name and whether it was found.
 */
public class ConnErrorItem implements Serializable {

    private String name;
    private boolean active;

    public ConnErrorItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public String toString() {
        return "ConnErrorItem{name='" + name + "', active=" + active + "}";
    }
}
