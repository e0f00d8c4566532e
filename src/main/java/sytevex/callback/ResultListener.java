/*
 * Callback for a request's result: success with an object, failure with a code and message, and
 * completion.
 */
package sytevex.callback;

public interface ResultListener {
	void onSuccess(Object obj);
	void onFailure(int code , String errorStr);
	void onComplete();
}
