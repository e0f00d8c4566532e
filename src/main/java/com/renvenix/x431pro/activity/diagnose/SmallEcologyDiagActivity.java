/*
 * Hosts SmallEcologyDiagFragment inside the common fragment layout and lets a registered handler
 * take over activity results. Once setResultHandler has stored a handler, every later result goes
 * to it instead of the superclass. Each creation also saves this class name under the
 * secondary_homepage preference.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.content.Intent;
import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

import app.core.util.PreferenceStore;
import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;

public class SmallEcologyDiagActivity extends BaseActivity implements CallbackRegistry{
    public ActivityResultHandler activityResultListener = null;

    @Override
    public void setDelay(long milliseconds) {
    }

    @Override
    public void setResultHandler(ActivityResultHandler handler) {
        this.activityResultListener = handler;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        // While no handler is registered, results follow the normal superclass path.
        if (null != activityResultListener) {
            activityResultListener.onActivityResult2(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(R.string.tab_menu_diagnose, 0, R.layout.layout_common_fragment);
        // This runs only on first creation, so after recreation the restored fragment is kept
        // rather than a second one being added.
        if (savedInstanceState == null) {
            replaceFragment(SmallEcologyDiagFragment.class.getName());
        }
        PreferenceStore.getInstance(context).put("secondary_homepage", SmallEcologyDiagActivity.class.getName());
    }
}
