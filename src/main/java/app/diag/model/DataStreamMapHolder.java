package app.diag.model;

import java.io.Serializable;
import java.util.Map;

/**
 * A string map passed between screens as one Serializable value, e.g. the translations of menu
 * and system titles or the smart-selection keys; lookups go through getMap().
 */
public class DataStreamMapHolder implements Serializable {

    private Map<String, String> map;

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
