/*
 * Shows one scanned system's fault codes in a drawer. onCreateView inflates the layout, then
 * onActivityCreated fills the title, a count line and the list from systemInfo, which must be set
 * through setSystemInfo beforehand. DtcListAdapter binds each row, and each row button only
 * reports an ACTION_ constant and the row position to the DtcActionListener, so the host decides
 * what happens. Repair-guide titles arrive asynchronously and drive the guide buttons only once
 * they are loaded. Condition popups opened from rows are tracked in openPopups and dismissed when
 * another one opens or the fragment is destroyed.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicConditionFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.SysListTopViewData.BasicSysListTopSystemInfoBean;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

import app.core.util.PreferenceStore;
import app.can.host.DiagnoseController;
import app.diagnose.floating.RepairUtil;
import app.motor.activation.MotorActivation;
import app.codeassist.directhit.CodeAssistController;
import app.util5.AppUtils;
import app.ui.dialog2.SpinnerPopup;
import app.config.DeviceCapability;
import app.haynes.HaynesService;
import app.techdata.TechDataUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Function: drawer page listing the fault codes of one scanned system.
 */
public class SysListTopViewRightDTCFragment extends Fragment {

	/**
	 * Action codes passed to DtcActionListener.onDtcAction together with the row position; each
	 * row button sends one fixed code.
	 */
	public static final int ACTION_CODE_ASSIST = 0;
	public static final int ACTION_SEARCH_CODE = 1;
	public static final int ACTION_SEARCH_DATABASE = 2;
	public static final int ACTION_ABOUT_SEARCH = 3;
	public static final int ACTION_DTC_HELP = 4;
	public static final int ACTION_MOTOR_LIEBRARY = 5;
	public static final int ACTION_TECH_DATA = 6;

	/**
	 * Host callback for row buttons; index is the adapter position, which equals the index into
	 * systemInfo.getSystemFaultCodeBean().
	 */
	public interface DtcActionListener {
		void onDtcAction(int action, int index);
	}

	public BasicSysListTopSystemInfoBean systemInfo;
	public ListView dtcListView;
	public TextView drawerTitle;
	public TextView dtcCountView;
	public Button diagnoseButton;
	public View rootView;
	public DtcActionListener actionListener;
	/**
	 * Shared with ConditionClickListener and keyed by the condition text view that opened each
	 * popup.
	 */
	public Map<TextView, SpinnerPopup> openPopups = new HashMap<>();
	public DtcListAdapter adapter;
	/**
	 * Fault titles that have a repair guide; null until the query in loadGuideTitles succeeds.
	 */
	public List<String> guideTitles;

	public void setSystemInfo(BasicSysListTopSystemInfoBean info) {
		this.systemInfo = info;
	}

	public void setActionListener(DtcActionListener listener) {
		this.actionListener = listener;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so rootView exists here; systemInfo must already be set or the
		// lookups in initViews throw.
		initViews();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_system_list_dtc_drawer, container, false);
		if (GDApplication.isOurAuto()) {
			int backgroundId = AppUtils.getAttrResourceId(getActivity(), R.attr.some_page_of_background_theme);
			rootView.setBackgroundResource(backgroundId);
		}
		return rootView;
	}

	public final void initViews() {
		dtcListView = (ListView) rootView.findViewById(R.id.list_dtc_drawer);

		drawerTitle = (TextView) rootView.findViewById(R.id.drawer_title);
		drawerTitle.setText(systemInfo.getSystemName());

		dtcCountView = (TextView) rootView.findViewById(R.id.show_dtc_number);
		// An abnormal finish shows the fault count in red, a normal finish shows a green no-fault
		// message, and any other status hides the line.
		int scanState = systemInfo.getScanStatus();
		if (scanState == BasicSysListTopSystemInfoBean.STATUS_FINISH_ABNORMAL) {
			int dtcCount = systemInfo.getSystemFaultCodeBean().size();
			dtcCountView.setTextColor(getResources().getColor(R.color.red_500));
			dtcCountView.setText(getResources().getString(R.string.dtcs) + ": " + dtcCount);

		} else if (scanState == BasicSysListTopSystemInfoBean.STATUS_FINISH_NORMAL) {
			dtcCountView.setTextColor(getResources().getColor(R.color.green));
			dtcCountView.setText(getResources().getString(R.string.no_dtc));

		} else {
			dtcCountView.setVisibility(View.GONE);
		}

		diagnoseButton = (Button) rootView.findViewById(R.id.btn_diagnose);
		diagnoseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a DiagnoseActivity host can send the command; under any other host the tap
				// does nothing.
				if (getActivity() instanceof DiagnoseActivity) {
					// Command id
					String cmdId = "82";
					// Fixed header followed by the first 4 bytes of the system id
					byte[] idBytes = ByteHexHelper.hexStringToBytes(systemInfo.getSystemID());
					// Ten bytes: six fixed bytes, then the first four bytes decoded from the
					// system id. The id must decode to at least four bytes, and any bytes after
					// the fourth are not sent.
					byte[] param = new byte[]{0, 0, 0x07, 0x01, 0x00, 0x01,
							idBytes[0], idBytes[1], idBytes[2], idBytes[3]};
					((DiagnoseActivity) getActivity()).sendCommand(cmdId, param);
				}
			}
		});

		// The adapter is created before loadGuideTitles so that the query's callback has an
		// adapter to refresh.
		adapter = new DtcListAdapter();
		loadGuideTitles();
		dtcListView.setAdapter(adapter);
	}

	public void loadGuideTitles() {
		// When iRepair is off, guideTitles stays null and getView leaves the guide buttons as they
		// are.
		if (RepairUtil.isIRepairEnabled(getActivity())) {
			String faultTitles = RepairUtil.joinSystemFaultTitles(systemInfo);
			RepairUtil.queryRepairGuide(getActivity(), faultTitles, new RepairUtil.RepairCallback() {
				@Override
				public void onSuccess(String cmdName, List<String> titles) {
					// The reply can arrive after the fragment is detached; isAdded skips the
					// update in that case.
					if (isAdded()) {
						guideTitles = titles;
						adapter.notifyDataSetChanged();
					}
				}

				@Override
				public void onError(String msg) {
				}
			});
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses any condition popup that is still open so that none outlives the fragment.
		if (openPopups.size() != 0) {
			for (TextView tv : openPopups.keySet()) {
				SpinnerPopup popup = openPopups.get(tv);
				popup.dismiss();
			}
			openPopups.clear();
		}
	}

	public class DtcListAdapter extends BaseAdapter {

		/**
		 * Exposed so that ConditionClickListener can reach openPopups and the activity through the
		 * adapter.
		 */
		public final SysListTopViewRightDTCFragment fragment = SysListTopViewRightDTCFragment.this;
		/**
		 * Holds the row currently being bound and is reassigned on every getView call.
		 */
		public DtcListAdapter.ViewHolder holder = null;
		public boolean isWhiteTheme;


		{
			// Read once when initViews builds the adapter, so a later change to the preference
			// shows only after the views are rebuilt.
			isWhiteTheme = PreferenceStore.getInstance(getActivity()).getBoolean("IS_MM4_WHITE_BACKGROUND_THEME", false);

		}

		/**
		 * Caches a row's sub-views in the row's tag so that recycled rows skip the findViewById
		 * lookups.
		 */
		public class ViewHolder {
			public TextView titleView;
			public TextView contextView;
			public TextView statusView;
			public TextView guideButton;
			public TextView codeAssistButton;
			public ImageView motorLibraryIcon;
			public TextView databaseButton;
			public ImageView searchIcon;
			public LinearLayout rightLayout;

			public TextView aboutSearchButton;
			public TextView dtcHelpButton;
			public LinearLayout conditionLayout;
			public TextView conditionSpinner;
			public TextView techDataButton;

		}

		@Override
		public int getCount() {
			// The row count reads the system's fault-code list directly, so notifyDataSetChanged
			// picks up changes to it.
			return systemInfo.getSystemFaultCodeBean().size();
		}

		@Override
		public Object getItem(int position) {
			return systemInfo.getSystemFaultCodeBean().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated and its views are cached; the right panel's theme background
			// is set only here, once per inflated row.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity())
						.inflate(R.layout.item_list_sys_list_dtc_for_matco, null);
				holder.titleView = (TextView) convertView.findViewById(R.id.title);
				holder.contextView = (TextView) convertView.findViewById(R.id.context);
				holder.statusView = (TextView) convertView.findViewById(R.id.status);
				holder.guideButton = (TextView) convertView.findViewById(R.id.btn_guide);
				holder.codeAssistButton = (TextView) convertView.findViewById(R.id.btn_code_assist);
				holder.motorLibraryIcon = (ImageView) convertView.findViewById(R.id.btn_motor_library);
				holder.databaseButton = (TextView) convertView.findViewById(R.id.btn_database);
				holder.searchIcon = (ImageView) convertView.findViewById(R.id.iv_search);
				holder.rightLayout = (LinearLayout) convertView.findViewById(R.id.ll_right);
				holder.aboutSearchButton = (TextView) convertView.findViewById(R.id.btn_about_search);
				holder.dtcHelpButton = (TextView) convertView.findViewById(R.id.btn_dtc_help);
				holder.conditionLayout = (LinearLayout) convertView.findViewById(R.id.ll_contion);
				holder.conditionSpinner = (TextView) convertView.findViewById(R.id.contion_spinner);
				holder.techDataButton = (TextView) convertView.findViewById(R.id.btn_tech_data);

				if (GDApplication.isThemeSkinEnabled()) {
					if (GDApplication.isShadeTheme()) {
						holder.rightLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
					} else {
						holder.rightLayout.setBackgroundColor(Color.rgb(73, 73, 73));
					}
				}

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// An exception while binding one row is printed, and the row is returned with whatever
			// was bound so far, so one bad fault code does not break the list.
			try {
				final BasicFaultCodeBean faultCode = (BasicFaultCodeBean) getItem(position);
				// Once titles are loaded, every row shows the guide button, enabled only if its
				// fault title is in guideTitles; guideBtn is the same view, looked up again by its
				// id.
				if (guideTitles != null && !guideTitles.isEmpty()) {
					View guideBtn = convertView.findViewById(R.id.btn_guide);
					if (guideTitles.contains(faultCode.getTitle())) {
						holder.guideButton.setVisibility(View.VISIBLE);
						holder.guideButton.setEnabled(true);
						if (guideBtn != null) {
							guideBtn.setEnabled(true);
						}
						holder.guideButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								RepairUtil.startIRepair((BaseActivity) getActivity(), faultCode.getTitle());
							}
						});
					} else {
						holder.guideButton.setVisibility(View.VISIBLE);
						holder.guideButton.setEnabled(false);
						if (guideBtn != null) {
							guideBtn.setEnabled(false);
						}
					}
				}

				// Each optional button sets its visible or hidden state on every bind, because a
				// recycled row would otherwise keep the previous fault code's state and listener.
				if (CodeAssistController.getInstance(getActivity())
						.needsCodeAssist(faultCode.getTitle()) && actionListener != null) {
					holder.codeAssistButton.setVisibility(View.VISIBLE);
					holder.codeAssistButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (actionListener != null) {
								actionListener.onDtcAction(ACTION_CODE_ASSIST, position);
							}

						}
					});
				} else {
					holder.codeAssistButton.setVisibility(View.GONE);
				}
				if (MotorActivation.getInstance(getActivity())
						.canUseMotor(faultCode.getTitle()) && actionListener != null) {
					holder.motorLibraryIcon.setVisibility(View.VISIBLE);
					holder.motorLibraryIcon.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (actionListener != null) {
								actionListener.onDtcAction(ACTION_MOTOR_LIEBRARY, position);
							}
						}
					});
				} else {
					holder.motorLibraryIcon.setVisibility(View.GONE);
				}

				// Icon choice: the lite theme takes precedence over the white-background
				// preference; otherwise the default drawable is used.
				if (DeviceCapability.isSearchCodeEnabled()) {
					if (GDApplication.isLiteTheme()) {
						holder.searchIcon.setImageResource(R.drawable.database_maxlite);
					} else if (isWhiteTheme) {
						holder.searchIcon.setImageResource(R.drawable.database_black);
					} else {
						holder.searchIcon.setImageResource(R.drawable.database);
					}
				}
				boolean isEnabled = DeviceCapability.isSearchCodeEnabled()
						&& actionListener != null;
				holder.searchIcon.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
				if (isEnabled) {
					holder.searchIcon.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (actionListener != null) {
								actionListener.onDtcAction(ACTION_SEARCH_CODE, position);
							}
						}
					});
				}



				boolean isDatabaseEnabled = HaynesService.isHaynesEnabled(getActivity())
						&& actionListener != null;
				holder.databaseButton.setVisibility(isDatabaseEnabled ? View.VISIBLE : View.GONE);
				if (isDatabaseEnabled) {
					// The text is replaced only when mall support is on; otherwise the layout's
					// own text stays.
					if (HaynesService.isMallSupported()) {
						holder.databaseButton.setText(R.string.x431_fix);
					}
					holder.databaseButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (actionListener != null) {
								actionListener.onDtcAction(ACTION_SEARCH_DATABASE, position);
							}
						}
					});
				}

				boolean isTechDataEnabled = TechDataUtils.canOpenTechData(getActivity())
						&& actionListener != null;
				holder.techDataButton.setVisibility(isTechDataEnabled ? View.VISIBLE : View.GONE);
				if (isTechDataEnabled) {
					holder.techDataButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (actionListener != null) {
								actionListener.onDtcAction(ACTION_TECH_DATA, position);
							}
						}
					});
				}


				boolean isAboutSearchEnabled = DeviceCapability.isAboutSearchEnabled()
						&& actionListener != null;
				// The label depends on the search mode; visibility is decided separately from
				// isAboutSearchEnabled.
				if (DeviceCapability.isGoogleSearchMode()) {
					holder.aboutSearchButton.setText(R.string.matco_google_search);
				} else {
					holder.aboutSearchButton.setText(R.string.about_search);
				}
				holder.aboutSearchButton.setVisibility(isAboutSearchEnabled
						? View.VISIBLE : View.GONE);
				holder.aboutSearchButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						actionListener.onDtcAction(ACTION_ABOUT_SEARCH, position);
					}
				});

				boolean isDtcHelpEnabled = DeviceCapability.isDtcHelpEnabled()
						&& actionListener != null;
				holder.dtcHelpButton.setVisibility(isDtcHelpEnabled ? View.VISIBLE : View.GONE);
				holder.dtcHelpButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						actionListener.onDtcAction(ACTION_DTC_HELP, position);
					}
				});
				// The condition selector appears only for a condition fault code with more than
				// one condition. It shows the condition at getCurrConditionSn, so index 1 of three
				// conditions shows the second one.
				if (faultCode instanceof BasicConditionFaultCodeBean) {
					int ConditionNum = ((BasicConditionFaultCodeBean) faultCode).getArrCondition().size();
					if (ConditionNum > 1) {
						holder.conditionLayout.setVisibility(View.VISIBLE);
						final TextView textView = holder.conditionSpinner;
						holder.conditionSpinner.setText((CharSequence) ((BasicConditionFaultCodeBean) faultCode)
								.getArrCondition().get(((BasicConditionFaultCodeBean) faultCode).getCurrConditionSn()));
						// A new listener is attached on each bind so that it refers to this row's
						// fault code and text view, not to a recycled row's.
						holder.conditionSpinner.setOnClickListener(new ConditionClickListener(DtcListAdapter.this,
								textView, faultCode));
					} else {

						holder.conditionLayout.setVisibility(View.GONE);
					}
				} else {

					holder.conditionLayout.setVisibility(View.GONE);
				}


				holder.titleView.setText(faultCode.getTitle());
				// The literal CONSULT HANDBOOK from the fault code is replaced by the localized
				// string; any other text is shown as received.
				String context = faultCode.getContext();
				if (context.equals("CONSULT HANDBOOK")) {
					context = getString(R.string.diagnose_consult_handbook);
				}
				holder.contextView.setText(context);
				holder.statusView.setText(faultCode.getStatus());
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return convertView;
		}
	}

}
