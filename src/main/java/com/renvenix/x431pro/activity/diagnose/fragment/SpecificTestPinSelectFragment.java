/*
 * Lets the user pick a pin pair and bus speed for a specific test, highlights the chosen pins on a
 * PinSelectionView and asks the diagnose controller to run it with command "82".
 * onCreateFragmentView inflates the layout and wires the listeners in initViews. onActivityCreated
 * then builds the fixed K-line list and the adapter. onResume decodes the "pinData" argument into
 * canList and fires a click on one tab, and that click swaps the adapter's list. Results come back
 * through onDiagnoseResult, where action "15" shows the connect-failure dialog.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicBean;
import com.renvenix.diagnosemodule.bean.BasicButtonBean;
import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.BasicSpeciaFunctionBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_CommonData;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.widget.PinSelectionView;

import app.util4.Logger;
import app.util3.ToastUtils;
import app.device.model.IndexedText;
import app.ui.dialog2.LoadingDialogUtil;
import app.ui.dialog2.MessageDialog;

import java.util.ArrayList;
import java.util.List;

public class SpecificTestPinSelectFragment extends BaseDiagnoseFragment {
	public static final String TAG = SpecificTestPinSelectFragment.class
			.getSimpleName();

	public PinSelectionView pinSelectionView;

	public ListView listView;

	public View container;

	/**
	 * canView and kView act as two tabs that switch the list between canList and kList.
	 */
	public TextView canView;
	public TextView kView;
	public Button testStateButton;

	/**
	 * Holds the index of the tapped list item, which is the first pin of its pair; -1 means
	 * nothing is chosen and blocks the test button.
	 */
	public int selectedPin = -1;

	public List<IndexedText> canList;
	public List<IndexedText> kList;
	/**
	 * Set by the tab clicks to record which tab is active.
	 */
	public boolean canSelected;

	public PinAdapter adapter;

	public MessageDialog exitDialog = null;

	/**
	 * Runs when the ECU reports a failed connection. The dialog can't be cancelled, so its confirm
	 * button is the only way forward. That button re-enables the test button, which was disabled
	 * when the test started, and sends "82" again with an empty payload.
	 */
	public final void showConnectFailedDialog() {
		testStateButton.setText("");
		MessageDialog dialog = new MessageDialog(mContext);
		dialog.setCancelable(false);
		dialog.setMessageText(R.string.ecu_connect_failed_specific_test);
		dialog.setPositiveButton(R.string.common_confirm, true, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				testStateButton.setEnabled(true);
				getDiagnoseController().sendCommand("82", new byte[]{});
			}
		});
		dialog.show();
	}
	
	/**
	 * 初始化View
	 *
	 * @param v
	 */
	public final void initViews(View v) {

		pinSelectionView = (PinSelectionView) v.findViewById(R.id.pin_selection_view);
		listView = (ListView) v.findViewById(R.id.listview_agreement);
		container = v.findViewById(R.id.pin_selectino_container);

		canView = (TextView) v.findViewById(R.id.tv_can_agreement);
		kView = (TextView) v.findViewById(R.id.tv_k_agreement);

		testStateButton = (Button) v.findViewById(R.id.bt_test_state);

		canView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switching tabs drops the old selection, because the list positions no longer
				// match the new list.
				selectedPin = -1;
				canSelected = true;
				canView.setBackgroundResource(R.drawable.bg_content_btn_in_green_out_gray);
				kView.setBackgroundResource(R.drawable.bg_content_btn_in_white_out_gray);

				// The adapter keeps a reference to canList itself, so later changes to canList
				// show up after the next notifyDataSetChanged.
				adapter.setItems(canList);
				adapter.setSelectedIndex(-1);
				adapter.notifyDataSetChanged();
				pinSelectionView.selectPins(-1, -1);
			}
		});

		kView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedPin = -1;
				canSelected = false;

				canView.setBackgroundResource(R.drawable.bg_content_btn_in_white_out_gray);
				kView.setBackgroundResource(R.drawable.bg_content_btn_in_green_out_gray);

				adapter.setItems(kList);
				adapter.setSelectedIndex(-1);
				adapter.notifyDataSetChanged();
				pinSelectionView.selectPins(-1, -1);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.setSelectedIndex(position);
				adapter.notifyDataSetChanged();
				// Maps an item's pin index to the pins to highlight: 1→1 and 9, 3→3 and 11, 6→6
				// and 14, 11→12 and 11. Indices 7 and 9 light a single pin, and any other value
				// leaves the view as it is.
				int pin = adapter.getItems().get(position).getIndex();
				switch (pin) {
					case 1:
						pinSelectionView.selectPins(1, 9);
						break;
					case 3:
						pinSelectionView.selectPins(3, 11);
						break;
					case 6:
						 pinSelectionView.selectPins(6, 14);
						break;
					case 9:
						pinSelectionView.setPinSelected(9);//选择9脚位
						break;
					case 7:
						pinSelectionView.setPinSelected(7);
						break;
					case 11:
						 pinSelectionView.selectPins(12, 11);
						break;
					default:
						break;
				}
				selectedPin = adapter.getItems().get(position).getIndex();
			}
		});

		testStateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.d(TAG, new Object[]{"mSelectedPin=" + selectedPin});
				// Every listed pin sends the same command "82" with an empty payload. With no
				// selection (-1), a toast is shown and the method returns early, so the button
				// stays enabled. Any other index sends nothing but still falls through to disable
				// the button and show the loading dialog.
				switch (selectedPin) {
					case -1:
						ToastUtils.showShort(getActivity(), "");
						return;
					case 1:
						getDiagnoseController().sendCommand("82", new byte[]{});
						break;
					case 3:
						getDiagnoseController().sendCommand("82", new byte[]{});
						break;
					case 7:
						getDiagnoseController().sendCommand("82", new byte[]{});
						break;
					case 6:
						getDiagnoseController().sendCommand("82", new byte[]{});
						break;
					case 9:
						getDiagnoseController().sendCommand("82", new byte[]{});
						break;
					case 11:
						getDiagnoseController().sendCommand("82", new byte[]{});
						break;
				}
				// The button stays disabled until showConnectFailedDialog's confirm re-enables it.
				testStateButton.setEnabled(false);
				LoadingDialogUtil.showMessage(mContext, "");
			}
		});
	}

	/**
	 * Expects a hex string whose first byte is 4. The second byte is the entry count, and each
	 * entry then takes 3 bytes starting at byte 2. canList is cleared first, so calling this on
	 * every resume rebuilds the list instead of adding duplicates. If the data is empty or its
	 * first byte isn't 4, canList is left empty and the adapter isn't notified.
	 */
	public final void showPinData(EP_CommonData pinData) {
		String pinDatas = pinData.getHexData();
		canList.clear();

		container.setVisibility(View.VISIBLE);

		if (!TextUtils.isEmpty(pinDatas)) {
			byte[] data = ByteHexHelper.hexStringToBytes(pinDatas);

			if (data != null && data.length > 0) {
				if (data[0] == 4) {
					byte pinSize = data[1];

					IndexedText pinSelect;
					IndexedText pinSelect250K;
					IndexedText pinSelect500K;

					// A count of 0 fills canList with the fixed set of 8 entries, a 250K and a
					// 500K item for each of the pin pairs 1/9, 3/11, 6/14 and 11/12. It then opens
					// the K tab instead of the CAN tab.
					if(pinSize == 0){
						pinSelect250K = new IndexedText();
						pinSelect250K.setText("1、9脚CAN 250K");
						pinSelect250K.clearIndex(250);
						pinSelect250K.setIndex(1);

						pinSelect500K = new IndexedText();
						pinSelect500K.setText("1、9脚CAN 500K");
						pinSelect500K.clearIndex(500);
						pinSelect500K.setIndex(1);

						canList.add(pinSelect250K);
						canList.add(pinSelect500K);

						pinSelect250K = new IndexedText();
						pinSelect250K.setText("3、11脚CAN 250K");
						pinSelect250K.clearIndex(250);
						pinSelect250K.setIndex(3);

						pinSelect500K = new IndexedText();
						pinSelect500K.setText("3、11脚CAN 500K");
						pinSelect500K.clearIndex(500);
						pinSelect500K.setIndex(3);

						canList.add(pinSelect250K);
						canList.add(pinSelect500K);

						pinSelect250K = new IndexedText();
						pinSelect250K.setText("6、14脚CAN 250K");
						pinSelect250K.clearIndex(250);
						pinSelect250K.setIndex(6);

						pinSelect500K = new IndexedText();
						pinSelect500K.setText("6、14脚CAN 500K");
						pinSelect500K.clearIndex(500);
						pinSelect500K.setIndex(6);

						canList.add(pinSelect250K);
						canList.add(pinSelect500K);

						pinSelect250K = new IndexedText();
						pinSelect250K.setText("11、12脚CAN 250K");
						pinSelect250K.clearIndex(250);
						pinSelect250K.setIndex(11);

						pinSelect500K = new IndexedText();
						pinSelect500K.setText("11、12脚CAN 500K");
						pinSelect500K.clearIndex(500);
						pinSelect500K.setIndex(11);

						canList.add(pinSelect250K);
						canList.add(pinSelect500K);

						kView.performClick();
						return;
					}

					// speed is declared outside the loop, so an entry whose speed byte is neither
					// 0x03 nor 0x04 reuses the previous entry's speed (0 for the first entry).
					int speed = 0;

					// pinSize is a signed byte, so a count of 0x80 or above is negative and the
					// loop doesn't run. For entry i, the pin code is at 2+3i and the speed code at
					// 4+3i. With i=1 these are data[5] and data[7]. Data shorter than these
					// offsets throws ArrayIndexOutOfBoundsException.
					for(int i = 0; i < pinSize; i++){
						pinSelect = new IndexedText();
						if(data[4 + i * 3] == 0x03){
							pinSelect.clearIndex(500);
							speed = 500;
						}else if(data[4 + i * 3] == 0x04){
							pinSelect.clearIndex(250);
							speed = 250;
						}
						// Pin codes 0x01, 0x03, 0x06 and 0x0b map to indices 1, 3, 6 and 11. An
						// unknown code gets no index or text, but the entry is still added.
						switch (data[2 + i * 3]){
							case 0x01:
								pinSelect.setIndex(1);
								pinSelect.setText("" + speed + "");
								break;
							case 0x03:
								pinSelect.setIndex(3);
								pinSelect.setText("" + speed + "");
								break;
							case 0x06:
								pinSelect.setIndex(6);
								pinSelect.setText("" + speed + "");
								break;
							case 0x0b:
								pinSelect.setIndex(11);
								pinSelect.setText("" + speed + "");
								break;
							default:
								break;
						}
						canList.add(pinSelect);
					}
					// Clicking the tab points the adapter at canList and resets the selection,
					// which redraws the freshly filled list.
					canView.performClick();
					
				}
			}
		}
	}

	@Override
	public void onSpecialFunction(ArrayList<BasicSpeciaFunctionBean> arrayList,
					 ArrayList<ArrayList<BasicSpeciaFunctionBean>> arrayList1,
					 ArrayList<BasicButtonBean> arrayList2) {

	}

	@Override
	public void onDiagnoseResult(String actionName, ArrayList<BasicBean> responseBeens) {
		// Any result closes the loading dialog opened by the test button. Only action "15",
		// compared case-insensitively, counts as a failed connection.
		LoadingDialogUtil.dismissAll(mContext);
		if ("15".equalsIgnoreCase(actionName)) {
			showConnectFailedDialog();
		}
	}

	@Override
	public void onDataStream(ArrayList<BasicDataStreamBean> arrayList,
					 ArrayList<BasicDataStreamBean> arrayList1) {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registering here routes controller results to onDiagnoseResult.
		getDiagnoseController().registerCallback(this);
		setTitle(R.string.setting_specific_test);

		canList = new ArrayList<>();
		kList = new ArrayList<>();

		IndexedText pinSelect;

		// The K tab always offers pins 7 and 9 with empty text.
		pinSelect = new IndexedText();
		pinSelect.setIndex(7);
		pinSelect.setText("");

		kList.add(pinSelect);

		pinSelect = new IndexedText();
		pinSelect.setIndex(9);
		pinSelect.setText("");

		kList.add(pinSelect);

		// The adapter must exist before onResume runs showPinData, because the performClick calls
		// there use it.
		adapter = new PinAdapter(canList);
		listView.setAdapter(adapter);
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_specific_test_pin_select, null);
		initViews(view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed with a confirmation dialog. Any dialog still showing is
		// dismissed first, so two never stack. Choosing yes broadcasts the action
		// "com.renvenix.diagnose.exit", and choosing no only closes the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (null != exitDialog && exitDialog.isShowing()) {
				exitDialog.dismiss();
			}
			exitDialog = new MessageDialog(mContext);
			exitDialog.setTitle(R.string.common_title_tips);
			exitDialog.setMessageText(R.string.emission_detect_upload_data_factory);
			exitDialog.setNegativeButton(R.string.no, true, new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

				}
			});
			exitDialog.setPositiveButton(R.string.yes, true, new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent("com.renvenix.diagnose.exit");
					mContext.sendBroadcast(intent);
				}
			});
			exitDialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onResume() {
		super.onResume();
		// Reads the serialized "pinData" argument on every resume, so returning to the fragment
		// rebuilds canList from it.
		EP_CommonData pinData = (EP_CommonData) getArguments().getSerializable(
				"pinData");
		showPinData(pinData);
	}

	public class PinAdapter extends BaseAdapter {

		/**
		 * Starts as an empty list, so a null passed to the constructor still gives a count of 0.
		 */
		public List<IndexedText> items = new ArrayList<IndexedText>();

		public int selectedIndex = -1;

		public PinAdapter(List<IndexedText> items) {
			if (items == null)
				return;

			this.items = items;
		}

		public List<IndexedText> getItems() {
			return items;
		}

		public void setSelectedIndex(int selectedIndex) {
			this.selectedIndex = selectedIndex;
		}

		public void setItems(List<IndexedText> items) {
			// Stores the caller's list by reference rather than copying it, so the fragment's
			// canList and kList are the adapter's backing data.
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so the item click handler works from position, not id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused as TextViews. New rows get 16sp centred text and a fixed
			// height of 40dp converted to pixels.
			TextView textView = (TextView) convertView;

			if (convertView == null) {
				textView = new TextView(parent.getContext());
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				textView.setGravity(Gravity.CENTER);
				textView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
								parent.getResources().getDisplayMetrics())));
			}

			// Only the row at selectedIndex is drawn green with white text. Because of that, the
			// selection highlight must be reset to -1 whenever the list is swapped.
			if (position == selectedIndex) {
				textView.setTextColor(Color.WHITE);
				textView.setBackgroundResource(R.drawable.bg_content_btn_in_green_out_gray);
			} else {
				textView.setTextColor(Color.BLACK);
				textView.setBackgroundResource(R.drawable.bg_content_btn_in_white_out_gray);
			}

			textView.setText(items.get(position).getText());

			return textView;
		}
	}
}
