/*
 * Shows a menu of two icon tiles and titles the page: one tile opens remote diagnosis through a
 * HomePresenter, the other starts SmartLink. loadIcons only wires the click listeners.
 * remoteHelper is created in onActivityCreated and is first used when the remote tile is tapped.
 */
package com.renvenix.x431pro.activity.WebRemote.fragment;

import android.os.Bundle;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MutiIconFragment;

import app.home.HomePresenter;
import app.smartlink.SmartLinkLogic;
import app.home.item.HomeItemView;

import java.util.ArrayList;
import java.util.List;

public class RemoteSmartLinkFragment extends MutiIconFragment {
    public HomePresenter remoteHelper;

    @Override
    public List<HomeItemView> loadIcons() {
        List<HomeItemView> list = new ArrayList<>();
        HomeItemView homeItemView = new HomeItemView(mContext);
        // noPaypal picks between two icon variants, and the SmartLink tile below uses the same
        // switch.
        homeItemView.setIcon(GDApplication.noPaypal() ? R.drawable.home_page_remote_diag : R.drawable.home_page_remote_diag_euro);
        homeItemView.setTitleRes(com.zenmeno.core.R.string.dialog_remotediag_handler_title);
        homeItemView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remoteHelper.openRemoteDiagnose();
            }
        });
        list.add(homeItemView);

        HomeItemView smartlink = new HomeItemView(mContext);
        smartlink.setIcon(GDApplication.noPaypal() ? R.drawable.smartlink : R.drawable.newui_smartlink_black);
        smartlink.setTitleRes(R.string.smartlink_platform);
        smartlink.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new SmartLinkLogic is built on every tap, bound to whichever activity hosts
                // the fragment at that moment.
                SmartLinkLogic logic = new SmartLinkLogic(getActivity());
                logic.startSmartLink();
            }
        });
        list.add(smartlink);
        return list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.remote_diag_smartlink);
        // The presenter needs the host cast to BaseActivity, so this fragment must live inside
        // one.
        remoteHelper = new HomePresenter((BaseActivity) getActivity());
    }
}
