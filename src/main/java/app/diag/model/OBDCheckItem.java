/*
 * Socket message built on SocketBaseMessage that pairs an OBDCheckInfo with three lists of
 * EP_ECUInfoBean entries, stored as ecm, ppcm and ocm. All four fields are public, with getters
 * and setters, and nothing here fills them or ensures the lists are non-null. toString
 * concatenates each list's own toString, so its length grows with the number of ECU entries.
 */
package app.diag.model;

import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_ECUInfoBean;

import app.diag.socket.SocketBaseMessage;

import java.util.List;

public class OBDCheckItem extends SocketBaseMessage {

    public List<EP_ECUInfoBean> ecm;
    public List<EP_ECUInfoBean> ppcm;
    public List<EP_ECUInfoBean> ocm;
    public OBDCheckInfo obdCheckInfo;

    public List<EP_ECUInfoBean> getEcm() {
        return ecm;
    }

    public OBDCheckInfo getObdCheckInfo() {
        return obdCheckInfo;
    }

    public List<EP_ECUInfoBean> getOcm() {
        return ocm;
    }

    public List<EP_ECUInfoBean> getPpcm() {
        return ppcm;
    }

    public void setEcm(List<EP_ECUInfoBean> ecm) {
        this.ecm = ecm;
    }

    public void setObdCheckInfo(OBDCheckInfo obdCheckInfo) {
        this.obdCheckInfo = obdCheckInfo;
    }

    public void setOcm(List<EP_ECUInfoBean> ocm) {
        this.ocm = ocm;
    }

    public void setPpcm(List<EP_ECUInfoBean> ppcm) {
        this.ppcm = ppcm;
    }

    @Override
    public String toString() {
        return "OBDCheckItem{" +
                "ecm=" + ecm +
                ", ppcm=" + ppcm +
                ", ocm=" + ocm +
                ", obdCheckInfo=" + obdCheckInfo +
                '}';
    }
}
