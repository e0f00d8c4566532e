/*
 * Shows a dialog for entering or confirming a vehicle's VIN, make, model and year for the
 * readiness report. The constructor takes each value from its argument or, when that is empty,
 * from the shared DiagnoseInfo, then locks every field that ends up with a value. Save writes the
 * fields back to DiagnoseInfo and stores the VIN in preferences. Both Save and Skip then notify
 * the readiness fragment, if one was set, and close the dialog.
 */
package app.ui.dialog2;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.core.util.PreferenceStore;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util5.StringUtils2;

import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.IMReadinessFragment;
import com.renvenix.x431pro.widget.ClearEditText;

/**
 * 作用：报告车辆信息对话框
 */
public class ReportInfoDialog extends BaseDialog {

    public Context context;
    public PreferenceStore configStore;
    public ClearEditText vinEdit;
    public ClearEditText makeEdit;
    public ClearEditText modelEdit;
    public ClearEditText yearEdit;
    public Button saveButton;
    public Button skipButton;
    public LinearLayout lineSpace;

    public int screenWidth;

    public View contentView = null;

    public String vin;
    public IMReadinessFragment readinessFragment = null;
    public String make="";
    public String model="";
    public String year="";

    /**
     * Empty arguments are filled from DiagnoseInfo; any value still empty after that leaves its
     * field editable.
     */
    public ReportInfoDialog(Context context,String vin,String make, String model, String year) {
        super(context);
        this.context = context;
        this.vin = vin;
        this.make = make;
        this.model = model;
        this.year = year;
        // History-record mode only changes the title; the fields behave the same.
        if(AppUtils.isHistoryRecordMode(context)){
            setTitle(R.string.Historical_records_title_txt);
        }else{
            setTitle(R.string.diagnose_report_add_information);
        }

        configStore = PreferenceStore.getInstance(context);

        contentView = LayoutInflater.from(context).inflate(R.layout.layout_im_report_info, null);
        saveButton = (Button) contentView.findViewById(R.id.btn_info_save);
        saveButton.setOnClickListener(this);
        skipButton = (Button) contentView.findViewById(R.id.btn_info_skip);
        skipButton.setOnClickListener(this);
        lineSpace=(LinearLayout)contentView.findViewById(R.id.linespace);

        // The spacer is shown only in landscape when the screen width is under 650 and is hidden
        // in portrait; in wider landscape it keeps whatever visibility the layout gives it.
        if(context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE){
            screenWidth = NetworkUtils.getScreenWidth(context);
            if(screenWidth<650){
                lineSpace.setVisibility(View.VISIBLE);
            }
        }else{
            lineSpace.setVisibility(View.GONE);
        }

        vinEdit = (ClearEditText) contentView.findViewById(R.id.edit_car_vin_name);
        makeEdit = (ClearEditText) contentView.findViewById(R.id.edit_car_make);
        modelEdit = (ClearEditText) contentView.findViewById(R.id.edit_car_model);
        yearEdit = (ClearEditText) contentView.findViewById(R.id.edit_car_year);

        // Arguments win over the shared diagnosis values; DiagnoseInfo is read only for values
        // that came in empty.
        if(StringUtils2.isEmpty(this.vin)){
            this.vin = DiagnoseInfo.getInstance().getVin();
        }
        if(StringUtils2.isEmpty(this.make)){
            this.make = DiagnoseInfo.getInstance().getMake();
        }
        if(StringUtils2.isEmpty(this.model)){
            this.model = DiagnoseInfo.getInstance().getModel();
        }
        if(StringUtils2.isEmpty(this.year)){
            this.year = DiagnoseInfo.getInstance().getYear();
        }

        // The VIN stays selectable so it can be copied, but with no key listener it cannot be
        // typed over; make, model and year are disabled outright instead.
        if (!TextUtils.isEmpty(this.vin)) {
            vinEdit.setText(this.vin);
            vinEdit.setKeyListener(null);
            vinEdit.setTextIsSelectable(true);
            vinEdit.setOnFocusChangeListener(null);
            vinEdit.setClearIconVisible(false);
        }
        if (!TextUtils.isEmpty(this.make)) {
            makeEdit.setText(this.make);
            makeEdit.setEnabled(false);
            makeEdit.setClearIconVisible(false);
        }
        if (!TextUtils.isEmpty(this.model)) {
            modelEdit.setText(this.model);
            modelEdit.setEnabled(false);
            modelEdit.setClearIconVisible(false);
        }
        if (!TextUtils.isEmpty(this.year)) {
            yearEdit.setText(this.year);
            yearEdit.setEnabled(false);
            yearEdit.setClearIconVisible(false);
        }

    }

    /**
     * Must be set before the user presses Save or Skip, or the fragment is not told to reapply the
     * diagnosis info.
     */
    public void setReadinessFragment(IMReadinessFragment readinessFragment){
        this.readinessFragment = readinessFragment;
    }


    @Override
    public View createCustomView() {
        return contentView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Save stores the fields before notifying the fragment; Skip notifies it without storing
        // anything.
        if (id == R.id.btn_info_save) {
            saveCarInfo();
            if(readinessFragment!=null){
                readinessFragment.applyDiagnoseInfo(true);
            }
            dismiss();
        }
        if(id == R.id.btn_info_skip){
            if(readinessFragment!=null){
                readinessFragment.applyDiagnoseInfo(true);
            }
            dismiss();
        }

        // Every click, including these two, is also passed to the base dialog's handler after the
        // dismiss above.
        super.onClick(v);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Only forwards to the base dialog; key handling is unchanged.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 保存车辆信息
     */
    public final void saveCarInfo() {
        // Empty make, model and year are written to DiagnoseInfo as empty strings, clearing any
        // earlier value.
        String make;
        String model;
        String year;
        // 车辆厂商
        if (!TextUtils.isEmpty(makeEdit.getText())) {
            make = makeEdit.getText().toString();
            DiagnoseInfo.getInstance().setMake(make);
        } else {
            make = "";
            DiagnoseInfo.getInstance().setMake("");
        }
        // 车辆车系
        if (!TextUtils.isEmpty(modelEdit.getText())) {
            model = modelEdit.getText().toString();
            DiagnoseInfo.getInstance().setModel(model);
        } else {
            model = "";
            DiagnoseInfo.getInstance().setModel("");
        }
        // 年款
        if (!TextUtils.isEmpty(yearEdit.getText())) {
            year = yearEdit.getText().toString();
            DiagnoseInfo.getInstance().setYear(year);
        } else {
            year = "";
            DiagnoseInfo.getInstance().setYear(year);
        }
        // The VIN is saved without an emptiness check, so an empty field stores an empty string
        // under "car_vin" and in DiagnoseInfo.
        String vin = vinEdit.getText().toString();
        configStore.putString("car_vin", vin);
        DiagnoseInfo.getInstance().setVin(vin);
    }



}
