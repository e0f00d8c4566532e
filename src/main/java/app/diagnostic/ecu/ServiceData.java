package app.diagnostic.ecu;

import java.io.Serializable;

/**
 * The ECU programming file the server offers: its id (for the download and the credentials),
 * file name, version, size in bytes (text) and check code (the file's MD5).
 */
public class ServiceData implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String version;
    public String size;
    public String fileCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getFileCode() {
        return fileCode;
    }

    public void setFileCode(String fileCode) {
        this.fileCode = fileCode;
    }
}
