package app.programming.listener;

/**
 * Receives request results; obj may be null when a request was skipped, failed or cancelled.
 */
public interface ProgrammingListener {

	/**
	 * @param obj
	 *            返回的Json格式
	 * @param requestCode
	 *            请求的状态码
	 */
	public void onResult(Object obj, int requestCode);
}
