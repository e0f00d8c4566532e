/*
 * Callback that returns an action string together with a result bundle.
 */
package app.callback;

import android.os.Bundle;

/**
 * 结果回调
 *
 */
public interface ResultCallback {
	public void onResult(String action, Bundle bundle);
}
