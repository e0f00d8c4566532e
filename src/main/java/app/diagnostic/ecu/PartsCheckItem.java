/*
 * Holds three strings, diagnosticProCode, partsoftNO and remark, plus a boolean flag.
 * PartsCheckListResponse carries a list of these.
 */
package app.diagnostic.ecu;

import app.net.BaseBean;

public class PartsCheckItem extends BaseBean {
    public String diagnosticProCode;
    /**
     * Starts false. The field is named isChecked, but the accessors are isChecked() and
     * setChecked(), so the JavaBeans property name is checked.
     */
    public boolean isChecked;
    public String partsoftNO;
    public String remark;

    public String getDiagnosticProCode() {
        return this.diagnosticProCode;
    }

    public String getPartsoftNO() {
        return this.partsoftNO;
    }

    public String getRemark() {
        return this.remark;
    }

    public boolean isChecked() {
        return this.isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setDiagnosticProCode(String diagnosticProCode) {
        this.diagnosticProCode = diagnosticProCode;
    }

    public void setPartsoftNO(String partsoftNO) {
        this.partsoftNO = partsoftNO;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
