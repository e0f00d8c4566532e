/*
 * Runs a friend search screen: typing a keyword and pressing search starts background request
 * 40022, which calls VersionQueryListener.searchByKeyword, and the result list fills a
 * FriendSearchAdapter. messageHandler is handed to that adapter, and its message 0 carries a user
 * id that starts request 40023, which calls queryById. Both requests pass their input through
 * fields (keyword, queryId) that doInBackground reads, so each field must be set before request is
 * called. Outcomes move to other screens through MessageManager.dispatchGroupMessage, which opens
 * UserDetailFragment, ProMessageFragment or DefaultFragment.
 */
package com.renvenix.im.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.widget.ClearEditText;
import com.zenmeno.core.R;

import app.download.exception.RequestException;
import app.core.util.PreferenceStore;
import im.friend.adapter.FriendSearchAdapter;
import app.host.StatusCallback;
import e.h.x.diag.Contact;
import e.h.x.diag.ContactUtils;
import e.h.x.diag.SimpleTextWatcher;
import app.main.features.remote.social.logic.VersionQueryListener;
import app.main.features.remote.social.model.AddFriendResult;
import app.dtc.model.ObjectDataResult;
import app.dtc.model.SegmentEntry;
import app.dtc.model.SegmentListResponse;
import app.user.model.UserInfo;
import app.util5.StringUtils2;
import app.init.MessageManager;
import chat.type.MessageEnums;

import java.util.ArrayList;
import java.util.List;

import message.model.ChatRoom;

public class AddFriendFragment extends BaseFragment {

    /*nickName：用户昵称    keyword：搜索关键字*/
    public String nickName = "", keyword = "";
    /**
     * Created in onActivityCreated, so the search click and the onSuccess branches rely on the
     * activity having been created before they run.
     */
    public FriendSearchAdapter friendAdapter;
    public ListView resultList;
    /**
     * Only cleared and handed to the adapter when a new search starts, so the previous results
     * disappear while the request runs.
     */
    public List<Contact> friends = new ArrayList<>();
    public ClearEditText searchEdit;
    public ProgressBar pb;
    public VersionQueryListener friendHelper = null;
    //搜索按钮,取消按钮
    public Button searchButton, cancelButton;
    /**
     * Set from message 0 in messageHandler and read by doInBackground for request 40023.
     */
    public String queryId = "";
    /**
     * Taken from the stored UserInfo and passed with every list update to the adapter; it stays
     * empty when no UserInfo is stored.
     */
    public String userId = "";
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // queryId has to be stored before request(40023), because the background step
                    // reads the field rather than a parameter.
                    queryId = (String) msg.obj;
                    request(40023);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.friends);
        // Adapter, listeners, helper and user fields are set on a fresh start, and again after a
        // state restore whenever the adapter is missing, since the search click and doInBackground
        // rely on friendAdapter and friendHelper.
        if (null == savedInstanceState || null == friendAdapter) {
            // resultList already exists here because onCreateFragmentView runs before
            // onActivityCreated in the fragment lifecycle.
            friendAdapter = new FriendSearchAdapter(getActivity(), null, messageHandler);
            resultList.setAdapter(friendAdapter);
            resultList.setOnItemClickListener(new FriendItemClickListener());

            friendAdapter.setListener(new StatusCallback() {

                @Override
                public void onResult(String eventType, String targetId, boolean isFriend) {
                    // Results whose targetId matches either of these two values, ignoring case,
                    // open nothing.
                    if (targetId.equalsIgnoreCase("friend_verification") || targetId.equalsIgnoreCase("666666")) return;
                    final Bundle bundle = new Bundle();
                    bundle.putString("target_id", targetId);
                    // nickName holds the nick name loaded from the stored UserInfo a few lines
                    // below, not a value taken from the clicked row.
                    bundle.putString("target_name", nickName);
                    bundle.putBoolean("isFriend", isFriend);
                    ProMessageFragment.isActive = false;
                    MessageManager.getInstance(getActivity()).dispatchGroupMessage(UserDetailFragment.class.getName(), bundle);
                }
            });

            friendHelper = new VersionQueryListener(getActivity());
            // If no UserInfo is stored, nickName and userId keep their empty-string defaults.
            UserInfo uerInfo = PreferenceStore.getInstance(getActivity()).get(UserInfo.class);
            if (uerInfo != null) {
                nickName = uerInfo.getNick_name();
                userId = uerInfo.getUser_id();
            }

        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View friendView = inflater.inflate(com.renvenix.x431.diag.R.layout.golo_addfriend_fragment, container, false);
        resultList = (ListView) friendView.findViewById(com.renvenix.x431.diag.R.id.search_listview);
        pb = (ProgressBar) friendView.findViewById(com.renvenix.x431.diag.R.id.search_progressbar);
        searchButton = (Button) friendView.findViewById(com.renvenix.x431.diag.R.id.btn_search);
        cancelButton = (Button) friendView.findViewById(com.renvenix.x431.diag.R.id.btn_cancle);
        // Starts hidden and becomes visible only while a search request runs; onSuccess and
        // onFailure for 40022 hide it again.
        pb.setVisibility(View.INVISIBLE);
        /*输入框动态监听*/
        searchEdit = (ClearEditText) friendView.findViewById(com.renvenix.x431.diag.R.id.golo_search);
        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text that is not empty shows the search button and hides cancel, so at any time
                // only one of the two can be tapped.
                if (!StringUtils2.isEmpty(searchEdit.getText().toString())) {
                    //处于检索状态
                    cancelButton.setVisibility(View.INVISIBLE);
                    searchButton.setVisibility(View.VISIBLE);
                } else {
                    //处于初始状态
                    searchButton.setVisibility(View.INVISIBLE);
                    cancelButton.setVisibility(View.VISIBLE);
                }
            }
        });
        searchEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The keyboard is hidden whenever the field loses focus, using the token of the
                // view that lost it.
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

            }
        });
        //点击取消按钮
        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setTitle(R.string.friends);
                // Resets the title and switches to DefaultFragment with no arguments, leaving this
                // screen.
                MessageManager.getInstance(getActivity())
                        .dispatchGroupMessage(DefaultFragment.class.getName(), (Bundle) null);
            }
        });
        //搜索按钮监听
        searchButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!StringUtils2.isEmpty(searchEdit.getText().toString())) {
                    //清除记录的好友信息
                    friends.clear();
                    // The adapter is emptied before the request starts, so results from an earlier
                    // search never show next to new ones.
                    friendAdapter.updateNetworkList(friends, userId);
                    // keyword is captured here, at click time, because doInBackground(40022) reads
                    // this field and not the text box.
                    keyword = searchEdit.getText().toString();
                    //启动进度条
                    pb.setVisibility(View.VISIBLE);
                    AddFriendFragment.this.request(40022);

                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(arg0.getWindowToken(), 0);
                } else {
                    // An empty box starts no request; a centred long toast asks for input instead.
                    NToast.longToast(getActivity(), com.renvenix.x431.diag.R.string.please_input_search_info, Gravity.CENTER);
                }

            }
        });
        return friendView;
    }
    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case 40022:
                //隐藏进度条
                pb.setVisibility(View.INVISIBLE);
                SegmentListResponse response = (SegmentListResponse) result;
                if (null != response) {

                    List<SegmentEntry> users = response.getData();
                    // An empty or null list only adds a "not found" toast; the code below still
                    // runs and hands the list to the adapter.
                    if (null == users || users.size() <= 0) {
                        NToast.longToast(getActivity(), com.renvenix.x431.diag.R.string.search_no_found, Gravity.CENTER);
                    }
                    // Sort keys are assigned to the entries before the adapter receives them.
                    ContactUtils.assignNickSortKeys(users);
                    friendAdapter.updateNetworkList(users, userId);
                }
                break;
            case 40023:
                try {
                    // Any cast error or null data here is caught below and reported as a short
                    // server-failure toast.
                    ObjectDataResult result1 = (ObjectDataResult) result;
                    // Only code 0 is handled; any other code leaves the screen unchanged.
                    if (result1.getCode() == 0) {
                        AddFriendResult item = result1.getData();
                        // Ecode 100101 opens the user detail screen with add_friend_flag set to
                        // true; ecode 1 marks the row as a friend and starts fetch type 40021. Any
                        // other ecode does nothing.
                        if (item.getEcode() == 100101) {
                            final Bundle bundle1 = new Bundle();
                            bundle1.putString("target_id", item.getUser_id());
                            bundle1.putString("target_name", item.getUser_name());
                            bundle1.putBoolean("add_friend_flag", true);
                            ProMessageFragment.isActive = false;
                            MessageManager.getInstance(getActivity())
                                    .dispatchGroupMessage(UserDetailFragment.class.getName(), bundle1);
                        } else if (item.getEcode() == 1) {  //已经是好友
                            friendAdapter.markAsFriend(item.getUser_id());
                            //更新好友列表
                            MessageManager.getInstance(mContext).fetchByType(40021);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    NToast.shortToast(getActivity(), com.renvenix.x431.diag.R.string.check_server_failure_txt);
                }
                break;
            default:
                super.onSuccess(requestCode, result);
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // The base class handles the failure first; only the search request needs the progress bar
        // hidden, because 40023 never shows it.
        super.onFailure(requestCode, state, result);
        switch (requestCode) {
            case 40022:
                //隐藏进度条
                pb.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        Object obj = null;
        switch (requestCode) {
            case 40022:
                obj = friendHelper.searchByKeyword(keyword);
                break;
            case 40023:
                obj = friendHelper.queryById(queryId);
                break;
            default:
                obj = super.doInBackground(requestCode);
                break;
        }
        return obj;
    }

    /**
     * Opens a single chat for the tapped row through ProMessageFragment.
     */
    public class FriendItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes the adapter directly, so the row must hold a Contact or the cast
            // fails.
            Contact contact = (Contact) friendAdapter.getItem(position);
            ChatRoom chatRoom = new ChatRoom(contact.getUserID(), contact.getName(), MessageEnums.ChatType.single);
            Bundle bundle = new Bundle();
            bundle.putParcelable("ChatRoom", chatRoom);
            // Friends open with launch_model 0 and other users with 3; isRemote is always false
            // from this screen.
            bundle.putInt("launch_model", contact.isFriend() ? 0 : 3);
            bundle.putBoolean("isRemote", false);
            // Cleared before every dispatch to a message or detail screen, as the other navigation
            // paths in this class also do.
            ProMessageFragment.isActive = false;
            MessageManager.getInstance(getActivity()).dispatchGroupMessage(ProMessageFragment.class.getName(), bundle);

        }

    }
}
