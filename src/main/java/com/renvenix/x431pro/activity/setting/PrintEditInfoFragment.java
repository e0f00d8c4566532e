package com.renvenix.x431pro.activity.setting;

import android.app.Fragment;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class PrintEditInfoFragment extends Fragment {
}
