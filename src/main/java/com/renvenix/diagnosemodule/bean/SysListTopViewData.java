package com.renvenix.diagnosemodule.bean;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class SysListTopViewData {
    public static class BasicSysListTopSystemInfoBean extends BasicSystemStatusBean {
        // The STATUS_* values that getScanStatus() is compared with are numbers of the diagnose
        // side's protocol; nothing in this tree gives them, so they are not written here.
        public int scanStatus;
        public boolean scanning;
        public boolean bChoice;
        public String abbrSystem = "";
        public String topLineName = "";
        public int colorType;
        public int sysTypeSort;

        public int getScanStatus() {
            return scanStatus;
        }

        public void setScanStatus(int scanStatus) {
            this.scanStatus = scanStatus;
        }

        public boolean isScanning() {
            return scanning;
        }

        public void setScanning(boolean scanning) {
            this.scanning = scanning;
        }

        public boolean isbChoice() {
            return bChoice;
        }

        public void setbChoice(boolean bChoice) {
            this.bChoice = bChoice;
        }

        /** The ADAS flag the system status carries. */
        public boolean isADASSytem() {
            return adasSystem;
        }

        public String getAbbrSystem() {
            return abbrSystem;
        }

        public void setAbbrSystem(String abbrSystem) {
            this.abbrSystem = abbrSystem;
        }

        public String getTopLineName() {
            return topLineName;
        }

        public void setTopLineName(String topLineName) {
            this.topLineName = topLineName;
        }

        public int getColorType() {
            return colorType;
        }

        public void setColorType(int colorType) {
            this.colorType = colorType;
        }

        public int getSysTypeSort() {
            return sysTypeSort;
        }

        public void setSysTypeSort(int sysTypeSort) {
            this.sysTypeSort = sysTypeSort;
        }
    }

    public static class SysListTopViewUtils {
    }
}
