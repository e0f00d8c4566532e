/*
 * Web fragment for the community page that exposes getLoginInfo() to the page's JavaScript,
 * returning the stored user_id and token from PreferenceStore as a JSON string.
 */
package com.renvenix.x431pro.module.diagnosticCommunity;

import android.webkit.JavascriptInterface;

import com.renvenix.x431pro.activity.NormalWebFragment;

import app.core.util.PreferenceStore;
import app.diagnose.community.CommunityUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 诊断社区WebFragment
 */
public class DiagnosticCommunityWebFragment extends NormalWebFragment {

	@JavascriptInterface
	public String getLoginInfo() {
		CommunityUtil.reportEvent("getLoginInfo");
		String userId = PreferenceStore.getInstance(mContext)
				.getString("user_id");
		String token = PreferenceStore.getInstance(mContext)
				.getString("token");
		// An event is reported before and after the JSON is built. On JSONException the second
		// report is skipped and the page receives null.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userId", userId);
			jsonObject.put("token", token);
			CommunityUtil.reportEvent("getLoginInfo---"+userId);
			return jsonObject.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
