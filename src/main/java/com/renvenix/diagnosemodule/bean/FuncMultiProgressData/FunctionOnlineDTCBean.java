/*
 * Describes one fault code: its code id, its status id, the smallCode and helpID strings, and
 * whether freeze-frame data exists for it.
 */
package com.renvenix.diagnosemodule.bean.FuncMultiProgressData;

public class FunctionOnlineDTCBean  extends FunctionBasicBean {
    /**
     * 故障码ID
     */
    public String codeID;
    /**
     * 状态ID
     */
    public String statusID;
    /**
     * Kept as raw strings; this class neither parses nor checks either of them.
     */
    public String smallCode;
    public String helpID;
    /**
     * 是否有冻结帧标记
     */
    public boolean hasFreeze;


    /**
     * Stays false until setHasFreeze(true) is called, because the field takes Java's boolean
     * default.
     */
    public boolean isHasFreeze() {
        return hasFreeze;
    }

    public void setHasFreeze(boolean hasFreeze) {
        this.hasFreeze = hasFreeze;
    }

    public String getCodeID() {
        return codeID;
    }

    public void setCodeID(String codeID) {
        this.codeID = codeID;
    }

    public String getStatusID() {
        return statusID;
    }

    public void setStatusID(String statusID) {
        this.statusID = statusID;
    }

    public String getSmallCode() {
        return smallCode;
    }

    public void setSmallCode(String smallCode) {
        this.smallCode = smallCode;
    }

    public String getHelpID() {
        return helpID;
    }

    public void setHelpID(String helpID) {
        this.helpID = helpID;
    }
}
