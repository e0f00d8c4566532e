/*
 * Callback that delivers an action with its bundle, then signals completion.
 */
package app.callback;

import android.os.Bundle;

/**
 * 结果回调
 *
 */
public interface BundleCallback {
	void onBundle(String action, Bundle bundle);

	void onDone();
}
