package app.core.client.business.order.presenter;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class PayQuery {
    public interface QueryCallback {
        void onSuccess(Object data);

        void onError(int retCode, String msg);
    }
}
