package shared.lib.app.module.order.model;

import java.util.List;

/**
 * The ordinary invoices of a serial number as the bill screen reads them; the order service
 * answers with payment.dto.InvoiceList.
 */
public interface NormalBillListResponse {
    int getCode();

    List getList();
}
