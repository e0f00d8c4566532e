/*
 * Base for this module's web fragments. Subclasses supply a title resource and a page id. The page
 * loads with a POST body from WebPostData, and a home button sits at the top right.
 */
package com.renvenix.x431pro.module.carzoo;

import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.NormalWebFragment;

import app.adas.shell.ShellControllerHolder;
import app.util2.CommonUtils;
import app.webdata.WebPostData;

public abstract class CarzooBaseWebFragment extends NormalWebFragment {

    public abstract int getTitleResId();

    public abstract int getPageId();

    @Override
    public byte[] getPostData() {
        return WebPostData.buildPostData(mContext);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!CommonUtils.isLandscape(mContext)) {
            setTitle(getTitleResId());
        }
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this fragment registers its page id as current
        // again.
        ShellControllerHolder.getInstance().setCurrentPage(getPageId());
    }

}
