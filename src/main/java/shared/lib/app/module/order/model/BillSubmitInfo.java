package shared.lib.app.module.order.model;

import app.main.pro.logic.pay.model.ValueAddedTaxBillInfo;

/**
 * A value-added tax invoice as the bill screen fills it in, sent by OrderService.addValueAddedBill.
 */
public class BillSubmitInfo extends ValueAddedTaxBillInfo {
    public int billid;
    public int billtype;
    public String invoicetitle;
    public String billcontent;
    public String taxcode;
    public String regaddress;
    public String regtelephone;
    public String bankname;
    public String bankaccountnum;

    public int getBillid() {
        return billid;
    }

    public void setBillid(int billid) {
        this.billid = billid;
    }

    public int getBilltype() {
        return billtype;
    }

    public void setBilltype(int billtype) {
        this.billtype = billtype;
    }

    public String getInvoicetitle() {
        return invoicetitle;
    }

    public void setInvoicetitle(String invoicetitle) {
        this.invoicetitle = invoicetitle;
    }

    public String getBillcontent() {
        return billcontent;
    }

    public void setBillcontent(String billcontent) {
        this.billcontent = billcontent;
    }

    public String getTaxcode() {
        return taxcode;
    }

    public void setTaxcode(String taxcode) {
        this.taxcode = taxcode;
    }

    public String getRegaddress() {
        return regaddress;
    }

    public void setRegaddress(String regaddress) {
        this.regaddress = regaddress;
    }

    public String getRegtelephone() {
        return regtelephone;
    }

    public void setRegtelephone(String regtelephone) {
        this.regtelephone = regtelephone;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getBankaccountnum() {
        return bankaccountnum;
    }

    public void setBankaccountnum(String bankaccountnum) {
        this.bankaccountnum = bankaccountnum;
    }
}
