package shared.lib.app.module.order.model;

import java.util.List;

/**
 * The postal addresses of a serial number as the bill screen reads them; the order service
 * answers with payment.dto.AddressListResponse.
 */
public interface PostAddressListResponse {
    int getCode();

    List getList();
}
