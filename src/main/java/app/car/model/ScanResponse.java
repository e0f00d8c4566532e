/*
 * Extends CarBaseResponse with a list of RepairRecord entries in data, a list of DiagSystemItem
 * entries and a full-scan marker.
 */
package app.car.model;

import java.util.List;

public class ScanResponse extends CarBaseResponse {

    /**
     * The full-scan marker is an int rather than a boolean and starts at 0, while both lists stay
     * null until they are set.
     */
    public int is_full_scan = 0;
    public List<RepairRecord> data;
    public List<DiagSystemItem> system_list;

    public int getIs_full_scan() {
        return is_full_scan;
    }

    public void setIs_full_scan(int is_full_scan) {
        this.is_full_scan = is_full_scan;
    }

    public List<RepairRecord> getData() {
        return data;
    }

    public void setData(List<RepairRecord> data) {
        this.data = data;
    }

    public List<DiagSystemItem> getSystem_list() {
        return system_list;
    }

    public void setSystem_list(List<DiagSystemItem> system_list) {
        this.system_list = system_list;
    }
}
