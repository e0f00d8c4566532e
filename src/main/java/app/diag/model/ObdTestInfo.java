/*
 * Gathers the outcome of an OBD test: vehicle identifiers, fault and fault-light flags, connector
 * errors, readiness monitors, mileage and an overall result. The constructor fills connErrors and
 * readyItems from app string resources, so the GDApplication context must be available whenever an
 * instance is built. Callers then switch entries on by name through setConnError and setReady.
 * Calling initReadList again rebuilds the readiness list, which drops earlier setReady marks.
 */
package app.diag.model;

import app.net.BaseBean;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：OBD结果信息
 */
public class ObdTestInfo extends BaseBean {
    // VIN码
    public String vinCode;
    // 车牌号
    public String plate;
    // 校准码
    public String calId;
    // 验证码
    public String cvn;
    // 是否有故障码
    public boolean faultResult;
    // 连接状态
    public boolean connState = true;
    // 连接接头故障
    public List<ConnErrorItem> connErrors;
    // 故障灯状态
    public boolean faultLightState;
    // 就绪项
    public List<ReadyItem> readyItems;
    // 是否有未就绪项
    public boolean hasUnReadyItem;
    // 里程
    public String mileage;
    // 单位
    public String unit;
    // 测试结果
    public boolean testOk = true;

    /**
     * connState and testOk start true from their field initializers, and the other flags start
     * false. The readiness list starts as the type 0 set.
     */
    public ObdTestInfo() {
        initReadList(0);
        initConnErrList();
    }

    public String getCalId() {
        return calId;
    }

    public List<ConnErrorItem> getConnErrors() {
        return connErrors;
    }

    public String getCvn() {
        return cvn;
    }

    public String getMileage() {
        return mileage;
    }

    public String getPlate() {
        return plate;
    }

    public List<ReadyItem> getReadyItems() {
        return readyItems;
    }

    public String getUnit() {
        return unit;
    }

    public String getVinCode() {
        return vinCode;
    }

    /**
     * Replaces connErrors with a fresh list of three entries, discarding any list passed to
     * setConnErrors and any flags set so far. The entry names are localized strings, and
     * setConnError must be given these exact strings to match them.
     */
    public void initConnErrList() {
        connErrors = new ArrayList<ConnErrorItem>();
        ConnErrorItem item = new ConnErrorItem(GDApplication.getAppContext().getString(R.string.not_found_connector));
        connErrors.add(item);
        item = new ConnErrorItem(GDApplication.getAppContext().getString(R.string.connector_damage));
        connErrors.add(item);
        item = new ConnErrorItem(GDApplication.getAppContext().getString(R.string.connector_not_communicate));
        connErrors.add(item);
    }

    /**
     * Type 0 builds four entries with localized names. Any other value builds five entries with
     * fixed short names. Both branches replace the list, so ready states set earlier are lost.
     */
    public void initReadList(int type) {
        if (type == 0) {
            readyItems = new ArrayList<ReadyItem>();

            ReadyItem item = new ReadyItem("Cata", GDApplication.getAppContext().getString(R.string.catalytic_converter));
            readyItems.add(item);

            item = new ReadyItem("O2s", GDApplication.getAppContext().getString(R.string.oxygen_sensor));
            readyItems.add(item);

            item = new ReadyItem("Ho2s", GDApplication.getAppContext().getString(R.string.oxygen_sensor_heater));
            readyItems.add(item);

            item = new ReadyItem("Egr_vvt", GDApplication.getAppContext().getString(R.string.egr_or_vvt));
            readyItems.add(item);
        } else {
            readyItems = new ArrayList<ReadyItem>();

            ReadyItem item = new ReadyItem("Nox", "SCR");
            readyItems.add(item);

            item = new ReadyItem("Pm", "POC");
            readyItems.add(item);

            item = new ReadyItem("Nmhc", "DOC");
            readyItems.add(item);

            // This entry reuses the abbreviation Pm from the POC entry above. So setReady(true,
            // "Pm") marks both entries; to mark only one, pass its name, POC or DPF.
            item = new ReadyItem("Pm", "DPF");
            readyItems.add(item);

            item = new ReadyItem("Egr_vvt", "EGR");
            readyItems.add(item);
        }
    }

    public boolean isConnState() {
        return connState;
    }

    public boolean isFaultLightState() {
        return faultLightState;
    }

    public boolean isFaultResult() {
        return faultResult;
    }

    public boolean isHasUnReadyItem() {
        return hasUnReadyItem;
    }

    public boolean isTestOk() {
        return testOk;
    }

    public void setCalId(String calId) {
        this.calId = calId;
    }

    /**
     * Sets the active flag on each entry whose name equals any of the given names. Names that
     * match no entry are ignored, and the call does nothing when the list or the names are empty
     * or null. For example, passing the connector_damage string changes only the second default
     * entry.
     */
    public void setConnError(boolean error, String... names) {
        if (connErrors == null || connErrors.isEmpty() || names == null || names.length == 0)
            return;

        for (int i = 0; i < connErrors.size(); ++i)
            for (int j = 0; j < names.length; ++j) {
                // equals is called on the argument, so no element of names may be null. The break
                // only stops checking further names for the current entry.
                if (names[j].equals(connErrors.get(i).getName())) {
                    connErrors.get(i).setActive(error);
                    break;
                }
            }
    }

    public void setConnErrors(List<ConnErrorItem> connErrors) {
        this.connErrors = connErrors;
    }

    public void setConnState(boolean connState) {
        this.connState = connState;
    }

    public void setCvn(String cvn) {
        this.cvn = cvn;
    }

    public void setFaultLightState(boolean faultLightState) {
        this.faultLightState = faultLightState;
    }

    public void setFaultResult(boolean faultResult) {
        this.faultResult = faultResult;
    }

    public void setHasUnReadyItem(boolean hasUnReadyItem) {
        this.hasUnReadyItem = hasUnReadyItem;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    /**
     * @param ready 是否就绪
     * @param array 就绪项简称或者全名
     */
    public void setReady(boolean ready, String... array) {
        // An item matches on either its abbreviation or its display name. For example, "O2s" and
        // the oxygen_sensor string both mark the same type 0 entry.
        if (readyItems == null || readyItems.isEmpty() || array == null || array.length == 0)
            return;

        for (ReadyItem item : readyItems) {
            for (int i = 0; i < array.length; ++i) {
                if (array[i].equals(item.getAbbreviation()) || array[i].equals(item.getName())) {
                    item.setReady(ready);
                    // The outer loop still visits every item after this break. So one name can
                    // mark several items, as with Pm in the second set.
                    break;
                }
            }
        }
    }

    public void setReadyItems(List<ReadyItem> readyItems) {
        this.readyItems = readyItems;
    }

    public void setTestOk(boolean testOk) {
        this.testOk = testOk;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }

    @Override
    public String toString() {
        // mileage is printed without quotes, unlike the other string fields. The two lists print
        // through their elements' toString.
        return "ObdTestInfo{" + "vinCode='" + vinCode + '\'' + ", plate='" + plate + '\'' + ", calId='" + calId + '\'' + ", cvn='"
                + cvn + '\'' + ", faultResult=" + faultResult + ", connState=" + connState + ", connErrors=" + connErrors
                + ", faultLightState=" + faultLightState + ", readyItems=" + readyItems + ", mileage=" + mileage + ", unit='" + unit
                + '\'' + ", testOk=" + testOk + '}';
    }
}
