/*
 * Contract mapping integer business ids to text and values, plus receiving message strings.
 */
package app.net.callback;

public interface TextCallback {
    String getText(int businessId);
    void setValue(int businessId, Object value);
    void onMessage(String message);
}
