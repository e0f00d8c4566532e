/*
 * Mirrors the status trio of BaseResponse under pzz-prefixed names: pzzsuccess, pzzreturnCode and
 * pzzmessage. It extends BaseBean instead of BaseResponse, so it cannot be used where a
 * BaseResponse is expected.
 */
package app.diagnostic.ecu;

import app.net.BaseBean;

public class PzzBaseResponse extends BaseBean {
    public String pzzmessage;
    public int pzzreturnCode;
    public boolean pzzsuccess;

    public String getPzzmessage() {
        return this.pzzmessage;
    }

    public int getPzzreturnCode() {
        return this.pzzreturnCode;
    }

    public boolean isPzzsuccess() {
        return this.pzzsuccess;
    }

    public void setPzzmessage(String pzzmessage) {
        this.pzzmessage = pzzmessage;
    }

    public void setPzzreturnCode(int pzzreturnCode) {
        this.pzzreturnCode = pzzreturnCode;
    }

    public void setPzzsuccess(boolean pzzsuccess) {
        this.pzzsuccess = pzzsuccess;
    }

    /**
     * Prints all three fields under a fixed label. An instance with nothing set prints
     * pzzsuccess=false, pzzreturnCode=0 and pzzmessage='null'.
     */
    public String toString() {
        return "GwmBasePzzResponse{pzzsuccess=" + this.pzzsuccess + ", pzzreturnCode=" + this.pzzreturnCode + ", pzzmessage='" + this.pzzmessage + '\'' + '}';
    }
}
