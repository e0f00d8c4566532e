package com.renvenix.diagnosemodule.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A save-or-query request of the diagnose side: what to save or look up (functionType, subType,
 * dataType with dataInfo, softID) and the conditions the user picks (arrCondition, and
 * arrOnlineCondition for the online query).
 */
public class BasicSaveAndQueryWithConditionBean extends BasicBean implements Serializable {
    public int functionType;
    public int subType;
    public int dataType;
    public String softID = "";
    public String title = "";
    public String help = "";
    public String dataInfo = "";
    public boolean bShowUI;
    public ArrayList<BasicConditionBean> arrCondition = new ArrayList<>();
    public ArrayList<BasicConditionBean> arrOnlineCondition = new ArrayList<>();

    public int getFunctionType() {
        return functionType;
    }

    public void setFunctionType(int functionType) {
        this.functionType = functionType;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getSoftID() {
        return softID;
    }

    public void setSoftID(String softID) {
        this.softID = softID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHelp() {
        return help;
    }

    public void setHelp(String help) {
        this.help = help;
    }

    public String getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(String dataInfo) {
        this.dataInfo = dataInfo;
    }

    public boolean isbShowUI() {
        return bShowUI;
    }

    public void setbShowUI(boolean bShowUI) {
        this.bShowUI = bShowUI;
    }

    public ArrayList<BasicConditionBean> getArrCondition() {
        return arrCondition;
    }

    public void setArrCondition(ArrayList<BasicConditionBean> arrCondition) {
        this.arrCondition = arrCondition;
    }

    public ArrayList<BasicConditionBean> getArrOnlineCondition() {
        return arrOnlineCondition;
    }

    public void setArrOnlineCondition(ArrayList<BasicConditionBean> arrOnlineCondition) {
        this.arrOnlineCondition = arrOnlineCondition;
    }

    /** One condition: its sn, title, default value, the choices (arrItem) and how it is entered. */
    public static class BasicConditionBean implements Serializable {
        public int sn;
        public String title = "";
        public String strDefault = "";
        public int conditionAtt;
        public ArrayList<String> arrItem = new ArrayList<>();

        public int getSn() {
            return sn;
        }

        public void setSn(int sn) {
            this.sn = sn;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getStrDefault() {
            return strDefault;
        }

        public void setStrDefault(String strDefault) {
            this.strDefault = strDefault;
        }

        public int getConditionAtt() {
            return conditionAtt;
        }

        public void setConditionAtt(int conditionAtt) {
            this.conditionAtt = conditionAtt;
        }

        public ArrayList<String> getArrItem() {
            return arrItem;
        }

        public void setArrItem(ArrayList<String> arrItem) {
            this.arrItem = arrItem;
        }
    }
}
