/*
 * Receives start and stop notifications with no arguments.
 */
package app.physics.matcher;

public interface StateListener {

	public abstract void onStart();

	public abstract void onStop();

}
