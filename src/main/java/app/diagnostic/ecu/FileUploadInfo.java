/*
 * Holds six independent strings, carType, fileID, version, vin, token and msg. Each has a plain
 * getter and setter, and none is checked.
 */
package app.diagnostic.ecu;

import app.net.BaseBean;

/**
 * Only the implicit no-arg constructor exists, so every value starts null and must be set one by
 * one. fileID keeps its capital ID in getFileID and setFileID.
 */
public class FileUploadInfo extends BaseBean {
    public String carType;
    public String fileID;
    public String msg;
    public String token;
    public String version;
    public String vin;

    public String getCarType() {
        return this.carType;
    }

    public String getFileID() {
        return this.fileID;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getToken() {
        return this.token;
    }

    public String getVersion() {
        return this.version;
    }

    public String getVin() {
        return this.vin;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
