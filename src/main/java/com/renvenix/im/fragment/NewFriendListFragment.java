/*
 * Shows a contact list with pull-to-refresh, an alphabet side bar and a network user search, and
 * opens chat or detail screens through MessageManager.dispatchGroupMessage. onCreateFragmentView
 * inflates and binds the views. onActivityCreated then builds the adapters, wires one
 * FriendListHandler to them, and registers with MessageManager and the DownloadEvent singleton.
 * That order is required because the second hook uses views set by the first. Contact reloads
 * arrive as task ids in onValues, while searches and verification checks run as logic ids through
 * doInBackground and come back in onSuccess or onFailure. Deletion stores the list index in
 * pendingPosition on long press and removes that row when a success result arrives.
 */
package com.renvenix.im.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;
import com.renvenix.x431pro.widget.sortlistview.SideBarIM;

import app.core.util.PreferenceStore;
import app.download.DownloadManager2;
import app.util3.ToastUtils;
import app.util4.EventListener;
import app.util4.Singleton;
import app.init.MessageManager;
import app.callback.IntArrayCallback;
import app.database.AppDatabase;
import app.dtc.model.Friend;
import app.dtc.model.SegmentEntry;
import app.dtc.model.SegmentListResponse;
import app.dtc.model.ObjectDataResult;
import app.core.pro.data.friend.model.FriendRequestData;
import app.core.pro.data.friend.service.FriendModel;
import app.user.model.UserInfo;
import app.core.pro.data.diag.model.DiagUserInfo;
import app.util5.NetworkUtils;
import app.util5.AppUtils;
import app.config.PermissionChecker;
import app.ui.dialog2.InputDialog3;
import app.ui.dialog2.DialogHelper;
import app.ui.dialog2.LoadingDialog2;
import app.speech.result.SpeechResult;
import app.util2.CommonUtils;
import app.host.StatusCallback;
import chat.send.SendMessageTask;
import im.friend.adapter.FriendSearchAdapter;
import app.core.pro.module.chat.adapter.FriendAdapter;
import e.h.x.diag.Contact;
import e.h.x.diag.ContactUtils;
import e.h.x.diag.SelectedIdList;
import app.core.pro.widget.refresh.PullRefreshBase;
import app.download.exception.RequestException;
import app.result.ResultCallback2;
import app.event.DownloadEvent;
import chat.type.MessageEnums;
import message.model.ChatMessage;
import message.model.ChatRoom;

import java.util.ArrayList;
import java.util.List;

/**
 * The MessageManager listener added in onActivityCreated is removed in onDestroyView, but the
 * DownloadEvent registration is only removed in onDestroy, so the two are released at different
 * lifecycle points.
 */
public class NewFriendListFragment extends BaseFragment implements View.OnClickListener, IntArrayCallback,
        EventListener {
    public PullToRefreshListView friendListView;
    public FriendAdapter friendAdapter = null;
    public InputMethodManager inputMethodManager;
    public View searchButton;
    /**
     * Passed to checkFriendVerify when logic id 40023 runs in doInBackground, so it must hold the
     * target id before that request is made.
     */
    public String lastQueryId = "";
    public SideBarIM sideBar = null;
    public TextView sidebarShowView;
    /**
     * Filled from the stored UserInfo in onActivityCreated and handed to the search adapter with
     * each network result; it stays empty when no UserInfo is stored.
     */
    public String currentUserId = "";
    /**
     * Sender nickname for friend requests; it is reread from PreferenceStore before the 40023
     * dialog, so the default verification text uses the current value.
     */
    public String nickName = "";
    public FriendModel friendModel = null;
    /**
     * Search term for both 40033 and 40022; a successful 40033 may replace it with the user name
     * from the returned detail before 40022 runs.
     */
    public String queryUserName = "";
    /**
     * When non-empty, 40022 results are cut down to the entries whose user id matches
     * filterUserId.
     */
    public String filterCode = "";
    public String filterUserId = "";
    public RelativeLayout circleProgressLayout;
    public ProgressBar searchProgressBar;
    public ListView searchListView;
    public FriendSearchAdapter searchAdapter;
    // 待删除的条目下标
    public int pendingPosition;
    public ImageView headerImage;

    /**
     * Bound to the looper of the thread that constructs the fragment and shared by the search
     * adapter and refreshListDelayed. For what 0 it highlights the search row in arg1 and opens
     * ProMessageFragment for that contact, with launch_model 0 for a friend and 3 otherwise, and
     * start_remote set to true.
     */
    @SuppressLint("HandlerLeak")
    public Handler itemHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 0) {
                int position = message.arg1;
                Contact contact = (Contact) searchAdapter.getItem(position);
                searchAdapter.setSelectedPosition(position);
                searchAdapter.notifyDataSetChanged();
                ChatRoom chatRom = new ChatRoom(contact.getUserID(), contact.getName(), MessageEnums.ChatType.single);
                Bundle bundle = new Bundle();
                bundle.putParcelable("ChatRoom", chatRom);
                bundle.putInt("launch_model", contact.isFriend() ? 0 : 3);
                bundle.putBoolean("start_remote", true);
                bundle.putBoolean("isCust", true);
                // Reset to false before dispatching, the same as on the other navigation paths in
                // this class.
                ProMessageFragment.restoreState = false;
                MessageManager.getInstance(getActivity()).dispatchGroupMessage(ProMessageFragment.class.getName(), bundle);
            }
        }

    };

    public NewFriendListFragment() {
        new ArrayList<>();
    }

    /**
     * A single instance serves as the item click, long click, pull-refresh and adapter listener
     * for the friend list, and also as the search adapter's listener, so all of these routes share
     * the same navigation rules.
     */
    public class FriendListHandler implements StatusCallback, AdapterView.OnItemClickListener,
            PullRefreshBase.RefreshListener<ListView>, AdapterView.OnItemLongClickListener {

        public FriendListHandler() {
        }

        @Override
        public void onPullRefresh(PullRefreshBase<ListView> refreshView) {
            // Without a network no fetch is started, so the refresh header is closed after a short
            // delay instead of by a task result.
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                refreshListDelayed();
                return;
            }
            // onValues handles task 40021 by ending the refresh state and rebinding the adapter
            // from MessageManager's contacts.
            MessageManager.getInstance(getActivity()).fetchByType(40021);
        }

        @Override
        public void onResult(String filterCode, String userId, boolean isFriend) {
            if (!userId.equalsIgnoreCase("friend_verification") && !userId.equalsIgnoreCase("666666")) {
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
                Bundle bundle = new Bundle();
                bundle.putString("target_id", userId);
                bundle.putString("target_name", filterCode);
                bundle.putBoolean("isFriend", isFriend);
                ProMessageFragment.restoreState = false;
                MessageManager.getInstance(getActivity()).dispatchGroupMessage(UserDetailFragment.class.getName(), bundle);
            }
        }

        // ListView的Item被单击
        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
            // When permission check 0 fails the click is dropped, and nothing is queued for later.
            if (!PermissionChecker.checkPermission(mContext, 0)) {
                return;
            }
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            // List positions count one row above the adapter's items, so position 3 maps to
            // adapter index 2; position 0 is left as 0 instead of becoming -1.
            if (position > 0) {
                position--;
            }
            friendAdapter.setSelectedPosition(position);
            friendAdapter.notifyDataSetChanged();
            // Fetched lazily and cached in the field, so the keyboard can be hidden before leaving
            // the list.
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            Friend friend = (Friend) friendAdapter.getItem(position);
            // The display name falls back from rename to nick name to user name, taking the first
            // one that has text.
            String rename = AppUtils.hasText(friend.getRename()) ? friend.getRename() : (AppUtils.hasText(friend
                    .getNick_name()) ? friend.getNick_name() : friend.getUser_name());
            String face = friend.getFace_thumb();
            ChatRoom chatRom = new ChatRoom(friend.getUser_id(), rename, MessageEnums.ChatType.single);
            Bundle bundle = new Bundle();
            bundle.putString("otherFaceUrl", face);
            bundle.putParcelable("ChatRoom", chatRom);
            bundle.putInt("roles", friend.getIntRoles());
            bundle.putInt("launch_model", 0);
            bundle.putBoolean("isCust", true);
            // Calls onValues directly, so the list is rebound from MessageManager's contacts and
            // the progress layout is hidden before navigating.
            onValues(40021);
            ProMessageFragment.restoreState = false;
            MessageManager.getInstance(getActivity()).dispatchGroupMessage(ProMessageFragment.class.getName(), bundle);
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> arg0, View view, int position, long id) {
            int index = position;
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            // Uses the same one-row shift as onItemClick, and pendingPosition keeps the shifted
            // index for the removal that happens later.
            if (position > 0) {
                index = position - 1;
            }
            pendingPosition = index;
            final Friend friend = (Friend) friendAdapter.getItem(index);
            String rename = AppUtils.hasText(friend.getRename()) ? friend.getRename() : (AppUtils.hasText(friend
                    .getNick_name()) ? friend.getNick_name() : friend.getUser_name());
            String user_id = friend.getUserID();
            // 如果是验证信息，不做处理
            if (user_id.equalsIgnoreCase("friend_verification") || user_id.equalsIgnoreCase("666666")
                    || "1".equals(friend.getIs_customer_service())) {
                return false;
            }

            // 删除联系人
            new DialogHelper() {
                @Override
                public void onConfirm() {
                    // Drops any queued task 40021 before the deletion begins.
                    DownloadManager2.getInstance(mContext).discardTask(40021);
                    LoadingDialog2.showSecondary(mContext, mContext.getString(R.string.delete_now));
                    // querySearchFriend clears the cached friend and reports back through its
                    // callback, which removes the row at pendingPosition on tag 4 or shows
                    // delete_fail otherwise.
                    querySearchFriend(friend.getUser_id());
                    MessageManager.getInstance(getActivity()).removeConversation(friend.getUser_id());
                    // Hiding the conversation is requested only when the friend had a rename set.
                    if (!TextUtils.isEmpty(friend.getRename())) {
                        MessageManager.getInstance(getActivity()).hideConversation(friend.getUser_id());
                    }
                    // Switches the dispatched screen to DefaultFragment with no arguments.
                    MessageManager.getInstance(getActivity()).dispatchGroupMessage(DefaultFragment.class.getName(), null);
                }

                @Override
                public void onCancel() {
                }

            }.showSingleTextDialog(mContext, mContext.getString(R.string.dialog_title_default), mContext.getString(
                    R.string.make_sure_del_friend, rename), false);
            return true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onActivityCreated; after this, event 2457 is no longer
        // delivered to this fragment.
        Singleton.getInstance(DownloadEvent.class).unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null-checked because headerImage may never have been set.
        if (headerImage != null) {
            headerImage.setVisibility(View.GONE);
        }
        // Pairs with addListener in onActivityCreated, so MessageManager callbacks stop once the
        // view is gone.
        MessageManager.getInstance(getActivity()).removeListener(this);
    }

    @Override
    public void onValues(int taskId, int... whats) {
        // The progress layout is hidden before the isAdded check, so it is hidden even for a
        // detached fragment. The unread count refresh at the end runs for every task id that gets
        // past that check.
        circleProgressLayout.setVisibility(View.GONE);
        if (!isAdded()) {
            return;
        }
        // Tasks 600011 and 40021 both reload contacts from MessageManager and rebind the adapter;
        // friendListView.onRefreshComplete() is called first to end the refresh state.
        if (taskId == 600011) {
            friendListView.onRefreshComplete();
            List<Friend> contactList = MessageManager.getInstance(getActivity()).loadContacts(false,
                    circleProgressLayout);
            friendAdapter.setContacts(contactList, 3);
        }
        // Task 600010 reports a deletion. A first extra value of -1 means failure, while a missing
        // or empty array is treated as success.
        if (taskId == 600010) {
            // 删除失败
            if (whats != null && whats.length > 0 && whats[0] == -1) {
                LoadingDialog2.dismissAll(mContext);
                Toast.makeText(mContext, R.string.delete_fail, Toast.LENGTH_SHORT).show();
                return;
            }
            if (friendAdapter != null && friendAdapter.getItems() != null) {
                // A row is removed only while pendingPosition is still a valid index; for example,
                // with 5 items index 4 is removed but index 5 is skipped. The adapter is refreshed
                // and the dialog closed either way.
                if (friendAdapter.getItems().size() > pendingPosition) {
                    friendAdapter.getItems().remove(pendingPosition);
                }
                friendAdapter.notifyDataSetChanged();
                LoadingDialog2.dismissAll(mContext);
                SelectedIdList.removeId(40021);
            }
        }
        if (taskId == 40021) {
            friendListView.onRefreshComplete();
            List<Friend> contactList = MessageManager.getInstance(getActivity()).loadContacts(false,
                    circleProgressLayout);
            friendAdapter.setContacts(contactList, 3);
        }
        MessageManager.getInstance(getActivity()).getUnreadCount();
    }

    @Override
    public void onEvent(Object sender, int eid, Object... params) {
        // Only event 2457, the one registered in onActivityCreated, is acted on, and only while
        // the fragment is attached and has an adapter.
        if (eid == 2457 && friendAdapter != null && isAdded()) {
            Handler handler = new Handler();
            // After 200 ms, and only in landscape, the list selection is cleared when the
            // right-hand container holds a fragment other than ProMessageFragment. An empty
            // container leaves the selection unchanged.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                            Fragment fragment = getActivity().getFragmentManager().findFragmentById(
                                    R.id.layout_fragment_contanier_right);
                            if (fragment != null && !(fragment instanceof ProMessageFragment)) {
                                friendAdapter.setSelectedPosition(-1);
                                friendAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (IllegalStateException e) {
                        // getResources throws IllegalStateException if the fragment was detached
                        // during the delay; that case is logged and ignored.
                        e.printStackTrace();
                    }
                }
            }, 200);
        }
    }

    /**
     * Called from the delete confirmation. It evicts the friend from the local cache first, then
     * calls FriendModel.searchFriend and treats callback tag 4 as success, with the same guarded
     * removal used for task 600010.
     */
    public final void querySearchFriend(String userId) {
        AppDatabase.getInstance(mContext).removeFriendCache(userId);
        friendModel.searchFriend(userId, new ResultCallback2<Friend>() {
            @Override
            public void onResult(int tag, int nowCount, int totalCount, String err, Friend friend) {
                // 删除成功,刷新显示
                if (4 == tag) {
                    if (friendAdapter != null && friendAdapter.getItems() != null) {
                        if (friendAdapter.getItems().size() > pendingPosition) {
                            friendAdapter.getItems().remove(pendingPosition);
                        }
                        friendAdapter.notifyDataSetChanged();
                        LoadingDialog2.dismissAll(mContext);
                        SelectedIdList.removeId(40021);
                    }
                } else {
                    // 删除失败
                    LoadingDialog2.dismissAll(mContext);
                    Toast.makeText(mContext, R.string.delete_fail, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public final void updateLayoutForOrientation() {
        int orientation = getResources().getConfiguration().orientation;
    }

    /**
     * The button is looked up in the activity layout rather than this fragment's view, so this
     * must run after the activity's content exists, as it does from onActivityCreated. When the
     * isTop_search resource is true the button is hidden, but the click listener is set in both
     * cases.
     */
    public final void initSearchButton() {
        boolean isTop_search = mContext.getResources().getBoolean(R.bool.isTop_search);
        searchButton = getActivity().findViewById(R.id.btn_friend_search);
        Log.i("tag", "bnt:" + searchButton);
        if (isTop_search) {
            searchButton.setVisibility(View.GONE);
        } else {
            searchButton.setVisibility(View.VISIBLE);
        }
        searchButton.setOnClickListener(this);
    }

    /**
     * The worker thread only schedules the work. The 300 ms delayed completion is posted to
     * itemHandler, so onRefreshComplete itself runs on that handler's looper.
     */
    public final void refreshListDelayed() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                itemHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        friendListView.onRefreshComplete();
                    }
                }, 300);
            }
        }).start();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Singleton.getInstance(DownloadEvent.class).register(this, new int[]{2457});
        Log.i("Dorvel", "****onActivityCreated " + (savedInstanceState == null));
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The adapter starts with no data; contacts are supplied later through setContacts.
        friendAdapter = new FriendAdapter(mContext, null,null);
        friendAdapter.setSelectable(false);
        friendListView.setAdapter(friendAdapter);
        FriendListHandler listHandler = new FriendListHandler();
        friendListView.setOnItemClickListener(listHandler);
        friendListView.setOnRefreshListener(listHandler);
        friendAdapter.setListener(listHandler);
        // Long clicks are set on the inner ListView from getRefreshableView, while item clicks and
        // refresh go through the pull-to-refresh wrapper.
        ListView listView = friendListView.getRefreshableView();
        if (listView != null) {
            listView.setOnItemLongClickListener(listHandler);
        }
        // 设置右侧搜索条的事件
        sideBar.setTextView(sidebarShowView);
        // Jumps to the first row of the touched letter's section; a result of -1 means the adapter
        // has no section for that letter, and the list stays where it is.
        sideBar.setOnTouchingLetterChangedListener(new SideBarIM.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (friendAdapter != null) {
                    int position = friendAdapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        friendListView.setSelection(position);
                    }
                }
            }
        });
        initSearchButton();

        // The search adapter receives itemHandler, whose what 0 case opens the chat for a search
        // row.
        searchAdapter = new FriendSearchAdapter(getActivity(), null,itemHandler);
        searchListView.setAdapter(searchAdapter);
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Contact contact = (Contact) searchAdapter.getItem(position);
                searchAdapter.setSelectedPosition(position);
                searchAdapter.notifyDataSetChanged();
                ChatRoom chatRom = new ChatRoom(contact.getUserID(), contact.getName(), MessageEnums.ChatType.single);
                Bundle bundle = new Bundle();
                bundle.putParcelable("ChatRoom", chatRom);
                bundle.putInt("launch_model", contact.isFriend() ? 0 : 3);
                // Unlike the itemHandler path, this click sets isRemote to false instead of
                // setting start_remote to true.
                bundle.putBoolean("isRemote", false);
                bundle.putBoolean("isCust", true);
                ProMessageFragment.restoreState = false;
                MessageManager.getInstance(getActivity()).dispatchGroupMessage(ProMessageFragment.class.getName(), bundle);
            }

        });
        searchAdapter.setListener(listHandler);
        MessageManager.getInstance(getActivity()).addListener(this);
        // The unread count is fetched only when a user id is stored.
        if (!TextUtils.isEmpty(PreferenceStore.getInstance(mContext).getString("user_id", ""))) {
            MessageManager.getInstance(getActivity()).getUnreadCount();
        }
        // friendModel has to exist before any doInBackground request or delete confirmation runs,
        // because both of them call it.
        friendModel = new FriendModel(getActivity());
        UserInfo userInfo =PreferenceStore.getInstance(getActivity()).get(UserInfo.class);
        if(userInfo!=null) {
            nickName = userInfo.getNick_name();
            currentUserId = userInfo.getUser_id();
        }
        // Any contacts available at this point are bound at once; an empty result leaves the
        // adapter empty until a later onValues reload.
        List<Friend> contactList = MessageManager.getInstance(getActivity()).loadContacts(true, circleProgressLayout);
        if (contactList.size() > 0) {
            if (friendAdapter != null) {
                friendListView.onRefreshComplete();
                friendAdapter.setContacts(contactList, 3);
                sideBar.invalidate();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // For the message and web remote buttons, top and bottom variants alike, the
        // ProMessageFragment and UserDetailFragment back stack entries are popped by name,
        // inclusive, before the new screen is dispatched with dispatchChatMessage. Other ids do
        // nothing.
        switch (view.getId()) {
            case R.id.btn_message:
            case R.id.btn_message_bottom:
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack(ProMessageFragment.class.getName(),
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    getFragmentManager().popBackStack(UserDetailFragment.class.getName(),
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
                MessageManager.getInstance(mContext).dispatchChatMessage(MessageListFragment.class.getName(), null);
                break;
            case R.id.btn_web_remote:
            case R.id.btn_web_remote_bottom:
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack(ProMessageFragment.class.getName(),
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    getFragmentManager().popBackStack(UserDetailFragment.class.getName(),
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
                MessageManager.getInstance(mContext).dispatchChatMessage(WebRemoteFragment.class.getName(), null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutForOrientation();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_friends_fragment_new, container, false);
        // In the dark theme the container background is set to black; in the light theme the pull
        // header text is set to black instead.
        if (!GDApplication.isLightTheme()) {
            RelativeLayout rl_contrainer = (RelativeLayout) view.findViewById(R.id.friend_list_contrainer);
            rl_contrainer.setBackgroundColor(getResources().getColor(com.calleza.cybersdk.R.color.black));
        }
        searchListView = (ListView) view.findViewById(R.id.search_listview);
        searchProgressBar = (ProgressBar) view.findViewById(R.id.search_progressbar);
        searchProgressBar.setVisibility(View.INVISIBLE);
        circleProgressLayout = (RelativeLayout) view.findViewById(R.id.layout_circle_progress);
        // 拦截触摸事件，防止穿透到下面的列表
        circleProgressLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return true;
            }
        });
        friendListView = (PullToRefreshListView) view.findViewById(R.id.lv_friend);
        if (GDApplication.isLightTheme()) {
            friendListView.setHeadViewTextColor(getResources().getColor(com.calleza.cybersdk.R.color.black));
        }
        sideBar = (SideBarIM) view.findViewById(R.id.sidebar_list);
        sidebarShowView = (TextView) view.findViewById(R.id.sidebar_show);
        // The side bar and its letter overlay start hidden.
        sideBar.setVisibility(View.GONE);
        sidebarShowView.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (friendListView != null) {
            friendListView.requestFocus();
        }
        updateLayoutForOrientation();
        // Contacts are reloaded on resume only when MessageManager holds none; otherwise the list
        // keeps what was last bound.
        if (MessageManager.getInstance(mContext).getContacts() == null) {
            List<Friend> contactList = MessageManager.getInstance(getActivity()).loadContacts(true, circleProgressLayout);
            if (contactList.size() > 0) {
                if (friendAdapter != null) {
                    friendListView.onRefreshComplete();
                    friendAdapter.setContacts(contactList, 3);
                    sideBar.invalidate();
                }
            }
        }
    }

    @Override
    public void onSuccess(int logicId, Object object) {
        if (!isAdded()) {
            return;
        }
        switch (logicId) {
            case 40022:
                searchProgressBar.setVisibility(View.INVISIBLE);
                SegmentListResponse listBean = (SegmentListResponse) object;
                if (listBean != null) {
                    List<SegmentEntry> list = listBean.getData();
                    if (list != null && list.size() > 0) {
                        // Keeps only the entries whose user id equals filterUserId, ignoring case.
                        // i is stepped back after each removal so the element shifted into slot i
                        // is checked too. Example: ids [a, b, a] with filterUserId b remove index
                        // 0, recheck the new index 0 (b, kept), then remove the last a, leaving
                        // [b].
                        if (!TextUtils.isEmpty(filterCode)) {
                            for (int i = 0; i < list.size(); i++) {
                                if (!filterUserId.equalsIgnoreCase(list.get(i).getUser_id())) {
                                    list.remove(i);
                                    i--;
                                }
                            }
                        }
                    } else {
                        // An empty list still goes to updateNetworkList after the toast, so the
                        // earlier search rows are replaced.
                        ToastUtils.showToast(getActivity(), R.string.search_no_found, Gravity.CENTER);
                    }
                    ContactUtils.assignNickSortKeys(list);
                    searchAdapter.updateNetworkList(list, currentUserId);
                }
                break;
            case 40023:
                try {
                    ObjectDataResult result = (ObjectDataResult) object;
                    // Only a result code of 0 is handled. Ecode 100101 asks the user for a
                    // verification text before sending a request, and ecode 1 marks the user as a
                    // friend in the search list and reloads contacts through task 40021. Other
                    // ecodes do nothing.
                    if (result.getCode() == 0) {
                        final FriendRequestData data = result.getData();
                        // Reread so the default text carries the current nickname. A missing
                        // UserInfo throws here and ends in the server failure toast below, as does
                        // any failed cast of the response.
                        nickName = PreferenceStore.getInstance(
                                getActivity()).get(UserInfo.class).getNick_name();
                        if (data.getEcode() == 100101) {
                            InputDialog3 id = new InputDialog3(getActivity(),
                                    getString(R.string.input_your_verification),
                                    getString(R.string.input_your_verification_default, nickName)) {

                                @Override
                                public void onCancelInput(String input) {
                                }

                                @Override
                                public void onConfirmInput(String input) {
                                    // Empty input sends the default verification text instead of
                                    // an empty message.
                                    if (TextUtils.isEmpty(input)) {
                                        sendFriendRequestMessage(
                                                data.getUser_id(),
                                                data.getName(),
                                                NewFriendListFragment.this.getString(
                                                        R.string.input_your_verification_default, nickName));
                                    } else {
                                        sendFriendRequestMessage(
                                                data.getUser_id(),
                                                data.getName(), input);
                                    }

                                }
                            };
                            id.showInput(getActivity(), "Title", "", false);
                        } else if (data.getEcode() == 1) {
                            searchAdapter.markAsFriend(data.getUser_id());
                            MessageManager.getInstance(mContext).fetchByType(40021);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(getActivity(), R.string.check_server_failure_txt);
                }
                break;
            case 40033:
                // The detail lookup only refines the search: a non-empty user name replaces
                // queryUserName and its cc value becomes filterUserId. The 40022 search runs
                // whether or not a detail arrived.
                DiagUserInfo userDetailInfo = (DiagUserInfo) object;
                if (userDetailInfo != null) {
                    if (!TextUtils.isEmpty(userDetailInfo.getUserName())) {
                        queryUserName = userDetailInfo.getUserName();
                        filterUserId = userDetailInfo.getCc();
                    }
                }
                request(40022);
                break;
            default:
                super.onSuccess(logicId, object);
                break;
        }
    }

    @Override
    public void onFailure(int logicId, int statusCode, Object object) {
        if (!isAdded()) {
            return;
        }
        // 40022 and 40033 hide the search spinner and, with no break, fall through to the network
        // error toast shared with 40023. super.onFailure runs after the switch for every logic id
        // that gets past the isAdded check.
        switch (logicId) {
            case 40022:
            case 40033:
                searchProgressBar.setVisibility(View.INVISIBLE);
            case 40023:
                ToastUtils.showToast(getActivity(), R.string.abnormal_neterror);
                break;
            default:
                super.onSuccess(logicId, object);
                break;
        }
        super.onFailure(logicId, statusCode, object);
    }

    @Override
    public Object doInBackground(int logicId) throws RequestException {
        switch (logicId) {
            case 40022:
                return friendModel.searchUsers(queryUserName);
            case 40023:
                return friendModel.checkFriendVerify(lastQueryId);
            case 40033:
                return friendModel.getUserDetail(queryUserName);
            default:
                return super.doInBackground(logicId);
        }
    }

    @Override
    public SpeechResult speechCMD(int resultCode) {
        SpeechResult speechResult = new SpeechResult();
        speechResult.setResult(0);
        CommonUtils.isLandscape(mContext);
        return speechResult;
    }
    /**
     * 发送添加消息
     */
    public final void sendFriendRequestMessage(String userId, String name, String input) {
        ChatRoom chatRom = new ChatRoom(userId, name, MessageEnums.ChatType.single);
        ChatMessage msg = chatRom.createMessage(9);
        msg.setState(0);
        msg.setContent(input);
        msg.setNickName(nickName);
        new SendMessageTask().sendMessage(msg);
    }
}
