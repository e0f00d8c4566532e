/*
 * Reports progress as a progress value with an interval, then completion with an id and a return
 * code.
 */
package app.physics.callback;

public interface ProgressCallback {


	public abstract void onComplete(int id, int ret);

	public abstract void onProgress(int progress, int interval);

}
