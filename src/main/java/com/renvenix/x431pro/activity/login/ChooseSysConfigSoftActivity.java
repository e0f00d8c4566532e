/*
 * Hosts ChooseSysConfigSoftFragment and keeps the data it works on: the allowed-software response
 * and the device serial number. On first creation both are read from the launching intent; after a
 * restore they come from the saved state, and onSaveInstanceState stores them again. Callers can
 * read or replace the response, get the checked entries, and get the serial, which falls back to
 * the device's own. A back key press pops the fragment back stack before it leaves the screen.
 */
package com.renvenix.x431pro.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.login.fragment.ChooseSysConfigSoftFragment;

import app.upgrade.model.DiagSoftVersionDetail;
import app.upgrade.model.DiagSoftVersionListResult;
import app.util5.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseSysConfigSoftActivity extends BaseActivity {

    public DiagSoftVersionListResult confResponse;
    public String serialNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        // On restore, the fragment is already re-added by the system, so adding it again would
        // stack a duplicate; the fields, the selection included, come back from the saved state.
        if (savedInstanceState == null) {
            if (getIntent() != null) {
                confResponse = (DiagSoftVersionListResult) getIntent().getSerializableExtra(
                        "ConfAllowSoftResponse");
                serialNo = getIntent().getStringExtra("serialNo");
            }
            addFragment(ChooseSysConfigSoftFragment.class.getName(),
                    getIntent().getExtras());
        } else {
            confResponse = (DiagSoftVersionListResult) savedInstanceState.getSerializable(
                    "ConfAllowSoftResponse");
            serialNo = savedInstanceState.getString("serialNo");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("ConfAllowSoftResponse", confResponse);
        outState.putString("serialNo", serialNo);
    }

    public DiagSoftVersionListResult getConfResponse() {
        return confResponse;
    }

    public List<DiagSoftVersionDetail> getSelectedSoftVersions() {
        List<DiagSoftVersionDetail> result = new ArrayList<DiagSoftVersionDetail>();
        // confResponse must be non-null here, for example set from the intent extra; entries are
        // kept only when checkStatus is exactly 1.
        for (DiagSoftVersionDetail sysconfigSoftInfo : confResponse
                .getDiagSoftVersionDetailLanDTOList()) {
            if (sysconfigSoftInfo.getCheckStatus() == 1) {
                result.add(sysconfigSoftInfo);
            }
        }
        return result;
    }

    public String getSerialNo() {
        // When no serial was passed, the device serial from AppUtils is cached in the field, so
        // later calls and the saved state reuse it.
        if (TextUtils.isEmpty(serialNo)) {
            serialNo = AppUtils.getSerialNo(context);
        }
        return serialNo;
    }

    public void setConfResponse(DiagSoftVersionListResult confResponse) {
        this.confResponse = confResponse;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Pops only when the back stack has an entry; with an empty stack, the default key
        // handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
