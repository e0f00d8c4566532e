/*
 * Collects a manual check of the lamp states before an OBD diagnosis. Two radio groups write the
 * main warning lamp and engine fault lamp choices to preferences, as 0 for lit and 1 for off. The
 * view is built in onCreateFragmentView, listeners are attached in onActivityCreated, and onResume
 * selects lit in both groups. The next button enters the diagnose module, and the choices leave
 * this fragment only through preferences.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.MainActivity;

import app.core.util.PreferenceStore;
import app.diagnose.ObservableDataHelper;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.util5.AppUtils;

public class ManualInspectionFragment extends BaseFragment {

    public RadioGroup milGroup;
    public RadioGroup engineGroup;
    public RadioGroup remoteEmvtcGroup;
    public Button noEcuButton;
    public Button ecuDamageButton;
    public Button connectSuccessButton;
    public Button nextButton;
    public RadioButton lampLightRadio;
    public RadioButton extinctionLampRadio;
    public RadioButton lampLight2Radio;
    public RadioButton extinctionLamp2Radio;
    public RadioButton remoteEmvtcNonRadio;
    public RadioButton remoteEmvtcNormalRadio;
    public RadioButton remoteEmvtcAbnormalRadio;
    public PreferenceStore configStore;

    @Override
    public View onCreateFragmentView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View view = inflater.inflate(R.layout.manual_inspection, null);
        milGroup = (RadioGroup) view.findViewById(R.id.radiogroup_mil);
        engineGroup = (RadioGroup) view.findViewById(R.id.radiogroup_engine);
        noEcuButton = (Button) view.findViewById(R.id.btn_no_ecu);
        ecuDamageButton = (Button) view.findViewById(R.id.btn_ecu_damage);
        connectSuccessButton = (Button) view.findViewById(R.id.btn_connect_success);
        // The connect-success button is hidden from the start.
        connectSuccessButton.setVisibility(View.GONE);
        nextButton = (Button) view.findViewById(R.id.btn_next);
        lampLightRadio = (RadioButton) view.findViewById(R.id.lamp_light);
        extinctionLampRadio = (RadioButton) view.findViewById(R.id.extinction_of_lamp);
        lampLight2Radio = (RadioButton) view.findViewById(R.id.lamp_light2);
        extinctionLamp2Radio = (RadioButton) view.findViewById(R.id.extinction_of_lamp2);
        remoteEmvtcNonRadio = (RadioButton) view.findViewById(R.id.remote_emvtc_non);
        remoteEmvtcNormalRadio = (RadioButton) view.findViewById(R.id.remote_emvtc_normal);
        remoteEmvtcAbnormalRadio = (RadioButton) view.findViewById(R.id.remote_emvtc_abnormal);
        remoteEmvtcGroup = (RadioGroup) view.findViewById(R.id.radiogroup_remote_emvtc);
        return view;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.appearance_check);
        configStore = PreferenceStore.getInstance(mContext);
        // The remote check value is reset to "0" each time the activity is created; no listener is
        // attached to its group here.
        configStore.putString("REMOTE_EMVTC", "0");

        milGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged( RadioGroup group, int checkedId ) {
                // Only the two lamp ids store a value; any other id is ignored.
                switch (checkedId) {
                    case R.id.lamp_light:
                        // 0：总故障灯点亮
                        configStore.putInt("mil_lamp_light", 0);
                        break;
                    case R.id.extinction_of_lamp:
                        // 1：故障灯 熄灭
                        configStore.putInt("mil_lamp_light", 1);
                        break;
                    default:
                        break;
                }
            }
        });

        engineGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged( RadioGroup group, int checkedId ) {
                switch (checkedId) {
                    case R.id.lamp_light2:
                        // 0：故障灯 点亮
                        configStore.putInt("engine_fault_lamp", 0);
                        break;
                    case R.id.extinction_of_lamp2:
                        // 1: 故障灯 熄灭
                        configStore.putInt("engine_fault_lamp", 1);
                        break;
                    default:
                        break;
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens unless diagnosis is allowed on this device.
                if (AppUtils.isDiagnoseAllowed(getActivity())) {
                    // Marks diagnosis as entered, starts the module under the name
                    // HTT_M_CHECK_DIAG, and records the run against the device key, in that order.
                    MainActivity.setDiagnoseEntered(true);
                    DiagnoseFlow.getInstance().enterDiagnoseModule(getActivity(), "HTT_M_CHECK_DIAG", 0);
                    ObservableDataHelper.getInstance().saveRecord(
                            AppUtils.getDeviceKey(mContext), "Htt OBD\u68c0\u6d4b");
                    // The appearance check screen opens only when this activity is hosted inside
                    // MainActivity; otherwise the module is still entered but no screen is opened.
                    if (getActivity().getParent() instanceof MainActivity) {
                        ((MainActivity) getActivity().getParent()).openActivity(HttAppreanceCheckActivity.class);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listeners are already attached, so selecting lit here writes 0 for both keys on the
        // first resume. RadioGroup.check does nothing when the id is already checked, so later
        // resumes write only when the user had chosen off.
        milGroup.check(R.id.lamp_light);
        engineGroup.check(R.id.lamp_light2);
    }

}
