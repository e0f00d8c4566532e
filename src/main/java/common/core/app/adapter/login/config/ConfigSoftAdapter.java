package common.core.app.adapter.login.config;

import android.content.Context;

import app.privovia.adapter.FilterableSoftAdapter;
import app.upgrade.model.DiagSoftVersionDetail;

import java.util.List;

/** The grid of configuration softs (FilterableSoftAdapter); checkMode 1 shows chosen softs for removal. */
public class ConfigSoftAdapter extends FilterableSoftAdapter {

    public ConfigSoftAdapter(Context context, List<DiagSoftVersionDetail> list, int checkMode) {
        super(context, list, checkMode);
    }
}
