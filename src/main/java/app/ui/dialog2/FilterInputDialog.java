/*
 * Builds a report filter form with a report-type spinner, a repair-state spinner and four text
 * fields for VIN, car type, car model and customer. The constructor fills two parallel lists, type
 * query values and their labels, adding optional types only when a feature check passes, then
 * calls fillFields with empty defaults. fillFields can be called again later to load the form from
 * given filter values. The save button maps the selections back to those values and passes them to
 * the ReportPagersFragment set through setReportFragment; without one, save does nothing.
 */
package app.ui.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.mine.ReportPagersFragment;
import com.renvenix.x431pro.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import app.core.util.PreferenceStore;
import app.util5.AppUtils;
import app.util5.ReportConfig;
import app.util5.StringUtils2;

public class FilterInputDialog extends BaseDialog {

    private Spinner reportTypeSpinner;
    private Spinner repairTypeSpinner;
    private ClearEditText carTypeEdit;
    private ClearEditText vinEdit;
    private ClearEditText carModelEdit;
    private ClearEditText customerEdit;
    private Button saveButton;
    private Button skipButton;
    private View contentView = null;
    private ReportPagersFragment reportFragment = null;
    /**
     * 报告类型-查询值
     */
    private List<Integer> typeValues = new ArrayList<Integer>();
    /**
     * 报告类型-显示名称
     */
    private List<String> typeLabels = new ArrayList<String>();
    private Context context;

    public FilterInputDialog(Context context) {
        super(context);
        this.context = context;
        setTitle(R.string.filter);
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_input_filter_info, null);
        saveButton = (Button) contentView.findViewById(R.id.btn_info_save);
        // Both buttons route to this dialog's onClick, which tells them apart by view id.
        saveButton.setOnClickListener(this);
        skipButton = (Button) contentView.findViewById(R.id.btn_info_skip);
        skipButton.setOnClickListener(this);
        skipButton.setBackgroundDrawable(AppUtils.createButtonBackground(context, new Object[0]));

        // typeValues and typeLabels must keep the same length and order. The spinner shows
        // typeLabels, and the selected index is looked up in typeValues, so every add pairs a
        // value with its label and the add order is the spinner order; -1 is first and is the
        // fallback selection.
        typeValues.add(-1);
        typeLabels.add(this.context.getString(R.string.all_repair));
        typeValues.add(0);
        typeLabels.add(this.context.getString(R.string.tv_fault_title));
        typeValues.add(1);
        typeLabels.add(this.context.getString(R.string.all_fault_title));
        typeValues.add(2);
        typeLabels.add(this.context.getString(R.string.data_stream));
        if (AppUtils.isFeatureEnabled(this.context, "RdVehInfo") || AppUtils.isOdoReportSupported()) {
            typeValues.add(16);
            typeLabels.add(this.context.getString(R.string.mul_odo_report));
        }
        // The multi-VIN entry is per device: the preference key is the fixed prefix joined with
        // the stored serial number. The entry appears only when that preference holds exactly "1".
        String saveMulitVinKey = "mulitVinType";
        String carSerialNo = PreferenceStore.getInstance(this.context).getValue("carSerialNo");
        saveMulitVinKey = saveMulitVinKey + carSerialNo;
        String mulitVin = PreferenceStore.getInstance(this.context).getString(saveMulitVinKey, "");
        if (mulitVin.equals("1")) {
            typeValues.add(15);
            typeLabels.add(this.context.getString(R.string.multi_vin));
        }
        //是否启用IM报告入口
        if ( ReportConfig.isImSupported(context)) {
            typeValues.add(3);
            typeLabels.add(this.context.getString(R.string.im_readiness_report_name));
        }
        if (ReportConfig.isAdasSupported(context)) {
            typeValues.add(7);
            typeLabels.add(this.context.getString(R.string.adas));
        }
        if (GDApplication.isMStationReportEnabled()) {
            typeValues.add(8);
            typeLabels.add(this.context.getString(R.string.m_station));
        }
        //奥地利
        if (GDApplication.isAustriaEltaBexEnabled()) {
            typeValues.add(9);
            typeLabels.add(this.context.getString(R.string.austria_obd));
        }
        //电池测试
        if (GDApplication.isBatteryTestSupported() ||
                (GDApplication.isBatteryTesterDevice())) {
            typeValues.add(12);
            typeLabels.add(this.context.getString(R.string.batteryTest));
        }

        if (AppUtils.isFeatureEnabled(this.context, "AdasTypeButt4")) {
            typeValues.add(13);
            typeLabels.add(this.context.getString(R.string.adas_preflight));
        }
        if (GDApplication.isObfcmReportEnabled()) {
            typeValues.add(14);
            typeLabels.add(this.context.getString(R.string.str_obfcm_diagnostic));
        }
        // Starts with no type, no repair state and empty fields, so both spinners begin at index
        // 0.
        fillFields(-1, -1, "", "", "", "");
    }

    /**
     * 填充界面控件
     */
    public void fillFields(int position, int repairState, String vin, String carType, String carModel, String customer) {
        // Views are looked up again and both adapters are rebuilt on every call, so calling this
        // again fully resets the form to the given values.
        reportTypeSpinner = (Spinner) contentView.findViewById(R.id.spinner_report_type);
        repairTypeSpinner = (Spinner) contentView.findViewById(R.id.spinner_repair_type);
        vinEdit = (ClearEditText) contentView.findViewById(R.id.edit_vin);
        carTypeEdit = (ClearEditText) contentView.findViewById(R.id.edit_car_type);
        carModelEdit = (ClearEditText) contentView.findViewById(R.id.edit_car_model);
        customerEdit = (ClearEditText) contentView.findViewById(R.id.edit_customer);

        if (AppUtils.isCustomerInfoRequired(context)) {
            //客户信息红色必填标志
            customerEdit.setHint(context.getResources().getString(R.string.customer_info_red) + ":");

        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.area_spinner_checked_view, typeLabels);
        adapter.setDropDownViewResource(R.layout.area_display_item);
        reportTypeSpinner.setAdapter(adapter);
        // position is a type value, not an index: a value is selected at whatever index it was
        // added. A value whose feature check failed, such as 16 when odometer reports are off,
        // falls back to index 0.
        if (typeValues.contains(position))
            reportTypeSpinner.setSelection(typeValues.indexOf(position));
        else
            reportTypeSpinner.setSelection(0);

        List<String> repairLabels = new ArrayList<String>();
        repairLabels.add(context.getString(R.string.all_repair));
        repairLabels.add(context.getString(R.string.pre_repair));
        repairLabels.add(context.getString(R.string.post_repair));
        repairLabels.add(context.getString(R.string.diagnostic));
        ArrayAdapter<String> repairAdapter =
                new ArrayAdapter<String>(context, R.layout.area_spinner_checked_view, repairLabels);
        repairAdapter.setDropDownViewResource(R.layout.area_display_item);
        repairTypeSpinner.setAdapter(repairAdapter);

        // Repair state and spinner index are offset by one because index 0 is the "all" entry:
        // state 0 gives index 1, 1 gives 2, 2 gives 3, and anything else gives 0. submitFilter
        // applies the inverse.
        switch (repairState) {
            case 0:
                repairTypeSpinner.setSelection(1);
                break;
            case 1:
                repairTypeSpinner.setSelection(2);
                break;
            case 2:
                repairTypeSpinner.setSelection(3);
                break;
            default:
                repairTypeSpinner.setSelection(0);
                break;
        }
        // Non-empty text is placed with the cursor at its end; empty input clears the field.
        if (!StringUtils2.isEmpty(vin)) {
            vinEdit.setText(vin);
            vinEdit.setSelection(vin.length());
        } else
            vinEdit.setText("");
        if (!StringUtils2.isEmpty(carType)) {
            carTypeEdit.setText(carType);
            carTypeEdit.setSelection(carType.length());
        } else
            carTypeEdit.setText("");
        if (!StringUtils2.isEmpty(carModel)) {
            carModelEdit.setText(carModel);
            carModelEdit.setSelection(carModel.length());
        } else
            carModelEdit.setText("");
        if (!StringUtils2.isEmpty(customer)) {
            customerEdit.setText(customer);
            customerEdit.setSelection(customer.length());
        } else
            customerEdit.setText("");
        // 设置默认焦点，优先第一个空的输入框

        ClearEditText requestFocusEdit = null;
        // Focus goes to the first empty field in the order VIN, car type, car model. If all three
        // are filled, the customer field gets focus whatever its content.
        if (StringUtils2.isEmpty(vin)) {
            requestFocusEdit = vinEdit;
        } else if (StringUtils2.isEmpty(carType)) {
            requestFocusEdit = carTypeEdit;
        } else if (StringUtils2.isEmpty(carModel)) {
            requestFocusEdit = carModelEdit;
        } else {
            requestFocusEdit = customerEdit;
        }
        requestFocusEdit.requestFocus();
        // The car model field is hidden after its text is set, so a passed model value is still
        // held in it and read back by submitFilter.
        if (AppUtils.isCarModelHidden(context)) {
            carModelEdit.setVisibility(View.GONE);
        }
    }

    public void setReportFragment(ReportPagersFragment reportFragment) {
        this.reportFragment = reportFragment;
    }

    @Override
    public View createCustomView() {
        return this.contentView;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_info_save:
                // Without a fragment, the save click returns before dismissing, so the dialog
                // stays open.
                if (reportFragment == null) {
                    return;
                }
                // There is no break: after submitting, control falls into the skip case, so both
                // buttons close the dialog.
                submitFilter();
            case R.id.btn_info_skip:
                this.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private void submitFilter() {
        // Converts the selected spinner index back to a query value through the parallel
        // typeValues list; for example, index 0 gives -1.
        int position = typeValues.get(reportTypeSpinner.getSelectedItemPosition());
        int repairState;
        switch (repairTypeSpinner.getSelectedItemPosition()) {
            case 1:
                repairState = 0;
                break;
            case 2:
                repairState = 1;
                break;
            case 3:
                repairState = 2;
                break;
            default:
                repairState = -1;
                break;
        }
        String vin = vinEdit.getText().toString();
        String carType = carTypeEdit.getText().toString();
        String carModel = carModelEdit.getText().toString();
        String customer = customerEdit.getText().toString();
        // Values are read as typed, without trimming, and passed in the same order fillFields
        // takes them.
        if (reportFragment != null)
            reportFragment.applyFilter(position, repairState, vin, carType, carModel, customer);
    }
}
