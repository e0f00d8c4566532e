/*
 * Shows a form for adding or editing a receiving address and sends it to
 * InvoiceAddressApi.saveAddressFull. createCustomView builds the view and the region spinners.
 * onCreate sizes the window, fills the fields from the given address and wires the buttons, and
 * save reads every input back and calls the API. A null address means add mode: a fresh spinner
 * set, the add title and a null id on save. Either API callback closes the loading indicator that
 * save opens, and only a successful save dismisses the dialog and notifies the SaveListener.
 */
package address.dialog;

import android.app.Activity;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;

import app.ui.dialog2.LoadingDialogUtil;
import app.ui.dialog2.SoftInputDialog;
import app.util3.ToastUtils;
import app.util5.SpinnerFactory;

import com.renvenix.x431.diag.R;

import org.json.JSONObject;

public class AddressDialog extends SoftInputDialog {
	public final ReceivingAddress address;
	public EditText addressDetailEdit;
	public EditText recipientEdit;
	public RadioGroup genderGroup;
	public EditText mobileEdit;
	public EditText telephoneEdit;
	public Spinner[] regionSpinners;
	public final SaveListener saveListener;

	public AddressDialog(Activity activity, ReceivingAddress address, SaveListener saveListener) {
		super(activity);
		this.address = address;
		this.saveListener = saveListener;
	}

	/**
	 * Returns without showing anything when activity is null; a null bean opens the dialog in add
	 * mode.
	 */
	public static void show(Activity activity, ReceivingAddress bean, SaveListener listener) {
		logDebug("start---activity=" + activity + ", bean=" + bean);
		if (activity == null)
			return;
		new AddressDialog(activity, bean, listener).show();
	}

	@Override
	public View createCustomView() {

		View view = View.inflate(getContext(), R.layout.edit_address, null);

		addressDetailEdit = (EditText) view.findViewById(R.id.et_detail_address);
		recipientEdit = (EditText) view.findViewById(R.id.et_recipient);
		genderGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
		mobileEdit = (EditText) view.findViewById(R.id.et_mobile);
		telephoneEdit = (EditText) view.findViewById(R.id.et_telephone);

		if (address == null) {
			regionSpinners = SpinnerFactory.createSpinners(getActivity());
		} else {
			// Preselects the spinners in province, city, district, town order, the same order save
			// reads them back by index 0 to 3.
			regionSpinners = SpinnerFactory.createSpinners(getActivity(), new String[]{address.getProvince(), address.getCity(), address.getDistrict(), address.getTown_street()});
		}

		LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_address);
		for (int i = 0; i < regionSpinners.length; i++) {
			// Width 0 with weight 1 makes the spinners split the row's width equally.
			regionSpinners[i].setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			ll.addView(regionSpinners[i]);
		}

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = getActivity().getResources().getDimensionPixelSize(R.dimen.address_dialog_width);
		getWindow().setAttributes(lp);

		setTitle(address == null ? R.string.add_address : R.string.edit_address);
		if (address != null) {
			addressDetailEdit.setText(address.getAddress_detail());
			recipientEdit.setText(address.getReceiver_name());
			mobileEdit.setText(address.getMobile_telephone());
			telephoneEdit.setText(address.getFixed_telephone());
			// Calling equals on the constant tolerates a null sex; anything other than "1",
			// including null or "2", checks the Mrs button.
			genderGroup.check(ReceivingAddress.SEX_MR.equals(address.getReceiver_sex()) ? R.id.rb_mr : R.id.rb_mrs);
		}

		showButton1(R.string.save_address, false, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				save();
			}
		});
		showButton2(R.string.btn_canlce, true, null);
	}

	public final void save() {
		logDebug("save()");
		LoadingDialogUtil.showSilently(getActivity());
		// Null when adding; when editing, the existing record's id is passed along to the API.
		String id = address == null ? null : address.getReceiving_address_id();
		// Indexes 0 to 3 expect at least four spinners; a shorter array throws
		// ArrayIndexOutOfBoundsException here.
		String province = regionSpinners[0].getSelectedItem().toString();
		String city = regionSpinners[1].getSelectedItem().toString();
		String district = regionSpinners[2].getSelectedItem().toString();
		String town = regionSpinners[3].getSelectedItem().toString();
		String addressDetail = addressDetailEdit.getText().toString();
		String recipient = recipientEdit.getText().toString();
		// True only when Mr is checked; Mrs or no selection both send false.
		boolean male = genderGroup.getCheckedRadioButtonId() == R.id.rb_mr;
		String mobile = mobileEdit.getText().toString();
		String fixedTel = telephoneEdit.getText().toString();

		InvoiceAddressApi.saveAddressFull(getActivity(), id, province, city, district, town, addressDetail, recipient, male, mobile, fixedTel, true,
				new InvoiceAddressApi.Callback<JSONObject>() {
					@Override
					public void onFailure(String error) {
						// On failure this dialog is left open with its inputs, so the user can
						// correct them and retry.
						LoadingDialogUtil.dismissAll(getActivity());
						ToastUtils.showMessage(getActivity(), error);
					}

					@Override
					public void onSuccess(JSONObject response) throws Exception {
						LoadingDialogUtil.dismissAll(getActivity());
						// Dismiss is called before the listener, so onSave runs after this dialog
						// has been asked to close.
						dismiss();
						if (saveListener != null) {
							saveListener.onSave();
						}
					}
				});
	}

	public static void logDebug(final String message) {
		InvoiceAddressApi.log("AddressDialog---" + message);
	}

	// Unwraps the dialog's context to the hosting activity
	public final Activity getActivity() {
		if (getContext() instanceof ContextWrapper) {
			return (Activity) ((ContextWrapper) getContext()).getBaseContext();
		} else if (getContext() instanceof Activity) {
			return (Activity) getContext();
		} else {
			return null;
		}
	}

	public interface SaveListener {
		void onSave();
	}

}
