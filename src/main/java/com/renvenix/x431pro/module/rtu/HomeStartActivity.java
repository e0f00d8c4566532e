package com.renvenix.x431pro.module.rtu;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.renvenix.x431pro.activity.login.LoginActivity;
import com.renvenix.x431pro.activity.login.RegisterActivity;

/**
 * The first-run guide VCIManagementFragment opens: how the device reaches the internet
 * (InternetAccessSelectFragment), then whether the user is a customer already
 * (CustomerSelectFragment). Each page hands the button tapped to onSelection.
 */
public class HomeStartActivity extends Activity implements BaseSelectFragment.OnSelectionListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            showStep(new InternetAccessSelectFragment());
        }
    }

    public final void showStep(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitAllowingStateLoss();
    }

    /** 3 Wi-Fi, 4 cable, 10 skip; 8 new and 9 existing customer, 11 trial; 7 the icon's five taps. */
    @Override
    public void onSelection(int type) {
        switch (type) {
            case 3:
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                showStep(new CustomerSelectFragment());
                break;
            case 4:
            case 10:
                showStep(new CustomerSelectFragment());
                break;
            case 8:
                startActivity(new Intent(this, RegisterActivity.class));
                finish();
                break;
            case 9:
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            default:
                finish();
                break;
        }
    }
}
