/*
 * Holds one entry of an OBFCMBean data list as four strings, dsname, value, sname and dstype, with
 * getters, setters and toString.
 */
package app.device.model;

import app.net.BaseBean;
import com.google.gson.annotations.Expose;

public class OBFCMUnitBean extends BaseBean {
    @Expose
    public String dsname;
    @Expose
    public String value;
    @Expose
    public String sname;
    @Expose
    public String dstype;

    public String getDsname() {
        return dsname;
    }

    public String getDstype() {
        return dstype;
    }

    public String getSname() {
        return sname;
    }

    public String getValue() {
        return value;
    }

    public void setDsname(String dsname) {
        this.dsname = dsname;
    }

    public void setDstype(String dstype) {
        this.dstype = dstype;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "OBFCMUnitBean{" +
                "dsname='" + dsname + '\'' +
                ", value='" + value + '\'' +
                ", sname='" + sname + '\'' +
                ", dstype='" + dstype + '\'' +
                '}';
    }
}
