package shared.lib.app.module.order.model;

/**
 * One value-added tax invoice (payment.dto.InvoiceInfo).
 */
public interface ValueAddedBillInfo {
    int getBillid();

    String getInvoicetitle();

    String getTaxcode();

    String getRegaddress();

    String getRegtelephone();

    String getBankname();

    String getBankaccountnum();

    String getBillcontent();
}
