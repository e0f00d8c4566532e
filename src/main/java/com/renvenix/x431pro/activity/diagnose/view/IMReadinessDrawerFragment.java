/*
 * Shows a three-row legend (ready, not ready, not supported) in a drawer, and the mode decides the
 * texts and the third icon. onActivityCreated reads the detail flag from the arguments, finds the
 * icon and text views in the activity's view hierarchy, and then calls updateStatus with that
 * flag. updateStatus uses those view fields, so it can only run after they are set.
 */
package com.renvenix.x431pro.activity.diagnose.view;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

public class IMReadinessDrawerFragment extends Fragment {
    public View rootView;
    public ImageView readyIcon, notReadyIcon, notSupportIcon;
    public TextView readyText, notReadyText, notSupportText;

    /**
     * Stays false when no arguments bundle is supplied or the bundle has no
     * isIMReadinessDetailFragment key.
     */
    public boolean detailMode = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_im_readiness_drawer, container, false);
        return rootView;
    }

    /**
     * Detail mode uses the im_value_status 4, 6 and 7 strings and the im_disable icon; the other
     * mode uses 2, 5 and 255 and the im_unsupported icon. Only the not-supported icon is replaced,
     * and the other two icons keep the images from the layout.
     */
    public void updateStatus(boolean detailMode) {
        if (detailMode) {
            readyText.setText(R.string.im_value_status_4);
            notReadyText.setText(R.string.im_value_status_6);
            notSupportIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.im_disable));
            notSupportText.setText(R.string.im_value_status_7);
        } else {
            readyText.setText(R.string.im_value_status_2);
            notReadyText.setText(R.string.im_value_status_5);
            notSupportIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.im_unsupported));
            notSupportText.setText(R.string.im_value_status_255);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            detailMode = bundle.getBoolean("isIMReadinessDetailFragment", false);
        }
        // The views are looked up through the activity, not through rootView, so they are found
        // only once this fragment's layout is part of the activity's hierarchy.
        readyIcon = (ImageView) getActivity().findViewById(R.id.iv_im_ready);
        readyText = (TextView) getActivity().findViewById(R.id.tv_im_ready);
        notReadyIcon = (ImageView) getActivity().findViewById(R.id.iv_im_not_ready);
        notReadyText = (TextView) getActivity().findViewById(R.id.tv_im_not_ready);
        notSupportIcon = (ImageView) getActivity().findViewById(R.id.iv_im_not_support);
        notSupportText = (TextView) getActivity().findViewById(R.id.tv_im_not_support);
        updateStatus(detailMode);
    }


}
