/*
 * Shows a generated code image together with the VIN and serial number it was built from, all read
 * from the fragment's bundle. onActivityCreated calls initViews before loadData, because loadData
 * writes into the text and image views that initViews looks up from mContentView.
 */
package com.renvenix.x431pro.activity.wallet;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.util5.AppUtils;

/**
 * 推荐码
 */
public class WalletRecommendCodeFragment extends BaseFragment {

    public ImageView recommendCodeImage;   //推荐码
    public TextView vinText, serialNoText; //vin码，序列号
    public String serialNo, userId, vin;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_layout_wallet_recommend_code, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        loadData();
    }

    public final void loadData() {
        // The bundle from getBundle is preferred, and the fragment arguments are used only when
        // getBundle returns null.
        Bundle bundle = getBundle() == null ? getArguments() : getBundle();
        serialNo = bundle.getString("strSerial");
        userId = bundle.getString("strUserId");
        vin = bundle.getString("strVin");
        vinText.setText(vin);
        serialNoText.setText(serialNo);
        // The image is built from vin, serialNo and userId at size 320. When the helper returns
        // null, the image view is left as the layout defined it.
        Bitmap bitmap = AppUtils.createCodeBitmap(mContext, vin, serialNo, userId, 320);
        if (bitmap != null) recommendCodeImage.setImageBitmap(bitmap);
    }

    public final void initViews() {
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
        vinText = (TextView) mContentView.findViewById(R.id.tv_vin);
        recommendCodeImage = (ImageView) mContentView.findViewById(R.id.iv_recommend_code);
        serialNoText = (TextView) mContentView.findViewById(R.id.tv_serial_no);
    }
}
