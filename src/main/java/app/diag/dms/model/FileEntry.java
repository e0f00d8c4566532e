/*
 * Holds four strings for one file tied to an ECU: the ECU, the file name, the path and the type.
 * The fields keep capitalized names, while the accessors use ordinary bean names such as
 * getFileName and setFilePath.
 */
package app.diag.dms.model;

import app.net.BaseBean;

public class FileEntry extends BaseBean {

    public String Ecu;
    public String FileName;
    public String FilePath;
    public String FileType;

    public String getEcu() {
        return Ecu;
    }

    public void setEcu(String Ecu) {
        this.Ecu = Ecu;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String FileName) {
        this.FileName = FileName;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String FilePath) {
        this.FilePath = FilePath;
    }

    public String getFileType() {
        return FileType;
    }

    public void setFileType(String FileType) {
        this.FileType = FileType;
    }
}
