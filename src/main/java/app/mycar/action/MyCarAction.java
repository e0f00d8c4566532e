package app.mycar.action;

import android.content.Context;

import app.download.exception.RequestException;
import app.net.BaseService;
import order.service.OrderService;

/**
 * Server calls about the car software a serial may buy or download; the order and payment steps
 * hand on to OrderService.
 */
public class MyCarAction extends BaseService {

    public MyCarAction(Context context) {
        super(context);
    }

    /** The PayPal page address for an order, built by OrderService.getPaypalUrl ("" without one). */
    public String getPaypalPayUrl(String orderId) throws RequestException {
        return new OrderService(mContext).getPaypalUrl(orderId);
    }
}
