/*
 * Callback contract for delivering remote messages and diagnosis status codes.
 */
package app.remote;

public interface RemoteMessageListener {
	public void handleRemoteMessage(String message);
	public void forwardDiagStatus(int diagStatus);
}
