/*
 * Bundles five strings, sn, checkCode, oldPwd, newPwd and servicestation. The constructor sets
 * them together, and setters can change each one afterwards.
 */
package app.diagnostic.ecu;

import app.net.BaseBean;

public class PasswordChangeInfo extends BaseBean {
    /**
     * Only Java serialization reads this constant. Changing it stops instances serialized earlier
     * from loading.
     */
    public static final long serialVersionUID = -8125272564266795633L;
    public String checkCode;
    public String newPwd;
    public String oldPwd;
    public String servicestation;
    public String sn;

    /**
     * This is the only constructor, so no no-arg form exists. Parameters arrive as sn, checkCode,
     * oldPwd, newPwd, servicestation; the body assigns checkCode before sn, which changes nothing.
     * All five are strings, so swapping oldPwd and newPwd at a call site compiles and stores them
     * reversed.
     */
    public PasswordChangeInfo(String sn, String checkCode, String oldPwd, String newPwd, String servicestation) {
        this.checkCode = checkCode;
        this.sn = sn;
        this.oldPwd = oldPwd;
        this.newPwd = newPwd;
        this.servicestation = servicestation;
    }

    public String getCheckCode() {
        return this.checkCode;
    }

    public String getNewPwd() {
        return this.newPwd;
    }

    public String getOldPwd() {
        return this.oldPwd;
    }

    public String getServicestation() {
        return this.servicestation;
    }

    public String getSn() {
        return this.sn;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }

    public void setOldPwd(String oldPwd) {
        this.oldPwd = oldPwd;
    }

    public void setServicestation(String servicestation) {
        this.servicestation = servicestation;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
