package com.renvenix.x431pro.activity.upgrade;

import com.renvenix.x431pro.activity.BaseWebActivity;

/**
 * The upgrade report that the upgrade notice's page asks for (showDetail): the page at the "URL"
 * extra, requested with the "PostData" extra as its POST body when there is one.
 */
public class UpgradeDetailActivity extends BaseWebActivity {

    @Override
    public String getUrl() {
        return getIntent().getStringExtra("URL");
    }

    @Override
    public byte[] getPostData() {
        String data = getIntent().getStringExtra("PostData");
        return data == null || data.isEmpty() ? null : data.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }
}
