package com.renvenix.diagnosemodule.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Beans of the emission (environmental protection) test that the diagnose library sends. */
public class EnvironmentalProtectionData {
    /** A readiness or IUPR item: abbreviation, name, value and status as the vehicle reports them. */
    public static class AbbreviationBean extends BasicBean {
        private String abbreviation;
        private String name;
        private String value;
        private String status;

        public String getAbbreviation() {
            return abbreviation;
        }

        public void setAbbreviation(String abbreviation) {
            this.abbreviation = abbreviation;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /** A raw emission record from the diagnose library, as a hex string. */
    public static class EP_CommonData extends BasicBean implements Serializable {
        private String hexData;

        public String getHexData() {
            return hexData;
        }

        public void setHexData(String hexData) {
            this.hexData = hexData;
        }
    }

    /** One data stream value of an emission freeze frame. */
    public static class EP_DataStreamBean extends BasicBean {
        private String abbreviation;
        private String dsName;
        private String dsUnit;
        private String PID;
        private String value;

        public String getAbbreviation() {
            return abbreviation;
        }

        public void setAbbreviation(String abbreviation) {
            this.abbreviation = abbreviation;
        }

        public String getDsName() {
            return dsName;
        }

        public void setDsName(String dsName) {
            this.dsName = dsName;
        }

        public String getDsUnit() {
            return dsUnit;
        }

        public void setDsUnit(String dsUnit) {
            this.dsUnit = dsUnit;
        }

        public String getPID() {
            return PID;
        }

        public void setPID(String PID) {
            this.PID = PID;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /** Outcome of an emission test: "0" or "1". */
    public static class EP_DiagnoseResult extends BasicBean {
        private String result;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }

    /** One emission ECU: name, type, VIN, version and its calibration ids and CVNs. */
    public static class EP_ECUInfoBean {
        private String name;
        private String type;
        private String VIN;
        private String version;
        private ArrayList<String> arrCVN;
        private ArrayList<String> arrCalID;
        private String moduleId;

        public String getName() {
            return name;
        }

        public String getModuleId() {
            return moduleId;
        }

        public void setModuleId(String moduleId) {
            this.moduleId = moduleId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getVIN() {
            return VIN;
        }

        public void setVIN(String VIN) {
            this.VIN = VIN;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public ArrayList<String> getArrCVN() {
            return arrCVN;
        }

        public void setArrCVN(ArrayList<String> arrCVN) {
            this.arrCVN = arrCVN;
        }

        public ArrayList<String> getArrCalID() {
            return arrCalID;
        }

        public void setArrCalID(ArrayList<String> arrCalID) {
            this.arrCalID = arrCalID;
        }
    }

    /** One emission fault code with the freeze frame values stored for it. */
    public static class EP_FreezeBean extends BasicBean {
        private String sysID;
        private String title;
        private String context;
        private String status;
        private ArrayList<EP_DataStreamBean> arrFreeze;

        public String getSysID() {
            return sysID;
        }

        public void setSysID(String sysID) {
            this.sysID = sysID;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public ArrayList<EP_DataStreamBean> getArrFreeze() {
            return arrFreeze;
        }

        public void setArrFreeze(ArrayList<EP_DataStreamBean> arrFreeze) {
            this.arrFreeze = arrFreeze;
        }
    }

    /** In-use performance ratios: the ignition and OBD cycle counts and one EP_IUPR per monitor. */
    public static class EP_IUPRData extends BasicBean {
        private int fireCount;
        private int obd_Count;
        private List<EP_IUPR> listIUPR;

        public int getFireCount() {
            return fireCount;
        }

        public void setFireCount(int fireCount) {
            this.fireCount = fireCount;
        }

        public int getObd_Count() {
            return obd_Count;
        }

        public void setObd_Count(int obd_Count) {
            this.obd_Count = obd_Count;
        }

        public List<EP_IUPR> getListIUPR() {
            return listIUPR;
        }

        public void setListIUPR(List<EP_IUPR> listIUPR) {
            this.listIUPR = listIUPR;
        }

        /** The ratio of one monitor: completions, times its conditions were met, and the rate. */
        public static class EP_IUPR {
            private String abbreviation;
            private String title;
            private int count;
            private int successCount;
            private String iuprRate;

            public String getAbbreviation() {
                return abbreviation;
            }

            public void setAbbreviation(String abbreviation) {
                this.abbreviation = abbreviation;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public int getSuccessCount() {
                return successCount;
            }

            public void setSuccessCount(int successCount) {
                this.successCount = successCount;
            }

            public String getIuprRate() {
                return iuprRate;
            }

            public void setIuprRate(String iuprRate) {
                this.iuprRate = iuprRate;
            }
        }
    }

    /** Vehicle data of an emission test: its ECUs, odometer readings, MIL lamp state (0 = off), ignition type (0 = spark) and OBD requirement. */
    public static class EP_VehicleInfo {
        private ArrayList<EP_ECUInfoBean> arrECU;
        private String clearDTCODO;
        private int faultCodeLampStatus;
        private int ignition_Type;
        private String ODO;
        private String obd_req;

        public ArrayList<EP_ECUInfoBean> getArrECU() {
            return arrECU;
        }

        public void setArrECU(ArrayList<EP_ECUInfoBean> arrECU) {
            this.arrECU = arrECU;
        }

        public String getClearDTCODO() {
            return clearDTCODO;
        }

        public void setClearDTCODO(String clearDTCODO) {
            this.clearDTCODO = clearDTCODO;
        }

        public int getFaultCodeLampStatus() {
            return faultCodeLampStatus;
        }

        public void setFaultCodeLampStatus(int faultCodeLampStatus) {
            this.faultCodeLampStatus = faultCodeLampStatus;
        }

        public int getIgnition_Type() {
            return ignition_Type;
        }

        public void setIgnition_Type(int ignition_Type) {
            this.ignition_Type = ignition_Type;
        }

        public String getODO() {
            return ODO;
        }

        public void setODO(String ODO) {
            this.ODO = ODO;
        }

        public String getObd_req() {
            return obd_req;
        }

        public void setObd_req(String obd_req) {
            this.obd_req = obd_req;
        }
    }
}
