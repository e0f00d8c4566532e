/*
 * Invoice entry that implements NormalBillInfo and Serializable; Jackson annotations map the
 * camelCase JSON names onto its lowercase fields.
 */
package payment.dto;

import shared.lib.app.module.order.model.NormalBillInfo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class InvoiceInfo2 implements Serializable, NormalBillInfo {

    /**
     * Jackson reads and writes these fields under the names in the annotations, so JSON key billId
     * fills billid and billType fills billtype.
     */
    @JsonProperty("billContent")
    public String billcontent;

    /**
     * The int fields keep 0 when their key is absent from the JSON.
     */
    @JsonProperty("billId")
    public int billid;

    @JsonProperty("billType")
    public int billtype;

    @JsonProperty("invoiceTitle")
    public String invoicetitle;

    @JsonProperty("taxCode")
    public String taxCode;

    public String getBillcontent() {
        return billcontent;
    }

    public int getBillid() {
        return billid;
    }

    public int getBilltype() {
        return billtype;
    }

    public String getInvoicetitle() {
        return invoicetitle;
    }

    public String getTaxCode() {
        return taxCode;
    }

    public void setBillcontent(String billcontent) {
        this.billcontent = billcontent;
    }

    public void setBillid(int billid) {
        this.billid = billid;
    }

    public void setBilltype(int billtype) {
        this.billtype = billtype;
    }

    public void setInvoicetitle(String invoicetitle) {
        this.invoicetitle = invoicetitle;
    }

    public void setTaxCode(String taxCode) {
        this.taxCode = taxCode;
    }
}
