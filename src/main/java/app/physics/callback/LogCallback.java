/*
 * Receives log output as plain text, as typed text, or as a typed pair of long values.
 */
package app.physics.callback;

public interface LogCallback {


	public abstract void onLog(String text);

	public abstract void onLogText(int type, String text);

	public abstract void onLogValues(int type, long first, long second);

}
