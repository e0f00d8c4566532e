/*
 * Emission report data: protocol type, VIN, OBD speed, MIL lamp state, a freeze-frame list and an
 * abbreviation list. Everything is stored as given, with no parsing or checks.
 */
package app.diag.model;

import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.AbbreviationBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_FreezeBean;

import app.net.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class EmissionReport extends BaseBean {
    //协议类型
    public String protocalType;
    //VIN
    public String vin;
    //OBD车辆速度
    public String speed;
    //MIL指示灯状态(故障灯状态) off:不亮 on：常亮
    public String milLampStatus;
    //存储冻结帧数据结构体的集合
    public List<EP_FreezeBean> faultCodeInfoList;
    /**
     * Declared as ArrayList rather than List, so setAbbreviationList accepts only an ArrayList,
     * unlike the freeze-frame list setter.
     */
    public ArrayList<AbbreviationBean> abbreviationList;


    public ArrayList<AbbreviationBean> getAbbreviationList() {
        return abbreviationList;
    }

    public List<EP_FreezeBean> getFaultCodeInfoList() {
        return faultCodeInfoList;
    }

    /**
     * The setter stores any string; nothing limits the field to the two values described in its
     * comment.
     */
    public String getMilLampStatus() {
        return milLampStatus;
    }

    public String getProtocalType() {
        return protocalType;
    }

    public String getSpeed() {
        return speed;
    }

    public String getVin() {
        return vin;
    }

    public void setAbbreviationList(ArrayList<AbbreviationBean> abbreviationList) {
        this.abbreviationList = abbreviationList;
    }

    public void setFaultCodeInfoList(List<EP_FreezeBean> faultCodeInfoList) {
        this.faultCodeInfoList = faultCodeInfoList;
    }

    public void setMilLampStatus(String milLampStatus) {
        this.milLampStatus = milLampStatus;
    }

    public void setProtocalType(String protocalType) {
        this.protocalType = protocalType;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * Includes both lists through their own toString methods. All fields start null, so unset ones
     * print as "null".
     */
    @Override
    public String toString() {
        return "ADILIEmissionReportInfo{" +
                "protocalType='" + protocalType + '\'' +
                ", vin='" + vin + '\'' +
                ", speed='" + speed + '\'' +
                ", milLampStatus='" + milLampStatus + '\'' +
                ", abbreviationList=" + abbreviationList +
                ", faultCodeInfoList=" + faultCodeInfoList +
                '}';
    }
}
