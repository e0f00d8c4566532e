/*
 * Holds the fixed service endpoints used for the store-setting, pick-up and work-order web pages,
 * for order status updates and for the credential request. Each endpoint pairs a lookup key with a
 * default URL, and all of them are shared static constants.
 */
package app.oss;

import app.util5.NetworkUtils.UrlBuilder.ServiceEndpoint;

public class ApiUrls {

    public static final ServiceEndpoint webStoreSettingUrl = new ServiceEndpoint(
            "ecologyWebStoreSetting", "https://portal.example/pickup/setshop.html");
    public static final ServiceEndpoint webPickUpUrl = new ServiceEndpoint(
            "ecologyWebPickUp", "https://portal.example/pickup/pickup.html");
    public static final ServiceEndpoint webWorkOrderUrl = new ServiceEndpoint(
            "ecologyWebWorkOrder", "https://portal.example/worklist/");
    public static final ServiceEndpoint updateOrderStatusUrl = new ServiceEndpoint(
            "ecologyUpdateOrderStatus", "https://portal.example/SmallSaas/Order/updateOrderStatus");

    public static final ServiceEndpoint aliyunStsCertUrl = new ServiceEndpoint(
            "getAliyunStsCert", "https://portal.example/SmallSaas/Order/getAliyunStsCert");

}
