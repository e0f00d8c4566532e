package com.renvenix.x431pro.module.wifiprinter;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

/**
 * Step one of the Wi-Fi printer set-up ("Set printer" on the printer settings page): the step's
 * notice and the device's Wi-Fi settings, where the printer's own network is joined. What the
 * printer's module is told there is the printer's, not this app's.
 */
public class StartWifiPrinterSet extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_start_wifi_printer_set, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.print_launch_set_title);
        mContentView.findViewById(R.id.btn_wifi_settings).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
