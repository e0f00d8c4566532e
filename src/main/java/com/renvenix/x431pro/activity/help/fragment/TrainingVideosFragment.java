/*
 * Picks the training-video page address. A non-empty static customUrl comes first. Otherwise USA
 * builds get a fixed channel, own-site builds get a URL carrying the stored user id and token, and
 * others get a default channel. customUrl is cleared on detach.
 */
package com.renvenix.x431pro.activity.help.fragment;

import android.text.TextUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.NormalWebFragment;

import app.core.util.PreferenceStore;
import app.util5.AppUtils;
import app.util5.NetworkUtils;

public class TrainingVideosFragment extends NormalWebFragment {

	public static String customUrl = "";

	@Override
	public String getFragmentTitle() {
		return getString(R.string.train_video);
	}

	@Override
	public int getSelectItem() {
		return 58;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		customUrl = "";
	}

	@Override
	public String getCurrentUrl() {
		if (!TextUtils.isEmpty(customUrl)) {
			return customUrl;
		}
		
		// Checked before the own-site test, so a USA build never gets the own-site URL.
		if (AppUtils.isUsaVersion(mContext)) {
			return "https://www.youtube.com/user/ExampleVideosUser";
		}
		if (AppUtils.usesOwnVideoSite(mContext)) {
			return NetworkUtils.UrlBuilder.buildUrl("https://video.example/", 
					"uid",PreferenceStore.getInstance(mContext).getString("user_id"),
					"token", PreferenceStore.getInstance(mContext).getString("token"),
					"app", "all");
		} else {
			return "https://www.youtube.com/channel/ExampleTrainingChannel";
		}
	}
}
