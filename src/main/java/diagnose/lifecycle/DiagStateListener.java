/*
 * Callback contract notified at the start, pause, resume and stop lifecycle stages.
 */
package diagnose.lifecycle;

public interface DiagStateListener {
	public void onStart();

	public void onPause();

	public void onResume();

	public void onStop();
}
