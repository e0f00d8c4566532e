/*
 * Shows an emission diagnostic report in three tabs: basic values, readiness items and fault
 * codes. The report and an optional lamp status arrive as serializables in the fragment's bundle
 * at attach time. initViews binds them to the views, builds the two list adapters, registers the
 * fragment as the diagnose callback and sends a first "82" command. Each later onDiagnoseUpdated
 * refreshes the views while the fragment is resumed and then sends the next "82" command, so
 * updates and requests keep alternating. Pressing the first bottom button flags a report request,
 * which changes the payload of the next command and shows a loading dialog.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.fragment.BaseDiagnoseFragment;

import app.diag.model.EmissionLampStatus;
import app.diag.model.EmissionReport;
import diag.report.adapter2.AbbreviationAdapter;
import diag.report.adapter2.FreezeRecordAdapter;
import app.ui.dialog2.LoadingDialogUtil;

@SuppressLint("HandlerLeak")
public class AustraDeatilFragment extends BaseDiagnoseFragment {

    public static final String TAG = AustraDeatilFragment.class.getSimpleName();

    public TextView baseTab, readnessTab, faultCodeTab;

    public LinearLayout basicValueLayout, readnessLayout, faultCodeLayout;

    public ListView readnessList, faultCodeList;
    public Context context;
    public AbbreviationAdapter readnessAdapter;
    /**
     * Set by the first bottom button and cleared in the next onDiagnoseUpdated, so it changes the
     * payload of exactly one following command.
     */
    public boolean reportPending = false;
    public FreezeRecordAdapter faultCodeAdapter;
    public EmissionReport diagnoseInfo = null;
    /**
     * True between onResume and onPause. It guards the view updates from callbacks that arrive
     * while the fragment is not in the foreground.
     */
    public boolean isResumed;
    public TextView vinText, vehicleTypeText, speedText, stateText;

    // 车辆检测灯信息
    public EmissionLampStatus lampStatus = null;
    // 检测灯所有控件
    public LinearLayout lampStatusLayout;
    // 点火后检测灯状态
    public TextView engineOnActualMilText;
    // 点火后读取的检测灯状态
    public TextView engineOnMilText;
    // 点火前检测灯状态
    public TextView engineCloseActualMilText;
    // 点火前保存的检测灯状态
    public TextView engineCloseMilText;

    /**
     * Shows the layout of the clicked tab, hides the other two and colours the selected tab
     * header. The base and readiness cases break to the shared line after the switch, which
     * whitens the fault code tab. The fault code case returns early because it has just coloured
     * that tab itself.
     */
    public View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Resources res = getActivity().getResources();
            switch (v .getId()) {
            case R.id.dg_base:
                basicValueLayout.setVisibility(View.VISIBLE);
                readnessLayout.setVisibility(View.GONE);
                faultCodeLayout.setVisibility(View.GONE);
 
                baseTab.setBackgroundColor(res.getColor(R.color.select_text_color));
                readnessTab.setBackgroundColor(Color.WHITE);
                
                break;
            case R.id. dg_readness:
                basicValueLayout.setVisibility(View.GONE);
                readnessLayout.setVisibility(View.VISIBLE);
                faultCodeLayout.setVisibility(View.GONE);

                baseTab.setBackgroundColor(Color.WHITE);
                readnessTab.setBackgroundColor(res.getColor(R.color.select_text_color));
                break;
                
            case R.id. dg_faultcode:
            	basicValueLayout.setVisibility(View.GONE);
            	readnessLayout.setVisibility(View.GONE);
            	faultCodeLayout.setVisibility(View.VISIBLE);
            	
            	baseTab.setBackgroundColor(Color.WHITE);
            	readnessTab.setBackgroundColor(Color.WHITE);
            	faultCodeTab.setBackgroundColor(res.getColor(R.color.select_text_color));
            	return;
            default:
                return;
            }
            faultCodeTab.setBackgroundColor(Color.WHITE);
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Arguments take priority, and getBundle() is used only when no arguments were set. With
        // neither, both the report and the lamp status stay null, and initViews handles that.
        Bundle bundle = getArguments() == null ? getBundle() : getArguments();
        if (bundle != null) {
            diagnoseInfo = (EmissionReport) bundle.getSerializable("diagnoseInfo");
            lampStatus = (EmissionLampStatus) bundle.getSerializable("lampStatus");
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_austria_diagnose, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        setTitle(R.string.str_obd_diagnostic);
        initViews();
    }
    
    public final void initViews() {
        // findViewById on the activity returns the first matching view anywhere in the activity's
        // hierarchy, not only inside this fragment's view.
        Resources res = getActivity().getResources();
        Activity activity = getActivity();
        baseTab = (TextView) activity.findViewById(R.id.dg_base);
        baseTab.setOnClickListener(tabClickListener);
        // The base tab starts out selected, and the other tabs keep their layout colours until a
        // tab is clicked.
        baseTab.setBackgroundColor(res.getColor(R.color.select_text_color));

        readnessTab = (TextView) activity.findViewById(R.id.dg_readness);
        readnessTab.setOnClickListener(tabClickListener);
        
        faultCodeTab = (TextView) activity.findViewById(R.id.dg_faultcode);
        faultCodeTab.setOnClickListener(tabClickListener);

        basicValueLayout = (LinearLayout) activity.findViewById(R.id.layout_basic_value);

        readnessLayout = (LinearLayout) activity.findViewById(R.id.layout_readness);
        
        faultCodeLayout = (LinearLayout) activity.findViewById(R.id.layout_fault_code);
        
        readnessList = (ListView) activity.findViewById(R.id.lv_readness);
        faultCodeList = (ListView) activity.findViewById(R.id.lv_fault_code);
        initBottomView(new String[] {}, R.string.str_report);
        // Without a report, an empty one is created and the method returns early. No summary, no
        // adapters, no callback registration and no initial command are set up in that case.
        if (diagnoseInfo == null) {
            diagnoseInfo = new EmissionReport();
            return;
        } else {
            vinText = (TextView) activity.findViewById(R.id.dg_base_vin_value);
            vinText.setText(diagnoseInfo.getVin());
            vehicleTypeText = (TextView) activity.findViewById(R.id.dg_base_veh_value);
            vehicleTypeText.setText(diagnoseInfo.getProtocalType());
            speedText = (TextView) activity.findViewById(R.id.dg_base_speed_value);
            speedText.setText(diagnoseInfo.getSpeed());
            stateText = (TextView) activity.findViewById(R.id.dg_base_state_value);

            lampStatusLayout = (LinearLayout) activity.findViewById(R.id.lamp_status);
            // The lamp block is hidden when no lamp status was passed.
            if (lampStatus == null) {
                lampStatusLayout.setVisibility(View.GONE);
            } else {
                lampStatusLayout.setVisibility(View.VISIBLE);
                engineOnActualMilText = (TextView) activity.findViewById(R.id.engine_on_actual_mil);
                // Each lamp value shows 0 as off and any other value as on.
                engineOnActualMilText.setText(lampStatus.getIgnitionActualStatus() == 0 ? 
                        getString(R.string.lamp_off) : getString(R.string.lamp_on));
                engineOnMilText = (TextView) activity.findViewById(R.id.engin_on_mil_value);
                engineOnMilText.setText(lampStatus.getIgnitionReadStatus() == 0 ? 
                        getString(R.string.lamp_off) : getString(R.string.lamp_on));
                engineCloseActualMilText = (TextView) activity.findViewById(R.id.engine_close_actual_mil);
                engineCloseActualMilText.setText(lampStatus.getStillActualStatus() == 0 ? 
                        getString(R.string.lamp_off) : getString(R.string.lamp_on));
                engineCloseMilText = (TextView) activity.findViewById(R.id.engine_close_mil_value);
                engineCloseMilText.setText(lampStatus.getStillReadStatus() == 0 ? 
                        getString(R.string.lamp_off) : getString(R.string.lamp_on));
            }
        }

        updateSummaryText();
        
        readnessAdapter = new AbbreviationAdapter(context);
        readnessAdapter.setItems(diagnoseInfo.getAbbreviationList());
        readnessList.setAdapter(readnessAdapter);
        
        faultCodeAdapter = new FreezeRecordAdapter(context);
        faultCodeAdapter.setRecords(diagnoseInfo.getFaultCodeInfoList());
        faultCodeList.setAdapter(faultCodeAdapter);

        // Registers this fragment for diagnose updates before it sends the first request.
        getDiagnoseService().setCallback(this);
        getDiagnoseService().sendDiagCommand("82",
                new byte[] { 0x00, 0x00, 0x01, 0x02 });
    }

    // Shows the readiness and fault code counts in the tab headers
    public final void updateSummaryText() {
        TextView readness = (TextView) getActivity().findViewById(R.id.dg_readmess_sum);
        // Each label is the resource text followed by the list size in brackets, so 3 readiness
        // items give the label text plus "(3)". Both lists of diagnoseInfo must be non-null here
        // because size() is called on them.
        readness.setText(context.getResources().getString(R.string.str_im_readness)+"(" + diagnoseInfo.getAbbreviationList().size()+")");
        TextView faultcode = (TextView) getActivity().findViewById(R.id.dg_faultcode_sum);
        faultcode.setText(context.getResources().getString(R.string.str_falut_code)+"(" + diagnoseInfo.getFaultCodeInfoList().size()+")");
    }


    @Override
    public void onDiagnoseUpdated(EmissionReport reportInfo) {
        // A null report or a paused fragment skips the view refresh, but the code below still
        // sends the next command, which keeps the request cycle running.
        if (reportInfo != null && isResumed) {
            // The newer report replaces the stored one, and the counts and both adapters are then
            // rebuilt from it.
            diagnoseInfo = reportInfo;
            speedText.setText(reportInfo.getSpeed());
            updateSummaryText();
            faultCodeAdapter.setRecords(diagnoseInfo.getFaultCodeInfoList());
            faultCodeAdapter.notifyDataSetChanged();
            readnessAdapter.setItems(diagnoseInfo.getAbbreviationList());
            readnessAdapter.notifyDataSetChanged();
        }
        // After a report request, the next command is sent once with last byte 0x01 instead of the
        // usual 0x02, and a loading dialog is shown meanwhile.
        if (reportPending) {
            LoadingDialogUtil.showSilently(context);
            reportPending = false;
            getDiagnoseService().sendDiagCommand("82",
                    new byte[] { 0x00, 0x00, 0x01, 0x01 });
        } else {
            getDiagnoseService().sendDiagCommand("82",
                    new byte[] { 0x00, 0x00, 0x01, 0x02 });
        }
    }

    
    @Override
    public void rightBottomClickEvent(int position, View view) {
        super.rightBottomClickEvent(position, view);
        if (position == 0) {
            reportPending = true;
        }
    }

    @Override
    public boolean hasPrintInfo() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and passed to the diagnose service with argument 0, so the default back
        // handling never runs for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getDiagnoseService().handleBackKey(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // From here on, callbacks skip the view updates until onResume sets the flag again.
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }
}
