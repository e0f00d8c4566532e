/*
 * Data holder for one attachment: an ecu string, a size as a long, and an Address string, each a
 * public field with a getter and setter.
 */
package app.diag.dms.model;

import app.net.BaseBean;

public class EcuAttachment extends BaseBean {

    public String ecu;
    public long attachmentSize;
    public String Address;
    public String getAddress() {
        return Address;
    }

    public long getAttachmentSize() {
        return attachmentSize;
    }

    public String getEcu() {
        return ecu;
    }

    /**
     * The argument is named path but is stored into Address.
     */
    public void setAddress(String path) {
        this.Address = path;
    }

    public void setAttachmentSize(long attachmentSize) {
        this.attachmentSize = attachmentSize;
    }

    public void setEcu(String ecu) {
        this.ecu = ecu;
    }
}
