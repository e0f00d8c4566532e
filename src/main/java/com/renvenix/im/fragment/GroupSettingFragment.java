/*
 * Shows and edits the settings of one group chat: its name and member count, the user's own
 * nickname in the group, the notification switch, and actions to add or list members, clear
 * history, and leave or dissolve the group. `onAttach` reads `group_id`, `manage` and `group_name`
 * from the arguments and registers listeners. `onCreateFragmentView` then fills the views from
 * cached or stored data and starts `loadGroupInfo`. Network calls run as Runnables on
 * `TaskExecutor`; rename, notify, quit and dissolve report back through `messageHandler`, while
 * the nickname update and settings fetch use `ResultCallback2` callbacks. `DownloadEvent` commands
 * 2453 and 10066327 close the page or refresh the name and count.
 */
package com.renvenix.im.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.widget.ClearEditText;

import app.event.DownloadEvent;
import app.result.ResultCallback2;
import config.ListenerRegistry;
import app.util4.ActionResult;
import app.upgrade.model.BaseResult;
import app.util4.EventListener;
import app.util4.ResultDispatcher;
import app.util4.Singleton;
import app.util4.StringUtil2;
import app.util4.TaskExecutor;
import app.user.model.UserInfo;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.LoadingDialog2;
import app.ui.dialog2.MessageDialog;
import app.download.exception.RequestException;
import app.core.util.PreferenceStore;
import app.init.MessageManager;
import app.database.AppDatabase;
import app.group.bean.GroupInfo;
import app.group.bean.GroupMember2;
import app.group.bean.GroupSettings;
import group.base.GroupBase;
import app.group.service.GroupService;
import app.group.service.GroupService2;

import org.json.JSONObject;

/**
 * A single `onClick` serves every clickable view by switching on its id, and `onEvent` receives
 * the two `DownloadEvent` commands subscribed in `onAttach`.
 */
public class GroupSettingFragment extends BaseFragment implements
		View.OnClickListener, EventListener {
	/**
	 * Set only from the arguments and passed to every service call. `onEvent` calls
	 * `groupId.equals`, so it must be present.
	 */
	public String groupId;
	/**
	 * Only the value "1" shows the dissolve and rename controls; anything else, including null,
	 * shows the exit option. When cached `GroupInfo` exists, its manage value replaces the
	 * argument.
	 */
	public String manage;
	/**
	 * Name shown while no cached `GroupInfo` is available.
	 */
	public String pendingGroupName;
	public TextView groupNameView, memberCountView, myNameView;
	/**
	 * True means notifications are on. A click sends the opposite value, and the field changes
	 * only when the server confirms or `loadGroupInfo` reports.
	 */
	public boolean notify;
	/**
	 * Comes from `GroupBase`'s cache or, in `onEvent`, from the database; it may stay null, and
	 * every use checks for that.
	 */
	public GroupInfo groupInfo;
	public ImageView backButton, groupFace, groupNameEditButton, disturbIcon;
	public ClearEditText groupNameInput, myNameInput;
	public TextView groupNameSaveButton, myNameSaveButton;
	public LinearLayout addMemberLayout, friendsLayout, doNotDisturbLayout,
			groupNameInputArea, myNameArea;
	public RelativeLayout myNameEditLayout, clearHistoryLayout,
			exitGroupLayout, dismissGroupLayout;

	/**
	 * Built with the looper of the thread that constructs the fragment. It handles `ActionResult`
	 * objects for four actions and ignores any other result.
	 */
	public ResultDispatcher messageHandler = new ResultDispatcher(
			Looper.myLooper(), GroupSettingFragment.class.getName()) {

		@Override
		public void onResult(BaseResult bv) {
			// Once the fragment is detached, `getString` would throw and the views are stale, so
			// late results are dropped.
			if (!isAdded()) {
				return;
			}
			if (bv instanceof ActionResult
					&& ((ActionResult) bv).getAction() == ActionResult.ActionType.relieveGroup) {
				switch (((ActionResult) bv).getStatus()) {
				case successfully:
					try {
						// The loading dialog shown before the dissolve request is closed first, so
						// the user is not left blocked whatever follows.
						LoadingDialog2.dismissAll(mContext);
						Toast.makeText(
								mContext,
								getString(R.string.cargroup_setting_relieve_group_success),
								Toast.LENGTH_SHORT).show();
						// Two pops are requested, each only while the activity and fragment
						// manager exist and the back stack is non-empty.
						if (getActivity() != null
								&& getActivity().getFragmentManager() != null
								&& getActivity().getFragmentManager()
										.getBackStackEntryCount() > 0) {
							getActivity().getFragmentManager().popBackStack();
						}
						if (getActivity() != null
								&& getActivity().getFragmentManager() != null
								&& getActivity().getFragmentManager()
										.getBackStackEntryCount() > 0) {
							getActivity().getFragmentManager().popBackStack();
						}

					} catch (Exception e) {
						e.printStackTrace();
						LoadingDialog2.dismissAll(mContext);
						Toast.makeText(mContext, getString(R.string.remote_diag_fail),
								Toast.LENGTH_SHORT).show();
					}
					break;
				case failed:
					LoadingDialog2.dismissAll(mContext);
					Toast.makeText(mContext, getString(R.string.remote_diag_fail),
								Toast.LENGTH_SHORT).show();
					break;
				}
			} else if (bv instanceof ActionResult
					&& ((ActionResult) bv).getAction() == ActionResult.ActionType.quitGroup) {
				switch (((ActionResult) bv).getStatus()) {
				case successfully:
					try {
						LoadingDialog2.dismissAll(mContext);
						Toast.makeText(
								mContext,
								getString(R.string.cargroup_setting_quit_group_success),
								Toast.LENGTH_SHORT).show();
						if (getActivity() != null
								&& getActivity().getFragmentManager() != null
								&& getActivity().getFragmentManager()
										.getBackStackEntryCount() > 0) {
							getActivity().getFragmentManager().popBackStack();
						}
						if (getActivity() != null
								&& getActivity().getFragmentManager() != null
								&& getActivity().getFragmentManager()
										.getBackStackEntryCount() > 0) {
							getActivity().getFragmentManager().popBackStack();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case failed:
					LoadingDialog2.dismissAll(mContext);
					Toast.makeText(mContext, getString(R.string.remote_diag_fail),
							Toast.LENGTH_SHORT).show();
					break;
				}
			} else if (bv instanceof ActionResult
					&& ((ActionResult) bv).getAction() == ActionResult.ActionType.modifyGroupName) {
				switch (((ActionResult) bv).getStatus()) {
				case successfully:
					try {
						LoadingDialog2.dismissAll(mContext);
						// On success the input is cleared and the name returned in the result data
						// is shown. `String.valueOf` turns null data into the text "null". The
						// views then return to display mode, the reverse of the `group_name_edit`
						// click.
						groupNameInput.setText("");
						groupNameView.setText(String.valueOf(((ActionResult) bv)
								.getData()));
						groupNameInputArea.setVisibility(View.GONE);
						groupNameEditButton.setVisibility(View.VISIBLE);
						groupNameView.setVisibility(View.VISIBLE);
						memberCountView.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case failed:
					LoadingDialog2.dismissAll(mContext);
					Toast.makeText(mContext, getString(R.string.remote_diag_fail),
							Toast.LENGTH_SHORT).show();
					break;
				}
			} else if (bv instanceof ActionResult
					&& ((ActionResult) bv).getAction() == ActionResult.ActionType.setGroupNoti) {
				switch (((ActionResult) bv).getStatus()) {
				case successfully:
					LoadingDialog2.dismissAll(mContext);
					// The value confirmed by the server replaces the field, so the next click on
					// the switch sends its opposite.
					notify = (Boolean) ((ActionResult) bv).getData();
					if (notify) {
						disturbIcon.setBackgroundResource(R.drawable.my_group_noti);
					} else {
						disturbIcon.setBackgroundResource(R.drawable.my_group_not_noti);
					}
					// The change is written both to the database and to `GroupBase.infoCache`, so
					// a later `loadCachedInfo` for this group sees the new setting.
					if (groupInfo != null) {
						groupInfo.setNotify(notify);
						AppDatabase.getInstance(mContext).getGroupDao()
								.saveGroupInfo(groupInfo);
						GroupBase.infoCache.put(groupId, groupInfo);
					}
					break;
				case failed:
					LoadingDialog2.dismissAll(mContext);
					Toast.makeText(mContext, getString(R.string.remote_diag_fail),
							Toast.LENGTH_SHORT).show();
					break;
				}
			}

		}
	};

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// The arguments bundle must be non-null; each key is optional and leaves its field null
		// when absent.
		Bundle bd = getArguments();
		if (bd.containsKey("group_id")) {
			groupId = bd.getString("group_id");
		}
		if (bd.containsKey("manage")) {
			manage = bd.getString("manage");
		}
		if (bd.containsKey("group_name")) {
			pendingGroupName = bd.getString("group_name");
		}
		// Both registrations are undone in `onDestroy`. The event registration subscribes only to
		// commands 2453 and 10066327.
		ListenerRegistry.addListener(messageHandler);
		Singleton.getInstance(DownloadEvent.class).register(this,
				new int[] { 2453, 10066327 });
	}

	@Override
	public void onClick(View v) {
		Bundle bd = null;
		BaseDialog md;
		switch (v.getId()) {
		case R.id.group_setting_back:
			if (getActivity() != null
					&& getActivity().getFragmentManager() != null
					&& getActivity().getFragmentManager()
							.getBackStackEntryCount() > 0) {
				getActivity().getFragmentManager().popBackStack();
			}
			break;
		case R.id.group_name_edit:
			// Switches the header into edit mode: the input area appears and the name, count and
			// edit button hide.
			groupNameInputArea.setVisibility(View.VISIBLE);
			groupNameEditButton.setVisibility(View.GONE);
			groupNameView.setVisibility(View.GONE);
			memberCountView.setVisibility(View.GONE);
			break;
		case R.id.group_name_save:
			// Blank input is rejected here. `modifyGroupName` reads the input again on its worker
			// thread.
			if (!StringUtil2.isBlank(groupNameInput.getText().toString())) {
				modifyGroupName();
			} else {
				Toast.makeText(mContext, R.string.text_no_input, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.group_add:
			bd = new Bundle();
			bd.putString("group_id", groupId);
			// `FriendSelectFragment` is opened with MODE 1 for the add entry; the member list
			// entry below uses MODE 2.
			bd.putInt("MODE", 1);
			MessageManager.getInstance(mContext).dispatchGroupMessage(
					FriendSelectFragment.class.getName(), bd);
			break;
		case R.id.group_of_friends:
			bd = new Bundle();
			bd.putInt("MODE", 2);
			bd.putString("group_id", groupId);
			// The member list needs a manage value from either the argument or `groupInfo`;
			// without both, nothing opens.
			if (manage == null && groupInfo == null) {
				return;
			}
			bd.putString("manage", manage == null? groupInfo.getManage(): manage);
			MessageManager.getInstance(mContext).dispatchGroupMessage(
					FriendSelectFragment.class.getName(), bd);
			break;
		case R.id.group_do_not_disturb:
			// The request carries the inverted state, while the field itself waits for the
			// server's answer in `messageHandler`.
			setGroupNotifyOnServer(!notify);
			break;
		case R.id.group_my_name_edit:
			myNameArea.setVisibility(View.VISIBLE);
			myNameEditLayout.setVisibility(View.GONE);
			myNameView.setVisibility(View.GONE);
			break;
		case R.id.group_my_name_save:
			if (!StringUtil2.isBlank(myNameInput.getText().toString())) {
				modifyMyName();
			} else {
				Toast.makeText(mContext, R.string.text_no_input, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.clear_chat_history:
			md = new MessageDialog(getActivity(), R.string.dialog_title_default,
					R.string.clear_chat_history, true);
			md.showButton1(R.string.btn_confirm, true, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (getActivity() != null
							&& getActivity().getFragmentManager() != null) {
						// The chat fragment is looked up by its class-name tag; if it is not in
						// the fragment manager, confirming does nothing.
						ProMessageFragment pmf = (ProMessageFragment) getActivity()
								.getFragmentManager().findFragmentByTag(
										ProMessageFragment.class.getName());
						if (pmf != null) {
							pmf.clearChatHistory();
						}
					}
				}
			});
			md.show();
			break;
		case R.id.exit_group_chat:
			md = new MessageDialog(getActivity(), R.string.dialog_title_default,
					R.string.exit_group_chat, true);
			md.showButton1(R.string.btn_confirm, true, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The loading dialog stays open until a result in `messageHandler` dismisses
					// it.
					LoadingDialog2.showSecondary(mContext,
							mContext.getString(R.string.string_loading));
					TaskExecutor.getInstance(GroupSettingFragment.class.getName())
							.execute(new Runnable() {

								@Override
								public void run() {
									// A task whose thread is already interrupted returns without
									// sending anything, and the dialog stays up.
									if (Thread.currentThread().isInterrupted()) {
										return;
									}
									GroupService gs = new GroupService(mContext);
									gs.quitGroup(groupId);
								}
							});

				}
			});
			md.show();
			break;
		case R.id.dismiss_group_chat:
			md = new MessageDialog(getActivity(), R.string.dialog_title_default,
					R.string.dismiss_group_chat, true);
			md.showButton1(R.string.btn_confirm, true, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LoadingDialog2.showSecondary(mContext,
							mContext.getString(R.string.string_loading));
					TaskExecutor.getInstance(GroupSettingFragment.class.getName())
							.execute(new Runnable() {

								@Override
								public void run() {
									if (Thread.currentThread().isInterrupted()) {
										return;
									}
									GroupService gs = new GroupService(mContext);
									gs.dissolveGroup(groupId);
								}
							});

				}
			});
			md.show();
			break;
		}

	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.group_setting_fragment, container,
				false);
		// Every view must be looked up before `loadGroupInfo` starts, because its callback writes
		// `disturbIcon` and `myNameView`.
		memberCountView = (TextView) root.findViewById(R.id.group_member_count);
		backButton = (ImageView) root.findViewById(R.id.group_setting_back);
		backButton.setOnClickListener(this);
		groupFace = (ImageView) root.findViewById(R.id.group_face);
		groupNameInput = (ClearEditText) root.findViewById(R.id.group_name_input);
		groupNameSaveButton = (TextView) root.findViewById(R.id.group_name_save);
		groupNameSaveButton.setOnClickListener(this);
		groupNameView = (TextView) root.findViewById(R.id.group_name);
		groupNameEditButton = (ImageView) root.findViewById(R.id.group_name_edit);
		groupNameEditButton.setOnClickListener(this);
		addMemberLayout = (LinearLayout) root.findViewById(R.id.group_add);
		addMemberLayout.setOnClickListener(this);
		friendsLayout = (LinearLayout) root.findViewById(R.id.group_of_friends);
		friendsLayout.setOnClickListener(this);
		doNotDisturbLayout = (LinearLayout) root
				.findViewById(R.id.group_do_not_disturb);
		doNotDisturbLayout.setOnClickListener(this);
		groupNameInputArea = (LinearLayout) root
				.findViewById(R.id.group_name_input_area);
		myNameArea = (LinearLayout) root.findViewById(R.id.goup_my_name_area);
		myNameInput = (ClearEditText) root.findViewById(R.id.group_my_name_input);
		myNameSaveButton = (TextView) root.findViewById(R.id.group_my_name_save);
		myNameSaveButton.setOnClickListener(this);
		myNameView = (TextView) root.findViewById(R.id.group_my_name);
		// `groupId` must already be set by `onAttach`.
		groupInfo = GroupBase.loadCachedInfo(groupId);

		if (groupInfo != null) {
			notify = groupInfo.getNotify();
			groupNameView.setText(groupInfo.getGroup_name());
			// The member count is wrapped in brackets; for example, 12 members shows as "(12)".
			memberCountView.setText("(" + groupInfo.getNumber() + ")");
			manage = groupInfo.getManage();
		} else if (pendingGroupName != null) {
			groupNameView.setText(pendingGroupName);
			memberCountView.setText("");
		}

		disturbIcon = (ImageView) root.findViewById(R.id.isdisturb);
		// With nothing cached, `notify` keeps its default false, so the off icon shows until
		// `loadGroupInfo` reports.
		if (notify) {
			disturbIcon.setBackgroundResource(R.drawable.my_group_noti);
		} else {
			disturbIcon.setBackgroundResource(R.drawable.my_group_not_noti);
		}
		// A stored `UserInfo` is required, since its user id is read without a null check. The
		// nickname comes from the local member record and may later be replaced by
		// `loadGroupInfo`.
		UserInfo self = PreferenceStore.getInstance(mContext).get(
				UserInfo.class);
		GroupMember2 gm = AppDatabase.getInstance(mContext).getGroupDao()
				.getGroupMember(groupId, self.getUser_id());
		if (gm != null) {
			myNameView.setText(gm.getName());
		}
		myNameEditLayout = (RelativeLayout) root
				.findViewById(R.id.group_my_name_edit);
		myNameEditLayout.setOnClickListener(this);
		clearHistoryLayout = (RelativeLayout) root
				.findViewById(R.id.clear_chat_history);
		clearHistoryLayout.setOnClickListener(this);
		exitGroupLayout = (RelativeLayout) root.findViewById(R.id.exit_group_chat);
		exitGroupLayout.setOnClickListener(this);
		dismissGroupLayout = (RelativeLayout) root
				.findViewById(R.id.dismiss_group_chat);
		dismissGroupLayout.setOnClickListener(this);
		// Putting the constant first keeps the check null-safe when neither the argument nor the
		// cache supplied a value.
		if ("1".equals(manage)) {
			dismissGroupLayout.setVisibility(View.VISIBLE);
			exitGroupLayout.setVisibility(View.GONE);
			groupNameEditButton.setVisibility(View.VISIBLE);
		} else {
			dismissGroupLayout.setVisibility(View.GONE);
			exitGroupLayout.setVisibility(View.VISIBLE);
			groupNameEditButton.setVisibility(View.GONE);
		}

		loadGroupInfo();
		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ListenerRegistry.removeListener(messageHandler);
		Singleton.getInstance(DownloadEvent.class).unregister(this);
	}

	@Override
	public void onEvent(Object o, int command, Object... args) {
		if (o instanceof DownloadEvent) {
			switch (command) {
			// Closes the page the same way a successful quit or dissolve does.
			case 2453:
				// 关闭当前页面
				if (getActivity() != null
						&& getActivity().getFragmentManager() != null
						&& getActivity().getFragmentManager()
								.getBackStackEntryCount() > 0) {
					getActivity().getFragmentManager().popBackStack();
				}
				if (getActivity() != null
						&& getActivity().getFragmentManager() != null
						&& getActivity().getFragmentManager()
								.getBackStackEntryCount() > 0) {
					getActivity().getFragmentManager().popBackStack();
				}
				break;
			case 10066327:
				// 刷新本群的名称和人数
				if (args == null || args.length <= 0
						|| !groupId.equals(args[0])) {
					return;
				}
				// A held `GroupInfo` is redisplayed as it is, so the view shows only changes
				// already written into that object.
				if (groupInfo != null) {
					groupNameView.setText(groupInfo.getGroup_name());
					memberCountView
							.setText("(" + groupInfo.getNumber() + ")");
				} else if (groupInfo != null && pendingGroupName != null) {
					groupNameView.setText(pendingGroupName);
					memberCountView.setText("");
				} else {
					// Without a held object, the group is read from the database; if it is not
					// stored there either, the view is left unchanged.
					groupInfo = AppDatabase.getInstance(mContext)
							.getGroupDao().getGroupInfo(groupId);
					if (groupInfo == null) {
						return;
					}
					groupNameView.setText(groupInfo.getGroup_name());
					memberCountView
							.setText("(" + groupInfo.getNumber() + ")");
				}
				break;
			}
		}
	}

	/**
	 * 修改群名称
	 */
	public void modifyGroupName() {
		// The new name comes back through `messageHandler` as the data of a `modifyGroupName`
		// result, and that branch closes this dialog. This and the other background methods here
		// take their executor under `FriendSelectFragment`'s class name.
		LoadingDialog2.showSecondary(mContext,
				mContext.getString(R.string.string_loading));
		TaskExecutor.getInstance(FriendSelectFragment.class.getName()).execute(
				new Runnable() {

					@Override
					public void run() {
						if (Thread.currentThread().isInterrupted()) {
							return;
						}
						GroupService gs = new GroupService(mContext);
						// The name is read from the input on the worker thread; the third argument
						// is passed as null.
						gs.renameGroup(groupId,
								groupNameInput.getText().toString(), null);
					}
				});
	}

	/**
	 * 修改群聊里的我的名称
	 */
	public void modifyMyName() {
		LoadingDialog2.showSecondary(mContext,
				mContext.getString(R.string.string_loading));
		TaskExecutor.getInstance(FriendSelectFragment.class.getName()).execute(
				new Runnable() {

					@Override
					public void run() {
						if (Thread.currentThread().isInterrupted()) {
							return;
						}
						GroupService2 gs = new GroupService2(mContext);
						try {
							// Only the fourth argument, the nickname, is filled; the other
							// settings are passed as null.
							gs.updateGroupSettings(groupId, null, null,
									myNameInput.getText().toString(),
									null, null, null, null,
									new ResultCallback2<JSONObject>() {

										@Override
										public void
												onResult(
														int arg0,
														int arg1,
														int arg2,
														String arg3,
														JSONObject arg4) {
											// Whatever the outcome, the dialog closes and the
											// nickname views return to display mode. A first code
											// of 3 counts as failure; otherwise the typed text is
											// shown. The input is cleared only after being read,
											// so this order must stay.
											LoadingDialog2.dismissAll(mContext);
											myNameArea.setVisibility(View.GONE);
											myNameEditLayout
													.setVisibility(View.VISIBLE);
											myNameView
													.setVisibility(View.VISIBLE);
											
											if (arg0 == 3) {
												Toast.makeText(mContext, getString(R.string.remote_diag_fail),
														Toast.LENGTH_SHORT)
														.show();
											} else {
												myNameView
														.setText(myNameInput
																.getText()
																.toString());
											}
											myNameInput.setText("");
										}

									});
						} catch (RequestException e) {
							e.printStackTrace();
							// The exception is caught on the worker thread, so the dialog and
							// toast are posted to the main looper. The edit area stays open in
							// this case.
							new Handler(Looper.getMainLooper()).post(new Runnable() {

								@Override
								public void run() {
									LoadingDialog2.dismissAll(mContext);
									Toast.makeText(mContext, getString(R.string.remote_diag_fail),
											Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				});

	}

	/**
	 * 设置群消息提醒开关
	 */
	public void setGroupNotifyOnServer(final boolean notify) {
		// The parameter shadows the field, so the field keeps its old value until `messageHandler`
		// applies the confirmed state.
		LoadingDialog2.showSecondary(mContext,
				mContext.getString(R.string.string_loading));
		TaskExecutor.getInstance(FriendSelectFragment.class.getName()).execute(
				new Runnable() {

					@Override
					public void run() {
						if (Thread.currentThread().isInterrupted()) {
							return;
						}
						GroupService gs = new GroupService(mContext);
						gs.setGroupNotification(groupId, notify);
					}
				});
	}

	/**
	 * 加载群设置信息
	 */
	public void loadGroupInfo() {
		// No loading dialog is shown; on failure the cached values simply remain.
		TaskExecutor.getInstance(FriendSelectFragment.class.getName()).execute(
				new Runnable() {

					@Override
					public void run() {
						if (Thread.currentThread().isInterrupted()) {
							return;
						}
						GroupService2 gs = new GroupService2(mContext);
						try {
							gs.fetchGroupSettings(groupId,
									new ResultCallback2<GroupSettings>() {

										@Override
										public void onResult(
												int arg0,
												int arg1,
												int arg2,
												String arg3,
												GroupSettings arg4) {
											if (arg4 != null) {
												// An `is_close_notice` of "0" means notifications
												// are on. For example, "1" sets `notify` to false
												// and shows the off icon.
												notify = arg4.getIs_close_notice().equals("0");
												if (notify) {
													disturbIcon
															.setBackgroundResource(R.drawable.my_group_noti);
												} else {
													disturbIcon
															.setBackgroundResource(R.drawable.my_group_not_noti);
												}
												// The server's nickname replaces the one read from
												// the local member record in `onCreateFragmentView`.
												myNameView.setText(arg4
														.getNick_name());
											}
										}

									});
						} catch (RequestException e) {
							e.printStackTrace();
						}
					}
				});
	}

}
