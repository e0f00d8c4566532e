/*
 * Records the fault indicator lamp part of an OBD check as strings: lamp qualification,
 * communication status and failure reasons, whether the fault lamp is lit, and the fault codes
 * found. Every value stays as text, with no parsing or validation here. toString wraps each field
 * in single quotes, so an unset field prints as 'null'.
 */
package app.diag.model;

public class OBDFaultIndicatorStatus {

    public String indicatorLampIsQualified; //指示灯是否合格
    public String cummunicationStatus; //通信状态
    /**
     * Has no setter here, so it is read and written through the public field.
     */
    public String cummunicationFailedReasons; //通讯失败原因
    public String faultLampIsLighted; //故障灯是否亮
    public String faultCodeAndInfo; //检测到的故障码和故障信息

    public void setCummunicationStatus(String cummunicationStatus) {
        this.cummunicationStatus = cummunicationStatus;
    }

    public void setFaultCodeAndInfo(String faultCodeAndInfo) {
        this.faultCodeAndInfo = faultCodeAndInfo;
    }

    public void setFaultLampIsLighted(String faultLampIsLighted) {
        this.faultLampIsLighted = faultLampIsLighted;
    }

    public void setIndicatorLampIsQualified(String indicatorLampIsQualified) {
        this.indicatorLampIsQualified = indicatorLampIsQualified;
    }

    @Override
    public String toString() {
        return "OBDFaultIndicatorStatus{" +
                "indicatorLampIsQualified='" + indicatorLampIsQualified + '\'' +
                ", cummunicationStatus='" + cummunicationStatus + '\'' +
                ", cummunicationFailedReasons='" + cummunicationFailedReasons + '\'' +
                ", faultLampIsLighted='" + faultLampIsLighted + '\'' +
                ", faultCodeAndInfo='" + faultCodeAndInfo + '\'' +
                '}';
    }
}
