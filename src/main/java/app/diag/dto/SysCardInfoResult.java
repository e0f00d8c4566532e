/*
 * Carries one SysCardInfo on top of BaseResponse. toString delegates to SysCardInfo's own
 * toString, and a null value prints as null.
 */
package app.diag.dto;

import app.net.BaseResponse;

public class SysCardInfoResult extends BaseResponse {
    public static final long serialVersionUID = 4826340581939675927L;

    public SysCardInfo sysCardInfo;

    public SysCardInfo getSysCardInfo() {
        return sysCardInfo;
    }

    public void setSysCardInfo(SysCardInfo sysCardInfo) {
        this.sysCardInfo = sysCardInfo;
    }

    @Override
    public String toString() {
        return "SysCardInfoResult{" +
                "sysCardInfo=" + sysCardInfo +
                '}';
    }
}
