/*
 * Edits one profile field of the signed-in user. The bundle's "type_model" value ("nick_name" or
 * "mobile") picks the field, and its "content_VALUE" gives the starting text. onActivityCreated
 * reads the bundle before initViews sets up the views. The confirm button stores the input in
 * content and starts request 30004, whose background step sends a UserInfoForm with only that
 * field filled. A response code of 0 writes the same content into the UserInfo saved in
 * PreferenceStore and leaves the page. A failure toasts an error. The title bar is hidden in
 * portrait and toggled with orientation after rotation.
 */
package com.renvenix.x431pro.activity.mine;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.util2.CommonUtils;
import app.download.exception.RequestException;
import app.core.util.PreferenceStore;
import app.user.request.ShopInfoRequester;
import app.user.model.UserInfo;
import app.lib.pro.net.mine.model.UserInfoForm;
import app.net.JsonResponse;
import app.util4.StringUtil2;
import app.ui.dialog2.LoadingDialogUtil;

public class ChangePersonInfoFragment
        extends BaseFragment {
    /**
     * A new requester is built on every run of request 30004 in doInBackground.
     */
    public ShopInfoRequester infoApi;
    public EditText nameInput;
    public Button confirmButton;
    /**
     * Holds the bundle's starting text, then the input text at confirm time; onSuccess copies it
     * into the cached profile, so it must match what was sent.
     */
    public String content;
    public View titleBar;
    /**
     * Only "nick_name" and "mobile" are handled; any other value selects neither field.
     */
    public String type;
    public TextView titleText;
    public View returnView;

    @Override
    public String getFragmentTitle() {
        // An empty or unrecognised type falls back to the base class title.
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "nick_name":
                    return getString(R.string.personal_infomation_nickname);
                case "mobile":
                    return getString(R.string.mine_bind_mobile);
            }
        }
        return super.getFragmentTitle();
    }

    @Override
    public Object doInBackground(int what) throws RequestException {
        switch (what) {
            // 30004 ties this step to the click handler, onSuccess and onFailure, which all match
            // on the same id.
            case 30004:
                infoApi = new ShopInfoRequester(mContext);
                // The text is read again here, so the value sent is whatever the field holds when
                // the request runs.
                content = nameInput.getText().toString();
                UserInfoForm shopTel = new UserInfoForm();
                // A switch on a null String throws NullPointerException, so type must be set; an
                // unknown type sends a form with no field filled.
                switch (type) {
                    case "nick_name":
                        shopTel.setNickname(content);
                        break;
                    case "mobile":
                        shopTel.setMobile(content);
                        break;
                }
                return infoApi.updateUserInfo(shopTel);
        }
        return super.doInBackground(what);
    }

    @Override
    public int getSelectItem() {
        return 10;
    }

    public final void initViews() {
        // The title bar is looked up in the activity, while the title text comes from the
        // fragment's own view.
        titleBar = getActivity().findViewById(R.id.rl_title);
        titleText = (TextView) mContentView.findViewById(R.id.tv_title);
        boolean island = CommonUtils.isLandscape(mContext);
        // Only hidden here; in landscape the bar keeps the visibility it already had.
        if (!island) {
            titleBar.setVisibility(View.GONE);
        }
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
        nameInput = (EditText) getActivity().findViewById(R.id.et_mine_nickname);
        // The starting text is applied only when the bundle supplied a non-empty value.
        if (!StringUtil2.isEmpty(content)) {
            nameInput.setText(content);
        }
        // An unknown type leaves the layout's default hint and title unchanged.
        switch (type) {
            case "mobile":
                nameInput.setHint(R.string.mine_tv_phone);
                titleText.setText(R.string.mine_tv_phone);
                break;
            case "nick_name":
                nameInput.setHint(R.string.personal_infomation_nickname);
                titleText.setText(R.string.personal_infomation_nickname);
                break;
        }
        confirmButton = (Button) getActivity().findViewById(R.id.btn_mine_change);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                content = nameInput.getText().toString();
                // Empty input shows a toast and sends nothing; the loading dialog opened here is
                // closed in onSuccess or onFailure.
                if (!StringUtil2.isEmpty(content)) {
                    LoadingDialogUtil.showSilently(mContext);
                    request(30004);
                } else {
                    if (mContext != null)
                        NToast.shortToast(mContext, R.string.content_can_not_null);
                }

            }


        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getBundle();
        // Without a bundle, content and type stay null, and the switch on type in initViews then
        // throws.
        if (null != bundle) {
            content = bundle.getString("content_VALUE");
            type = bundle.getString("type_model");
        }
        // Must follow the bundle read because initViews uses both content and type.
        initViews();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After rotation the bar is set from the new orientation in both directions, unlike
        // initViews, which only hides it.
        nameInput.clearFocus();
        boolean island = CommonUtils.isLandscape(mContext);
        if (!island) {
            titleBar.setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_person_info, container, false);
        returnView = view.findViewById(R.id.tv_return_page);
        returnView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        return view;
    }

    @Override
    public void onFailure(int what, int statusCode, Object arg) {
        // The base handler runs first, then the dialog is closed and a failure toast is shown.
        super.onFailure(what, statusCode, arg);
        switch (what) {

            case 30004:
                LoadingDialogUtil.dismissAll(getActivity());
                if (null != mContext)
                    NToast.shortToast(mContext, R.string.personal_infomation_update_failed);
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        nameInput.clearFocus();
    }

    @Override
    public void onSuccess(int what, Object arg) {
        switch (what) {
            case 30004:
                // The dialog closes for any response code; a non-zero code leaves the page open
                // with no message.
                LoadingDialogUtil.dismissAll(getActivity());
                JsonResponse jsonResponse = (JsonResponse) arg;
                int status = jsonResponse.getCode();
                if (0 == status) {
                    // The cached profile gets the same value that was sent, so later readers of
                    // PreferenceStore see the new field.
                    UserInfo userInfo = PreferenceStore.getInstance(getActivity()).get(UserInfo.class);
                    // The saved content goes into the cached field that type names.
                    if ("nick_name".equals(type)) {
                        userInfo.setNick_name(content);
                    } else if ("mobile".equals(type)) {
                        userInfo.setMobile(content);
                    }
                    PreferenceStore.getInstance(getActivity()).save(userInfo);
                    if (null != mContext) {
                        NToast.shortToast(mContext, R.string.personal_infomation_update_success);
                    }

                    // getFragmentManager returns null once the fragment is detached, and the pop
                    // is then skipped.
                    if (getFragmentManager() != null)
                        getFragmentManager().popBackStack();
                }
                break;
        }
        // Local handling runs before the base class here, the reverse of onFailure.
        super.onSuccess(what, arg);
    }
}
