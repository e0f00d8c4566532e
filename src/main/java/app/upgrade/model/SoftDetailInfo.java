/*
 * Holds one soft detail record extending BaseBean, mixing int codes, sizes and ids with text
 * fields and a set of review values (OA number, opinion, reviewer, state, date). Every field is
 * public and has a pass-through getter and setter. Int fields start at 0 and reference fields at
 * null when nothing assigns them, so a 0 cannot be told apart from a value that was never set.
 */
package app.upgrade.model;

import app.net.BaseBean;

import java.util.Date;

public class SoftDetailInfo extends BaseBean {
    public String confDesc;
    public String erpCode;
    public int validFlag;
    /**
     * pdt_category and category are independent fields; setting one leaves the other as it was.
     */
    public int pdt_category;
    public int category;
    /**
     * An int, so the largest size it can store is Integer.MAX_VALUE, 2147483647.
     */
    public int softSize;
    public String message;
    /**
     * An int here, while SoftConfInfo keeps softConfId as a String, so joining the two needs
     * parsing or formatting.
     */
    public int softConfId;
    public String name;
    /**
     * Holds whole numbers only, so a fractional discount cannot be stored.
     */
    public int discount;
    public String softCode;
    public int code;
    public String nameEn;
    public int pdtTypeId;
    /**
     * OA流水号
     */
    public String oaNumber;
    /**
     * 审核意见
     */
    public String checkOpition;
    /**
     * 审核人
     */
    public String checkman;
    /**
     * 审核状态
     */
    public int checkState;
    /**
     * java.util.Date is mutable and getCheckDate returns this same object, so changing the
     * returned Date changes the record.
     */
    public Date checkDate;
    /**
     * An int, unlike the Date used for checkDate; it defaults to 0 when unset.
     */
    public int freeDate;

    public int getCategory() {
        return category;
    }

    public Date getCheckDate() {
        return checkDate;
    }

    public String getCheckOpition() {
        return checkOpition;
    }

    public int getCheckState() {
        return checkState;
    }

    public String getCheckman() {
        return checkman;
    }

    public int getCode() {
        return code;
    }

    public String getConfDesc() {
        return confDesc;
    }

    public int getDiscount() {
        return discount;
    }

    public String getErpCode() {
        return erpCode;
    }

    public int getFreeDate() {
        return freeDate;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getOaNumber() {
        return oaNumber;
    }

    public int getPdtTypeId() {
        return pdtTypeId;
    }

    public int getPdt_category() {
        return pdt_category;
    }

    public String getSoftCode() {
        return softCode;
    }

    public int getSoftConfId() {
        return softConfId;
    }

    public int getSoftSize() {
        return softSize;
    }

    public int getValidFlag() {
        return validFlag;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    /**
     * Stores the caller's Date without copying it, so later changes to that Date show here.
     */
    public void setCheckDate(Date checkDate) {
        this.checkDate = checkDate;
    }

    public void setCheckOpition(String checkOpition) {
        this.checkOpition = checkOpition;
    }

    /**
     * Any int is accepted; no code here restricts checkState to particular values.
     */
    public void setCheckState(int checkState) {
        this.checkState = checkState;
    }

    public void setCheckman(String checkman) {
        this.checkman = checkman;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setConfDesc(String confDesc) {
        this.confDesc = confDesc;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setErpCode(String erpCode) {
        this.erpCode = erpCode;
    }

    public void setFreeDate(int freeDate) {
        this.freeDate = freeDate;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setOaNumber(String oaNumber) {
        this.oaNumber = oaNumber;
    }

    public void setPdtTypeId(int pdtTypeId) {
        this.pdtTypeId = pdtTypeId;
    }

    public void setPdt_category(int pdt_category) {
        this.pdt_category = pdt_category;
    }

    public void setSoftCode(String softCode) {
        this.softCode = softCode;
    }

    public void setSoftConfId(int softConfId) {
        this.softConfId = softConfId;
    }

    public void setSoftSize(int softSize) {
        this.softSize = softSize;
    }

    public void setValidFlag(int validFlag) {
        this.validFlag = validFlag;
    }
}
