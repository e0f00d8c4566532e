/*
 * Shows the mobile web remote page in a web view and registers a JavaScript bridge under the name
 * YuanzhengWebRemote. It remembers the logged-in user id. On resume, if the stored id has changed,
 * it rebuilds the URL and reloads.
 */
package com.renvenix.x431pro.activity.WebRemote.fragment;

import android.content.Context;
import android.os.Bundle;

import com.renvenix.im.fragment.WebViewFragment;

import app.core.util.PreferenceStore;
import app.diag.remote.WebRemoteJsBridge;
import app.diag.remote.WebRemoteManager;
import app.config.PermissionChecker;
import app.util2.ProgressListener;

public class WebRemoteMobleFragment extends WebViewFragment {

    public String lastUserId = "";

    @Override
    public void onWebReady() {
        //注入js对象
        webController.addJsInterface(new WebRemoteJsBridge(getActivity(), new ProgressListener() {
            @Override
            public void onEvent(int type, Object value) {
                // Type 0 is ignored, type 1 passes its value as a String to openTechRemote, and
                // any other type does nothing.
                if (type == 0)
                    return;
                switch (type){
                    case 1:
                        WebRemoteManager.getInstance().openTechRemote((String) value);
                        break;
                }
            }
        }), "YuanzhengWebRemote");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lastUserId = PreferenceStore.getInstance(activity).getString("user_id");
    }

    @Override
    public void onResume() {
        super.onResume();
        // lastUserId is read in onActivityCreated, so the first resume reloads only if the id
        // changed in between.
        if (!lastUserId.equals(PreferenceStore.getInstance(activity).getString("user_id"))) {
            lastUserId = PreferenceStore.getInstance(activity).getString("user_id");
            url = WebRemoteManager.getInstance().buildMobileUrl(activity);
            loadUrl();
        }
        PermissionChecker.checkPermission((Context) getActivity(), 1);
    }
}
