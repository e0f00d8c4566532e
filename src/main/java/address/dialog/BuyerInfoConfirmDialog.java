/*
 * Asks the user to confirm their default receiving address and hands it to a caller-supplied
 * callback. show loads the user's addresses and opens one dialog for the first address flagged
 * default. If none is flagged, it offers to open BuyerInfoActivity instead, and a static instance
 * guarded by the class lock keeps a second dialog from stacking on one that is showing. While
 * started, the dialog listens for an "ACTION_MODIFY_FINISHED" broadcast and reloads the default
 * address into its views. Confirming packs the current address into JSON for the ConfirmCallback,
 * whose result decides whether the dialog closes.
 */
package address.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.ui.dialog2.LoadingDialogUtil;
import app.ui.dialog2.MessageDialog;
import app.ui.dialog2.SoftInputDialog;
import app.util3.ToastUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.module.buyerInfo.BuyerInfoActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyerInfoConfirmDialog extends SoftInputDialog {
	public final ConfirmCallback callback;
	public ReceivingAddress address;
	public TextView addressValue;
	public TextView addressDetailValue;
	public TextView receiverValue;
	public TextView mobileValue;
	public TextView telephoneValue;

	/**
	 * Last dialog created by show; nothing in this class sets it back to null, so it may refer to
	 * a dismissed dialog, which is why show checks isShowing.
	 */
	public static BuyerInfoConfirmDialog instance;
	public BroadcastReceiver receiver;

	public static BuyerInfoConfirmDialog getInstance() {
		return instance;
	}

	public static BuyerInfoConfirmDialog setInstance(BuyerInfoConfirmDialog instance) {
		BuyerInfoConfirmDialog.instance = instance;
		return BuyerInfoConfirmDialog.instance;
	}

	public BuyerInfoConfirmDialog(Activity activity, ReceivingAddress address, ConfirmCallback callback) {
		super(activity);
                this.callback = callback;
                this.address = address;
	}

	public static void show(final Activity activity, ConfirmCallback callback) {
		logDebug("start---activity=" + activity + ", callback=" + callback);
		// Returns silently if either argument is null or a dialog from an earlier call is still
		// showing.
		if (activity == null || callback == null)
			return;
		synchronized (BuyerInfoConfirmDialog.class) {
			if (getInstance() != null && getInstance().isShowing())
				return;
		}
		LoadingDialogUtil.showSilently(activity);
		InvoiceAddressApi.getAddressListByUser(activity, new InvoiceAddressApi.Callback<List<ReceivingAddress>>() {
			@Override
			public void onFailure(String error) {
				LoadingDialogUtil.dismissAll(activity);
				ToastUtils.showMessage(activity, error);
			}

			@Override
			public void onSuccess(List<ReceivingAddress> response) throws Exception {
				LoadingDialogUtil.dismissAll(activity);
				// The first address whose is_default is "1" wins; an empty list, or one with no
				// default, falls through to the prompt below.
				for (ReceivingAddress address : response) {
					if (ReceivingAddress.IS_DEFAULT_TRUE.equals(address.getIs_default())) {
						synchronized (BuyerInfoConfirmDialog.class) {
							if (getInstance() != null)
								getInstance().dismiss();
							setInstance(new BuyerInfoConfirmDialog(activity, address, callback)).show();
						}
						return;
					}
				}

				MessageDialog dialog = new MessageDialog(activity) {
					@Override
					public void show() {
						// Centers the message text each time the prompt is shown.
						messageView.setGravity(Gravity.CENTER);
						super.show();
					}
				};
				dialog.setMessageResId(R.string.address_completed_tip);
				dialog.showButton1(R.string.complete_address_info, true, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the buyer info screen where an address can be completed; this
						// prompt does not reload the list itself.
						activity.startActivity(new Intent(activity, BuyerInfoActivity.class));
					}
				});
				dialog.show();
			}
		});
	}

	@Override
	public View createCustomView() {
		View view = View.inflate(getContext(), R.layout.buyer_info_confirm, null);
		int[] keyTextViewIdArray = {R.id.tv_address_key, R.id.tv_address_detail_key, R.id.tv_receiver_key, R.id.tv_mobile_key, R.id.tv_telephone_key};
		for (int viewId : keyTextViewIdArray) {
			TextView keyTextView = (TextView) view.findViewById(viewId);
			keyTextView.setText(keyTextView.getText() + "");
		}
		// Finds the value TextView instances...
		this.addressValue = (TextView) view.findViewById(R.id.tv_address_value);
		this.addressDetailValue = (TextView) view.findViewById(R.id.tv_address_detail_value);
		this.receiverValue = (TextView) view.findViewById(R.id.tv_receiver_value);
		this.mobileValue = (TextView) view.findViewById(R.id.tv_mobile_value);
		this.telephoneValue = (TextView) view.findViewById(R.id.tv_telephone_value);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(R.string.info_confirm);
		showButton2(R.string.ensure, false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only these seven fields go into the nested "receiverAddress" object. They are
				// read from the address currently displayed, which a broadcast may have replaced
				// since the dialog opened.
				JSONObject object = new JSONObject();
				try {
					JSONObject temp = new JSONObject();
					temp.put("provinceName", address.getProvince());
					temp.put("cityName", address.getCity());
					temp.put("countyName", address.getDistrict());
					temp.put("townName", address.getTown_street());
					temp.put("address", address.getAddress_detail());
					temp.put("mobilePhone", address.getMobile_telephone());
					temp.put("receiverName", address.getReceiver_name());
					object.put("receiverAddress", temp);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The dialog stays open until the callback reports success; onError shows the
				// message and leaves it up for another attempt.
				callback.submit(object, new ConfirmCallback.ResultCallback() {
					@Override
					public void onSuccess() {
						dismiss();
					}

					@Override
					public void onError(String error) {
						ToastUtils.showMessage(getContext(), error);
					}
				});
			}
		});
		showButton1(R.string.modify, false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does not dismiss, so the receiver registered in onStart can refresh this dialog
				// when an "ACTION_MODIFY_FINISHED" broadcast arrives.
				getContext().startActivity(new Intent(getContext(), BuyerInfoActivity.class));
			}
		});
		// Relies on createCustomView having bound the value views before this point; the address
		// passed to the constructor is shown first.
		fillAddress(this.address);
	}

	@Override
	public void onStart() {
		super.onStart();
		// A fresh receiver is created on every start and paired with the unregister in onStop, so
		// it is live only while the dialog is started.
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				LoadingDialogUtil.showSilently(getContext());
				InvoiceAddressApi.getAddressListByUser(activityOf(BuyerInfoConfirmDialog.this), new InvoiceAddressApi.Callback<List<ReceivingAddress>>() {
					@Override
					public void onFailure(String error) {
						LoadingDialogUtil.dismissAll(getContext());
						ToastUtils.showMessage(getContext(), error);
					}

					@Override
					public void onSuccess(List<ReceivingAddress> response) throws Exception {
						LoadingDialogUtil.dismissAll(getContext());
						// Only the first default address is applied; if none is flagged, the views
						// keep their current contents.
						for (ReceivingAddress address : response) {
							if (ReceivingAddress.IS_DEFAULT_TRUE.equals(address.getIs_default())) {
								refreshFrom(BuyerInfoConfirmDialog.this,address);
								break;
							}
						}
					}
				});
			}
		};
		getContext().registerReceiver(receiver, new IntentFilter("ACTION_MODIFY_FINISHED"));
	}

	public static void refreshFrom(BuyerInfoConfirmDialog buyerInfoConfirmDialog, ReceivingAddress address) {
		buyerInfoConfirmDialog.fillAddress(address);
	}

	@Override
	public void onStop() {
		super.onStop();
		getContext().unregisterReceiver(receiver);
		// Dropped here; onStart always builds a new one, so the old receiver object is never
		// reused.
		receiver = null;
	}

	/**
	 * Also replaces the stored address, so a later Ensure press sends what is displayed.
	 */
	public final void fillAddress(ReceivingAddress address) {
		this.address = address;
		// Parts are joined with spaces, and the town is appended only when non-empty. Province
		// "A", city "B", district "C" give "A B C", and town "D" makes it "A B C D".
		String addressBuilder = address.getProvince() + " " + address.getCity() + " " + address.getDistrict();
                if (!TextUtils.isEmpty(address.getTown_street())) {
                    // Street
                        addressBuilder += " " + address.getTown_street();
                }
		this.addressValue.setText(addressBuilder);
		this.addressDetailValue.setText(address.getAddress_detail());
		this.receiverValue.setText(address.getReceiver_name());
		this.mobileValue.setText(address.getMobile_telephone());
		this.telephoneValue.setText(address.getFixed_telephone());
	}

	/**
	 * Static bridge used inside the receiver's anonymous class to reach this dialog's getActivity.
	 */
	public static Activity activityOf(BuyerInfoConfirmDialog dialog) {
		return dialog.getActivity();
	}

	public interface ConfirmCallback {
		interface ResultCallback {
			void onSuccess();

			void onError(String error);
		}

		void submit(JSONObject address, ResultCallback callback);
	}

	public static void logDebug(final String message) {
		InvoiceAddressApi.log("BuyerInfoConfirmDialog---" + message);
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

}
