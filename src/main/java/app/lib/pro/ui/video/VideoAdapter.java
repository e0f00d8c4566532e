package app.lib.pro.ui.video;

import android.widget.BaseAdapter;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class VideoAdapter extends BaseAdapter {
}
