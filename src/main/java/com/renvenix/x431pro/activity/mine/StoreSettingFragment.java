/*
 * Configures a CarzooBaseWebFragment for the store-info endpoint and builds its title from the
 * same string resource that getTitleResId returns.
 */
package com.renvenix.x431pro.activity.mine;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.mine.fragment.PersonInfoFragmentForPad9;
import com.renvenix.x431pro.module.carzoo.CarzooBaseWebFragment;

import app.config.AppConstants;
import app.util5.NetworkUtils;

public class StoreSettingFragment extends CarzooBaseWebFragment {
	@Override
	public String getFragmentTitle() {
		return getString(getTitleResId());
	}

    @Override
    public String getCurrentUrl() {
        return NetworkUtils.UrlBuilder.getUrl(AppConstants.Endpoints.carzooStoreInfo);
    }

    @Override
    public int getPageId() {
        // Checked on every call: the page id is 10 when a fragment tagged with
        // PersonInfoFragmentForPad9's class name is present, otherwise 15.
        if (getFragmentManager().findFragmentByTag(PersonInfoFragmentForPad9.class.getName()) != null) {
            return 10;
        } else {
            return 15;
        }
    }

    @Override
    public int getTitleResId() {
        return R.string.mine_smalleco_store_setting;
    }
}
