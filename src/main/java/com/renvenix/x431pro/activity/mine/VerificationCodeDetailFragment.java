/*
 * Shows either two code detail images or one general image layout, depending on the device type.
 * initViews sets the title and finds the views in mContentView, so it must run after
 * onCreateFragmentView has inflated the layout. That is why onActivityCreated calls it before
 * choosing what is visible.
 */
package com.renvenix.x431pro.activity.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.util5.AppUtils;

public class VerificationCodeDetailFragment extends BaseFragment {
    public ImageView codeImage1, codeImage2;
    public LinearLayout generalImage;

    public final void initViews() {
        // The title is set only when the is_multi_layout resource is false.
        if (!getResources().getBoolean(R.bool.is_multi_layout)) {
            setTitle(R.string.get_identify_code_head);
        }

        resetTitleRightMenu(new int[] { R.drawable.select_right_top_btn_home });

        codeImage1 = (ImageView) mContentView.findViewById(R.id.iv_code_detail_1);
        codeImage2 = (ImageView) mContentView.findViewById(R.id.iv_code_detail_2);
        generalImage = (LinearLayout) mContentView.findViewById(R.id.general_image);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mine_verification_code, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // Both the general-image product and the general-image series show generalImage and hide
        // the two code images. Every other device shows the two images. They switch to the
        // serial-number drawables when useSerialNumberCodeImages is true and otherwise keep the
        // backgrounds the layout gives them.
        if (AppUtils.isGeneralImageProduct(mContext)) {
            codeImage1.setVisibility(View.GONE);
            codeImage2.setVisibility(View.GONE);
            generalImage.setVisibility(View.VISIBLE);
        } else if (AppUtils.isGeneralImageSeries(mContext)) {
            codeImage1.setVisibility(View.GONE);
            codeImage2.setVisibility(View.GONE);
            generalImage.setVisibility(View.VISIBLE);
        } else {
            codeImage1.setVisibility(View.VISIBLE);
            codeImage2.setVisibility(View.VISIBLE);
            generalImage.setVisibility(View.GONE);
            if (AppUtils.useSerialNumberCodeImages(mContext)) {
                codeImage1.setBackgroundResource(R.drawable.serial_number_code_detail_1);
                codeImage2.setBackgroundResource(R.drawable.serial_number_code_detail_2);
            }
        }
    }

}
