/*
 * Lets a running task report integer progress and signal its completion.
 */
package app.config;

public interface TaskCallback {
	
	void onFinish();
	
	void onProgress(int progress);
}
