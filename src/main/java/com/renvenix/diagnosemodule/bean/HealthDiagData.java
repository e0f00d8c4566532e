package com.renvenix.diagnosemodule.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HealthDiagData {
    /** One sample of the condition data streams, numbered by dataSN. */
    public static class BasicHealthDiagConditionData extends BasicBean {
        public int dataSN;
        public ArrayList<BasicHealthDiagConditionDataStreamBean> arrDs = new ArrayList<>();

        public int getDataSN() {
            return dataSN;
        }

        public void setDataSN(int dataSN) {
            this.dataSN = dataSN;
        }

        public ArrayList<BasicHealthDiagConditionDataStreamBean> getArrDs() {
            return arrDs;
        }

        public void setArrDs(ArrayList<BasicHealthDiagConditionDataStreamBean> arrDs) {
            this.arrDs = arrDs;
        }
    }

    /** One data stream of the health check: its reading, unit and the normal range. */
    public static class BasicHealthDiagConditionDataStreamBean implements Serializable {
        public String pID = "";
        public String title = "";
        public String unit = "";
        public String value = "";
        public String dsAtt = "";
        public String goalMin = "";
        public String goalMax = "";
        public String minValue = "";
        public String maxValue = "";
        public long timestamp;
        public int count;

        public String getPID() {
            return pID;
        }

        public void setPID(String pID) {
            this.pID = pID;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getDsAtt() {
            return dsAtt;
        }

        public void setDsAtt(String dsAtt) {
            this.dsAtt = dsAtt;
        }

        public String getGoalMin() {
            return goalMin;
        }

        public void setGoalMin(String goalMin) {
            this.goalMin = goalMin;
        }

        public String getGoalMax() {
            return goalMax;
        }

        public void setGoalMax(String goalMax) {
            this.goalMax = goalMax;
        }

        public String getMinValue() {
            return minValue;
        }

        public void setMinValue(String minValue) {
            this.minValue = minValue;
        }

        public String getMaxValue() {
            return maxValue;
        }

        public void setMaxValue(String maxValue) {
            this.maxValue = maxValue;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    /** What the health check shows at a step: funType picks the view, with its texts, streams and buttons. */
    public static class BasicHealthDiagProcessData extends BasicBean {
        public int funType;
        public int dataFunType;
        public String timeHexData = "";
        public ArrayList<BasicHealthDiagConditionDataStreamBean> arrDataStreamData = new ArrayList<>();
        public ArrayList<BasicHealthDiagTextBean> arrTxtData = new ArrayList<>();
        public ArrayList<BasicButtonBean> arrBtnData = new ArrayList<>();

        public int getFunType() {
            return funType;
        }

        public void setFunType(int funType) {
            this.funType = funType;
        }

        public int getDataFunType() {
            return dataFunType;
        }

        public void setDataFunType(int dataFunType) {
            this.dataFunType = dataFunType;
        }

        public String getTimeHexData() {
            return timeHexData;
        }

        public void setTimeHexData(String timeHexData) {
            this.timeHexData = timeHexData;
        }

        public ArrayList<BasicHealthDiagConditionDataStreamBean> getArrDataStreamData() {
            return arrDataStreamData;
        }

        public void setArrDataStreamData(ArrayList<BasicHealthDiagConditionDataStreamBean> arrDataStreamData) {
            this.arrDataStreamData = arrDataStreamData;
        }

        public ArrayList<BasicHealthDiagTextBean> getArrTxtData() {
            return arrTxtData;
        }

        public void setArrTxtData(ArrayList<BasicHealthDiagTextBean> arrTxtData) {
            this.arrTxtData = arrTxtData;
        }

        public ArrayList<BasicButtonBean> getArrBtnData() {
            return arrBtnData;
        }

        public void setArrBtnData(ArrayList<BasicButtonBean> arrBtnData) {
            this.arrBtnData = arrBtnData;
        }
    }

    /** A line of text; txtAtt carries its display attribute. */
    public static class BasicHealthDiagTextBean implements Serializable {
        public String txtAtt = "";
        public String txtValue = "";

        public String getTxtAtt() {
            return txtAtt;
        }

        public void setTxtAtt(String txtAtt) {
            this.txtAtt = txtAtt;
        }

        public String getTxtValue() {
            return txtValue;
        }

        public void setTxtValue(String txtValue) {
            this.txtValue = txtValue;
        }
    }
}
