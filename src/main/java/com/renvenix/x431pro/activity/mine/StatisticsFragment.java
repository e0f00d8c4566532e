/*
 * A web page fragment that only supplies the data-center endpoint URL built by
 * NetworkUtils.UrlBuilder, page id 16 and the statistics title string; CarzooBaseWebFragment does
 * the loading and display.
 */
package com.renvenix.x431pro.activity.mine;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.module.carzoo.CarzooBaseWebFragment;

import app.config.AppConstants;
import app.util5.NetworkUtils;

public class StatisticsFragment extends CarzooBaseWebFragment {
	@Override
	public String getCurrentUrl() {
		return NetworkUtils.UrlBuilder.getUrl(AppConstants.Endpoints.carzooDataCenter);
	}

	@Override
	public int getPageId() {
		return 16;
	}

	@Override
	public int getTitleResId() {
		return R.string.mine_smalleco_statistics;
	}
}
