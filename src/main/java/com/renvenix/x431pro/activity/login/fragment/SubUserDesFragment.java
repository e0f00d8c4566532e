/*
 * Displays a fixed layout, fragment_sub_user_des, with the title string sub_help. The view is
 * inflated in onCreateFragmentView and the title is set in onActivityCreated. The fragment loads
 * no data and handles no input.
 */
package com.renvenix.x431pro.activity.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

public class SubUserDesFragment extends BaseFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.sub_help);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sub_user_des, container, false);
    }
}
