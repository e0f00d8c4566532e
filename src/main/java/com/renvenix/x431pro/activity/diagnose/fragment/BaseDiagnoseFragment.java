package com.renvenix.x431pro.activity.diagnose.fragment;

import com.renvenix.x431pro.activity.BaseFragment;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public abstract class BaseDiagnoseFragment extends BaseFragment {
}
