/*
 * Callback that passes a single int value to its receiver.
 */
package app.callback;

/**
 *int类型回调
 *
 */
public interface IntCallback {

	void onInt(int id);

}
