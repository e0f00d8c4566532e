/*
 * Backs a list of recorded condition data entries, binding each ConditionDataInfo to a row and, in
 * manage mode, adding share, delete, rename, remote-select and download actions to it. Download
 * state comes from whether each entry's record file exists at the path EcuDataService gives, so
 * refreshDownloadStates runs after list changes, deletes, renames and download events. Check state
 * is single-selection: setCheckedPosition marks one entry and clearChecks resets all. Storage must
 * be set through setStorage before the manage-mode actions that touch files are used, since
 * refreshDownloadStates and the download click do nothing while it is null.
 */
package app.condition.db;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.im.fragment.WebViewFragment;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MineModelActivity;

import app.config.PermissionChecker;
import app.core.util.AppConstants;
import app.core.util.PreferenceStore;
import app.ecu.flash.FlashRequest;
import app.ui.dialog2.InputDialog3;
import app.util2.CommonUtils;
import app.util2.ProgressListener;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.util5.AppUtils;
import app.util5.DialogHelper;
import app.util5.DialogHelper.AlertCallback;
import app.util5.NetworkUtils;
import app.util4.StringUtil2;

import java.io.File;
import java.util.ArrayList;

public class RecordListAdapter extends BaseAdapter {
 
	/**
	 * The list itself, not a copy: getItems returns this same object and addItems appends to it in
	 * place, so callers and the adapter see the same changes.
	 */
	public ArrayList<ConditionDataInfo> items;
	public LayoutInflater inflater;
	/**
	 * Holder of the row most recently created or recycled in getView; showRenameDialog writes the
	 * new name through it.
	 */
	public ViewHolder holder;
	/**
	 * When true, rows show their action buttons and download flags are kept in step with files on
	 * disk.
	 */
	public boolean manageMode;
	public DialogHelper dialog;
	public Context context;
	public EcuDataService storage;
	/**
	 * Text colours for the action buttons: white for enabled entries, grey for disabled ones.
	 */
	public int greyColor;
	public int whiteColor;
	public boolean remoteSelect = false;
	
	/**
	 * Setting storage in manage mode at once recomputes every entry's download flag, which the
	 * constructor could not do without it.
	 */
	public void setStorage(EcuDataService storage) {
		this.storage = storage;
		if (manageMode) {
			refreshDownloadStates();
		}
	}
	
	public RecordListAdapter(Context context, ArrayList<ConditionDataInfo> items,
			boolean manageMode) {
		// Delegates with the remote-select button hidden.
		this(context, items, manageMode, false);
	}
	
	public RecordListAdapter(Context context, ArrayList<ConditionDataInfo> items,
			boolean manageMode, boolean remoteSelect) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = items;
		this.manageMode = manageMode;
		if(manageMode){
			// Download states come from the record files on disk; until setStorage assigns
			// storage they are left as they are, and setStorage refreshes them.
			refreshDownloadStates();
		}
		
		whiteColor = context.getResources().getColor(com.calleza.cybersdk.R.color.white);
		greyColor = context.getResources().getColor(R.color.grey_400);
		dialog = new DialogHelper(context);
		
		this.remoteSelect = remoteSelect;
	}
	
	/**
	 * Returns the index of the first checked entry, or -1 when none is checked or the list is
	 * null.
	 */
	public int getCheckedPosition(){
		if(null!=items){
			for(int i=0;i<items.size();i++){
				if(items.get(i).isCheck()){
					return i;
				}
			}
		}
		return -1;
	}
	
	/**
	 * Checks only the entry at position and clears all others; a position outside 0..size-1 clears
	 * every entry without error, since only a matching index is set.
	 */
	public void setCheckedPosition(int position) {
		if (null != items) {
			for (int i = 0; i < items.size(); i++) {
				if (i == position) {
					items.get(position).setCheck(true);
				} else {
					items.get(i).setCheck(false);
				}
			}
			notifyDataSetChanged();
		}
	}
	
	public void setItems(ArrayList<ConditionDataInfo> items) {
		// Swaps the list reference; clearChecks then resets checks, recomputes download flags in
		// manage mode and redraws.
		this.items = items;
		if (manageMode) {
			refreshDownloadStates();
		}
		clearChecks();
	}
	
	/**
	 * Appends a page of results: into an empty list all are taken, otherwise only entries whose
	 * numeric id is below the id of the current last entry. Example: with last id 50, incoming ids
	 * 52, 49 and 40 add 49 and 40. Ids must parse as longs, or NumberFormatException is thrown.
	 */
	public void addItems(final ArrayList<ConditionDataInfo> list,
			final boolean flag) {
		if (items.size() == 0) {
			items.addAll(list);
		} else {
			boolean add_flag = false;
			for (int i = 0; i < list.size(); i++) {
				if (Long.parseLong(list.get(i).getId()) < Long.parseLong(items
						.get(items.size() - 1).getId())) {
					items.add(list.get(i));
					add_flag = true;
				}
			}

			// When flag is set and nothing was appended, a toast says there is no more data and
			// the method returns before clearing checks.
			if (!add_flag && flag) {
				ToastUtils.showToast(context, R.string.no_more_data);
				return;
			}
		}
		clearChecks();
	}

	public ArrayList<ConditionDataInfo> getItems() {
		return items;
	}
	
	/**
	 * Passed to downloadFile; whatever event arrives, flags are recomputed from the files, so an
	 * entry whose file never appears stays marked as not downloaded.
	 */
	public ProgressListener downloadListener = new ProgressListener() {

		@Override
		public void onEvent(int event, Object strExtra) {
			Logger.debug("haizhi","下载结束 code:"+event+" object:"+strExtra);
			refreshDownloadStates();
		}
		
	};
	
	public final void refreshDownloadStates(){
		if (storage == null) {
			return;
		}
		// Each entry's flag is set from file existence alone, so a file removed outside the
		// adapter shows as not downloaded after the next refresh.
		for(ConditionDataInfo conditionInfo:items){
			File file=new File(storage.getRecordFilePath(conditionInfo));
			if(file.exists()){
				conditionInfo.setDownLoad(true);
			}else{
				conditionInfo.setDownLoad(false);
			}
		}
		notifyDataSetChanged();
	}

	public void clearChecks() {
		if(null!=items){
			for(int i=0;i<items.size();i++){
				items.get(i).setCheck(false);
			}
		}
		if(manageMode){
			refreshDownloadStates();
		}
		// Notifies even outside manage mode, where no refresh has already done it.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Throws for a position outside the list like ArrayList.get, but returns null when the
		// list is null.
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Row views are built once and reused; button bar and remote-select visibility are set
		// only here, so later changes to manageMode or remoteSelect do not reach rows already
		// inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_item_search_data,
					null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_search_data_name);
			holder.numberView = (TextView) convertView.findViewById(R.id.tv_no);
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_search_data_date);
			holder.remarkView = (TextView) convertView.findViewById(R.id.tv_search_data_remark);
			
			holder.shareButton = (TextView) convertView.findViewById(R.id.btn_share_record);
			holder.deleteButton = (TextView) convertView.findViewById(R.id.btn_delet_record);
			holder.remoteSelectButton = (TextView) convertView.findViewById(R.id.btn_remote_select);
			holder.editButton=(TextView) convertView.findViewById(R.id.btn_eidt_record);
			holder.statusView = (TextView)convertView.findViewById(R.id.btn_download_status);
			holder.buttonsView = convertView
					.findViewById(R.id.view_my_data_buttons);
			holder.buttonsView
					.setVisibility(manageMode ? View.VISIBLE : View.GONE);

			holder.lineView = convertView
					.findViewById(R.id.view_line_item);
			holder.spaceView = convertView.findViewById(R.id.view_space);
			// Swallow clicks on the trailing spacer
			holder.spaceView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			if(remoteSelect){
				holder.remoteSelectButton.setVisibility(View.VISIBLE);
			}
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ConditionDataInfo item = items.get(position);
		holder.dateView.setText(item.getDateFormat());
		holder.nameView.setText(item.getData_info());
		// Row numbers are one-based.
		holder.numberView.setText(position + 1 + "");
		holder.remarkView.setText(item.getRemark());
		
		// Mirrors the entry's check state onto the line view's activated state.
		holder.lineView.setActivated(item.isCheck());

		// Only the last row shows the spacer view.
		if (position == getCount() - 1) {
			holder.spaceView.setVisibility(View.VISIBLE);
		} else {
			holder.spaceView.setVisibility(View.GONE);
		}

		// Listeners are set again on every bind because rows are recycled and each closure must
		// capture this position's item.
		if (manageMode) {
			holder.shareButton.setTextColor(item.isEnable() ? whiteColor:greyColor);
			holder.editButton.setTextColor(item.isEnable() ? whiteColor:greyColor);
			holder.statusView.setTextColor(item.isEnable() ? whiteColor:greyColor);
			
			holder.shareButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A disabled entry only gets a tip; with no network or a failed permission
					// check the click ends with nothing further shown here.
					if (!item.isEnable()) {
						dialog.showTip(context.getString(R.string.invalid_data), null);
						return;
					}
					
					if (!NetworkUtils.isNetworkConnected(context)) {
						return;

					}

					if (!PermissionChecker.checkPermission(context, PermissionChecker.MODE_TIP)) {
						return;
					}

					// The share page opens in MineModelActivity hosting a WebViewFragment; its URL
					// is the configured base, then buildQueryString's account parameters, then the
					// entry id.
					Bundle bundle = new Bundle();
					bundle.putString("fragmentName", WebViewFragment.class.getName());
					
					String url = NetworkUtils.getUrl(context, "hd_ecu_share_data", "https://data.example/hd_pro_data_upload/#/share_data/?");
					StringBuilder builder = new StringBuilder(url);
					builder.append(buildQueryString(context));
					builder.append("&id=" + item.getId());
					bundle.putString("bundle_key_url", builder.toString());
					bundle.putString("title", context.getString(R.string.btn_share));
					Intent intent = new Intent(context, MineModelActivity.class);
					// FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an
					// Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			holder.deleteButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Closes anything this dialog helper is already showing before the
					// confirmation opens.
					if (null != dialog) {
						dialog.dismiss();
					}
					dialog.showConfirmDialog(context.getString(R.string.is_del_message),
							new AlertCallback() {

								@Override
								public void onCancel() {

								}

								@Override
								public void onConfirm() {
									
									// On confirm the local file goes first, then the entry leaves
									// the list and the rows redraw, and last storage is asked to
									// delete the entry's data by its id.
									File file = new File(storage.getRecordFilePath(item));
									if (file.exists()) {
										file.delete();
									}
									items.remove(item);
									refreshDownloadStates();
									storage.deleteUserEcuData(item.getId(), 7);
								}
							});
				}
			});
			
			holder.editButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Renaming is refused for disabled entries, as sharing is.
					if(!item.isEnable()){
						dialog.showTip(context.getString(R.string.invalid_data), null);
						return;
					}
					showRenameDialog(item);
				}
			});
			
			holder.remoteSelectButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// After confirmation a command with the entry's download URL and name goes
					// through FlashRequest and the host is finished; the cast means the adapter
					// must be given an Activity context for this button.
					dialog.showConfirmDialog(context.getString(com.zenmeno.core.R.string.ecu_tip_6, item.getData_info()), new AlertCallback() {
						
						@Override
						public void onConfirm() {
							FlashRequest.getInstance(context).sendCommand(2, item.getDown_load_url(),item.getData_info(),0);
							((Activity)context).finish();
						}
						
						@Override
						public void onCancel() {
						}
					});
					
				}
			});
			
			// The tag lets the shared clickListener find the entry; downloaded entries get no
			// listener and are disabled, others are clickable and show the download label.
			holder.statusView.setTag(item);
			holder.statusView.setOnClickListener(item.isDownLoad()?null:clickListener);
			holder.statusView.setText(item.isDownLoad()?context.getString(R.string.downloaded):context.getString(R.string.upgrade_apk));
			holder.statusView.setEnabled(!item.isDownLoad());
		}
		return convertView;
	}
	
	/**
	 * One listener serves all rows and reads the entry from the view tag; with storage unset a
	 * click does nothing.
	 */
	public OnClickListener clickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (storage != null) {
				ConditionDataInfo conditionDataInfo = (ConditionDataInfo) v.getTag();
				if (conditionDataInfo.isEnable()) {
					String url = conditionDataInfo.getDown_load_url();
					storage.downloadFile(url, storage.getRecordFilePath(conditionDataInfo),downloadListener);
				} else {
					dialog.showTip(context.getString(R.string.invalid_data), null);
				}
			}
		}
	};
	
	/**
	 * Builds query parameters from stored login values: account, user id, app id, token, serial
	 * number only when one is stored, theme index defaulting to 0, and the lower-cased language.
	 * The result starts with no separator, so the text it is appended to must already end with
	 * one.
	 */
	public static String buildQueryString(Context context) {
		StringBuilder builder = new StringBuilder();
		builder.append("account="
				+ PreferenceStore.getInstance(context).getString(
						"login_username"));
		builder.append("&user_id="
				+ PreferenceStore.getInstance(context).getString(
						"user_id"));
		builder.append("&app_id=" + AppConstants.APP_ID);
		builder.append("&token="
				+ PreferenceStore.getInstance(context).getString(
						"token"));

		if (!TextUtils.isEmpty(PreferenceStore.getInstance(context).getString(
				"serialNo"))) {
			builder.append("&serial_number="
					+ PreferenceStore.getInstance(context).getString(
							"serialNo"));
		}

		builder.append("&theme="
				+ PreferenceStore.getInstance(context).getInt(
						"web_theme_color", 0));
		builder.append("&land=" + AppUtils.getLanguage(context).toLowerCase());

		return builder.toString();
	}
	
	/**
	 * Prompts for a new name prefilled with the entry's file name; the entry's file type is
	 * appended to whatever is typed.
	 */
	public final void showRenameDialog(final ConditionDataInfo conditionData){
		final String fileName = conditionData.getFileName();
		final String fileType = conditionData.getFileStyle();
		Logger.debug("haizhi","strFileName:"+fileName+" strFileType:"+fileType);
		InputDialog3 inputDialog = new InputDialog3(context,context.getString(R.string.custom_file_name),fileName ) {

			@Override
			public void onConfirmInput(String inputStr) {
				// Empty input or a name CommonUtils rejects keeps the dialog open with a centred
				// toast; the same check order applies to the unchanged and duplicate cases below.
				if(StringUtil2.isEmpty(inputStr)||!CommonUtils.isValidFileName(inputStr)){
					ToastUtils.showToastAtGravity(context, context.getString(R.string.invalid_rename), Gravity.CENTER);
					return;
				}

				if(inputStr.equals(fileName)){
					ToastUtils.showToastAtGravity(context, context.getString(
							R.string.same_rename), Gravity.CENTER);
					return;
				}
				
				//文件名不重复
				File istFile = new File(storage.getEcuFilePath(conditionData.getId(),
						inputStr + fileType));
				// The target path is built from the entry id and the new name plus type; a file
				// already there blocks the rename.
				if (istFile.exists()) {
					ToastUtils.showToastAtGravity(context, context.getString(
							R.string.duplicate_rename), Gravity.CENTER);
					return;
				}		
				//如果文件已经下载
				File file = new File(storage.getRecordFilePath(conditionData));
				// An entry not yet downloaded is renamed only in its record; a failed file rename
				// shows a message, yet the record below is still renamed.
				if(file.exists()){
					//修改名字
					boolean isRenamed = file.renameTo(istFile);
					if (isRenamed) {
						Logger.debug("haizhi","文件已下载，并且修改名字成功");
					} else {
						ToastUtils.showMessage(context, context.getResources()
								.getString(R.string.rename_fail));
					}
				}else {
					Logger.debug("haizhi","源文件未下载");
				}
				
				// The display name becomes input plus type, for example input report with type
				// .txt gives report.txt; storage is then told of the new name and download flags
				// are rechecked for all entries.
				conditionData.setData_info(inputStr+fileType);
				holder.nameView.setText(conditionData.getData_info());
				storage.editUserEcuData(conditionData.getId(),conditionData.getData_info(),"",8);
				refreshDownloadStates();
				dismiss();
			}

			@Override
			public void onCancelInput(String inputStr) {
				dismiss();
			}
		};
		// The second (cancel) button gets the platform button style.
		inputDialog.setButtonStyle(2);
		inputDialog.showConfirmCancel(R.string.btn_confirm,
				R.string.btn_canlce, false);
	}

	/**
	 * Caches a row's child views in its tag so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		public View spaceView;
		public TextView numberView;
		public TextView dateView;
		public TextView remarkView;
		public TextView nameView;
		public TextView editButton;
		public TextView deleteButton;
		public TextView shareButton;
		public TextView statusView;
		public TextView remoteSelectButton;
		public View buttonsView;
		public View lineView;
	}
}
