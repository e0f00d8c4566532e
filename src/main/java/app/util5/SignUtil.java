/*
 * Builds request signatures by hashing parameter maps together with a secret, in several layouts.
 * filterParams drops empty values and any "sign" key. buildQueryString, signWithSecret and
 * signWithHashedQuery then sort the remaining keys and join either key=value pairs or bare values
 * before hashing. signParams instead sorts through sortedCopy and joins values only. The other
 * sign, hash, md5 and createSign methods are one-line delegates to DigestHelper or signParams, and
 * the File variants return a file's MD5 through NetworkUtils.
 */
package app.util5;

import android.text.TextUtils;

import app.crypto.DigestHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 签名工具类
 */
public class SignUtil {

	/**
	 * 对参数签名
	 */
	public static String buildSignature(String secretKey,Map<String, String> params) {
		// The secret is appended straight after the last pair with no separator: {b=2, a=1} with
		// secret "k" hashes "a=1&b=2k".
		String queryString = buildQueryString(params);
		return DigestHelper.digest(queryString + secretKey);
	}
	
	/**
	 * 拼装参数
	 */
	public static String buildQueryString(Map<String, String> params) {
		String QueryString = "";
		Map<String, String> tmpParams = filterParams(params);
		List<String> keyArray = new ArrayList<String>(tmpParams.keySet());// 获取原来的key
		// Natural String order compares UTF-16 code units, so an uppercase "B" sorts before "a".
		Collections.sort(keyArray);// 排序
		for (int i = 0; i < keyArray.size(); i++) {
			String key = keyArray.get(i);
			String val = tmpParams.get(key);
			// The last key gets no trailing "&"; an empty or fully filtered map yields "".
			if (i == keyArray.size() - 1) {
				QueryString += key + "=" + val;
			} else {
				QueryString += key + "=" + val + "&";
			}
		}
		return QueryString;
	}

	/**
	 * 签名
	 */
	public static String signParams(Map<String, String> reqParams,
			String privateKey) {
		if (reqParams != null) {
			try {
				// An empty map makes sortedCopy return null; the exception from entrySet is caught
				// and the method returns "", the same as for a null map.
				reqParams = sortedCopy(reqParams);
				StringBuilder stringBuilder = new StringBuilder();
				for (Map.Entry<String, String> param : reqParams.entrySet()) {
					// Only values are joined, with no keys or separators, and a "sign" key is not
					// excluded here, unlike in filterParams.
					if (!TextUtils.isEmpty(param.getValue())
							&& !param.getKey().equals("serialVersionUID")
							&& !param.getKey().equals("requestHead")) {
						stringBuilder.append(param.getValue());
					}
				}
				if (!TextUtils.isEmpty(privateKey)) {
					stringBuilder.append(privateKey);
				}
				return DigestHelper.digest(stringBuilder.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * 对拼装后的参数串先计算一次摘要，再与secret拼接后计算签名
	 */
	public static String signWithHashedQuery(String secret, Map<String, String> params) {
		// The query is hashed first, then its hex digest is joined with the secret and hashed
		// again.
		return app.util5.SignUtil.hash(app.util5.SignUtil.hash(buildQueryString(params)) + secret);
	}

	/** 
	 * 按key排序后拼接参数值与secret并计算签名
	 */
	public static String signWithSecret(String secret, Map<String, String> paramMapWithToken) {
		Map<String, String> tmpParams = filterParams(paramMapWithToken);
		List<String> keyArray = new ArrayList<String>(tmpParams.keySet());// 获取原来的key
		Collections.sort(keyArray);																		// 排序
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < keyArray.size(); i++) {
			String key = keyArray.get(i);
			String val = tmpParams.get(key);
			sb.append(val);
		}
		// The secret is appended even when empty, and StringBuilder appends a null secret as the
		// text "null".
		sb.append(secret);
		return app.util5.SignUtil.hash(sb.toString());
	}

	/**
	 * 扫描请求参数，去除value为空的键值对及sign
	 */
	public static Map<String, String> filterParams(Map<String, String> params) {
		Map<String, String> filteredParams = new HashMap<String, String>();
		if (params != null && params.size() > 0) {
			for (String key : params.keySet()) {
				String value = params.get(key);
				// The "sign" match ignores case, so "SIGN" and "Sign" are dropped too; values are
				// compared exactly, so a single space is kept.
				if (value == null || value.equals("") || key.equalsIgnoreCase("sign")) {
					continue;
				}
				filteredParams.put(key, value);
			}
		}
		return filteredParams;
	}

	/**
	 * 按照key的字面顺序进行排序，参数为null或空时返回null
	 */
	public static Map<String, String> sortedCopy(Map<String, String> src) {
		if (src == null || src.isEmpty()) {
			return null;
		}
		Map<String, String> sorted = new TreeMap<String, String>(new StringKeyComparator());
		sorted.putAll(src);
		return sorted;
	}

	/**
	 * Uses plain String.compareTo, so a null key throws when the TreeMap compares it.
	 */
	private static class StringKeyComparator implements Comparator<String> {
		public int compare(String paramString1, String paramString2) {
			return paramString1.compareTo(paramString2);
		}
	}

	/** The MD5 hex digest of the text: the signature of a request whose parts are already joined. */
	public static String sign(String text) {
		return DigestHelper.digest(text);
	}

	/** The same MD5 hex digest, for callers that name it so. */
	public static String md5(String text) {
		return DigestHelper.md5(text);
	}

	/**
	 * Makes the same DigestHelper.digest call as sign(String), so hash, createSign and
	 * sign(String) give identical results.
	 */
	public static String hash(String text) {
		return DigestHelper.digest(text);
	}

	public static String createSign(String text) {
		return DigestHelper.digest(text);
	}

	/** The values sorted by key, then the secret, hashed (see signParams). */
	public static String hashSortedValues(String secret, Map<String, String> params) {
		return signParams(params, secret);
	}

	/**
	 * The parameter order is reversed relative to signParams, with the secret first.
	 */
	public static String sign(String secret, Map<String, String> params) {
		return signParams(params, secret);
	}

	/** The MD5 of a downloaded file, compared with the code the server gives for it. */
	public static String getFileMd5(java.io.File file) {
		// A null file and a null MD5 from NetworkUtils both become "".
		String md5 = file == null ? null : NetworkUtils.getFileMd5(file.getPath());
		return md5 == null ? "" : md5;
	}

	public static String sign(java.io.File file) {
		return getFileMd5(file);
	}

}
