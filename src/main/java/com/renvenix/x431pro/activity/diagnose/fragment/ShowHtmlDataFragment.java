package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Fragment;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class ShowHtmlDataFragment extends Fragment {
}
