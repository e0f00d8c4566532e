/*
 * Callback telling the caller whether a skin load succeeded or failed, with a message.
 */
package app.skin2;

public interface SkinLoadListener {
    void onSuccess();

    void onFailure(final String msg);
}
