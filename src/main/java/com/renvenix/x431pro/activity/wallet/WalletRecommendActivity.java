package com.renvenix.x431pro.activity.wallet;

import android.os.Bundle;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

import app.core.util.PreferenceStore;
import app.util5.AppUtils;

/**
 * 推荐车主有奖: the recommend code of this tablet, its user and the current (else the last
 * reported) vehicle.
 */
public class WalletRecommendActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        PreferenceStore store = PreferenceStore.getInstance(this);
        String vin = DiagnoseInfo.getInstance().getVin();
        Bundle bundle = new Bundle();
        bundle.putString("strSerial", AppUtils.getSerialNo(this));
        bundle.putString("strUserId", store.getString("user_id"));
        bundle.putString("strVin", TextUtils.isEmpty(vin) ? store.getString("last_car_vin") : vin);
        addFragment(WalletRecommendCodeFragment.class.getName(), bundle, false);
        setTitle(R.string.wallet_recommend);
    }
}
