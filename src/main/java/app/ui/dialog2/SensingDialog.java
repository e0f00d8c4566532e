/*
 * Collects a sensing report: one choice each for the sight, hear, smell, feel and other groups,
 * plus one free-text entry. All of it is held in sensingMap, keyed by the text of each group label
 * with the chosen option's text as the value. The constructor loads the map from JSON in
 * PreferenceStore, initViews11 binds views and highlights saved choices, and option taps update
 * both the map and the highlight. Confirm saves the JSON, passes it to the ReportNameDialog from
 * setSensingListener and shows that dialog, while reselect wipes the saved data.
 */
package app.ui.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import java.util.HashMap;
import java.util.Map;

import app.core.util.PreferenceStore;
import app.diagnose.data.ReportDialogManager;
import app.download.DownloadListener2;
import app.eltabex.model.SensingReport;
import app.download.exception.RequestException;

/** 用于实现感知信息弹窗 */
public class SensingDialog extends AdasReportDialog implements DownloadListener2 {
    public View rootView = null;
    public TextView sightText, lightText, smokeText, fluidText, corrosionText, hearText, rattlingText, hissingText,
            squeakText, clickingText, smellText, gasolineText, oilText, coolantText, electricalText, feelText,
            shakingText, vibratingText, shutterText, otherText, noCrankText, crankText, customizeText;
    public EditText customizeInput;
    public PreferenceStore settingsStore;
    public SensingReport sensingData;
    /**
     * Maps label text to option text. For example, a label reading "Smell" with the "Oil" option
     * tapped stores Smell mapped to Oil; a later tap in the same group replaces the value, so each
     * group holds at most one choice.
     */
    public Map<String, String> sensingMap;
    /**
     * Gets the report JSON on confirm and an empty string on reset.
     */
    public ReportNameDialog sensingListener;

    public SensingDialog(Context context, ReportDialogManager.OnReportFormatListener listener, ReportDialogManager manager, int src) {
        super(context, listener, manager, src);
        setTitle(R.string.sensing_info);
        settingsStore = PreferenceStore.getInstance(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_input_sensing, null);
        getButton3().setVisibility(View.VISIBLE);
        getButton2().setVisibility(View.VISIBLE);
        getButton2().setText(R.string.reselect_soft);
        getButton3().setText(R.string.common_confirm);
        setButtonStyle(2);
        // An empty stored string, as written by the reselect button, counts as nothing saved, and
        // sensingData then stays null until saveAndShow creates one.
        String sensingJson = settingsStore.getString("report_sensing_normal");
        if(!TextUtils.isEmpty(sensingJson)){
            sensingData= SensingReport.parseJson(sensingJson);
            sensingMap=sensingData.getSensingMap();
        }
        // Falls back to an empty map when nothing was saved or the parsed report has no map, so
        // later put, remove and clear calls have a map; a capacity of 6 fits the five group labels
        // plus the custom label.
        if(sensingMap==null){
            sensingMap=new HashMap<String, String>(6);
        }
        initViews11();
    }

    /** 初始化控件。 */
    public void initViews11() {
        // The five group labels and the custom label get no listeners; their texts serve only as
        // map keys.
        sightText = (TextView) rootView.findViewById(R.id.tv_sight);
        hearText= (TextView) rootView.findViewById(R.id.tv_hear);
        smellText = (TextView) rootView.findViewById(R.id.tv_smell);
        feelText = (TextView) rootView.findViewById(R.id.tv_fell);
        otherText = (TextView) rootView.findViewById(R.id.tv_other);
        customizeText = (TextView) rootView.findViewById(R.id.tv_customize);
        customizeInput= (EditText) rootView.findViewById(R.id.et_customize);

        lightText = (TextView) rootView.findViewById(R.id.tv_light);
        smokeText = (TextView) rootView.findViewById(R.id.tv_smoke);
        fluidText = (TextView) rootView.findViewById(R.id.tv_fluid);
        corrosionText = (TextView) rootView.findViewById(R.id.tv_corrosion);
        lightText.setOnClickListener(this);
        smokeText.setOnClickListener(this);
        fluidText.setOnClickListener(this);
        corrosionText.setOnClickListener(this);

        rattlingText = (TextView) rootView.findViewById(R.id.tv_ratting);
        hissingText = (TextView) rootView.findViewById(R.id.tv_hissing);
        squeakText= (TextView) rootView.findViewById(R.id.tv_squeak);
        clickingText = (TextView) rootView.findViewById(R.id.tv_clicking);
        rattlingText.setOnClickListener(this);
        hissingText.setOnClickListener(this);
        squeakText.setOnClickListener(this);
        clickingText.setOnClickListener(this);

        gasolineText = (TextView) rootView.findViewById(R.id.tv_gasoline);
        oilText= (TextView) rootView.findViewById(R.id.tv_oil);
        coolantText = (TextView) rootView.findViewById(R.id.tv_coolant);
        electricalText = (TextView) rootView.findViewById(R.id.tv_electrical);
        gasolineText.setOnClickListener(this);
        oilText.setOnClickListener(this);
        coolantText.setOnClickListener(this);
        electricalText.setOnClickListener(this);

        shakingText = (TextView) rootView.findViewById(R.id.tv_shaking);
        vibratingText= (TextView) rootView.findViewById(R.id.tv_vibrating);
        shutterText = (TextView) rootView.findViewById(R.id.tv_shutter);
        shakingText.setOnClickListener(this);
        vibratingText.setOnClickListener(this);
        shutterText.setOnClickListener(this);

        noCrankText = (TextView) rootView.findViewById(R.id.tv_no_crank);
        crankText= (TextView) rootView.findViewById(R.id.tv_crank);
        noCrankText.setOnClickListener(this);
        crankText.setOnClickListener(this);
        // Runs only after every view is bound, because it reads both the label texts and the
        // option texts.
        refreshSelection();
    }
    /**
     * Reapplies the highlights of every group from sensingMap and fills the free-text field with
     * the value stored under the custom label, or empties it; it runs after construction and after
     * reselect clears the map.
     */
    public final void refreshSelection(){
        highlightSelected(sightText.getText().toString(), lightText, smokeText, fluidText, corrosionText);
        highlightSelected(hearText.getText().toString(), rattlingText, hissingText, squeakText, clickingText);
        highlightSelected(smellText.getText().toString(), gasolineText, oilText, coolantText, electricalText);
        highlightSelected(feelText.getText().toString(), shakingText, vibratingText, shutterText);
        highlightSelected(otherText.getText().toString(),noCrankText,crankText);
        if(sensingMap != null && sensingMap.get(customizeText.getText().toString())!=null) {
            customizeInput.setText(sensingMap.get(customizeText.getText().toString()));
        }else customizeInput.setText("");
    }

    /**
     * Activates a view only when its text equals the value stored under mapKey and deactivates the
     * rest, so a group shows at most one active view; with no stored value or a null map, none is
     * active. Saved choices reappear only while the label and option texts still equal the stored
     * strings.
     */
    public final void highlightSelected(final String mapKey , TextView... textViews) {
        for(int i=0;i<textViews.length;i++){
            TextView textView=textViews[i];
            if(sensingMap != null&&textView.getText().toString().equals(sensingMap.get(mapKey))) {
                textView.setActivated(true);
            }else textView.setActivated(false);
        }
    }

    /**
     * Free text is stored only when non-empty; clearing the field removes any earlier value from
     * the map. sensingListener must already be set before this runs, or it fails.
     */
    public final void saveAndShow(){
        // sensingData is still null here when nothing was saved at construction.
        if(sensingData==null)sensingData=new SensingReport();
        if(!TextUtils.isEmpty(customizeInput.getText().toString())) {
            sensingMap.put(customizeText.getText().toString(), customizeInput.getText().toString());
        } else {
            sensingMap.remove(customizeText.getText().toString());
        }
        // Written under the same key the constructor reads, so the next dialog opens with these
        // choices.
        sensingData.setSensingMap(sensingMap);
        settingsStore.putString("report_sensing_normal", sensingData.toJson());
        sensingListener.onSensingChanged(sensingData.toJson());
        // Shows the name dialog; the confirm handler then dismisses this one.
        sensingListener.show();
    }

    public void setSensingListener(ReportNameDialog listener){
        this.sensingListener= listener;
    }

    @Override
    public View createCustomView() {
        return rootView;
    }

    @Override
    public Object doInBackground(int msgid) throws RequestException {
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        applyOwnerSize();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSuccess(int msgid, Object info) {
    }

    @Override
    public void onFailure(int msgid, int statuscode, Object arg2) {
    }

    @Override
    public void onClick(View v) {
        // Each option tap stores its own text under its group label's text and refreshes only that
        // group's highlights. For example, tapping squeak sets the hear label's entry to the
        // squeak text and deactivates rattling, hissing and clicking.
        switch (v.getId()){
            case R.id.tv_light:
                sensingMap.put(sightText.getText().toString(),lightText.getText().toString());
                highlightSelected(sightText.getText().toString(), lightText, smokeText, fluidText, corrosionText);
                break;
            case R.id.tv_smoke:
                sensingMap.put(sightText.getText().toString(),smokeText.getText().toString());
                highlightSelected(sightText.getText().toString(), lightText, smokeText, fluidText, corrosionText);
                break;
            case R.id.tv_fluid:
                sensingMap.put(sightText.getText().toString(),fluidText.getText().toString());
                highlightSelected(sightText.getText().toString(), lightText, smokeText, fluidText, corrosionText);
                break;
            case R.id.tv_corrosion:
                sensingMap.put(sightText.getText().toString(),corrosionText.getText().toString());
                highlightSelected(sightText.getText().toString(), lightText, smokeText, fluidText, corrosionText);
                break;
            case R.id.tv_ratting:
                sensingMap.put(hearText.getText().toString(),rattlingText.getText().toString());
                highlightSelected(hearText.getText().toString(), rattlingText, hissingText, squeakText, clickingText);
                break;
            case R.id.tv_hissing:
                sensingMap.put(hearText.getText().toString(),hissingText.getText().toString());
                highlightSelected(hearText.getText().toString(), rattlingText, hissingText, squeakText, clickingText);
                break;
            case R.id.tv_squeak:
                sensingMap.put(hearText.getText().toString(),squeakText.getText().toString());
                highlightSelected(hearText.getText().toString(), rattlingText, hissingText, squeakText, clickingText);
                break;
            case R.id.tv_clicking:
                sensingMap.put(hearText.getText().toString(),clickingText.getText().toString());
                highlightSelected(hearText.getText().toString(), rattlingText, hissingText, squeakText, clickingText);
                break;
            case R.id.tv_gasoline:
                sensingMap.put(smellText.getText().toString(),gasolineText.getText().toString());
                highlightSelected(smellText.getText().toString(), gasolineText, oilText, coolantText, electricalText);
                break;
            case R.id.tv_oil:
                sensingMap.put(smellText.getText().toString(),oilText.getText().toString());
                highlightSelected(smellText.getText().toString(), gasolineText, oilText, coolantText, electricalText);
                break;
            case R.id.tv_coolant:
                sensingMap.put(smellText.getText().toString(),coolantText.getText().toString());
                highlightSelected(smellText.getText().toString(), gasolineText, oilText, coolantText, electricalText);
                break;
            case R.id.tv_electrical:
                sensingMap.put(smellText.getText().toString(),electricalText.getText().toString());
                highlightSelected(smellText.getText().toString(), gasolineText, oilText, coolantText, electricalText);
                break;
            case R.id.tv_shaking:
                sensingMap.put(feelText.getText().toString(),shakingText.getText().toString());
                highlightSelected(feelText.getText().toString(), shakingText, vibratingText, shutterText);
                break;
            case R.id.tv_vibrating:
                sensingMap.put(feelText.getText().toString(),vibratingText.getText().toString());
                highlightSelected(feelText.getText().toString(), shakingText, vibratingText, shutterText);
                break;
            case R.id.tv_shutter:
                sensingMap.put(feelText.getText().toString(),shutterText.getText().toString());
                highlightSelected(feelText.getText().toString(), shakingText, vibratingText, shutterText);
                break;
            case R.id.tv_crank:
                sensingMap.put(otherText.getText().toString(),crankText.getText().toString());
                highlightSelected(otherText.getText().toString(), noCrankText, crankText);
                break;
            case R.id.tv_no_crank:
                sensingMap.put(otherText.getText().toString(),noCrankText.getText().toString());
                highlightSelected(otherText.getText().toString(), noCrankText, crankText);
                break;
            // Reselect stores an empty string, which the constructor reads as nothing saved, and
            // clears the map in place. It then resets the highlights and the free text and, if a
            // listener is set, sends it an empty string; the dialog stays open.
            case R.id.button2:
                settingsStore.putString("report_sensing_normal","");
                sensingMap.clear();
                refreshSelection();
                if(sensingListener!=null)sensingListener.onSensingChanged("");
                break;
            // Free text enters the map only here, through saveAndShow; the name dialog is shown
            // before the inherited needSendAdas flag is cleared and this dialog is dismissed.
            case R.id.button3:
                saveAndShow();
                needSendAdas=false;
                SensingDialog.this.dismiss();
                break;
        }
    }
}
