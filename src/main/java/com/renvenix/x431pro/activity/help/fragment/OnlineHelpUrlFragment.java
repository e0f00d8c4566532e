/*
 * Shows a web page at the static customUrl address, under the training-video title, reporting
 * selection item 58.
 */
package com.renvenix.x431pro.activity.help.fragment;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.NormalWebFragment;

public class OnlineHelpUrlFragment extends NormalWebFragment {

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
	public String getCurrentUrl() {
		return customUrl;
	}
}
