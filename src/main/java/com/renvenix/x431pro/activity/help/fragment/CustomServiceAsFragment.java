/*
 * Web fragment that shows the customer-service contact page, picking the UK page when the app is
 * set to the UK region and the general page otherwise.
 */
package com.renvenix.x431pro.activity.help.fragment;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.NormalWebFragment;

import app.util5.AppUtils;

public class CustomServiceAsFragment extends NormalWebFragment {
    @Override
    public String getFragmentTitle() {
        return getString(R.string.launch_customer_service);
    }

    @Override
    public int getSelectItem() {
        // 56 is the id HelpFragmentNew's selection listener compares against to highlight the
        // customer service entry.
        return 56;
    }

    @Override
    public String getCurrentUrl() {
        if(AppUtils.isUkRegion(mContext)){
            return "https://uk-support.example/about/contact-us/";
        }
        return "https://support.example/contact-us/";
    }
}
