package app.base.diag.data.model;

import app.net.BaseBean;

/**
 * One file of an ECU software upgrade, as the DMS server lists it: the upgrade task it belongs to,
 * its file type code (such as Zip_Sw), name, download address and size in bytes.
 */
public class SoftDownloadAddress extends BaseBean {
    private String taskCode;
    private String ecu;
    private String code;
    private String fileName;
    private String address;
    private long attachmentSize;

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public String getEcu() {
        return ecu;
    }

    public void setEcu(String ecu) {
        this.ecu = ecu;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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
