package com.renvenix.x431pro.activity.setting.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renvenix.x431pro.activity.BaseFragment;

/**
 * The settings' "default page" pane. Both settings pages hide its entry and no menu holds its
 * item (26), and nothing reads a default-page choice, so the pane holds no options.
 */
public class DefaultPageFragment extends BaseFragment {

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
