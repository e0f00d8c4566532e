/*
 * Wraps a list of FileEntry records in a BaseBean. The list is null until set, and the setter
 * keeps the caller's reference.
 */
package app.diag.dms.model;

import app.net.BaseBean;
import java.util.List;

public class FileInfoResponse extends BaseBean {

    public List<FileEntry> FileInfo;

    public List<FileEntry> getFileInfo() {
        return FileInfo;
    }

    public void setFileInfo(List<FileEntry> FileInfo) {
        this.FileInfo = FileInfo;
    }
}
