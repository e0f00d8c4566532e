package shared.lib.app.module.order.model;

/**
 * One postal address of invoices (payment.dto.AddressInfo).
 */
public interface PostAddressInfo {
    String getReceiver();

    String getPostaddress();

    String getZipcode();

    String getTelephone();
}
