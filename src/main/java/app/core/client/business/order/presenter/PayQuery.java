package app.core.client.business.order.presenter;

import android.content.Context;

import app.main.client.module.cyorder.presenter.CyOrderPresenter;

/** Asks the order service for the state of an order (its CyOrderInfoResult). */
public class PayQuery {
    public interface QueryCallback {
        void onSuccess(Object data);

        void onError(int retCode, String msg);
    }

    private final CyOrderPresenter presenter;

    public PayQuery(Context context) {
        presenter = new CyOrderPresenter(context);
    }

    /** message: the loading text shown meanwhile, none when empty. */
    public void query(String orderNo, String message, final QueryCallback callback) {
        presenter.getCyOrderInfo(orderNo, message, new CyOrderPresenter.UpdateListener() {
            @Override
            public void onSuccess(Object result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                callback.onError(errorCode, msg);
            }
        });
    }
}
