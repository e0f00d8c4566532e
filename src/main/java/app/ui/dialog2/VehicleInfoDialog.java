/*
 * Lets the user pin down a vehicle by brand, model and year, choosing from auto-code candidates
 * passed in a Bundle together with the VIN. The Bundle constructor binds the views before
 * loadFromArguments builds the three option lists and restores preset values, because restoring
 * writes into those views. Picking a brand rebuilds the model and year lists for it. Confirm only
 * closes the dialog once checkSelection finds all three chosen; it copies the matching candidate's
 * details, saves a VehicleInfo to the car database, and hands the resolved auto code to
 * onConfirmed. Cancel calls onCancelled, and subclasses supply both callbacks.
 */
package app.ui.dialog2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import app.car.db.CarInfoDatabase;
import com.renvenix.x431pro.module.history.model.VehicleInfo;
import app.util2.CommonUtils;
import app.util4.Logger;
import app.util3.ToastUtils;
import e.h.x.h.diagnose.DiagnoseFlow;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.module.cloud.model.AutoCodeBean;

import java.util.ArrayList;

public abstract class VehicleInfoDialog extends BaseDialog {

    public String carVendor;
    public TextView vinInfoView;
    /**
     * Candidates from the Bundle; entries with an empty auto code are skipped everywhere they are
     * read.
     */
    public ArrayList<AutoCodeBean> vehicleList;
    public TextView brandView, modelView, yearView, brandIcon, modelIcon, yearIcon;
    public Button confirmButton, cancelButton;
    public SpinnerPopup spinnerPopup;
    public Context context;
    public Bundle arguments;

    /**
     * Each list holds distinct values in first-seen order; models and years start out across all
     * brands and are narrowed to the chosen brand by filterVehicleOptions.
     */
    public ArrayList<String> brands = new ArrayList<>();//品牌列表
    public ArrayList<String> models = new ArrayList<>();
    public ArrayList<String> years = new ArrayList<>();

    public String autoCode;
    /**
     * Empty strings rather than null, so the case-insensitive comparisons below can be called on
     * these fields directly.
     */
    public String vin = "", plate = "", selectedBrand = "", selectedModel = "", selectedYear = "", displacement = "", gearBox = "", diagCarModel = "";

    /**
     * True once a value is picked, or when the field offers no choice.
     */
    public boolean brandSelected = false;
    public boolean modelSelected = false;
    public boolean yearSelected = false;

    public View dialogView;
    public String placeholderText;

    public abstract void onCancelled();

    public abstract void onConfirmed(String autoCode);

    public VehicleInfoDialog(Context context) {
        super(context);
        this.context = context;
        dialogView = LayoutInflater.from(context).inflate(R.layout.layout_select_ai_vehicles_info_dialog, null);

        // The select label with three dashes on each side, shown while a field with several
        // options is still unpicked.
        placeholderText = "---" + context.getString(R.string.btn_select) + "---";
    }

    public VehicleInfoDialog(Context context, Bundle bundle) {
        // Chaining first inflates dialogView, which bindViews needs before it can look up the
        // views.
        this(context);
        this.context = context;
        setTitle(R.string.vin_select);
        arguments = bundle;
        // The Bundle must not be null; it also has to carry vehicles_list, since loadFromArguments
        // loops over it.
        vin = bundle.getString("vin");
        bindViews();
        loadFromArguments();
        // Only the confirm and cancel buttons close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public final void loadFromArguments() {
        // A missing list comes back null and the loop below throws on it.
        vehicleList = arguments.getParcelableArrayList("vehicles_list");
        for (AutoCodeBean bean : vehicleList) {//加载品牌
            if (CommonUtils.isNullOrEmpty(bean.getAutoCode()))
                continue;
            if (!brands.contains(bean.getCarBrand()))
                brands.add(bean.getCarBrand());
            if (!models.contains(bean.getCarModel()))
                models.add(bean.getCarModel());
            if (!years.contains(bean.getYear()))
                years.add(bean.getYear());
        }
        selectedBrand = arguments.getString("carBrand");
        selectedModel = arguments.getString("market_car_model");
        selectedYear = arguments.getString("year");
        // The spinners carry no tag yet, so lists with two or more entries keep the click listener
        // set in bindViews, while shorter lists lose the arrow and the listener.
        updateSpinnerState(brandView, brands);
        updateSpinnerState(modelView, models);
        updateSpinnerState(yearView, years);
        // All three flags start false, so a field with several options shows the placeholder and
        // stays unselected, while a field with one option or none shows the preset value and
        // counts as selected; e.g. brands [A,B] with carBrand A still shows the placeholder.
        brandSelected = restoreSpinnerValue(brandView, selectedBrand, brandIcon, brands.size(), brandSelected);
        modelSelected = restoreSpinnerValue(modelView, selectedModel, modelIcon, models.size(), modelSelected);
        yearSelected = restoreSpinnerValue(yearView, selectedYear, yearIcon, years.size(), yearSelected);
        // Presets that were not accepted are cleared, so a later confirm cannot use them.
        selectedBrand = brandSelected ? selectedBrand : "";
        selectedModel = modelSelected ? selectedModel : "";
        selectedYear = yearSelected ? selectedYear : "";
        vinInfoView.setText(vin);
    }


    /**
     * The three spinners and both buttons all report to onClick in this class.
     */
    public final void bindViews() {
        vinInfoView = (TextView) dialogView.findViewById(R.id.tv_vin_info);
        yearView = (TextView) dialogView.findViewById(R.id.tv_spinner_year);
        brandView = (TextView) dialogView.findViewById(R.id.tv_spinner_brand);
        modelView = (TextView) dialogView.findViewById(R.id.tv_spinner_model);
        brandIcon = (TextView) dialogView.findViewById(R.id.tv_brand_icon);
        modelIcon = (TextView) dialogView.findViewById(R.id.tv_model_icon);
        yearIcon = (TextView) dialogView.findViewById(R.id.tv_year_icon);
        confirmButton = (Button) dialogView.findViewById(R.id.btn_select_confirm);
        cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel_select);
        brandView.setOnClickListener(this);
        modelView.setOnClickListener(this);
        yearView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * The Bundle is only printed to the log; the VehicleInfo is what gets saved.
     */
    public final void saveVehicleInfo() {
        Bundle arguments = new Bundle();
        arguments.putString("autoCode", autoCode);//选中的ID
        arguments.putString("market_car_model", selectedModel);//选中的车型
        arguments.putString("year", selectedYear);
        arguments.putString("displacement", displacement);
        arguments.putString("gearBox", gearBox);
        arguments.putString("carVender", carVendor);
        arguments.putString("carBrand", selectedBrand);
        arguments.putString("diag_car_model", diagCarModel);
        arguments.putString("plate", plate);
        arguments.putString("vin", vin);
        VehicleInfo vehicleInfo = new VehicleInfo();
        vehicleInfo.setVin(vin);
        vehicleInfo.setPlate(plate);
        vehicleInfo.setPackage_id(autoCode);
        vehicleInfo.setModel(selectedModel);
        vehicleInfo.setYear(selectedYear);
        vehicleInfo.setCar_brand(selectedBrand);
        vehicleInfo.setDiagnose_model(diagCarModel);
        vehicleInfo.setVender(carVendor);
        vehicleInfo.setDisplacement(displacement);
        vehicleInfo.setTrans(gearBox);
        Logger.log("jdoe", "车辆信息界面更新VIN库：" + arguments.toString());
        CarInfoDatabase.getInstance(context).save(vehicleInfo);
    }

    /**
     * Shows a toast and returns false until all three fields count as selected.
     */
    public final boolean checkSelection() {
        if (brandSelected && modelSelected && yearSelected) {
            applyMatchingVehicle();
            return true;
        }
        ToastUtils.show(context, R.string.check_vehicle_info_first);
        return false;
    }

    /**
     * Every bean with an auto code whose brand and model match (ignoring case) is applied and
     * saved in turn, until one of the selected year is met; after it only beans of that year are
     * applied. So the last match of the selected year wins, or the last match when no bean has
     * that year, and the database gets one save per bean applied.
     */
    public final void applyMatchingVehicle() {
        boolean yearMatched = false;
        for (AutoCodeBean bean : vehicleList) {
            if (CommonUtils.isNullOrEmpty(bean.getAutoCode()))
                continue;
            if (selectedModel.equalsIgnoreCase(bean.getCarModel()) && selectedBrand.equalsIgnoreCase(bean.getCarBrand())) {
                // The null check avoids calling equalsIgnoreCase on a null year.
                boolean sameYear = selectedYear != null && selectedYear.equalsIgnoreCase(bean.getYear());
                // E.g. matches for 2015, 2016 and 2017 with 2016 selected: 2015 is applied, then
                // 2016, and 2017 is skipped.
                if (yearMatched && !sameYear)
                    continue;
                yearMatched = sameYear;
                displacement = bean.getDisplacement();
                gearBox = bean.getGearBox();
                diagCarModel = bean.getDiagCarModel();
                autoCode = DiagnoseFlow.getInstance().resolveSoftwarePackage(context, bean.getAutoCode());
                carVendor = bean.getCarVender();
                Logger.log("jdoe", "变更信息AutoCode:" + autoCode + " m_Brand:" + selectedBrand + " m_Model:" + selectedModel + " m_Diag_car_model:" +
                        diagCarModel + " m_Year:" + selectedYear + " m_GearBox:" + gearBox + " m_Displacement:" + displacement + " m_CarVender:" +
                        carVendor);
                saveVehicleInfo();
            }
        }
    }

    /**
     * Tag 1 marks a locked spinner and tag 2 an active one. A list with fewer than two items locks
     * the spinner. A longer list re-enables it only if it is currently tagged 1, restoring the
     * arrow and listener; untagged and tag-2 spinners are left untouched.
     */
    public final void updateSpinnerState(TextView spinner, ArrayList<String> items) {
        if (items.size() < 2) {
            spinner.setCompoundDrawables(null, null, null, null);
            spinner.setOnClickListener(null);
            spinner.setTag(1);
            return;
        }
        if (spinner.getTag() == null || (Integer) spinner.getTag() != 1) {
            return;
        }
        Drawable drawable = context.getResources().getDrawable(R.drawable.matco_arrow_down);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its natural size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        spinner.setCompoundDrawables(null, null, drawable, null);
        spinner.setOnClickListener(this);
        spinner.setTag(2);
    }

    /**
     * With two or more options, shows the value if originalState is true or the placeholder if
     * not, and returns originalState unchanged; otherwise it shows the value and returns true.
     */
    public final boolean restoreSpinnerValue(TextView spinnerTextView, String value, TextView spinnerIcon, int size, boolean originalState) {
        if (size > 1) {
            spinnerTextView.setText(!originalState ? placeholderText : value);
            spinnerIcon.setVisibility(View.VISIBLE);
            return originalState;
        } else {
            spinnerTextView.setText(value);
            return true;
        }
    }

    @Override
    public View createCustomView() {
        return dialogView;
    }

    @Override
    public void onClick(View v) {
        // The base dialog handles the click first; then the ids below decide whether this dialog
        // closes.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_spinner_brand:
                // 弹出对话框
                spinnerPopup = new SpinnerPopup(context);
                spinnerPopup.setPopupWidth(brandView.getWidth());
                spinnerPopup.setItemClickListener(new AdapterView.OnItemClickListener() {
                    // 弹框选择变更
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position < 0) // 点击选中的位置 position 超出范围
                            return;
                        try {
                            brandSelected = true;
                            // Picking the current brand again, ignoring case, marks it selected
                            // but keeps the model and year choices.
                            if (!selectedBrand.equalsIgnoreCase(brands.get(position))) {
                                selectedBrand = brands.get(position);
                                brandView.setText(selectedBrand);
                                filterVehicleOptions();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // 显示弹框
                spinnerPopup.showDropDownWithOffset(brandView, brands, 0);
                // Opening a dropdown returns early, so the dialog stays open; only a passed
                // confirm or a cancel reaches dismiss.
                return;

            case R.id.tv_spinner_model:
                spinnerPopup = new SpinnerPopup(context);
                spinnerPopup.setPopupWidth(modelView.getWidth());
                spinnerPopup.setItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position < 0)
                            return;
                        try {
                            // A model pick does not narrow the year list; only a brand change
                            // rebuilds it.
                            selectedModel = models.get(position);
                            modelView.setText(selectedModel);
                            modelSelected = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                spinnerPopup.showDropDownWithOffset(modelView, models, 0);
                return;

            case R.id.tv_spinner_year:
                spinnerPopup = new SpinnerPopup(context);
                spinnerPopup.setPopupWidth(yearView.getWidth());
                spinnerPopup.setItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position < 0)
                            return;
                        try {
                            selectedYear = years.get(position);
                            yearView.setText(selectedYear);
                            yearSelected = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                spinnerPopup.showDropDownWithOffset(yearView, years, 0);
                return;

            case R.id.btn_select_confirm:
                // A failed check leaves the dialog open so the user can finish choosing.
                if (!checkSelection()) {
                    return;
                }
                onConfirmed(autoCode);
                break;

            case R.id.btn_cancel_select:
                onCancelled();
                break;

            default:
                return;
        }
        dismiss();
    }

    /**
     * 过滤车辆选项,展示选择车辆对应的配置信息
     */
    public final void filterVehicleOptions() {
        // Like loadFromArguments, this rebuild skips beans with an empty auto code.
        models.clear();
        years.clear();
        for (AutoCodeBean bean : vehicleList) {// 过滤出选中品牌的所有车型、生产年份
            if (CommonUtils.isNullOrEmpty(bean.getAutoCode()))
                continue;
            // Only candidates of the chosen brand contribute models and years.
            if (!models.contains(bean.getCarModel()) && selectedBrand.equalsIgnoreCase(bean.getCarBrand())) {
                models.add(bean.getCarModel());
            }
            if (!years.contains(bean.getYear()) && selectedBrand.equalsIgnoreCase(bean.getCarBrand())) {
                years.add(bean.getYear());
            }
        }
        // 车型选择
        if (models.size() > 0) {
            // A single option is picked automatically and its arrow hidden; several options reset
            // the field to the placeholder and require a new pick.
            if (models.size() == 1) {// 如果只有一个选择项
                modelSelected = true;
                selectedModel = models.get(0);// 取第一个车型
                modelView.setText(selectedModel);// 展示
                modelIcon.setVisibility(View.GONE);// 隐藏模型spinner箭头
            } else {// 如果有多个选择项
                modelSelected = false;// 有多个选择的时候需要自己选择
                selectedModel = "";
                modelView.setText(placeholderText);
                modelIcon.setVisibility(View.VISIBLE);// 显示模型spinner箭头
            }
        } else { // size==0 车型选择为空
            // No models for the brand counts as selected with an empty value, so this field does
            // not block confirm.
            modelSelected = true;
            modelIcon.setVisibility(View.GONE);
            selectedModel = "";
            modelView.setText("");
        }
        // Re-evaluates the spinner after the list change, relocking it for fewer than two models
        // or reactivating it when it was locked.
        updateSpinnerState(modelView, models);// 更新车型是可变，还是不可变。
        // 车型生产年份
        if (years.size() > 0) {
            if (years.size() == 1) {
                yearSelected = true;
                selectedYear = years.get(0);
                yearView.setText(selectedYear);
                yearIcon.setVisibility(View.GONE);
            } else {
                yearSelected = false;
                selectedYear = "";
                yearView.setText(placeholderText);
                yearIcon.setVisibility(View.VISIBLE);
            }
        } else {
            // As with models, an empty year list counts as selected, with an empty year.
            yearIcon.setVisibility(View.GONE);
            yearSelected = true;
            selectedYear = "";
            yearView.setText("");
        }
        updateSpinnerState(yearView, years);// 更新生产年份是可变，还是不可变。
    }
}
