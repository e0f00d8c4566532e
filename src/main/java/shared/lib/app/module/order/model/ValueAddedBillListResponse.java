package shared.lib.app.module.order.model;

import java.util.List;

/**
 * The value-added tax invoices of a serial number as the bill screen reads them; the order
 * service answers with payment.dto.InvoiceListResponse.
 */
public interface ValueAddedBillListResponse {
    int getCode();

    List getList();
}
