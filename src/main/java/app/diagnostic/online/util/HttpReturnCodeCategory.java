/*
 * Sorts return codes into four categories kept in four static sets, filled once by the static
 * block through addCategoryCode and read by getCategory. addCategoryCode keeps each code in at
 * most one set. Adding a code already in another set throws IllegalArgumentException, re-adding it
 * to its own set does nothing, and an unknown category number is ignored. getCategory checks the
 * sets in order and returns 4 for a code in none of them, so category 4 has no set.
 * addCategoryCode is public, so codes can be added after class load.
 */
package app.diagnostic.online.util;

import app.net.returncode.ReturnCode;

import java.util.HashSet;
import java.util.Set;

/**
 * HTTP返回码表分类模式, 如果新增某个分类请实现对应的方法.
 */
public class HttpReturnCodeCategory {

	/**
	 * Success分类码
	 */
	public static final Set<Integer> successCodes = new HashSet<Integer>();

	/**
	 * NetworkError分类码
	 */
	public static final Set<Integer> networkErrorCodes = new HashSet<Integer>();

	/**
	 * BusinessRequestError分类码
	 */
	public static final Set<Integer> authErrorCodes = new HashSet<Integer>();

	/**
	 * ClientError分类码
	 */
	public static final Set<Integer> clientErrorCodes = new HashSet<Integer>();

	static {
		// Success
		addCategoryCode(ReturnCode.OK.getReturnCode(), 0);
		// If two ReturnCode constants shared a number and were placed in different categories, the
		// later call would throw and the class would fail to initialize.
		addCategoryCode(ReturnCode.NOT_MODIFIED.getReturnCode(), 0);
		// NetworkError
		addCategoryCode(ReturnCode.BAD_REQUEST.getReturnCode(), 1);
		addCategoryCode(ReturnCode.NOT_FOUND.getReturnCode(), 1);
		addCategoryCode(ReturnCode.REQUEST_TIMEOUT.getReturnCode(), 1);
		addCategoryCode(ReturnCode.BAD_GATEWAY.getReturnCode(), 1);
		addCategoryCode(ReturnCode.GATEWAY_TIMEOUT.getReturnCode(), 1);
		addCategoryCode(ReturnCode.BANDWIDTH_LIMIT_EXCEEDED.getReturnCode(), 1);
		addCategoryCode(ReturnCode.URL_HOST_NAME_ERROR.getReturnCode(), 1);
		addCategoryCode(ReturnCode.NETWORK_TIMEOUT_ERROR.getReturnCode(), 1);
		addCategoryCode(ReturnCode.NETWORK_ERROR.getReturnCode(), 1);
		addCategoryCode(ReturnCode.PROXY_FORBIDDEN_ERROR.getReturnCode(), 1);
		// BusinessRequestError
		addCategoryCode(ReturnCode.SIGN_INVALID_ERROR.getReturnCode(), 2);
		addCategoryCode(ReturnCode.NEED_TO_LOGIN_ERROR.getReturnCode(), 2);
		addCategoryCode(ReturnCode.CC_ERROR.getReturnCode(), 2);
		addCategoryCode(ReturnCode.CC_TOKEN_CIPHERTEXT_NOT_FOUND_ERROR.getReturnCode(), 2);
		addCategoryCode(ReturnCode.CC_TOKEN_CIPHERTEXT_EXPIRED_ERROR.getReturnCode(), 2);
		addCategoryCode(ReturnCode.ACCESS_ID_ERROR.getReturnCode(), 2);
		addCategoryCode(ReturnCode.NOT_THE_NEWEST_LOGIN_DEVICE_ERROR.getReturnCode(), 2);
		// ClientError
		addCategoryCode(ReturnCode.METHOD_NOT_ALLOWED.getReturnCode(), 3);
		addCategoryCode(ReturnCode.LENGTH_REQUIRED.getReturnCode(), 3);
		addCategoryCode(ReturnCode.PRECONDITION_FAILED.getReturnCode(), 3);
		addCategoryCode(ReturnCode.UNSUPPORTED_MEDIA_TYPE.getReturnCode(), 3);
		addCategoryCode(ReturnCode.REQUESTED_RANGE_NOT_SATISFIABLE.getReturnCode(), 3);
		addCategoryCode(ReturnCode.EXPECTATION_FAILED.getReturnCode(), 3);
		addCategoryCode(ReturnCode.UNPROCESSABLE_ENTITY.getReturnCode(), 3);
		addCategoryCode(ReturnCode.UPGRADE_REQUIRED.getReturnCode(), 3);
		addCategoryCode(ReturnCode.NOT_IMPLEMENTED.getReturnCode(), 3);
		addCategoryCode(ReturnCode.PROTOCOL_UNSUPPORTED_ERROR.getReturnCode(), 3);
		addCategoryCode(ReturnCode.CC_TOKEN_CIPHERTEXT_VERSION_ERROR.getReturnCode(), 3);
		addCategoryCode(ReturnCode.DOS_VALUE_ADDED_PURCHASE_CIPHERTEXT_VERSION_ERROR.getReturnCode(), 3);
	}

	/**
	 * <b>获得返回码的分类</b> <br/>
	 * 0 : Success<br/>
	 * 1 : NetworkError<br/>
	 * 2 : BusinessRequestError<br/>
	 * 3 : ClientError<br/>
	 * 4 : ServerError
	 * 
	 * @param httpReturnCode
	 *            HTTP的返回码
	 * @return 分类的标示
	 */
	public static int getCategory(int httpReturnCode) {
		// Example: a code registered with category 3 misses the first three sets and returns 3; a
		// code never registered returns 4.
		if (successCodes.contains(httpReturnCode)) {
			return 0;// Success
		} else if (networkErrorCodes.contains(httpReturnCode)) {
			return 1;// NetworkError
		} else if (authErrorCodes.contains(httpReturnCode)) {
			return 2;// BusinessRequestError
		} else if (clientErrorCodes.contains(httpReturnCode)) {
			return 3;// ClientError
		} else {
			return 4;// ServerError
		}
	}

	/**
	 * 添加HttpReturnCode
	 * 
	 * @param httpReturnCode
	 *            HTTP返回码
	 * @param category
	 *            分类标示, 0 : 成功, 1 : NetworkError, 2 : BusinessRequestError, 3 :
	 *            ClientError!<br/>
	 *            如果新增某个分类请修改此方法!
	 */
	public static void addCategoryCode(int httpReturnCode, int category) {
		Set<Integer> codes = null;
		// Each case rejects a code found in any of the other three sets before checking its own.
		switch (category) {
		case 0:// Success
			if (authErrorCodes.contains(httpReturnCode) || networkErrorCodes.contains(httpReturnCode)
					|| clientErrorCodes.contains(httpReturnCode)) {
				throw new IllegalArgumentException("httpReturnCode(" + httpReturnCode + ") exits in other category");
			}
			if (successCodes.contains(httpReturnCode)) {
				// Re-adding a code to its own category returns quietly, so repeated registration
				// is allowed.
				return;
			}
			codes = successCodes;
			break;
		case 1:// NetworkError
			if (successCodes.contains(httpReturnCode) || authErrorCodes.contains(httpReturnCode)
					|| clientErrorCodes.contains(httpReturnCode)) {
				throw new IllegalArgumentException("httpReturnCode(" + httpReturnCode + ") exits in other category");
			}
			if (networkErrorCodes.contains(httpReturnCode)) {
				return;
			}
			codes = networkErrorCodes;
			break;
		case 2:// BusinessRequestError
			if (successCodes.contains(httpReturnCode) || networkErrorCodes.contains(httpReturnCode)
					|| clientErrorCodes.contains(httpReturnCode)) {
				throw new IllegalArgumentException("httpReturnCode(" + httpReturnCode + ") exits in other category");
			}
			if (authErrorCodes.contains(httpReturnCode)) {
				return;
			}
			codes = authErrorCodes;
			break;
		case 3:// ClientError
			if (successCodes.contains(httpReturnCode) || networkErrorCodes.contains(httpReturnCode)
					|| authErrorCodes.contains(httpReturnCode)) {
				throw new IllegalArgumentException("httpReturnCode(" + httpReturnCode + ") exits in other category");
			}
			if (clientErrorCodes.contains(httpReturnCode)) {
				return;
			}
			codes = clientErrorCodes;
			break;
		// Category 4 and any other number return without storing, so getCategory keeps returning 4
		// for such codes.
		default:
			// Unknown
			return;
		}
		// Reached only when the code is in no other set and is new to the chosen one.
		codes.add(httpReturnCode);
	}
}
