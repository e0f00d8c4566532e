/*
 * Builds the icon grid for the social media screen with four entries: Facebook, Twitter, YouTube
 * and the website, in that order. Each tap builds its URL from an endpoint constant and opens it
 * in NormalWebActivity under that entry's title string. For a French locale, the Facebook, YouTube
 * and website entries switch to their Fr endpoints.
 */
package com.renvenix.x431pro.activity.socialMedia.fragment;

import android.os.Bundle;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MutiIconFragment;
import com.renvenix.x431pro.activity.NormalWebActivity;

import app.config.AppConstants;
import app.util5.NetworkUtils;
import app.home.item.HomeItemView;
import app.util3.locale.LocaleUtils;

import java.util.ArrayList;
import java.util.List;

public class SocialMediaFragment extends MutiIconFragment {
    @Override
    public List<HomeItemView> loadIcons() {
        // Icons are added in display order and the list is returned as built.
        List<HomeItemView> icons = new ArrayList<>();
        HomeItemView item = new HomeItemView(mContext);
        item.setIcon(R.drawable.icon_facebook_black);
        item.setTitleRes(R.string.launch_euro_facebook);
        item.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The language is read at click time, so the endpoint follows the current locale
                // rather than the one in effect when the grid was built; the comparison ignores
                // case, so "FR" matches too.
                String url = NetworkUtils.UrlBuilder.build(AppConstants.Endpoints.euroFacebook);
                String lang = LocaleUtils.getLanguage();
                if ("fr".equalsIgnoreCase(lang))    {
                    url = NetworkUtils.UrlBuilder.build(AppConstants.Endpoints.euroFacebookFr);
                }
                NormalWebActivity.startWithHome(getActivity(), url, getString(R.string.launch_euro_facebook), false);
            }
        });
        icons.add(item);
        // The same variable is reused for each entry; none of the listeners refers to it, so
        // reassigning it does not change earlier entries.
        item = new HomeItemView(mContext);
        item.setIcon(R.drawable.icon_twitter_black);
        item.setTitleRes(R.string.launch_euro_twitter);
        item.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Twitter has a single endpoint, with no French variant.
                String url = NetworkUtils.UrlBuilder.build(AppConstants.Endpoints.euroTwitter);
                NormalWebActivity.startWithHome(getActivity(), url, getString(R.string.launch_euro_twitter), false);
            }
        });
        icons.add(item);
        item = new HomeItemView(mContext);
        item.setIcon(R.drawable.icon_youtube_black);
        item.setTitleRes(R.string.launch_euro_youtube);
        item.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = NetworkUtils.UrlBuilder.build(AppConstants.Endpoints.euroYoutube);
                String lang = LocaleUtils.getLanguage();
                if ("fr".equalsIgnoreCase(lang))    {
                    url = NetworkUtils.UrlBuilder.build(AppConstants.Endpoints.euroYoutubeFr);
                }
                NormalWebActivity.startWithHome(getActivity(), url, getString(R.string.launch_euro_youtube), false);
            }
        });
        icons.add(item);
        item = new HomeItemView(mContext);
        item.setIcon(R.drawable.icon_website_black);
        item.setTitleRes(R.string.launch_euro_website);
        item.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = NetworkUtils.UrlBuilder.build(AppConstants.Endpoints.euroWebsite);
                String lang = LocaleUtils.getLanguage();
                if ("fr".equalsIgnoreCase(lang))    {
                    url = NetworkUtils.UrlBuilder.build(AppConstants.Endpoints.euroWebsiteFr);
                }
                NormalWebActivity.startWithHome(getActivity(), url, getString(R.string.launch_euro_website), false);
            }
        });
        icons.add(item);
        return icons;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is set once the host activity has been created.
        setTitle(R.string.social_media);
    }
}
