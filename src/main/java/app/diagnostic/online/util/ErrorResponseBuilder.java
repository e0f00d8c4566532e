package app.diagnostic.online.util;

import app.net.returncode.ReturnCode;
import app.net.returncode.ReturnCodeInfo;
import app.util.JsonEscape;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 错误码json构建类<br/>
 * 此类的一些方法不是线程安全的!<br/>
 * 此类中使用了ConcurrentHashMap属于线程安全<br/>
 */
public class ErrorResponseBuilder {

	public static final Map<String, ReturnCodeInfo> returnCodeMap = new ConcurrentHashMap<String, ReturnCodeInfo>(
			1000);

	/**
	 * This is a plain HashMap and unsynchronized, so concurrent first calls to buildErrorJson may
	 * race.
	 */
	public static final Map<String, String> jsonResponseCache = new HashMap<String, String>();
	static {
		for (ReturnCode returnCode : ReturnCode.values()) {
			returnCodeMap.put(returnCode.getReturnCodeStr(),
					new ReturnCodeInfo(returnCode.getReturnCode(), returnCode.getReasonPhrase()));
		}
	}

	/**
	 * 根据 responseCode 和 detail 获取 错误码实体的json 格式
	 * 
	 * @param responseCode
	 * @param detail
	 * @return
	 */
	public static String buildErrorJson(int responseCode, String message, String detail) {
		String jsonResponse = "";
		final String responseCodeStr = String.valueOf(responseCode);
		// With a detail the JSON is rebuilt on every call and never cached.
		if (detail != null && !"".equals(detail)) {
			StringBuilder jsonResponseBuilder = new StringBuilder(100);
			jsonResponse = jsonResponseBuilder.append("{\"code\":\"").append(responseCodeStr).append("\",\"message\":\"")
					.append(JsonEscape.escape(message)).append("\",\"detail\":\"").append(JsonEscape.escape(detail))
					.append("\"}").toString();
		} else {
			message = JsonEscape.escape(message);
			// The cache key is the code together with the message, so each message gets its own entry.
			final String cacheKey = responseCodeStr + ":" + message;
			if (!jsonResponseCache.containsKey(cacheKey)) {
				StringBuilder jsonResponseBuilder = new StringBuilder(100);
				jsonResponse = jsonResponseBuilder.append("{\"code\":\"").append(responseCode)
						.append("\",\"message\":\"").append(message).append("\"}").toString();
				jsonResponseCache.put(cacheKey, jsonResponse);
			} else {
				jsonResponse = jsonResponseCache.get(cacheKey);
			}
		}
		return jsonResponse;
	}

	/**
	 * 根据 responseCode 和 detail 获取 错误码实体的json 格式
	 * 
	 * @param returnCode
	 * @param detail
	 * @return
	 */
	public static String buildErrorJson(ReturnCode returnCode, String detail) {
		return buildErrorJson(returnCode.getReturnCode(), returnCode.getReasonPhrase(), detail);
	}

}
