package sky.offline.model;

import java.io.Serializable;

/**
 * The offline package of an ECU (offlineEcuPackage): its id, file name, size in bytes and download url.
 */
public class PatternUtil implements Serializable {
    public int id;
    public String name;
    public int filesize;
    public String url;
    public String md5;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFilesize() {
        return filesize;
    }

    public void setFilesize(int filesize) {
        this.filesize = filesize;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
