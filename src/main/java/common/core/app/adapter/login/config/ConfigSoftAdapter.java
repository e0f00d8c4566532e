package common.core.app.adapter.login.config;

import android.widget.BaseAdapter;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class ConfigSoftAdapter extends BaseAdapter {
}
