package app.ethernet;

/**
 * What a device tells about itself: its serial number, its Bluetooth address, and the versions of
 * its boot code and of its download program (DOWNLOAD.bin, the version shown as the device's).
 */
public class DownloadRecord {

    private String serialNo;
    private String address;
    private String bootVersion;
    private String downloadVersion;

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBootVersion() {
        return bootVersion;
    }

    public void setBootVersion(String bootVersion) {
        this.bootVersion = bootVersion;
    }

    public String getDownloadVersion() {
        return downloadVersion;
    }

    public void setDownloadVersion(String downloadVersion) {
        this.downloadVersion = downloadVersion;
    }

    /** The version of the device: that of its download program. */
    public String getVersion() {
        return downloadVersion;
    }
}
