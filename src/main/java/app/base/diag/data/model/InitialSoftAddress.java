package app.base.diag.data.model;

import app.net.BaseBean;

/**
 * One file of an ECU's initial (whole) software package, as the DMS server lists it: where to
 * download it and its size in bytes.
 */
public class InitialSoftAddress extends BaseBean {
    private String ecu;
    private String fileName;
    private String address;
    private long attachmentSize;

    public String getEcu() {
        return ecu;
    }

    public void setEcu(String ecu) {
        this.ecu = ecu;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getAttachmentSize() {
        return attachmentSize;
    }

    public void setAttachmentSize(long attachmentSize) {
        this.attachmentSize = attachmentSize;
    }
}
