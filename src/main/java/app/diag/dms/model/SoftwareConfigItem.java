/*
 * Describes the software configuration of one ECU: its ECU name, part number, a code, a
 * force-update flag and two configuration codes. One code is softWaveConfigCode and the other is
 * oraginalSoftWaveConfigCode, spelled that way in the code. Holding both lets callers compare
 * them, but no comparison is made here.
 */
package app.diag.dms.model;

import app.net.BaseBean;

public class SoftwareConfigItem extends BaseBean {

    public String ecu;
    public String partNumber;
    public String code;

    public boolean isForceUpdate() {
        return isForceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        isForceUpdate = forceUpdate;
    }

    /**
     * Defaults to false, so an item is not forced unless the setter is called or the field is
     * written directly.
     */
    public boolean isForceUpdate;

    public String getSoftWaveConfigCode() {
        return softWaveConfigCode;
    }

    public void setSoftWaveConfigCode(String softWaveConfigCode) {
        this.softWaveConfigCode = softWaveConfigCode;
    }

    public String softWaveConfigCode;

    public String getOraginalSoftWaveConfigCode() {
        return oraginalSoftWaveConfigCode;
    }

    public void setOraginalSoftWaveConfigCode(String oraginalSoftWaveConfigCode) {
        this.oraginalSoftWaveConfigCode = oraginalSoftWaveConfigCode;
    }

    public String oraginalSoftWaveConfigCode;

    public String getEcu() {
        return ecu;
    }

    public void setEcu(String ecu) {
        this.ecu = ecu;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
