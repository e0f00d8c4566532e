/*
 * Shows one list whose content depends on the mode read from the fragment arguments. In the
 * friend-picker modes it collects checked friends to create a group or invite them into an
 * existing one, in member mode it lists a group's members and can kick them, and in group mode it
 * lists the user's groups and opens a chat. Network work runs on TaskExecutor through GroupService
 * or GroupService2, and results return either through resultDispatcher, keyed by action type, or
 * through fetch callbacks that post to the UI thread. onAttach must run first because it reads the
 * arguments and registers the dispatcher, then onCreateFragmentView binds the views, and then
 * onActivityCreated fills the list. The three adapters share one row layout, and each keeps a
 * source list and a display list that its filter swaps under a lock, driven by the search box.
 */
package com.renvenix.im.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;

import app.core.util.PreferenceStore;
import app.common.core.callback.ResultCallback;
import config.ListenerRegistry;
import app.util4.ActionResult;
import app.upgrade.model.BaseResult;
import app.util4.DensityUtil;
import app.util4.ImageUrlHelper;
import app.util4.ResultDispatcher;
import app.util4.TaskExecutor;
import app.init.MessageManager;
import app.database.AppDatabase;
import app.group.bean.GroupInfo;
import app.group.bean.GroupMember2;
import group.base.GroupBase;
import app.group.service.GroupService;
import app.group.service.GroupService2;
import app.common.im.image.HeadTransformation;
import app.user.profile.GroupItem;
import e.h.x.diag.SimpleTextWatcher;
import app.common.ui.model.friend.bean.BeanUtils;
import app.dtc.model.Friend;
import app.util5.AppUtils;
import app.util5.StringUtils2;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.LoadingDialogUtil;
import app.ui.dialog2.MessageDialog;

import chat.type.MessageEnums;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import message.model.ChatRoom;

/**
 * 群聊管理界面
 *
 */
public class FriendSelectFragment extends BaseFragment implements View.OnClickListener {

    public TextView titleText;
    public SimpleTextWatcher textWatcher;
    public EditText searchInput;
    public ListView friendListView;
    public Button initiateButton;
    /**
     * 适配器
     */
    public FriendAdapter friendAdapter;
    /**
     * Built in onActivityCreated before any adapter exists; FriendAdapter and GroupMemberAdapter
     * pass it to every avatar load.
     */
    public com.nostra13.universalimageloader.core.DisplayImageOptions options;
    /**
     * Taken from the MODE argument in onAttach and stays 0 when that argument is absent. Values 0
     * and 1 show the friend picker (1 invites into groupId, 0 creates a new group), 2 lists the
     * members of groupId, and 3 lists the user's groups.
     */
    public int mode;
    /**
     * Read from the group_id argument; it is the group whose members are excluded from the picker,
     * fetched in mode 2, and targeted by invite and kick.
     */
    public String groupId;
    /**
     * Only the exact value "1" makes the kick-mode button visible in mode 2.
     */
    public String manage;
    public ImageView kickModeButton;
    public LinearLayout selectedFriendsLayout;
    public ImageView backButton;
    public TextView deleteFinishText;
    /**
     * Passed to the invite and create calls. In the shown code its only assignment is in the
     * createGroup success branch, from the cached group info.
     */
    public String groupName;
    public GroupAdapter groupAdapter;
    /**
     * Selects the region argument for avatar URLs: "CN" in any case gives "1" and every other
     * value gives "2". onActivityCreated replaces it with the stored current_country preference.
     */
    public String countryCode = "CN";
    /**
     * Hidden in modes 2 and 3, which have no selection strip.
     */
    public LinearLayout selectedAreaLayout;

    /**
     * Created only when the mode 2 member fetch returns, so it is null until then. The kick-mode
     * click and the kick result branch check it for null.
     */
    public GroupMemberAdapter groupMemberAdapter;
    /**
     * 处理群组操作的结果
     */
    public ResultDispatcher resultDispatcher = new ResultDispatcher(Looper.myLooper(), FriendSelectFragment.class.getName()) {
        @Override
        public void onResult(BaseResult result) {
            // Results can arrive after the fragment has been detached. Returning here keeps
            // mContext, getString and the views from being touched while the fragment is not
            // added.
            if (!isAdded()) {
                return;
            }
            // Only an ActionResult carries an action type. Each branch below handles one of four
            // actions and ignores every status other than successfully and failed.
            if (result instanceof ActionResult) {
                ActionResult actionResult = (ActionResult) result;
                if (actionResult.getAction() == ActionResult.ActionType.createGroup) {
                    switch (actionResult.getStatus()) {
                        case successfully:
                            LoadingDialogUtil.dismissAll(mContext);
                            // For a created group the result data is the new group id. When cached
                            // group info exists for that id, its name replaces groupName before
                            // the chat room is built.
                            String groupState = (String) actionResult.getData();
                            if (GroupBase.loadCachedInfo(groupState) != null) {
                                groupName = GroupBase
                                        .loadCachedInfo(groupState).getGroup_name();
                            }
                            final ChatRoom room = new ChatRoom(groupState, groupName,
                                    MessageEnums.ChatType.group);
                            // Arguments for the chat screen. isCust false matches the static
                            // isCustomerChat flag that is cleared on the next line.
                            final Bundle args = new Bundle();
                            args.putParcelable("ChatRoom", room);// 群组
                            args.putBoolean("isCust", false);
                            ProMessageFragment.isCustomerChat = false;
                            // Pops this picker off the back stack, if there is an entry, before
                            // the new chat is opened.
                            if (getActivity() != null && getActivity().getFragmentManager() != null) {
                                if (getActivity().getFragmentManager().getBackStackEntryCount() > 0) {
                                    getActivity().getFragmentManager().popBackStack();
                                }
                            }
                            // Builds an entry for the new group, stamped with the current time,
                            // that carries the cached group info.
                            GroupItem groupItem = new GroupItem(groupState, MessageEnums.ChatType.group.name());
                            groupItem.setTimestamp(System.currentTimeMillis());
                            groupItem.setGroup(GroupBase.loadCachedInfo(groupState));

                            // Index 0 puts the new group first in the shared in-memory list. The
                            // same item is then saved to the database so the entry persists beyond
                            // this list.
                            GroupBase.members.add(0, groupItem);
                            AppDatabase
                                    .getInstance(GDApplication.getAppContext())
                                    .getGroupItemDao().save(groupItem);


                            // The chat is opened on the main looper 500 ms after the back stack
                            // pop above. getActivity is evaluated when the runnable runs, not when
                            // it is posted.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    MessageManager.getInstance(getActivity()).dispatchGroupMessage(ProMessageFragment.class.getName(), args);
                                }
                            }, 500);
                            break;
                        case failed:
                            LoadingDialogUtil.dismissAll(mContext);
                            Toast.makeText(mContext, getString(R.string.check_server_failure_txt), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                } else if (actionResult.getAction() == ActionResult.ActionType.updateGroupList) {
                    switch (actionResult.getStatus()) {
                        case successfully:
                            LoadingDialogUtil.dismissAll(mContext);
                            // The instanceof check guards the cast to List, but the element type
                            // is not checked. Success with an empty list, or with data that is not
                            // a list, keeps whatever adapter the list already has.
                            if (actionResult.getData() instanceof List<?>) {
                                List<GroupInfo> groupInfos = (List<GroupInfo>) actionResult.getData();
                                if (groupInfos != null && groupInfos.size() > 0) {
                                    // Each successful refresh builds a fresh GroupAdapter. The
                                    // search filter therefore starts from the new groups and no
                                    // earlier query stays applied.
                                    groupAdapter = new GroupAdapter(mContext);
                                    friendListView.setAdapter(groupAdapter);
                                    groupAdapter.setGroups(groupInfos);
                                }
                            }
                            break;
                        case failed:
                            LoadingDialogUtil.dismissAll(mContext);
                            Toast.makeText(mContext, getString(R.string.check_server_failure_txt), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                } else if (actionResult.getAction() == ActionResult.ActionType.inviteMember) {
                    switch (actionResult.getStatus()) {
                        // A successful invite shows a toast and returns to the previous screen by
                        // popping the back stack.
                        case successfully:
                            Toast.makeText(mContext, getString(R.string.invite_member_success), Toast.LENGTH_SHORT).show();
                            LoadingDialogUtil.dismissAll(mContext);
                            if (getActivity() != null && getActivity().getFragmentManager() != null) {
                                if (getActivity().getFragmentManager().getBackStackEntryCount() > 0) {
                                    getActivity().getFragmentManager().popBackStack();
                                }
                            }
                            break;
                        case failed:
                            LoadingDialogUtil.dismissAll(mContext);
                            Toast.makeText(mContext, getString(R.string.check_server_failure_txt), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                } else if (actionResult.getAction() == ActionResult.ActionType.kickMember) {
                    if (!isAdded()) return;
                    switch (actionResult.getStatus()) {
                        case successfully:
                            Toast.makeText(mContext, getString(R.string.cargroup_setting_kick_group_success), Toast.LENGTH_SHORT).show();
                            LoadingDialogUtil.dismissAll(mContext);
                            // The data is a string whose part before the first underscore is
                            // compared to member user ids. For example, "1234_x" removes members
                            // with user_id "1234", and a value with no underscore is compared
                            // whole.
                            String kickId = (String) actionResult.getData();
                            //移除被踢的成员
                            if (groupMemberAdapter != null && groupMemberAdapter.getMembers() != null) {
                                // Walking backwards keeps the indexes still to be visited valid as
                                // rows are removed, and every matching row is dropped. The list
                                // edited is the one getMembers returns, which is the display list.
                                // While a search filter is active, that is a separate list from
                                // sourceMembers.
                                for (int i = groupMemberAdapter.getMembers().size() - 1; i >= 0; i--) {
                                    if (groupMemberAdapter.getMembers().get(i).getUser_id().equals(kickId.split("_")[0])) {
                                        groupMemberAdapter.getMembers().remove(i);
                                    }
                                }
                                groupMemberAdapter.notifyDataSetChanged();
                            }

                            break;
                        case failed:
                            LoadingDialogUtil.dismissAll(mContext);
                            Toast.makeText(mContext, getString(R.string.check_server_failure_txt), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    };

    /**
     * 把群成员删除
     */
    public void kickMember(final String member_id, final String userName) {
        // Shows the loading dialog and then runs the kick on the executor's worker thread. The
        // kickMember branch of resultDispatcher dismisses the dialog on success or failure.
        LoadingDialogUtil.showSecondary(mContext, mContext.getString(R.string.string_loading));
        TaskExecutor.getInstance(FriendSelectFragment.class.getName()).execute(new Runnable() {
            @Override
            public void run() {
                // If the executor has already interrupted this worker, no request is sent.
                if (!Thread.currentThread().isInterrupted()) {
                    new GroupService(mContext).kickMember(groupId, member_id, userName);
                }
            }
        });
    }

    /**
     * 邀请成员集合
     */
    public void inviteMembers(final String members) {

        // members is the comma-separated id string built in onClick, for example "12,34". The
        // outcome comes back as an inviteMember action, which on success also pops this screen.
        LoadingDialogUtil.showSecondary(mContext, mContext.getString(R.string.string_loading));
        TaskExecutor.getInstance(FriendSelectFragment.class.getName()).execute(new Runnable() {
            @Override
            public void run() {
                if (!Thread.currentThread().isInterrupted()) {
                    // The worker skips the call if it has been interrupted. groupName is passed as
                    // the field holds it at the moment the task runs.
                    new GroupService(mContext).inviteMembers(groupId, members, groupName, ActionResult.ActionType.inviteMember, false);
                }
            }
        });
    }

    /**
     * 创建讨论组
     */
    public void createGroup(final String ids) {
        // ids is the comma-separated list of checked friend ids. The new group id returns through
        // the createGroup branch of resultDispatcher, which opens the chat.
        LoadingDialogUtil.showSecondary(mContext, mContext.getString(R.string.string_loading));

        TaskExecutor.getInstance(FriendSelectFragment.class.getName()).execute(new Runnable() {
            @Override
            public void run() {
                if (!Thread.currentThread().isInterrupted()) {
                    // The first two arguments are passed as null. groupName and the action type go
                    // through unchanged, so the result is routed to the createGroup branch.
                    new GroupService(mContext).createGroup(null, null, ids, groupName, ActionResult.ActionType.createGroup);
                }
            }
        });

    }

    /**
     * Modes 0 and 1 both show the friend picker; onClick then uses mode to choose between creating
     * a group and inviting into one.
     */
    public final boolean isAddMode() {
        return mode == 0 || mode == 1;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The theme's default head drawable is used as the placeholder while loading, for an empty
        // URL, and on failure.
        int drawableRes = AppUtils.getAttrResId(mContext, R.attr.default_head);
        // Only modes 1 and 3 relabel the screen. The other modes keep the texts from the layout.
        if (mode == 1) {
            titleText.setText(getString(R.string.add_group_friends));
            initiateButton.setText(getString(R.string.add_status));
        }
        if (mode == 3) {
            titleText.setText(getString(R.string.my_group_chat));
        }
        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        builder.showImageOnLoading(drawableRes);
        builder.showImageForEmptyUri(drawableRes);
        builder.showImageOnFail(drawableRes);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        // A radius of 0 keeps avatars square in the square style; otherwise they are drawn with a
        // corner radius of 90.
        builder.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(AppUtils.isSquareStyle() ? 0 : 90));
        options = builder.build();
        // The stored current_country preference replaces the "CN" default before any avatar URL is
        // built.
        countryCode = PreferenceStore.getInstance(mContext).getString("current_country");
        if (isAddMode()) {
            friendAdapter = new FriendAdapter(mContext);
            friendListView.setAdapter(friendAdapter);


            // The list returned here is filtered in place below. Friends who are already members
            // and accounts whose is_customer_service flag is "1" are removed.
            final List<Friend> contacts = MessageManager.getInstance(getActivity()).sortContacts();
            // When there are no contacts, the adapter stays empty and none of the filtering runs.
            if (contacts.size() > 0 && friendAdapter != null) {
                // Look up the stored group for groupId; when none matches, the final else branch
                // removes only the is_customer_service accounts.
                final GroupInfo group = AppDatabase.getInstance(mContext).getGroupDao().findGroup(groupId);
                if (group != null) {
                    // When member ids are not stored yet, setItems after this block first shows
                    // the unfiltered contacts. The fetch callback then replaces them with the list
                    // that excludes current members.
                    if (group.getUser_ids() == null) {
                        LoadingDialogUtil.showSecondary(mContext, mContext.getString(R.string.string_loading));
                        TaskExecutor.getInstance(FriendSelectFragment.class.getName()).execute(new Runnable() {
                            @Override
                            public void run() {
                                if (!Thread.currentThread().isInterrupted()) {
                                    // The callback runs off the UI thread, so its work is posted
                                    // below.
                                    new GroupService2(mContext).fetchMembers(group, false,
                                            new ResultCallback<GroupInfo>() {
                                                @Override
                                                public void onResponse(int code, int responseCode,
                                                                       int status, String resultInfo, final GroupInfo t) {

                                                    // The fetch callback runs off the UI thread, so
                                                    // saving and refreshing the list are posted to the
                                                    // UI thread. Nothing is posted once the fragment
                                                    // has no activity.
                                                    final Activity activity = getActivity();
                                                    if (activity == null) return;
                                                    activity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            LoadingDialogUtil.dismissAll(mContext);
                                                            // The fetched group is saved before filtering. If it
                                                            // still has no user ids, the unfiltered list set
                                                            // earlier stays on screen.
                                                            AppDatabase.getInstance(mContext).getGroupDao().saveGroup(t);
                                                            if (t.getUser_ids() != null) {
                                                                // Walks backwards so removals do not shift the rows
                                                                // still to be checked. A contact is dropped when its
                                                                // user id is in the group's user ids or its
                                                                // is_customer_service flag is "1".
                                                                for (int i = contacts.size() - 1; i >= 0; i--) {
                                                                    if (t.getUser_ids().contains(contacts.get(i).getUser_id()) ||
                                                                            "1".equals(contacts.get(i).getIs_customer_service())) {
                                                                        contacts.remove(i);
                                                                    }
                                                                }
                                                                friendAdapter.setItems(contacts);
                                                            }
                                                        }
                                                    });
                                                }
                                            });
                                }
                            }
                        });

                    } else {
                        // The member ids are already stored, so the same exclusion runs
                        // synchronously and setItems below shows the final list at once.
                        for (int i = contacts.size() - 1; i >= 0; i--) {
                            if (group.getUser_ids().contains(contacts.get(i).getUser_id())
                                    || "1".equals(contacts.get(i).getIs_customer_service())) {
                                contacts.remove(i);
                            }
                        }
                    }
                } else {
                    // There is no stored group to exclude members from (which includes create
                    // mode), so only the is_customer_service accounts are dropped.
                    for (int i = contacts.size() - 1; i >= 0; i--) {
                        if ("1".equals(contacts.get(i).getIs_customer_service())) {
                            contacts.remove(i);
                        }
                    }
                }
                // Hands the adapter the same list object, which is shown as both the source and
                // the display list.
                friendAdapter.setItems(contacts);
            }
        } else if (mode == 2) {
            // Member mode has no selection strip, and the kick-mode button appears only when
            // manage is "1".
            selectedAreaLayout.setVisibility(View.GONE);
            if ("1".equals(manage)) {
                kickModeButton.setVisibility(View.VISIBLE);
            }
            // The cached group info is required. Without it no fetch runs and no adapter is
            // created, so search and kick mode do nothing.
            final GroupInfo group = GroupBase.loadCachedInfo(groupId);
            if (group != null) {
                LoadingDialogUtil.showSecondary(mContext, mContext.getString(R.string.string_loading));
                TaskExecutor.getInstance(FriendSelectFragment.class.getName()).execute(new Runnable() {
                    @Override
                    public void run() {
                        if (!Thread.currentThread().isInterrupted()) {
                            new GroupService2(mContext).fetchMembers(group, false,
                                    new ResultCallback<GroupInfo>() {
                                        @Override
                                        public void onResponse(int code, int responseCode, int status,
                                                               String resultInfo, final GroupInfo t) {

                                            final Activity activity = getActivity();
                                            if (activity == null) return;
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    LoadingDialogUtil.dismissAll(mContext);
                                                    AppDatabase.getInstance(mContext).getGroupDao().saveGroup(t);
                                                    // A new adapter is built on every fetch result, and
                                                    // its rows are read back from the database after the
                                                    // fetched group is saved, not taken from t.
                                                    groupMemberAdapter = new GroupMemberAdapter(mContext);
                                                    friendListView.setAdapter(groupMemberAdapter);
                                                    List<GroupMember2> mems = AppDatabase.getInstance(mContext).getGroupDao().findMembers(groupId);
                                                    // An empty or null member list leaves the new
                                                    // adapter with no rows.
                                                    if (mems != null && mems.size() > 0 && groupMemberAdapter != null) {
                                                        groupMemberAdapter.setMembers(mems);
                                                    }
                                                }
                                            });
                                        }
                                    });
                        }
                    }
                });
            }
        } else if (mode == 3) {
            // Group mode has no selection strip. The list is filled only when the updateGroupList
            // result reaches resultDispatcher.
            selectedAreaLayout.setVisibility(View.GONE);
            LoadingDialogUtil.showSecondary(mContext, mContext.getString(R.string.string_loading));
            TaskExecutor.getInstance(FriendSelectFragment.class.getName()).execute(new Runnable() {
                @Override
                public void run() {
                    if (!Thread.currentThread().isInterrupted()) {
                        // Each refresh is tagged with a fresh random UUID, and "0,1" is passed as
                        // given.
                        new GroupService(mContext).refreshGroupList(UUID.randomUUID().toString(), "0,1");
                    }
                }
            });
        }
        // Each edit is sent to the filter of the adapter that matches the mode. The last branch is
        // also reached whenever the adapters earlier in the chain are missing. In mode 2 before
        // members load, or in mode 3 before groups load, the text is dropped.
        textWatcher = new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                Filterable a = null;
                if (isAddMode() && friendAdapter != null && friendAdapter.getFilter() != null) {
                    a = friendAdapter;
                } else if (mode == 2 && groupMemberAdapter != null && groupMemberAdapter.getFilter() != null) {
                    a = groupMemberAdapter;
                } else if (groupAdapter != null && groupAdapter.getFilter() != null) {
                    a = groupAdapter;
                } else {
                    return;
                }
                // Android's Filter runs performFiltering on a worker thread and publishResults on
                // the UI thread, and a newer query supersedes a pending one.
                a.getFilter().filter(s.toString());
            }
        };
        searchInput.addTextChangedListener(textWatcher);
        /**
         * 列表Item点击事件
         */
        friendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // position indexes the displayed list, which may be filtered. A filtered list
                // holds the same Friend objects, so checked state survives clearing the search.
                if (isAddMode()) {//选择添加群成员
                    // Unchecking removes the strip avatar whose view id equals the friend's user
                    // id parsed as an int. For example, user id "1024" is found by view id 1024,
                    // so user ids must parse as integers.
                    if (friendAdapter.getItems().get(position).isChecked()) {
                        friendAdapter.getItems().get(position).setChecked(false);
                        if (selectedFriendsLayout.getChildCount() > 0) {
                            // Walks backwards so that removing views does not skip children, and
                            // removes every view with that id.
                            for (int i = selectedFriendsLayout.getChildCount() - 1; i >= 0; i--) {
                                ImageView tempImage = (ImageView) selectedFriendsLayout.getChildAt(i);
                                if (tempImage.getId() == Integer.parseInt(friendAdapter.getItems().get(position).getUser_id())) {
                                    selectedFriendsLayout.removeView(tempImage);
                                }
                            }
                        }

                    } else {
                        // Checking adds a 40 dp square avatar with 10 dp side margins to the
                        // strip. Its view id is set to the user id so the uncheck branch can find
                        // it.
                        friendAdapter.getItems().get(position).setChecked(true);
                        ImageView imageView = new ImageView(mContext);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(40.0F), DensityUtil.dp2px(40.0F));
                        params.setMargins(DensityUtil.dp2px(10.0F), 0, DensityUtil.dp2px(10.0F), 0);
                        imageView.setLayoutParams(params);
                        imageView.setId(Integer.parseInt(friendAdapter.getItems().get(position).getUser_id()));
                        // The region argument is "1" for CN and "2" otherwise, as in the adapters.
                        String url = ImageUrlHelper.buildAvatarUrl(friendAdapter.getItems().get(position).getUser_id(), null, countryCode.equalsIgnoreCase("CN") ? "1" : "2");

                        // A non-empty URL is loaded with Glide: the default head as placeholder,
                        // result caching on disk, a cross-fade, and HeadTransformation. An empty
                        // URL shows the default head directly.
                        if (!StringUtils2.isEmpty(url)) {
                            com.bumptech.glide.DrawableRequestBuilder imageRequest = Glide.with(mContext).load(url);
                            imageRequest.placeholder(AppUtils.getAttrResId(mContext, R.attr.default_head));
                            imageRequest.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT);
                            imageRequest.crossFade();
                            imageRequest.transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new HeadTransformation(mContext)});
                            imageRequest.into(imageView);

                        } else {
                            imageView.setImageResource(AppUtils.getAttrResId(mContext, R.attr.default_head));

                        }

                        selectedFriendsLayout.addView(imageView);
                    }

                    // Redraws the rows so the checkbox reflects the toggled state.
                    friendAdapter.notifyDataSetChanged();
                } else if (mode == 2) {
                    //群聊成员，点击可以踢人
                    if (groupMemberAdapter.manageMode) {
                        // Reacts only in kick mode. Members whose user_manage is "1" are not
                        // offered, which matches the rows that show no delete icon.
                        final GroupMember2 member = groupMemberAdapter.getMembers().get(position);
                        if ("1".equals(member.getUser_manage())) return;
                        // Confirmation text built from the member's name. The kick itself starts
                        // only when the confirm button is pressed.
                        String kickNotice = getString(R.string.kick_group_someone, member.getName());

                        BaseDialog dialog = new MessageDialog(getActivity(), getString(R.string.dialog_title_default),
                                kickNotice, true);
                        dialog.showButton1(R.string.btn_confirm, true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The name sent with the kick prefers the rename over the name,
                                // the same order the rows use for display.
                                kickMember(member.getUser_id(), StringUtils2.isEmpty(member.getRename()) ? member.getName()
                                        : member.getRename());
                            }
                        });

                        dialog.show();

                    }
                } else if (mode == 3) {
                    // Opens the chat for the clicked group. The group is saved locally only when
                    // findGroup(groupId) returns null.
                    final GroupInfo group = groupAdapter.getGroups().get(position);
                    if (group != null) {
                        if (AppDatabase.getInstance(mContext).getGroupDao().findGroup(groupId) == null) {
                            AppDatabase.getInstance(mContext).getGroupDao().saveGroup(group);
                        }
                        final ChatRoom room = new ChatRoom(group.getGroup_id(), group.getGroup_name(),
                                MessageEnums.ChatType.group);
                        // The room carries the group's manage value. Unlike the create flow, the
                        // chat is dispatched immediately and nothing is popped first.
                        room.setManage(group.getManage());
                        Bundle args = new Bundle();
                        args.putParcelable("ChatRoom", room);// 群组
                        args.putBoolean("isCust", false);
                        ProMessageFragment.isCustomerChat = false;
                        MessageManager.getInstance(getActivity()).dispatchGroupMessage(ProMessageFragment.class.getName(), args);
                    }
                }
            }
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments are read and the dispatcher registered here, before any view exists, so
        // results of requests started in later callbacks reach it. onDestroy removes the
        // registration.
        bundle = getArguments();
        ListenerRegistry.addListener(resultDispatcher);
        if (bundle != null) {
            // Each key is optional. Absent keys leave mode at 0 and groupId and manage at null.
            if (bundle.containsKey("MODE")) {
                mode = bundle.getInt("MODE");
            }
            if (bundle.containsKey("group_id")) {
                groupId = bundle.getString("group_id");
            }
            if (bundle.containsKey("manage")) {
                manage = bundle.getString("manage");
            }

        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.initiate_now://发起讨论组或添加讨论组成员
                // Collects checked friends from the displayed list only. Checked friends hidden by
                // an active search are left out. For example, checked ids 12 and 34 give "12,34,".
                StringBuilder ids = new StringBuilder();
                if (friendAdapter != null && friendAdapter.getItems() != null) {
                    for (int i = 0; i < friendAdapter.getItems().size(); i++) {
                        if (friendAdapter.getItems().get(i).isChecked()) {
                            ids.append(friendAdapter.getItems().get(i).getUser_id());
                            ids.append(",");
                        }
                    }
                }
                // Nothing checked shows the not-selected toast and sends no request.
                if (ids.length() > 0) {
                    String[] tempId = ids.toString().split(",");
                    if (tempId.length >= 1) {
                        // Drops the trailing comma, so "12,34," becomes "12,34".
                        ids = new StringBuilder(ids.toString().substring(0, ids.length() - 1));
                        // Mode 1 invites into groupId; any other mode that gets here (mode 0)
                        // creates a new group.
                        if (mode == 1) {//添加群成员
                            inviteMembers(ids.toString());//邀请成员
                        } else {
                            createGroup(ids.toString());//创建群组
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.not_selected_people_to_invite, Toast.LENGTH_SHORT).show();
                }


                break;
            case R.id.group_kick_mode://踢人模式
                // Kick mode needs the member adapter, which exists only after the fetch returns.
                // Entering it swaps the kick button for the finish text and redraws rows with
                // delete icons.
                if (groupMemberAdapter == null) break;
                groupMemberAdapter.setManageMode(true);
                groupMemberAdapter.notifyDataSetChanged();
                kickModeButton.setVisibility(View.GONE);
                deleteFinishText.setVisibility(View.VISIBLE);

                break;
            case R.id.delete_finish://结束删除
                // Leaves kick mode, hides the delete icons on the next redraw, and restores the
                // kick button.
                groupMemberAdapter.setManageMode(false);
                groupMemberAdapter.notifyDataSetChanged();
                kickModeButton.setVisibility(View.VISIBLE);
                deleteFinishText.setVisibility(View.GONE);

                break;
            case R.id.friend_select_back:
                // Modes 1 and 2 return by popping the back stack. Modes 0 and 3 refresh the chat
                // when in portrait, then dispatch DefaultFragment with null arguments.
                if (mode == 1 || mode == 2) {
                    if (getActivity() != null && getActivity().getFragmentManager() != null) {
                        if (getActivity().getFragmentManager().getBackStackEntryCount() > 0) {
                            getActivity().getFragmentManager().popBackStack();
                        }
                    }
                } else {
                    if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        MessageManager.getInstance(getActivity()).refreshChat();
                    }
                    MessageManager.getInstance(getActivity()).dispatchGroupMessage(DefaultFragment.class.getName(), (Bundle) null);
                }
                break;

        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        // Binds the views that onActivityCreated and the adapters use later. Four of them send
        // clicks to onClick, which tells them apart by view id.
        View v = inflater.inflate(R.layout.im_friends_select_fragment, container, false);
        searchInput = (EditText) v.findViewById(R.id.friend_search);
        friendListView = (ListView) v.findViewById(R.id.lv_friend);
        titleText = (TextView) v.findViewById(R.id.im_title);
        initiateButton = (Button) v.findViewById(R.id.initiate_now);
        initiateButton.setOnClickListener(this);
        kickModeButton = (ImageView) v.findViewById(R.id.group_kick_mode);
        kickModeButton.setOnClickListener(this);
        selectedFriendsLayout = (LinearLayout) v.findViewById(R.id.selected_friends);
        backButton = (ImageView) v.findViewById(R.id.friend_select_back);
        backButton.setOnClickListener(this);
        deleteFinishText = (TextView) v.findViewById(R.id.delete_finish);
        deleteFinishText.setOnClickListener(this);
        selectedAreaLayout = (LinearLayout) v.findViewById(R.id.selected_area);

        return v;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the dispatcher that onAttach added, so results arriving later no longer
        // reach this fragment.
        ListenerRegistry.removeListener(resultDispatcher);
    }


    /**
     * 好友列表的adapter
     */
    public class FriendAdapter extends BaseAdapter implements Filterable {
        /**
         * 上下文
         */
        public Context context;
        /**
         * 数据集合
         */
        public List<Friend> sourceFriends;
        /**
         * The rows on screen. It is the same list as sourceFriends until a non-empty search
         * replaces it with a new list of the same Friend objects.
         */
        public List<Friend> displayFriends;

        /**
         * 自定义过滤器
         */
        public FriendFilter filter;
        /**
         * 视图缓存类
         */
        public FriendViewHolder holder;

        /**
         * 构造函数
         */
        public FriendAdapter(Context context) {
            this.context = context;
        }

        /**
         * Guards only the swapping of the list references in setItems, getItems and
         * publishResults. getCount, getItem and getView read displayFriends without taking it.
         */
        public final Object lock = new Object();

        /**
         * Returns the live display list, not a copy. The item click and onClick toggle and read
         * checked flags through it.
         */
        public List<Friend> getItems() {
            synchronized (lock) {
                return displayFriends;
            }
        }

        /**
         * 填充数据
         */
        public void setItems(List<Friend> items) {
            // Both fields point at the caller's list and nothing is copied, so later edits the
            // caller makes to that list show through.
            synchronized (lock) {
                sourceFriends = items;
                displayFriends = items;
            }
            this.notifyDataSetChanged();
        }

        /**
         * 获取分类的字母首字符int表示值
         */
        public int getSectionChar(int position) {
            // Returns the upper-cased first character of the sort key as an int, for example 66
            // for a key starting with "b". A missing or empty key, or a bad position, falls into
            // the catch and returns -1.
            try {
                return displayFriends.get(position).getSortKey().toUpperCase()
                        .charAt(0);
            } catch (Exception e) {
                return -1;
            }
        }

        @Override
        public int getCount() {
            // Before setItems, or after a filter publishes a null list, the adapter reports no
            // rows.
            if (displayFriends != null) {
                return displayFriends.size();
            }
            return 0;
        }

        @Override
        public Filter getFilter() {
            // The filter is created once and reused, so consecutive queries share one instance.
            if (filter == null) {
                filter = new FriendFilter();
            }
            return filter;
        }

        @Override
        public Friend getItem(int position) {
            return displayFriends.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so they change whenever filtering reorders or drops rows.
            return position;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and reused with their holder stored in the tag. The holder
            // field ends up holding the last bound row's holder.
            if (convertView == null) {
                holder = new FriendViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_friends_select_list, null);
                holder.headView = (ImageView) convertView.findViewById(R.id.friend_head);
                holder.nameView = (TextView) convertView.findViewById(R.id.friend_name);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cbox_item);
                holder.catalogView = (TextView) convertView.findViewById(R.id.catalog);

                convertView.setTag(holder);
            } else {
                holder = (FriendViewHolder) convertView.getTag();
            }
            Friend friend = getItem(position);
            String name = "";
            // The display name is the rename, then the nick name, then the user name. When that is
            // still empty, the user id is shown.
            if (AppUtils.isNotEmpty(friend.getRename())) {
                name = friend.getRename();
            } else if (AppUtils.isNotEmpty(friend.getNick_name())) {
                name = friend.getNick_name();
            } else
                name = friend.getUser_name();
            if (BeanUtils.isNotNull(name)) {
                holder.nameView.setText(name);
            } else {
                holder.nameView.setText(friend.getUser_id());
            }
            // The avatar is loaded through Universal Image Loader with the shared options, which
            // supply the default head for loading, empty and failed states.
            String url = ImageUrlHelper.buildAvatarUrl(friend.getUser_id(), null, countryCode.equalsIgnoreCase("CN") ? "1" : "2");

            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, holder.headView, options, null);

            // A section header appears only on the row that findSectionPosition picks for this
            // initial. For example, sort keys "Amy", "Ann", "Bob" put headers on rows 0 and 2.
            int section = getSectionChar(position);
            if (position == findSectionPosition(section)) {
                holder.catalogView.setVisibility(View.VISIBLE);
                // The header shows the friend's whole sort key, not just its initial.
                holder.catalogView.setText(friend.getSortKey());
            } else {
                holder.catalogView.setVisibility(View.GONE);
            }
            holder.checkBox.setChecked(friend.isChecked());

            return convertView;
        }

        /**
         * 查找当前分类首字母的位置
         */
        public int findSectionPosition(int sectionChar) {
            // Returns the first displayed row whose sort key starts with the given character. Rows
            // with an unread count above 0 or a non-empty last text never count, so the header
            // lands on the next row without them, or nowhere when the result is -1.
            for (int i = 0; i < this.getCount(); i++) {
                if (displayFriends.get(i).getNoRead() <= 0 && TextUtils.isEmpty(displayFriends.get(i).getLastText()) && displayFriends.get(i).getSortKey().toUpperCase().charAt(0) == sectionChar) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * 视图缓存类
         *
         */
        public class FriendViewHolder {
            public TextView nameView;
            public ImageView headView;
            public TextView catalogView;
            public CheckBox checkBox;
        }


        /**
         * 自定义过滤器
         *
         */
        public class FriendFilter extends Filter {

            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                String string;
                if (constraint != null) {
                    string = constraint.toString().trim();
                } else {
                    string = "";
                }
                List<Friend> filterDatas = null;
                if (TextUtils.isEmpty(string)) {
                    filterDatas = sourceFriends;
                } else {
                    filterDatas = new ArrayList<>();
                    for (Friend friend : sourceFriends) {
                        if (!StringUtils2.isEmpty(friend.getNick_name())) {
                            if (friend.getNick_name().toLowerCase()
                                    .contains(string.toLowerCase())) {
                                filterDatas.add(friend);
                            }
                        }
                    }
                }
                results.values = filterDatas;
                // When the source list is null, the count stays 0 and the values stay null.
                if (null != filterDatas) {
                    results.count = filterDatas.size();
                }

                return results;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // The display list reference is swapped under the lock. An empty result
                // invalidates the list view instead of only notifying a change.
                synchronized (lock) {
                    displayFriends = (List<Friend>) results.values;
                }
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

        }

    }


    /**
     * Backs the mode 2 member list with the same source/display split and lazy filter as
     * FriendAdapter. Filtering matches on the member name, rows always hide the checkbox, and
     * manageMode shows a delete icon on each row whose user_manage is not "1".
     */
    public class GroupMemberAdapter extends BaseAdapter implements Filterable {
        /**
         * 上下文
         */
        public Context context;
        /**
         * 数据集合
         */
        public List<GroupMember2> sourceMembers;
        public List<GroupMember2> displayMembers;

        /**
         * Toggled only through setManageMode from onClick. The item click ignores members unless
         * it is true, and getView reads it to show delete icons.
         */
        public boolean manageMode;

        /**
         * 自定义过滤器
         */
        public MemberFilter filter;
        /**
         * 视图缓存类
         */
        public MemberViewHolder holder;

        /**
         * 构造函数
         */
        public GroupMemberAdapter(Context context) {
            this.context = context;
        }

        /**
         * Guards the list swaps in setMembers, getMembers and publishResults; the row reads in
         * getView do not use it.
         */
        public final Object lock = new Object();

        /**
         * Returns the live display list. The kick result branch removes rows from it directly and
         * then notifies the adapter.
         */
        public List<GroupMember2> getMembers() {
            synchronized (lock) {
                return displayMembers;
            }
        }

        /**
         * 填充数据
         */
        public void setMembers(List<GroupMember2> items) {
            // No copy is made, so the database result list becomes both the source and the display
            // list.
            synchronized (lock) {
                sourceMembers = items;
                displayMembers = items;
            }
            this.notifyDataSetChanged();
        }

        public void setManageMode(boolean manageMode){
            this.manageMode = manageMode;
        }

        /**
         * 获取分类的字母首字符int表示值
         */
        public int getSectionChar(int position) {
            // Same rule as the friend adapter, based on sort_key: an int character code, or -1 for
            // a missing or empty key or a bad position.
            try {
                return displayMembers.get(position).getSort_key().toUpperCase()
                        .charAt(0);
            } catch (Exception e) {
                return -1;
            }
        }

        @Override
        public int getCount() {
            if (displayMembers != null) {
                return displayMembers.size();
            }
            return 0;
        }

        @Override
        public Filter getFilter() {
            if (filter == null) {
                filter = new MemberFilter();
            }
            return filter;
        }

        @Override
        public GroupMember2 getItem(int position) {
            return displayMembers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new MemberViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_friends_select_list, null);
                holder.headView = (ImageView) convertView.findViewById(R.id.friend_head);
                holder.nameView = (TextView) convertView.findViewById(R.id.friend_name);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cbox_item);
                holder.catalogView = (TextView) convertView.findViewById(R.id.catalog);
                holder.deleteIcon = (ImageView) convertView.findViewById(R.id.delete_icon);
                convertView.setTag(holder);
            } else {
                holder = (MemberViewHolder) convertView.getTag();
            }
            GroupMember2 member = getItem(position);
            String name = "";
            // The rename is preferred over the name, and the user id is shown when both are empty.
            if (!StringUtils2.isEmpty(member.getRename())) {
                name = member.getRename();
            } else {
                name = member.getName();
            }
            if (!StringUtils2.isEmpty(name)) {
                holder.nameView.setText(name);
            } else {
                holder.nameView.setText(member.getUser_id());
            }

            String url = ImageUrlHelper.buildAvatarUrl(member.getUser_id(), null, countryCode.equalsIgnoreCase("CN") ? "1" : "2");

            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, holder.headView, options, null);

            // A header is shown on the first displayed member with this initial. Unlike friends,
            // no rows are skipped.
            int section = getSectionChar(position);
            if (position == findSectionPosition(section)) {
                holder.catalogView.setVisibility(View.VISIBLE);
                holder.catalogView.setText(member.getSort_key());
            } else {
                holder.catalogView.setVisibility(View.GONE);
            }
            holder.checkBox.setChecked(member.isChecked());
            //踢人模式，并且其他用户不是群主
            if(manageMode && !"1".equals(member.getUser_manage())){
                holder.deleteIcon.setVisibility(View.VISIBLE);
            }else{
                holder.deleteIcon.setVisibility(View.GONE);
            }
            // The checkbox is always hidden here, even though its checked state was set just
            // above.
            holder.checkBox.setVisibility(View.GONE);

            return convertView;
        }

        /**
         * 查找当前分类首字母的位置
         */
        public int findSectionPosition(int sectionChar) {
            // Returns the first row whose upper-cased sort_key starts with sectionChar, or -1 when
            // no row does.
            for (int i = 0; i < this.getCount(); i++) {
                if (displayMembers.get(i).getSort_key().toUpperCase().charAt(0) == sectionChar) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * 视图缓存类
         *
         */
        public class MemberViewHolder {
            public TextView nameView;
            public ImageView headView;
            public TextView catalogView;
            public CheckBox checkBox;
            public ImageView deleteIcon;
        }


        /**
         * 自定义过滤器
         *
         */
        public class MemberFilter extends Filter {

            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                String string;
                if (constraint != null) {
                    string = constraint.toString().trim();
                } else {
                    string = "";
                }
                List<GroupMember2> filterDatas = null;
                if (TextUtils.isEmpty(string)) {
                    filterDatas = sourceMembers;
                } else {
                    filterDatas = new ArrayList<>();
                    for (GroupMember2 member : sourceMembers) {
                        if (!StringUtils2.isEmpty(member.getName())) {
                            if (member.getName().toLowerCase()
                                    .contains(string.toLowerCase())) {
                                filterDatas.add(member);
                            }
                        }
                    }
                }
                results.values = filterDatas;
                if (null != filterDatas) {
                    results.count = filterDatas.size();
                }

                return results;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // An empty result invalidates the list instead of notifying a change.
                synchronized (lock) {
                    displayMembers = (List<GroupMember2>) results.values;
                }
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

        }

    }


    /**
     * Backs the mode 3 group list. Each row shows the group name with a fixed group icon and no
     * section header or checkbox, and searching matches the group name.
     */
    public class GroupAdapter extends BaseAdapter implements Filterable {
        /**
         * 上下文
         */
        public Context context;
        /**
         * 数据集合
         */
        public List<GroupInfo> sourceGroups;
        public List<GroupInfo> displayGroups;

        /**
         * 自定义过滤器
         */
        public GroupFilter filter;
        /**
         * 视图缓存类
         */
        public GroupViewHolder holder;

        /**
         * 构造函数
         */
        public GroupAdapter(Context context) {
            this.context = context;
        }

        public final Object lock = new Object();

        /**
         * Returns the displayed list, so a click position after filtering maps to the group
         * actually shown.
         */
        public List<GroupInfo> getGroups() {
            synchronized (lock) {
                return displayGroups;
            }
        }

        /**
         * 填充数据
         */
        public void setGroups(List<GroupInfo> items) {
            // Called only from the updateGroupList success branch, with the list taken from the
            // result data.
            synchronized (lock) {
                sourceGroups = items;
                displayGroups = items;
            }
            this.notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            if (displayGroups != null) {
                return displayGroups.size();
            }
            return 0;
        }

        @Override
        public Filter getFilter() {
            if (filter == null) {
                filter = new GroupFilter();
            }
            return filter;
        }

        @Override
        public GroupInfo getItem(int position) {
            return displayGroups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_friends_select_list, null);
                holder.headView = (ImageView) convertView.findViewById(R.id.friend_head);
                holder.nameView = (TextView) convertView.findViewById(R.id.friend_name);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cbox_item);
                holder.catalogView = (TextView) convertView.findViewById(R.id.catalog);

                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            // Group rows hide the header and checkbox and use one fixed drawable for every group.
            GroupInfo group = getItem(position);
            holder.catalogView.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.GONE);
            holder.nameView.setText(group.getGroup_name());
            //群组头像
            holder.headView.setImageResource(R.drawable.my_group_chat);
            return convertView;
        }

        /**
         * 视图缓存类
         *
         */
        public class GroupViewHolder {
            public TextView nameView;
            public ImageView headView;
            public TextView catalogView;
            public CheckBox checkBox;
        }


        /**
         * 自定义过滤器
         *
         */
        public class GroupFilter extends Filter {

            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                String string;
                if (constraint != null) {
                    string = constraint.toString().trim();
                } else {
                    string = "";
                }
                List<GroupInfo> filterDatas = null;
                if (TextUtils.isEmpty(string)) {
                    filterDatas = sourceGroups;
                } else {
                    filterDatas = new ArrayList<>();
                    for (GroupInfo g : sourceGroups) {
                        if (!StringUtils2.isEmpty(g.getGroup_name())) {
                            if (g.getGroup_name().toLowerCase()
                                    .contains(string.toLowerCase())) {
                                filterDatas.add(g);
                            }
                        }
                    }
                }
                results.values = filterDatas;
                if (null != filterDatas) {
                    results.count = filterDatas.size();
                }

                return results;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // The display reference is swapped under the lock. A count of 0 invalidates the
                // list view instead of refreshing it.
                synchronized (lock) {
                    displayGroups = (List<GroupInfo>) results.values;

                }
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

        }

    }
}
