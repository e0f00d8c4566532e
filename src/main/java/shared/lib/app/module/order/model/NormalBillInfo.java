package shared.lib.app.module.order.model;

/**
 * One ordinary invoice (payment.dto.InvoiceInfo2).
 */
public interface NormalBillInfo {
    int getBillid();

    String getBillcontent();

    int getBilltype();

    String getInvoicetitle();

    String getTaxCode();
}
