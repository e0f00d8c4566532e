/*
 * Callback that receives a server message's numeric type together with the full JSON text of that
 * message.
 */
package app.diag.socket;

public interface MessageListener {

    void onMessage(int messageType, String text);

}
