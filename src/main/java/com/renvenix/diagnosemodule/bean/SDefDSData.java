package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;

/**
 * The user-defined data stream frames: the rows first (BasicDefDataStreamInfoBean), then value
 * frames that fill the rows by their sn (BasicDefDataStreamValueBean), and the class-grouped
 * selection list (BasicSelectDSWithClsBean).
 */
public class SDefDSData {
    /** One row: name, unit, id, sn, the allowed range and the last value with its status. */
    public static class BasicDefDataStreamBean {
        public String title = "";
        public String unit = "";
        public String dsID = "";
        public int dsSN;
        public String dsStandardValue = "";
        public String dsValue = "";
        public int dsValueStatus;

        public int getDsSN() {
            return dsSN;
        }

        public void setDsValue(String dsValue) {
            this.dsValue = dsValue;
        }

        public void setDsValueStatus(int dsValueStatus) {
            this.dsValueStatus = dsValueStatus;
        }

        /** The row as the data stream screens show it. */
        public BasicDataStreamBean toDataStreamBean() {
            BasicDataStreamBean bean = new BasicDataStreamBean();
            bean.setTitle(title);
            bean.setId(dsID);
            bean.setUnit(unit);
            bean.srcUnit = unit;
            bean.standardvalue = dsStandardValue;
            bean.value = dsValue;
            bean.srcValue = dsValue;
            bean.sn = dsSN;
            return bean;
        }
    }

    public static class BasicDefDataStreamInfoBean extends BasicBean {
        public ArrayList<BasicDefDataStreamBean> arrDs = new ArrayList<BasicDefDataStreamBean>();

        public ArrayList<BasicDefDataStreamBean> getArrDs() {
            return arrDs;
        }

        public void setArrDs(ArrayList<BasicDefDataStreamBean> arrDs) {
            this.arrDs = arrDs;
        }
    }

    /** A live value for the row with the same sn. */
    public static class BasicDefDataStreamValueBean extends BasicBean {
        public int dsSN;
        public String dsValue = "";
        public int dsValueStatus;

        public int getDsSN() {
            return dsSN;
        }

        public String getDsValue() {
            return dsValue;
        }

        public int getDsValueStatus() {
            return dsValueStatus;
        }
    }

    /** A class of data streams (clsName) with its selectable items; dsPos is its place in the list. */
    public static class BasicSelectDSWithClsBean extends BasicBean {
        public String clsName = "";
        public int dsPos;
        public ArrayList<BasicSelectMenuBean> arrayListSelect = new ArrayList<BasicSelectMenuBean>();

        public String getClsName() {
            return clsName;
        }

        public void setClsName(String clsName) {
            this.clsName = clsName;
        }

        public int getDsPos() {
            return dsPos;
        }

        public void setDsPos(int dsPos) {
            this.dsPos = dsPos;
        }

        public ArrayList<BasicSelectMenuBean> getArrayListSelect() {
            return arrayListSelect;
        }

        public void setArrayListSelect(ArrayList<BasicSelectMenuBean> arrayListSelect) {
            this.arrayListSelect = arrayListSelect;
        }
    }
}
