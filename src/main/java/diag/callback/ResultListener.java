/*
 * Callback reporting a status code, a text message and a flag.
 */
package diag.callback;

public interface ResultListener {

    void onStatus(int mbHasReplay);

    void onMessage(String result);

    void onFlag(boolean mbHasReplay);
}
