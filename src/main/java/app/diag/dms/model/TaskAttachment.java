/*
 * Bean for one attachment, tied to its task through TaskCode. It holds an address, a code, a name,
 * a file name and a size in public fields with plain accessors.
 */
package app.diag.dms.model;

import app.net.BaseBean;

/**
 * 任务对应的下载附件。
 *
 */
public class TaskAttachment extends BaseBean {

    public String Address;

    public String Code;

    public String Name;

    /**
     * Code of the owning task, separate from the attachment's own Code field.
     */
    public String TaskCode;

    public String fileName;

    /**
     * Size of the attachment as a long, 0 until set; this class does not fix a unit.
     */
    public long attachmentSize;

    public String getAddress() {
        return Address;
    }

    public long getAttachmentSize() {
        return attachmentSize;
    }

    public String getCode() {
        return Code;
    }

    public String getFileName() {
        return fileName;
    }

    public String getName() {
        return Name;
    }

    public String getTaskCode() {
        return TaskCode;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setAttachmentSize(long attachmentSize) {
        this.attachmentSize = attachmentSize;
    }

    public void setCode(String code) {
        Code = code;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setTaskCode(String taskCode) {
        TaskCode = taskCode;
    }


}
