/*
 * Shows a friend verification request and lets the user accept it with an optional remark.
 * onAttach reads the VerificationMessage from the arguments, and onCreateFragmentView fills the
 * avatar, name and attached text from it. Tapping finish starts request 40027, which fetches the
 * peer in doInBackground. On a zero response code, onSuccess marks the verification as handled,
 * stores the friend locally and sends an acceptance chat message. It then either chains request
 * 2100 to send the remark or leaves the screen. The fields userInfo, remarkMessage and
 * peerNickName carry state between these callbacks.
 */
package com.renvenix.im.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.zenmeno.core.R;

import config.AppConstants;
import app.util4.StringUtil2;
import app.download.exception.RequestException;
import app.core.util.PreferenceStore;
import app.util3.ToastUtils;
import app.pro.diag.logic.friend.action.UserApi;
import app.dtc.model.Friend;
import app.dtc.model.VerificationMessage;
import app.net.BaseResponse;
import app.user.request.ShopInfoRequester;
import app.user.model.UserInfo;
import e.h.x.diag.ContactUtils;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.ui.dialog2.LoadingDialog2;
import app.init.MessageManager;
import app.database.AppDatabase;
import chat.send.SendMessageTask;
import chat.type.MessageEnums;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import message.model.ChatMessage;
import message.model.ChatRoom;

/**
 * 好友验证界面（添加备注）
 */
public class AddRemarksFragment extends BaseFragment {
    /**
     * Created in onActivityCreated and used only by the 2100 branch of doInBackground to send the
     * request together with remarkMessage.
     */
    public ShopInfoRequester friendService;
    public ImageView iconView;
    public TextView nameView;
    public LinearLayout remarkArea;
    public TextView tipsView;
    public EditText remarkEdit;
    public TextView closeButton;
    public TextView finishButton;
    public TextView addFriendsButton;
    public TextView remarkView;

    /**
     * Latest text reported by onTextChanged, kept so afterTextChanged can check its length.
     */
    public CharSequence remarkInput;

    public DisplayImageOptions imageOptions;

    /**
     * Nick name of the UserInfo held in PreferenceStore. It stays "" when none is stored, and
     * fills the acceptance message text and the message's peer nick name.
     */
    public String peerNickName = "";
    //好友验证信息
    public VerificationMessage userInfo = null;

    /**
     * Captured when finish is tapped, with blank input stored as "". A non-blank value makes the
     * 40027 success path chain request 2100.
     */
    public String remarkMessage = "";
    public UserApi userApi = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Without arguments userInfo stays null. The header is then left empty and request 40027
        // returns null.
        Bundle extras = getArguments();
        if (null != extras) {
            userInfo = (VerificationMessage) extras.get("info");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.title_message);
        userApi = new UserApi(getActivity());
        friendService = new ShopInfoRequester(mContext);
        // A missing stored user leaves peerNickName as "", so the acceptance text is formatted
        // with an empty name.
        UserInfo user = PreferenceStore.getInstance(getActivity()).getObject(UserInfo.class);
        if (null != user) {
            peerNickName = user.getNick_name();
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.renvenix.x431.diag.R.layout.golo_add_remarks_fragment, container, false);
        // The default logo covers loading, empty-URI and failed loads, and images are drawn with
        // corner radius 5.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(com.renvenix.x431.diag.R.drawable.ic_golo_logo_default);
        builder.showImageForEmptyUri(com.renvenix.x431.diag.R.drawable.ic_golo_logo_default);
        builder.showImageOnFail(com.renvenix.x431.diag.R.drawable.ic_golo_logo_default);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        builder.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5));
        imageOptions = builder.build();
        iconView = (ImageView) view.findViewById(androidx.work.R.id.icon);
        nameView = (TextView) view.findViewById(com.renvenix.x431.diag.R.id.tv_name);
        tipsView = (TextView) view.findViewById(com.renvenix.x431.diag.R.id.tips_content);
        remarkArea = (LinearLayout) view.findViewById(com.renvenix.x431.diag.R.id.remark_area);
        closeButton = (TextView) view.findViewById(com.renvenix.x431.diag.R.id.im_closed);
        finishButton = (TextView) view.findViewById(com.renvenix.x431.diag.R.id.im_finsh);
        addFriendsButton = (TextView) view.findViewById(com.renvenix.x431.diag.R.id.add_friends);
        remarkEdit = (EditText) view.findViewById(com.renvenix.x431.diag.R.id.im_remark);
        remarkView = (TextView) view.findViewById(com.renvenix.x431.diag.R.id.remark);
        // 焦点适配
        if (GDApplication.isFocusAdapt()) {
            closeButton.setFocusable(true);
            finishButton.setFocusable(true);
            closeButton.setBackgroundResource(com.renvenix.x431.diag.R.drawable.matco_bg_focus_transparent);
            finishButton.setBackgroundResource(com.renvenix.x431.diag.R.drawable.matco_bg_focus_transparent);
        }
        if (AppUtils.isThemeDark(getActivity())) {
            remarkEdit.setTextColor(AppUtils.getThemeColor(getActivity(), com.renvenix.x431.diag.R.attr.setting_normal_text_color));
        }
        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                remarkInput = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This only warns and does not cut the text. For example, typing the 10th
                // character shows the toast, and every further edit while the length stays at 10
                // or more shows it again.
                if (remarkInput.length() >= 10) {
                    ToastUtils.showToast(mContext, com.renvenix.x431.diag.R.string.text_over_limit);
                }
            }
        });
        // The avatar URL is built from the user id. The name falls back to the user id when the
        // nick name is empty, and the attached content is formatted into the tip string.
        if (userInfo != null) {
            String country = userInfo.getUser_id();
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(ContactUtils.getAvatarUrl(mContext, country),
                    iconView, imageOptions, null);
            nameView.setText(TextUtils.isEmpty(userInfo.getNick_name()) ? userInfo.getUser_id() : userInfo.getNick_name());
            tipsView.setText(String.format(getString(com.renvenix.x431.diag.R.string.attach_info_new),
                    userInfo.getContent()));
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops only when there is an entry, so on an empty back stack the tap does
                // nothing.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
            }
        });
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request 40027 is started before remarkMessage is read from the edit box, and
                // remarkMessage is only read later, in onSuccess.
                NetworkUtils.hideSoftInput(getActivity());
                request(40027);
                remarkMessage = !StringUtil2.isBlank(remarkEdit.getText().toString()) ? remarkEdit.getText().toString() : "";
            }
        });
        if (GDApplication.isMatco()) {
            RelativeLayout addRemarksArea = (RelativeLayout) view.findViewById(com.renvenix.x431.diag.R.id.add_remarks_area);
            addRemarksArea.setBackgroundResource(0);
        }
        if(GDApplication.isPadxPro()){
            nameView.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.white));
            tipsView.setTextColor(getResources().getColor(com.renvenix.x431.diag.R.color.menu_line));
            closeButton.setTextColor(getResources().getColor(com.renvenix.x431.diag.R.color.menu_line));
            addFriendsButton.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.white));
            finishButton.setTextColor(getResources().getColor(com.renvenix.x431.diag.R.color.menu_line));
            remarkView.setTextColor(getResources().getColor(com.renvenix.x431.diag.R.color.menu_line));
            remarkEdit.setBackgroundResource(0);
            remarkArea.setBackgroundResource(com.renvenix.x431.diag.R.drawable.textview_shape_padx_remark_bg);
        }
        return view;
    }

    // 左右两个键的点击事件的处理
    @Override
    public void rightTitleClickEvent(int id, View v) {
        // Case 0 hides the keyboard and falls through to default. Every id then reaches the
        // superclass handler.
        switch (id) {
            case 0:
                hideKeyboard();
            default:
                break;
        }
        super.rightTitleClickEvent(id, v);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only while the input method is active, using the remark box's
        // window token.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(remarkEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public Object doInBackground(int id) throws RequestException {
        // The ids here match those passed to request() and the cases in onSuccess. A null return
        // for 40027 lands in the 2100 branch of onSuccess.
        switch (id) {
            case 40027:
                if (null != userInfo) {
                    return userApi.fetchUser(userInfo.getUser_id());
                }
                return null;
            case 40026:
                // Updates the stored user's data with value 1, then reads that user back from the
                // database as the result.
                String userID = PreferenceStore.getInstance(mContext).getString("user_id");
                AppDatabase.getInstance(getActivity()).updateUserData(1, userID);
                return AppDatabase.getInstance(getActivity()).getUserFromDb(userID);
            case 2100:
                return friendService.sendFriendRequest(userInfo.getUser_id(), remarkMessage);
        }
        return super.doInBackground(id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            // 处理完好友验证信息（保存到本地 数据库）
            case 40027:
                // The result can arrive after the fragment is detached. Returning early avoids
                // getActivity() and getString() on a detached fragment, where getString throws
                // IllegalStateException.
                if (null != result) {
                    if (!isAdded()) {
                        return;
                    }
                    BaseResponse response = (BaseResponse) result;
                    // Only code 0 runs the accept flow. Any other code shows operation_failed and
                    // stays on the screen.
                    if (response.getCode() == 0) {
                        // 更新本地的验证消息
                        userInfo.setType(3);
                        // Type 3 is written to the in-memory verification before it is saved, so
                        // the database copy holds the new type.
                        AppDatabase.getInstance(getActivity()).saveVerification(userInfo);
                        // 添加联系人
                        saveFriendLocally();
                        // 发送添加好友的消息
                        sendFriendMessage(userInfo.getUser_id(), userInfo.getNick_name(), getString(com.renvenix.x431.diag.R.string.accpet_you_friend_request, peerNickName), true);
                        // 如果有备注修改备注，然后再退出当前界面
                        if (!StringUtil2.isBlank(remarkMessage)) {
                            // The back stack is popped in the 2100 branch once the remark is sent,
                            // not here.
                            request(2100);
                        } else {
                            if (getFragmentManager().getBackStackEntryCount() > 0) {
                                getFragmentManager().popBackStack();
                            }
                        }
                        break;
                    }
                    ToastUtils.showToast(mContext, com.renvenix.x431.diag.R.string.operation_failed);
                    break;
                }
                // 结果为空时，继续执行下面的处理
            // 修改备注
            case 2100:
                // Reached both when request 2100 succeeds and when request 40027 returned null.
                if (!isAdded()) {
                    return;
                }
                //dismiss 对话框
                LoadingDialog2.dismissAll(mContext);
                // 本地修改备注
                if (null != userInfo) {
                    // Renames the local conversation to the remark. After a null 40027 result,
                    // remarkMessage may be "".
                    MessageManager.getInstance(getActivity()).renameConversation(userInfo.getUser_id(), remarkMessage);
                }
                // 刷新列表
                MessageManager.getInstance(mContext).fetchByType(40021);
                // 返回上一界面
                if (null != getFragmentManager() && getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
                break;
            // No handling after the database update, and it does not pass on to the superclass.
            case 40026:
                break;
            default:
                super.onSuccess(requestCode, result);
                break;
        }
    }

    // 拼装好友消息
    public final void sendFriendMessage(String process_id, String nickName,
                                   String content, boolean flag) {
        // Builds a single-chat room keyed by process_id, creates a type-9 message in it, and sends
        // it with flag 1 for true or 2 for false.
        ChatRoom conversation = new ChatRoom(process_id, nickName,
                MessageEnums.ChatType.single);
        ChatMessage message = conversation
                .buildMessage(9);
        message.setFlag(flag ? 1 : 2);
        message.setContent(content);
        message.setPeerNickName(peerNickName);
        new SendMessageTask().send(message);
    }

    public final void saveFriendLocally() {
        // 如果本地不存在该好友，就插入一条好友数据
        if (AppDatabase.getInstance(AppConstants.appContext).getFriendById(userInfo
                .getUser_id()) == null) {
            Friend friend = new Friend();
            friend.setUser_id(userInfo.getUser_id());
            friend.setNick_name(userInfo.getNick_name());
            friend.setFace_thumb(userInfo.getFace_url());
            List<Friend> friends = new ArrayList<>();
            friends.add(friend);
            // 生成对应的排序索引
            ContactUtils.assignSortKeys(friends);
            AppDatabase.getInstance(AppConstants.appContext)
                    .friendDao().insert(friend);
            // 需要补充重置全局的联系人列表cache
            MessageManager.getInstance(AppConstants.appContext).setContacts(
                    AppDatabase.getInstance(AppConstants.appContext)
                            .getAllFriends());
            // 发送通知告诉联系人界面刷新视图
            MessageManager.getInstance(AppConstants.appContext).notifyListeners(
                    40021, 0);
        }
    }
}
