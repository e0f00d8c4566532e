/*
 * Supplies the online shop icon grid, with up to two entries. The mall entry is added only when
 * the application supports a mall, and clicking it starts a network task through a home presenter.
 * The Europe shop entry is always added and opens a region-specific web page in a plain web
 * activity. The presenter is created in onActivityCreated, so a mall click before that would find
 * shopHelper still null.
 */
package com.renvenix.x431pro.activity.onlineshop.fragment;

import android.os.Bundle;
import android.view.View;

import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MutiIconFragment;
import com.renvenix.x431pro.activity.NormalWebActivity;
import com.zenmeno.core.R;

import app.home.HomePresenter;
import app.config.AppConstants;
import app.home.item.HomeItemView;
import app.util3.locale.LocaleUtils;
import app.util5.AppUtils;
import app.util5.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class OnlineShopFragment extends MutiIconFragment {
    public HomePresenter shopHelper;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(com.renvenix.x431.diag.R.string.online_shop);
        // The presenter needs the host cast to BaseActivity, so a host of another type throws
        // ClassCastException here.
        shopHelper = new HomePresenter((BaseActivity) getActivity());
    }

    @Override
    public List<HomeItemView> loadIcons() {
        List<HomeItemView> icons = new ArrayList<>();
        HomeItemView galaxyShop = new HomeItemView(mContext);
        galaxyShop.setIcon(R.drawable.newui_mall_euro);
        galaxyShop.setTitleRes(com.renvenix.x431.diag.R.string.launch_shop);
        galaxyShop.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shopHelper.startNetworkTask();
            }
        });
        // The mall view is built either way but added only with mall support. Without it the grid
        // holds just the Europe entry.
        if (GDApplication.isSupportMall()) {
            icons.add(galaxyShop);
        }
        HomeItemView europeShop = new HomeItemView(mContext);
        europeShop.setIcon(com.renvenix.x431.diag.R.drawable.icon_launch_europe_shop);
        europeShop.setTitleRes(com.renvenix.x431.diag.R.string.launch_europe_shop);
        europeShop.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pick the regional Europe shop page, falling back to the default one
                String url = NetworkUtils.UrlBuilder.build(AppConstants.Endpoints.euroShop);
                // Order decides ties: France is checked first, so a French locale gets the France
                // page even when the alternate-shop flag is set. That flag comes before Italy, so
                // an Italian locale with the flag gets the Germany page. Any other case keeps the
                // default Europe URL.
                if ("FR".equalsIgnoreCase(LocaleUtils.getCountryCode())) {
                    url = NetworkUtils.UrlBuilder.build(AppConstants.Endpoints.euroShopFrance);
                } else if (AppUtils.usesAlternateEuropeShop(mContext)) {
                    url = NetworkUtils.UrlBuilder.build(AppConstants.Endpoints.euroShopGermany);
                } else if("IT".equalsIgnoreCase(LocaleUtils.getCountryCode())){
                    url =NetworkUtils.UrlBuilder.build(AppConstants.Endpoints.euroShopItaly);
                }
                // The page title is always the Europe shop string, whichever regional URL was
                // chosen.
                NormalWebActivity.start(getActivity(), url, getString(com.renvenix.x431.diag.R.string.launch_europe_shop));
            }
        });
        icons.add(europeShop);
        return icons;
    }
}
