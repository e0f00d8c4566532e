/*
 * Runs one listener's background work, turns the outcome into a state code on its DownloadRecord,
 * and on the main thread calls onSuccess for state 200 or onFailure for any other state. A
 * listener exception becomes a state, not a crash, and is stored as the result.
 */
package app.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import app.download.exception.RequestException;

public class DownloadTask extends AsyncTask<Object, Integer, Object> {

	public Context context;
	public DownloadRecord request = null;
	public final String tag = DownloadTask.class.getSimpleName();

	/**
	 * Set from another thread by DownloadManager2.discardTask; read only after the listener's work
	 * returns.
	 */
	public boolean cancelled;

	public DownloadTask(DownloadRecord request, Context context) {
		this.request = request;
		this.context = context;
	}

	/**
	 * 状态改变
	 */
	public void onStateChanged(int state) {

	}

	/**
	 * Checks the network only when required, and a connection still being made counts as
	 * available.
	 */
	public boolean isNetworkAvailable(Context context, boolean required) {
		if (required) {
			final ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo info = connectivity.getActiveNetworkInfo();
			return info != null && info.isConnectedOrConnecting();
		}
		return true;
	}

	public void markCancelled() {
		this.cancelled = true;
	}

	@Override
	public Object doInBackground(Object... args) {
		try {
			if (request.getListener() == null)
				throw new RequestException("BaseAsyncTask listener is not null.");
			if (isNetworkAvailable(context, request.needNetwork)) {
				Object result = request.getListener().doInBackground(request.getRequestCode());
				// If cancellation came during the work, the state is -400, but the result is still
				// stored.
				request.setState(cancelled ? -400 : 200);
				request.setResult(result);
			} else {
				// Without a network, the listener's work never runs and the result stays null.
				request.setState(-400);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof RequestException) {
				// An exception whose message is exactly "-300" gives -300 whatever its type. Other
				// RequestExceptions, including the null-listener one above, give -200; anything
				// else gives -999.
				if (String.valueOf(-300).equals(e.getMessage())) {
					request.setState(-300);
				} else {
					request.setState(-200);
				}
			} else {
				if (String.valueOf(-300).equals(e.getMessage())) {
					request.setState(-300);
				} else {
					request.setState(-999);
				}
			}
			request.setResult(e);
			return request;
		}
		return request;
	}

	@Override
	public void onPostExecute(Object result) {
		// doInBackground returns the record on every path, so this cast holds.
		DownloadRecord response = (DownloadRecord) result;
		if (response.getListener() == null)
			return;
		// only state 200 counts as success; every other state is reported as a failure
		switch (response.getState()) {
			case -999 :
			case -400:
			case -200:
				response.getListener().onFailure(response.getRequestCode(), response.getState(), response.getResult());
				break;
			case 200:
				response.getListener().onSuccess(response.getRequestCode(), response.getResult());
				break;
			case -300:
			default:
				response.getListener().onFailure(response.getRequestCode(), response.getState(), response.getResult());
				break;
		}
	}

}
