package com.renvenix.diagnosemodule;

import com.renvenix.diagnosemodule.bean.BasicBean;

import java.util.ArrayList;

/**
 * FCA secure gateway data of the diagnose side: funType is the step, with the vehicle and gateway
 * ids for the policy request, the certificate, the ECU challenge and state, and the commands
 * (sn with hex text) to send.
 */
public class BasicFCADataBean extends BasicBean {
    public int funType;
    public String vin = "";
    public String policyType = "";
    public String hexUUID = "";
    public String sgwSn = "";
    public String hexCertificate = "";
    public String state = "";
    public String ecuChallenge = "";
    public ArrayList<FCACMDData> arrCmdData = new ArrayList<>();

    public int getFunType() {
        return funType;
    }

    public void setFunType(int funType) {
        this.funType = funType;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getPolicyType() {
        return policyType;
    }

    public void setPolicyType(String policyType) {
        this.policyType = policyType;
    }

    public String getHexUUID() {
        return hexUUID;
    }

    public void setHexUUID(String hexUUID) {
        this.hexUUID = hexUUID;
    }

    public String getSgwSn() {
        return sgwSn;
    }

    public void setSgwSn(String sgwSn) {
        this.sgwSn = sgwSn;
    }

    public String getHexCertificate() {
        return hexCertificate;
    }

    public void setHexCertificate(String hexCertificate) {
        this.hexCertificate = hexCertificate;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getEcuChallenge() {
        return ecuChallenge;
    }

    public void setEcuChallenge(String ecuChallenge) {
        this.ecuChallenge = ecuChallenge;
    }

    public ArrayList<FCACMDData> getArrCmdData() {
        return arrCmdData;
    }

    public void setArrCmdData(ArrayList<FCACMDData> arrCmdData) {
        this.arrCmdData = arrCmdData;
    }

    /** A command by its sn; cmd is hex text. */
    public static class FCACMDData {
        public int sn;
        public String cmd = "";

        public int getSn() {
            return sn;
        }

        public void setSn(int sn) {
            this.sn = sn;
        }

        public String getCmd() {
            return cmd;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }
    }
}
