/*
 * Holds one vehicle record from a login reply; ScanSocketClient fills one per element of the
 * reply's Vehicle array with Gson. Gson maps JSON keys onto fields by exact name, so names such as
 * LicensePlateNumber, VIN and ManuDAte must match the server's keys letter for letter. A renamed
 * field would simply stay null. Every value is kept as a String, including the date and the flag,
 * and toString prints all nine fields.
 */
package app.diag.socket;

import app.net.BaseBean;

public class LoginVehicleInfo extends BaseBean {
    /**
     * License plate number
     */
    private String LicensePlateNumber;
    /**
     * License plate type
     */
    private String LicensePlateType;
    /**
     * Serial number
     */
    private String SerialNumber;
    /**
     * Fuel type
     */
    private String FuelType;
    /**
     * Protocol
     */
    private String Protocol;
    /**
     * Vehicle identification number
     */
    private String VIN;
    /**
     * Check type
     */
    private String CheckType;
    /**
     * Manufacturing date
     */
    private String ManuDAte;
    /**
     * OBD flag
     */
    private String OBDGBFlag;

    public String getCheckType() {
        return CheckType;
    }

    public String getFuelType() {
        return FuelType;
    }

    public String getLicensePlateNumber() {
        return LicensePlateNumber;
    }

    public String getLicensePlateType() {
        return LicensePlateType;
    }

    /**
     * Returned exactly as received; no date parsing happens here, so the format is whatever the
     * server sent.
     */
    public String getManuDAte() {
        return ManuDAte;
    }

    /**
     * Held as text rather than a boolean, so callers compare it as a string.
     */
    public String getOBDGBFlag() {
        return OBDGBFlag;
    }

    public String getProtocol() {
        return Protocol;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public String getVIN() {
        return VIN;
    }

    public void setCheckType(String checkType) {
        CheckType = checkType;
    }

    public void setFuelType(String fuelType) {
        FuelType = fuelType;
    }

    public void setLicensePlateNumber(String licensePlateNumber) {
        LicensePlateNumber = licensePlateNumber;
    }

    public void setLicensePlateType(String licensePlateType) {
        LicensePlateType = licensePlateType;
    }

    public void setManuDAte(String manuDAte) {
        ManuDAte = manuDAte;
    }

    /**
     * The parameter has the same name as the field, so this. is needed to assign the field instead
     * of the parameter.
     */
    public void setOBDGBFlag(String OBDGBFlag) {
        this.OBDGBFlag = OBDGBFlag;
    }

    public void setProtocol(String protocol) {
        Protocol = protocol;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    public void setVIN(String VIN) {
        this.VIN = VIN;
    }

    @Override
    public String toString() {
        return "SocketVehicleInfo{" +
                "LicensePlateNumber='" + LicensePlateNumber + '\'' +
                ", LicensePlateType='" + LicensePlateType + '\'' +
                ", SerialNumber='" + SerialNumber + '\'' +
                ", FuelType='" + FuelType + '\'' +
                ", Protocol='" + Protocol + '\'' +
                ", VIN='" + VIN + '\'' +
                ", CheckType='" + CheckType + '\'' +
                ", ManuDAte='" + ManuDAte + '\'' +
                ", OBDGBFlag='" + OBDGBFlag + '\'' +
                '}';
    }
}
