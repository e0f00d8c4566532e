/*
 * Holds a parsed card-information response: an integer code, a message and a nested DataBean of
 * card fields. Every field is public and also has a getter and setter that store and return it
 * without checks, so direct field access and the accessors are interchangeable.
 */
package com.renvenix.x431pro.module.mine.model;

public class CardInfoBean {

    /**
     * Defaults to 0 when nothing sets it, so an absent code cannot be told apart from a real 0.
     */
    public int code;
    public String message;
    /**
     * Stays null until set, so callers must null-check it before reading any DataBean field.
     */
    public DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * DataBean does not override toString, so data prints as its class name and identity hash, or
     * as "null" when unset.
     */
    @Override
    public String toString() {
        return "CardInfoBean{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Plain holder for the card fields with no logic. Numeric fields start at 0 or 0.0 when
     * nothing assigns them.
     */
    public static class DataBean {

        public String activateDate;
        public String cardStatus;
        /**
         * Fields typed Object have no fixed type, so readers need an instanceof check before
         * casting what is stored in them.
         */
        public Object dataControl;
        public String dataUsage;
        public String iccid;
        /**
         * isRealName and realName are separate ints, and setting one never changes the other.
         */
        public int isRealName;
        /**
         * The flow amounts are doubles, so a value such as 0.5 is kept intact, which the int
         * fields below could not do.
         */
        public double monthRemainFlow;
        public double monthUseFlow;
        public String msisdn;
        public String operator;
        public String packageEndDate;
        public Object poolCode;
        /**
         * Unlike the flow fields this one is an int, so it cannot hold a fractional value.
         */
        public int poolFlowUsedMaxValue;
        public String productCode;
        public int realName;
        public int remainFlowType;
        public Object remainingData;
        public Object usedVoice;

        public String getActivateDate() {
            return activateDate;
        }

        public void setActivateDate(String activateDate) {
            this.activateDate = activateDate;
        }

        public String getCardStatus() {
            return cardStatus;
        }

        public void setCardStatus(String cardStatus) {
            this.cardStatus = cardStatus;
        }

        /**
         * Returns the stored reference itself, so a mutable object placed here is shared with the
         * caller.
         */
        public Object getDataControl() {
            return dataControl;
        }

        public void setDataControl(Object dataControl) {
            this.dataControl = dataControl;
        }

        public String getDataUsage() {
            return dataUsage;
        }

        public void setDataUsage(String dataUsage) {
            this.dataUsage = dataUsage;
        }

        public String getIccid() {
            return iccid;
        }

        public void setIccid(String iccid) {
            this.iccid = iccid;
        }

        public int getIsRealName() {
            return isRealName;
        }

        public void setIsRealName(int isRealName) {
            this.isRealName = isRealName;
        }

        public double getMonthRemainFlow() {
            return monthRemainFlow;
        }

        public void setMonthRemainFlow(double monthRemainFlow) {
            this.monthRemainFlow = monthRemainFlow;
        }

        public double getMonthUseFlow() {
            return monthUseFlow;
        }

        public void setMonthUseFlow(double monthUseFlow) {
            this.monthUseFlow = monthUseFlow;
        }

        public String getMsisdn() {
            return msisdn;
        }

        public void setMsisdn(String msisdn) {
            this.msisdn = msisdn;
        }

        public String getOperator() {
            return operator;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public String getPackageEndDate() {
            return packageEndDate;
        }

        public void setPackageEndDate(String packageEndDate) {
            this.packageEndDate = packageEndDate;
        }

        public Object getPoolCode() {
            return poolCode;
        }

        public void setPoolCode(Object poolCode) {
            this.poolCode = poolCode;
        }

        public int getPoolFlowUsedMaxValue() {
            return poolFlowUsedMaxValue;
        }

        public void setPoolFlowUsedMaxValue(int poolFlowUsedMaxValue) {
            this.poolFlowUsedMaxValue = poolFlowUsedMaxValue;
        }

        public String getProductCode() {
            return productCode;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public int getRealName() {
            return realName;
        }

        public void setRealName(int realName) {
            this.realName = realName;
        }

        public int getRemainFlowType() {
            return remainFlowType;
        }

        public void setRemainFlowType(int remainFlowType) {
            this.remainFlowType = remainFlowType;
        }

        public Object getRemainingData() {
            return remainingData;
        }

        public void setRemainingData(Object remainingData) {
            this.remainingData = remainingData;
        }

        public Object getUsedVoice() {
            return usedVoice;
        }

        /**
         * Setters overwrite the field directly, so null is accepted for any Object field.
         */
        public void setUsedVoice(Object usedVoice) {
            this.usedVoice = usedVoice;
        }
    }
}
