package com.renvenix.x431pro.activity.upgrade;

import android.app.Fragment;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class DownloadFragment extends Fragment {
}
