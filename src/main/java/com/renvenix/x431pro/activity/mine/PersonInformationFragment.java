package com.renvenix.x431pro.activity.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.config.DeviceModelUtils;
import app.download.exception.RequestException;
import app.ui.dialog2.LoadingDialog;
import app.user.model.DeviceUserData;
import app.user.model.DeviceUserResponse;
import app.user.request.ShopInfoRequester;
import app.util3.locale.LocaleUtils;

/**
 * 个人信息: the logged-in user's name, mobile, email and country as the user server gives them
 * (ShopInfoRequester.getUserInfo), each row opening the page that changes it: the mobile in
 * ChangePersonInfoFragment, the email in EmailInformationFragment and the area in
 * CountryFragment.
 */
public class PersonInformationFragment extends BaseFragment implements View.OnClickListener {
    private static final int GET_USER_INFO = 2104;
    public TextView userNameView, mobileView, emailView, countryView;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person_information, container, false);
        userNameView = (TextView) view.findViewById(R.id.tv_user_name);
        mobileView = (TextView) view.findViewById(R.id.tv_mine_phone);
        emailView = (TextView) view.findViewById(R.id.tv_mine_email);
        countryView = (TextView) view.findViewById(R.id.tv_mine_country);
        view.findViewById(R.id.rl_mine_phone).setOnClickListener(this);
        view.findViewById(R.id.rl_mine_email).setOnClickListener(this);
        view.findViewById(R.id.rl_mine_country).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.mine_title_information);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!DeviceModelUtils.isLoggedIn(getActivity())) {
            return;
        }
        LoadingDialog.showSilently(mContext);
        request(GET_USER_INFO);
    }

    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        if (requestCode == GET_USER_INFO) {
            return new ShopInfoRequester(mContext).getUserInfo(LocaleUtils.getLanguage(), null);
        }
        return super.doInBackground(requestCode);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        if (requestCode == GET_USER_INFO) {
            LoadingDialog.dismissAll(mContext);
            if (mContentView == null || result == null) {
                return;
            }
            DeviceUserResponse response = (DeviceUserResponse) result;
            if (isSuccess(response.getCode()) && response.getData() != null) {
                DeviceUserData data = response.getData();
                userNameView.setText(data.getUser_name());
                mobileView.setText(data.getMobile());
                emailView.setText(data.getEmail());
                countryView.setText(data.getCountry());
            }
        }
    }

    @Override
    public void onFailure(int requestCode, int errorCode, Object result) {
        super.onFailure(requestCode, errorCode, result);
        if (requestCode == GET_USER_INFO) {
            LoadingDialog.dismissAll(mContext);
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.rl_mine_phone:
                bundle.putString("type_model", "mobile");
                bundle.putString("content_VALUE", mobileView.getText().toString());
                replaceFragment(ChangePersonInfoFragment.class.getName(), bundle);
                break;
            case R.id.rl_mine_email:
                replaceFragment(EmailInformationFragment.class.getName());
                break;
            case R.id.rl_mine_country:
                replaceFragment(CountryFragment.class.getName());
                break;
            default:
                break;
        }
    }
}
