package app.core.device.info;

/**
 * The hardware data a connector (DPU) reports about itself: its serial number, device type, PCB
 * version and hardware id, and the whole text they were read from, which goes with a report.
 */
public class DpuHardwareInfo {
    private String serialNo;
    private String deviceType;
    private String pcbVersion;
    private String hardwareId;
    private String info;

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getPcbVersion() {
        return pcbVersion;
    }

    public void setPcbVersion(String pcbVersion) {
        this.pcbVersion = pcbVersion;
    }

    public String getHardwareId() {
        return hardwareId;
    }

    public void setHardwareId(String hardwareId) {
        this.hardwareId = hardwareId;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
