package app.car.model;

/** One diagnosed system of a scan record (ScanResponse.system_list), as the server sends it. */
public class DiagSystemItem {
    private String name_id;
    private String system_uid;
    private String system;

    public String getName_id() {
        return name_id;
    }

    public void setName_id(String name_id) {
        this.name_id = name_id;
    }

    public String getSystem_uid() {
        return system_uid;
    }

    public void setSystem_uid(String system_uid) {
        this.system_uid = system_uid;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }
}
