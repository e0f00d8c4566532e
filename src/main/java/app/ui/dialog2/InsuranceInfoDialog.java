/*
 * Edits seven insurance fields, prefilled from PreferenceStore under fixed keys and written back
 * under the same keys. Clear empties the fields and calls InsuranceInfo.clearInsuranceInfo.
 * Confirm saves all seven, clears needSendAdas and dismisses the dialog. It then opens report
 * manager dialog 6 when watermarking is on for this report type, and otherwise calls
 * listener.onSelectReportFormatBack. The window is sized from its owner in onStart.
 */
package app.ui.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.renvenix.x431.diag.R;

import app.core.util.PreferenceStore;
import app.diag.model.InsuranceInfo;
import app.diagnose.data.ReportDialogManager;
import app.util5.WatermarkHelper;

public class InsuranceInfoDialog extends AdasReportDialog {
	/**
	 * 保险信息输入窗体
	 */
	public View inputView = null;

	public EditText insuredNameField;
	public EditText contactInfoField;
	public EditText insuranceCompanyField;
	public EditText insuredAddressField;
	public EditText claimNumberField;
	public EditText cityStateZipField;
	public EditText primaryImpactField;

	/**
	 * Values read from preferences when the dialog is built; nothing updates them afterwards.
	 */
	public String savedInsuredName;
	public String savedContactInfo;
	public String savedInsuranceCompany;
	public String savedInsuredAddress;
	public String savedClaimNumber;
	public String savedCityStateZip;
	public String savedPrimaryImpact;

	public PreferenceStore preferences;

	public InsuranceInfoDialog(final Context context, final ReportDialogManager.OnReportFormatListener listener,
							   ReportDialogManager dialogManager, int reportType) {
		super(context, listener, dialogManager, reportType);
		setTitle(R.string.insurance_information);
		preferences = PreferenceStore.getInstance(context);
		inputView = LayoutInflater.from(context).inflate(R.layout.layout_input_insurance_info, null);
		// Button2 acts as Clear and button3 as Confirm; onClick handles these two ids.
		getButton3().setVisibility(View.VISIBLE);
		getButton2().setVisibility(View.VISIBLE);
		getButton2().setText(R.string.btn_clear);
		getButton3().setText(R.string.common_confirm);
		setButtonStyle(2);
		setCanceledOnTouchOutside(false);

		insuredNameField = inputView.findViewById(R.id.edit_insured_name);
		contactInfoField=inputView.findViewById(R.id.edit_contact_information);
		insuranceCompanyField=inputView.findViewById(R.id.edit_insurance_company);
		insuredAddressField=inputView.findViewById(R.id.edit_address);
		claimNumberField=inputView.findViewById(R.id.edit_claim_number);
		cityStateZipField=inputView.findViewById(R.id.edit_city_state_zip);
		primaryImpactField=inputView.findViewById(R.id.edit_primary_impact);

		// Each field is filled only when its stored value is non-empty, so an empty or missing
		// value leaves the layout's own content.
		savedInsuredName=preferences.getString("insured_name");
		if (!TextUtils.isEmpty(savedInsuredName)){
			insuredNameField.setText(savedInsuredName);
		}
		savedContactInfo=preferences.getString("contact_information");
		if (!TextUtils.isEmpty(savedContactInfo)){
			contactInfoField.setText(savedContactInfo);
		}
		savedInsuranceCompany=preferences.getString("insurance_company");
		if (!TextUtils.isEmpty(savedInsuranceCompany)){
			insuranceCompanyField.setText(savedInsuranceCompany);
		}
		savedInsuredAddress=preferences.getString("insured_address");
		if (!TextUtils.isEmpty(savedInsuredAddress)){
			insuredAddressField.setText(savedInsuredAddress);
		}
		savedClaimNumber=preferences.getString("claim_number");
		if (!TextUtils.isEmpty(savedClaimNumber)){
			claimNumberField.setText(savedClaimNumber);
		}
		savedCityStateZip=preferences.getString("city_state_zip");
		if (!TextUtils.isEmpty(savedCityStateZip)){
			cityStateZipField.setText(savedCityStateZip);
		}
		savedPrimaryImpact=preferences.getString("primary_impact");
		if (!TextUtils.isEmpty(savedPrimaryImpact)){
			primaryImpactField.setText(savedPrimaryImpact);
		}
	}

	/**
	 * Only the views and InsuranceInfo are cleared; the stored preferences keep their values until
	 * Confirm runs saveFields.
	 */
	public final void clearFields() {
		InsuranceInfo.clearInsuranceInfo();
		insuredNameField.setText("");
		contactInfoField.setText("");
		insuranceCompanyField.setText("");
		insuredAddressField.setText("");
		claimNumberField.setText("");
		cityStateZipField.setText("");
		primaryImpactField.setText("");
	}

	/**
	 * Writes every field, empty ones included, so an empty field stores an empty string and is
	 * then skipped by the constructor's prefill.
	 */
	public final void saveFields() {
		preferences.putString("insured_name",
				insuredNameField.getText().toString());
		preferences.putString("contact_information",
				contactInfoField.getText().toString());
		preferences.putString("insurance_company",
				insuranceCompanyField.getText().toString());
		preferences.putString("insured_address",
				insuredAddressField.getText().toString());
		preferences.putString("city_state_zip",
				cityStateZipField.getText().toString());
		preferences.putString("claim_number",
				claimNumberField.getText().toString());
		preferences.putString("primary_impact",
				primaryImpactField.getText().toString());
	}

	@Override
	public View createCustomView() {
		return inputView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Any other view id falls through with no action.
			case R.id.button2:
				clearFields();
				break;
			case R.id.button3:
				saveFields();
				needSendAdas = false;
				this.dismiss();
				// Runs after dismiss; the watermark path opens report manager dialog 6 instead of
				// calling the listener.
				if (WatermarkHelper.isWatermarkEnabled()&&WatermarkHelper.isWatermarkStyle(reportType)){
					reportManager.showDialog(6, new String[0]);
				}else {
					listener.onSelectReportFormatBack();
				}
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Sizing runs each time the dialog starts.
		applyOwnerSize();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
