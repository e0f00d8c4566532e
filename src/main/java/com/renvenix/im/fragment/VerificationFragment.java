package com.renvenix.im.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.newgolo.manager.GoloLightManager;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;

import app.core.util.PreferenceStore;
import app.database.AppDatabase;
import app.dtc.model.VerificationMessage;
import app.core.diag.module.friend.action.VerificationRequestHelper;
import chat.send.SendMessageTask;
import chat.voice.AppSessionManager;
import app.init.MessageManager;
import app.net.BaseResponse;
import app.user.model.UserInfo;
import app.util5.AppUtils;
import im.friend.adapter.VerificationAdapter;

import app.download.exception.RequestException;

import chat.type.MessageEnums;

import java.util.List;

import message.model.ChatMessage;
import message.model.ChatRoom;

/**
 * 验证信息,供用户通过或拒绝对方的好友申请.
 *
 */
public class VerificationFragment extends BaseFragment {
	public VerificationAdapter friendAdapter;
	public ListView searchListView;
	public String userNickName = "";
	public TextView closeButton;
	public TextView clearButton;
	public TextView titleView;

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.golo_verication_fragment, container, false);

		searchListView = (ListView) view.findViewById(R.id.search_listview);
		titleView = (TextView) view.findViewById(R.id.verication_title);

		if (GDApplication.isFocusAdapt()) {
			searchListView.setSelector(getResources().getDrawable(R.drawable.matco_bg_focus_transparent));
		}

		friendAdapter = new VerificationAdapter(getActivity(), null, adapterListener);
		searchListView.setAdapter(friendAdapter);

		searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				VerificationMessage message = (VerificationMessage) friendAdapter.getItem(position);
				Bundle bundle = new Bundle();
				bundle.putString("target_id", message.getUser_id());
				bundle.putString("target_name", message.getNick_name());
				bundle.putBoolean("isFriend", false);
				bundle.putBoolean("add_friend_flag", true);
				// This flag is set before the detail screen opens, so ProMessageFragment can tell
				// that the screen came from here.
				ProMessageFragment.openedUserDetail = true;
				MessageManager.getInstance(getActivity()).startFragment(UserDetailFragment.class.getName(), bundle);
			}
		});

		closeButton = (TextView) view.findViewById(R.id.im_closed);
		clearButton = (TextView) view.findViewById(R.id.im_clear);

		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The side menu is reopened only in portrait orientation.
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					MessageManager.getInstance(getActivity()).showMenu();
				}
				// If the back stack is empty there is nothing to pop, so the default screen is
				// opened instead.
				if (getFragmentManager().getBackStackEntryCount() > 0) {
					getFragmentManager().popBackStack();
				} else {
					MessageManager.getInstance(getActivity()).startFragment(DefaultFragment.class.getName(), null);
				}
				setTitle(com.zenmeno.core.R.string.title_message);

			}
		});

		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String userID = PreferenceStore.getInstance(mContext).getString("user_id");
				// Local verification records for the current user are removed, then the reload
				// shows the empty list.
				AppDatabase.getInstance(getActivity()).deleteVerifications(userID);
				request(40026);
				// "-999" is the session key whose unread count is cleared both here and when the
				// screen opens.
				AppSessionManager.getInstance(mContext).markRead("-999");
			}
		});

		if (GDApplication.isMatco()) {

			closeButton.setBackgroundResource(0);
			closeButton.setFocusable(true);
			clearButton.setFocusable(true);
			titleView.setTextColor(AppUtils.getAttrColor(getActivity(), R.attr.diag_module_top_button_pressed_text_color));
			titleView.setBackgroundColor(getResources().getColor(R.color.transparent));
			clearButton.setTextColor(AppUtils.getAttrColor(getActivity(), R.attr.diag_module_top_button_pressed_text_color));
			closeButton.setTextColor(AppUtils.getAttrColor(getActivity(), R.attr.diag_module_top_button_pressed_text_color));
			closeButton.setBackgroundResource(R.drawable.matco_bg_focus_transparent);
			clearButton.setBackgroundResource(R.drawable.matco_bg_focus_transparent);
			searchListView.setBackgroundColor(getResources().getColor(R.color.transparent));
			searchListView.setCacheColorHint(getResources().getColor(R.color.transparent));

		}
		if (GDApplication.isPadxPro()) {
			titleView.setTextColor(getResources().getColor(R.color.table_title_bg_color));
			closeButton.setTextColor(getResources().getColor(R.color.im_message_btn_shape_coners));
			clearButton.setTextColor(getResources().getColor(R.color.im_message_btn_shape_coners));
		}

		return view;
	}

	@Override
	public void onSuccess(int what, Object result) {
		switch (what) {
			case 40026:
				List<VerificationMessage> verifications = (List<VerificationMessage>) result;
				// The list comes from doInBackground's 40026 branch, which marks the records read
				// and then queries them, so every reload also clears the unread state.
				friendAdapter.setVerifications(verifications);
				break;
			case 40027:
				if (result != null) {
					BaseResponse response = (BaseResponse) result;
					if (response.getCode() == 0) {
						// Type 3 is stored only after the server returns code 0, so a failed agree
						// leaves the request pending and it can be retried.
						pendingRequest.setType(3);
						AppDatabase.getInstance(getActivity()).update(pendingRequest);
						sendChatMessage(pendingRequest.getUser_id(), pendingRequest.getNick_name(),
								getString(R.string.accpet_you_friend_request, userNickName), true);
						request(40026);
						break;
					}
				}
				// a failed or empty answer falls through to the default handling

			default:
				super.onSuccess(what, result);
		}
	}

	public VerificationRequestHelper requestHelper = null;
	public VerificationAdapter.VerificationActionListener adapterListener = new VerificationAdapter.VerificationActionListener() {

		@Override
		public void onRefuse(VerificationMessage entity) {
			// A refusal is sent as a chat message with reply type 2 before the local record is
			// marked as type 4.
			sendChatMessage(entity.getUser_id(), entity.getNick_name(),
					getString(R.string.refuse_you_friend_request, userNickName), false);
			// Refusal is only recorded locally; unlike agreeing, no server request is made.
			entity.setType(4);
			AppDatabase.getInstance(getActivity()).update(entity);
			// Reloading redraws the list with the new state of the request.
			request(40026);
		}

		@Override
		public void onAgree(VerificationMessage entity) {
			// Agreeing opens the remarks screen and passes the entity as "info", rather than
			// calling the server from this screen.
			Bundle bundle = new Bundle();
			bundle.putSerializable("info", entity);
			MessageManager.getInstance(getActivity()).startFragment(AddRemarksFragment.class.getName(), bundle);
		}
	};

	public VerificationMessage pendingRequest = null;

	@Override
	public Object doInBackground(int what) throws RequestException {
		switch (what) {
			case 40026:
				String user_id = PreferenceStore.getInstance(mContext).getString("user_id");
				AppDatabase.getInstance(getActivity()).updateStatus(1, user_id);
				List<VerificationMessage> verifications = AppDatabase
						.getInstance(getActivity()).queryVerifications(user_id);
				return verifications;
			case 40027:
				// pendingRequest is never assigned in this class, so the 40027 branch returns null
				// until some other code sets it.
				if (pendingRequest != null) {
					return requestHelper.agreeFriend(pendingRequest.getUser_id());
				} else {
					return null;
				}
			default:
				return super.doInBackground(what);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		GoloLightManager.refresh();
		// The title is set only on first creation, not when the fragment is restored.
		if (savedInstanceState == null) {
			setTitle(R.string.chat_message);
		}
		// The helper must exist before any 40027 request runs, because doInBackground calls it
		// directly.
		requestHelper = new VerificationRequestHelper(getActivity());
		UserInfo userInfo = PreferenceStore.getInstance(getActivity()).getObject(UserInfo.class);
		if (userInfo != null) {
			// If no stored UserInfo exists, the nickname stays the empty string it was initialised
			// with.
			userNickName = userInfo.getNick_name();
		}
		request(40026);
		AppSessionManager.getInstance(mContext).markRead("-999");
	}

	public final void sendChatMessage(String userId, String nickName, String content, boolean isFriend) {
		final String id = userId;
		ChatMessage chatDTO = new ChatRoom(id, nickName, MessageEnums.ChatType.single).createMessage(
				9);
		// Reply type 1 marks an acceptance and 2 a refusal, following the isFriend flag.
		chatDTO.setReplyType(isFriend ? 1 : 2);
		chatDTO.setContent(content);
		// The sender name is the current user's nickname, which is loaded in onActivityCreated.
		chatDTO.setSenderName(userNickName);
		SendMessageTask sender = new SendMessageTask();
		sender.send(chatDTO);
	}
}
