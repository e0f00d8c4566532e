package sytevex.callback;

/**
 * Result callback with success, failure with a code and message, and a completion signal.
 */
public interface ResultListener {
	void onSuccess2(Object obj);
	void onFailure2(int code , String errorStr);
	void onComplete();
}
