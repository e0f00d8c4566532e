/*
 * Holds one invoice record, with its bank, registration and tax details, as a Jackson-bound bean
 * that callers read through the ValueAddedBillInfo interface.
 */
package payment.dto;

import shared.lib.app.module.order.model.ValueAddedBillInfo;

import org.codehaus.jackson.annotate.JsonProperty;

import app.net.BaseBean;

public class InvoiceInfo extends BaseBean implements ValueAddedBillInfo {
	/**
	 * Each JsonProperty maps a camelCase JSON key onto an all-lower-case field, so renaming a Java
	 * field keeps the JSON name, but editing the annotation text breaks binding with incoming
	 * JSON. The account number is a String, which keeps leading zeros and digit runs longer than
	 * an int can hold.
	 */
	@JsonProperty("bankAccountNum")
	public String bankaccountnum;
	@JsonProperty("bankName")
	public String bankname;
	@JsonProperty("billContent")
	public String billcontent;
	/**
	 * billid and billtype are ints, so a payload that omits them leaves 0 rather than null, and
	 * code reading them cannot tell an absent value from a real 0.
	 */
	@JsonProperty("billId")
	public int billid;
	@JsonProperty("billType")
	public int billtype;
	@JsonProperty("invoiceTitle")
	public String invoicetitle;
	@JsonProperty("regAddress")
	public String regaddress;
	@JsonProperty("regTelephone")
	public String regtelephone;
	/**
	 * Like the account number, the tax code is kept as text rather than a number.
	 */
	@JsonProperty("taxCode")
	public String taxcode;

	public String getBankaccountnum() {
		return bankaccountnum;
	}

	public String getBankname() {
		return bankname;
	}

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

	public String getRegaddress() {
		return regaddress;
	}

	public String getRegtelephone() {
		return regtelephone;
	}

	public String getTaxcode() {
		return taxcode;
	}

	public void setBankaccountnum(String bankaccountnum) {
		this.bankaccountnum = bankaccountnum;
	}

	public void setBankname(String bankname) {
		this.bankname = bankname;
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

	public void setRegaddress(String regaddress) {
		this.regaddress = regaddress;
	}

	public void setRegtelephone(String regtelephone) {
		this.regtelephone = regtelephone;
	}

	public void setTaxcode(String taxcode) {
		this.taxcode = taxcode;
	}

}
