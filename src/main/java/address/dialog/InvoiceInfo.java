/*
 * Holds one user's invoice details as Gson reads them in getInvoice, with getters and setters over
 * public fields and a toString that prints every field. The type codes "1" and "2" defined here
 * match the values saveInvoice checks to tell the two invoice kinds apart. Being Serializable, a
 * whole instance can be put in an Intent extra or a Bundle.
 */
package address.dialog;

import java.io.Serializable;

/**
 * This is the model of invoice data, filled by Gson from the "data" object in getInvoice. Field
 * names match the JSON keys exactly, so renaming a field breaks parsing unless a serialized name
 * is added.
 */
public class InvoiceInfo implements Serializable {

    /**
     * 发票类别: 1（增值税专用发票）
     */
    public static final String TYPE_SPECIAL = "1";
    /**
     * 发票类别: 2（普通发票）
     */
    public static final String TYPE_NORMAL = "2";


    /**
     * Comes from the server; saveInvoice takes no id argument, so this value is never sent back by
     * the shown save path.
     */
    public String invoice_info_id; //发票信息id
    public String user_id; //用户id
    /**
     * 发票类别: 1（增值税专用发票）2（普通发票）
     */
    public String invoice_type;
    public String invoice_title; //发票抬头
    public String taxpayer_identity_number; //纳税人识别号
    /**
     * saveInvoice sends this and the next three fields only for type "1", so they can be null on
     * records saved as type "2".
     */
    public String registered_address; //企业注册地址
    public String registered_telephone; //注册电话
    public String bank_of_deposit; //开户行
    public String bank_account; //银行账号
    /**
     * These hold ids returned by uploadImage, not images or paths.
     */
    public String business_license; //营业执照id
    public String duplicate_of_registration; //一般纳税人证明id
    /**
     * Both times stay as the raw strings from the JSON; nothing here parses them.
     */
    public String update_time; //更新时间
    public String create_time; //创建时间

    /**
     * Gson sets the public fields directly by reflection, so parsing does not use these accessors;
     * they read and write the same fields.
     */
    public String getBank_account() {
        return bank_account;
    }

    public String getBank_of_deposit() {
        return bank_of_deposit;
    }

    public String getBusiness_license() {
        return business_license;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDuplicate_of_registration() {
        return duplicate_of_registration;
    }

    public String getInvoice_info_id() {
        return invoice_info_id;
    }

    public String getInvoice_title() {
        return invoice_title;
    }

    public String getInvoice_type() {
        return invoice_type;
    }

    public String getRegistered_address() {
        return registered_address;
    }

    public String getRegistered_telephone() {
        return registered_telephone;
    }

    public String getTaxpayer_identity_number() {
        return taxpayer_identity_number;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setBank_account(String bank_account) {
        this.bank_account = bank_account;
    }

    public void setBank_of_deposit(String bank_of_deposit) {
        this.bank_of_deposit = bank_of_deposit;
    }

    public void setBusiness_license(String business_license) {
        this.business_license = business_license;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDuplicate_of_registration(String duplicate_of_registration) {
        this.duplicate_of_registration = duplicate_of_registration;
    }

    public void setInvoice_info_id(String invoice_info_id) {
        this.invoice_info_id = invoice_info_id;
    }

    public void setInvoice_title(String invoice_title) {
        this.invoice_title = invoice_title;
    }

    public void setInvoice_type(String invoice_type) {
        this.invoice_type = invoice_type;
    }

    public void setRegistered_address(String registered_address) {
        this.registered_address = registered_address;
    }

    public void setRegistered_telephone(String registered_telephone) {
        this.registered_telephone = registered_telephone;
    }

    public void setTaxpayer_identity_number(String taxpayer_identity_number) {
        this.taxpayer_identity_number = taxpayer_identity_number;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        // Covers all thirteen instance fields but prints the label "InvoiceBean", so log searches
        // should look for that text.
        return "InvoiceBean{" +
                "invoice_info_id='" + invoice_info_id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", invoice_type='" + invoice_type + '\'' +
                ", invoice_title='" + invoice_title + '\'' +
                ", taxpayer_identity_number='" + taxpayer_identity_number + '\'' +
                ", registered_address='" + registered_address + '\'' +
                ", registered_telephone='" + registered_telephone + '\'' +
                ", bank_of_deposit='" + bank_of_deposit + '\'' +
                ", bank_account='" + bank_account + '\'' +
                ", business_license='" + business_license + '\'' +
                ", duplicate_of_registration='" + duplicate_of_registration + '\'' +
                ", update_time='" + update_time + '\'' +
                ", create_time='" + create_time + '\'' +
                '}';
    }

}
