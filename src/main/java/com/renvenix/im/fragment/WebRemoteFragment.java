package com.renvenix.im.fragment;

import com.renvenix.x431pro.activity.BaseFragment;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class WebRemoteFragment extends BaseFragment {
}
