/*
 * Holds a product's serial number, state text and registration date as raw strings, on top of
 * whatever BaseBean supplies; ProductsRegDateResult carries a list of these.
 */
package app.diag.dto;

import app.net.BaseBean;

public class ProductRegDateDTO extends BaseBean {
    public static final long serialVersionUID = 3915347426207964865L;
    public String serialNo;
    public String snState;
    /**
     * Stored as received, with no date parsing or format check here.
     */
    public String regDate;
    public ProductRegDateDTO() {
    }

    public String getRegDate() {
        return regDate;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getSnState() {
        return snState;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setSnState(String snState) {
        this.snState = snState;
    }

    @Override
    public String toString() {
        return "ProductsRegDateDTO [serialNo=" + serialNo + ", snState="
                + snState + ", regDate=" + regDate + "]";
    }
}
