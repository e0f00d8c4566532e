package com.renvenix.diagnosemodule;

/**
 * What an edge logic is started with for a diagnosis: the serial number of the connector in use.
 */
public class DiagnoseEdgeParameters {
    public String serialNo = "";

    public DiagnoseEdgeParameters() {
    }

    public DiagnoseEdgeParameters(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }
}
