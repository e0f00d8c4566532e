/*
 * Lets the user choose a sex with two radio buttons and sends the choice to the server when the
 * view is destroyed. A bundle "sex" of "1" checks male; anything else, including null, checks
 * female. Each checked change sets sex to "1" or "0". onDestroyView shows a loading dialog and
 * starts request 2105, whose background step calls updateSex(sex), and success or failure only
 * closes the dialog.
 */
package com.renvenix.x431pro.activity.mine;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.download.exception.RequestException;
import app.user.request.ShopInfoRequester;
import app.ui.dialog2.LoadingDialogUtil;

public class ChangeSexFragment extends BaseFragment  implements RadioGroup.OnCheckedChangeListener{
    public ShopInfoRequester infoApi;
    public RadioGroup sexGroup;
    /**
     * Holds "1" for male or "0" for female once a button has been checked.
     */
    public String sex;
    public RadioButton maleButton;
    public RadioButton femaleButton;

    @Override
    public Object doInBackground(int what) throws RequestException {
        switch (what) {
            case 2105:
                return infoApi.updateSex(sex);

        }
        return super.doInBackground(what);
    }

    public final void initViews() {
        setTitle(R.string.mine_title_information);
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
        sexGroup = (RadioGroup) getActivity().findViewById(R.id.radiogroup_sex);
        // The listener is attached before the setChecked calls below, so the initial check already
        // runs onCheckedChanged; for example, a null bundle value checks female and sets sex to
        // "0".
        sexGroup.setOnCheckedChangeListener(this);
        maleButton =  (RadioButton) getActivity().findViewById(R.id.radio_male);
        femaleButton =  (RadioButton) getActivity().findViewById(R.id.radio_female);
        if ("1".equals(sex)) {
            maleButton.setChecked(true);
        } else {
            femaleButton.setChecked(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created before initViews and kept for the fragment's life, since doInBackground(2105)
        // uses it without creating one.
        infoApi = new ShopInfoRequester(mContext);
        Bundle bundle = getBundle();
        if (null != bundle) {
            sex = (String) bundle.get("sex");
        }
        initViews();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Log.e("lps","onCheckedChanged");
        switch (checkedId) {
            // Ids of any other view leave sex unchanged.
            case R.id.radio_male:
                sex = "1";
                break;

            case R.id.radio_female:
                sex = "0";
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mine_change_sex, container, false);
    }

    // The selected sex is sent to the server when the page is left.
    @Override
    public void onDestroyView() {
        // Each destruction of the view sends the current value, whether or not the user changed
        // it.
        LoadingDialogUtil.showSilently(mContext);
        request(2105);
        super.onDestroyView();
    }

    @Override
    public void onFailure(int what, int statusCode, Object arg) {
        super.onFailure(what, statusCode, arg);
        switch (what) {
            case 2105:
                // A failure only closes the dialog; no message is shown.
                LoadingDialogUtil.dismissAll(mContext);
                break;
        }
    }

    @Override
    public void onSuccess(int what, Object arg) {
        // Unlike ChangePersonInfoFragment, the base handler runs before the dialog is closed.
        super.onSuccess(what, arg);
        switch (what) {
            case 2105:
                LoadingDialogUtil.dismissAll(mContext);
                break;
        }
    }
}
