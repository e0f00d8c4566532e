package com.renvenix.x431pro.activity.diagnose;

import app.can.host.DiagnoseController;
import com.renvenix.x431pro.activity.BaseActivity;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class DiagnoseActivity extends BaseActivity implements DiagnoseController {
    public interface DiagnoseCallback {
    }

    public interface LoginCallback {
        void onSuccess(Object o);

        void onFailure(Object o);
    }
}
