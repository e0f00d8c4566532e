/*
 * Plain holder for three string fields: a file version, a local path and a soft ID. Each is null
 * until its setter is called.
 */
package com.renvenix.diagnosemodule.bean;

public class BasicDiagDownloadFileBean extends BasicBean {
    public String fileVersion;
    public String localpath;
    public String softID;

    public String getFileVersion() {
        return this.fileVersion;
    }

    public String getLocalpath() {
        return this.localpath;
    }

    public String getSoftID() {
        return this.softID;
    }

    public void setFileVersion(String fileVersion) {
        this.fileVersion = fileVersion;
    }

    public void setLocalpath(String localpath) {
        this.localpath = localpath;
    }

    public void setSoftID(String softID) {
        this.softID = softID;
    }
}
