/*
 * Shows the logged-in account's type and manages linked sub-users. A main account sees a list
 * filled by request code 2009231. Rows and dialogs post messages to messageHandler, which reloads
 * the list, deletes a sub-user or opens its options. A sub account gets a confirmation dialog that
 * starts request 2012101 to unbind from its main account. Each code sent to request() picks a
 * branch in doInBackground and again in onSuccess, so the codes must match across request(),
 * doInBackground, onSuccess and messageHandler. selectedPosition carries the row index from
 * deleteSubUser into both phases.
 */
package com.renvenix.x431pro.activity.setting.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.mine.fragment.PersonInfoFragmentForPad9;

import app.download.exception.RequestException;
import app.core.util.PreferenceStore;
import app.util3.ToastUtils;
import app.config.PermissionChecker;
import app.diagnose.ItemClickListener;
import app.net.BaseResponse;
import app.user.model.UserInfo;
import app.user.model.UserListResponse;
import app.user.request.ShopInfoRequester;
import app.diag.adapter.SubUserAdapter;
import app.userinfo.ApiCallback;
import app.userinfo.account.AccountManager;
import app.ui.dialog2.AddSubUserDialog;
import app.ui.dialog2.DialogHelper;
import app.ui.dialog2.LoadingDialog2;
import app.ui.dialog2.ModifySubUserDialog;
import app.util5.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户类型管理
 */
public class UserTypeManagerFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Backing list shared with userAdapter. It is mutated in place and then notified, so the
     * adapter keeps the same instance.
     */
    public List<UserInfo> userList = new ArrayList<>();
    public SubUserAdapter userAdapter;
    public View mainUserLayout;
    public View subUserLayout;
    public ImageView userTypeIcon;
    public TextView userNameView;
    public TextView userTypeView;
    public TextView userDescView;
    public TextView addSubUserView;
    public TextView removeMainUserView;
    public int selectedPosition; // 当前被选中管理的子账户
    public ListView userListView;
    /**
     * Created in onActivityCreated before initViews, because initViews can start a request that
     * doInBackground serves with it.
     */
    public ShopInfoRequester userInfoHelper;
    public LinearLayout bottomLayout;

    /**
     * Forwards bottom-menu clicks to onItemClick; registered with the refresh button in initViews.
     */
    public ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(int type, View view) {
            UserTypeManagerFragment.this.onItemClick(type, view);
        }
    };

    @Override
    public String getFragmentTitle() {
        return getString(R.string.user_type_manager);
    }

    @Override
    public int getSelectItem() {
        // The selected item id depends only on whether a PersonInfoFragmentForPad9 is registered
        // in the fragment manager.
        if (getFragmentManager().findFragmentByTag(PersonInfoFragmentForPad9.class
                .getName()) != null) {
            return 10;
        } else {
            return 51;
        }
    }

    public void onItemClick(int type, View view) {
        // Only type 0 triggers a reload; other types are ignored.
        if (type == 0) {
            loadUserList();
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_user_type_manager, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userInfoHelper = new ShopInfoRequester(mContext);
        initViews();
    }



    public final void initViews() {
        mainUserLayout = mContentView.findViewById(R.id.layout_main_user);
        subUserLayout = mContentView.findViewById(R.id.layout_sub_user);
        userTypeIcon = mContentView.findViewById(R.id.iv_user_type);
        userNameView = mContentView.findViewById(R.id.tv_user_name);
        // Account info may be null, in which case the name view keeps its layout text.
        if(AccountManager.getInstance().getAccountInfo()!=null){
            userNameView.setText(AccountManager.getInstance().getAccountInfo().getUser_name());
        }
        userTypeView = mContentView.findViewById(R.id.tv_user_type);
        userDescView = mContentView.findViewById(R.id.tv_des);
        // The main-account branch sets up the list, adapter, refresh menu and add button. The
        // sub-account branch only sets up the remove button, so fields such as userAdapter stay
        // null for sub accounts.
        if (AccountManager.getInstance().isMainLogin(mContext)) {// 主账户
            mainUserLayout.setVisibility(View.VISIBLE);
            subUserLayout.setVisibility(View.GONE);
            userListView = mContentView.findViewById(R.id.lv_user_type_manager);
            userAdapter = new SubUserAdapter(mContext, userList);
            // The adapter gets messageHandler so row actions come back as 2009232 or 2012091
            // messages.
            userAdapter.setHandler(messageHandler);
            userListView.setAdapter(userAdapter);
            bottomLayout = mContentView.findViewById(R.id.bottom_layout);
            resetBottomRightMenuByFragment(bottomLayout, itemClickListener, R.string.refresh);
            addSubUserView = mContentView.findViewById(R.id.tv_add_sub_user);
            addSubUserView.setOnClickListener(this);
            userTypeIcon.setImageResource(R.drawable.icon_user_type_main);
            userTypeView.setText(R.string.user_main);

            userDescView.setText(R.string.user_main_switch_des);
            // Runs last so the adapter and views it relies on are already set.
            loadUserList();
        } else {
            mainUserLayout.setVisibility(View.GONE);
            subUserLayout.setVisibility(View.VISIBLE);
            removeMainUserView = mContentView.findViewById(R.id.tv_remove_main_user);
            removeMainUserView.setOnClickListener(this);
            userTypeIcon.setImageResource(R.drawable.icon_user_type_sub);
            userTypeView.setText(R.string.user_sub);
            userDescView.setText(R.string.user_sub_switch_des);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_sub_user:
                // The add dialog shares messageHandler, so a message with what 2009231 from it
                // reloads the list.
                AddSubUserDialog dialog = new AddSubUserDialog(mContext);
                dialog.setHandler(messageHandler);
                dialog.show();
                break;
            case R.id.tv_remove_main_user:
                DialogHelper dialogHelper = new DialogHelper() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        // Unbinding runs only after the user confirms; cancel does nothing.
                        request(2012101);
                    }
                };
                dialogHelper.showCancelableDialog(mContext, R.string.tip_txt, R.string.confirm_remove, com.renvenix.location.R.string.confirm, R.string.cancel, true, true);
                break;
        }
    }

    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        switch (requestCode) {
            case 2009231:// 加载子账户列表
                // Lists sub-users of the current account id.
                return userInfoHelper.fetchUserList(AccountManager.getInstance().getUserId());
            case 2009232:// 删除子账户
                return userInfoHelper
                        .unbindUser(AccountManager.getInstance().getUserId(), userList.get(selectedPosition).getSubCc(), "");
            case 2012101:// 解除主账户绑定
                // Unbinds the stored user_id from the stored MAIN_USER_ID with third argument "1",
                // where sub-user deletion passes "".
                return userInfoHelper.unbindUser(PreferenceStore.getInstance(mContext).getString("MAIN_USER_ID"), PreferenceStore.getInstance(mContext).getString("user_id"), "1");
        }
        return super.doInBackground(requestCode);
    }

    @Override
    public void onSuccess(int requestType, Object result) {
        // Results arriving after the fragment is detached are dropped before touching mContext or
        // views.
        if (!isAdded()) {
            return;
        }
        // Dismisses the loading dialog opened by deleteSubUser or loadUserList, whichever request
        // finished.
        LoadingDialog2.dismissAll(mContext);
        switch (requestType) {
            case 2009232:
                if (result != null) {
                    BaseResponse r = (BaseResponse) result;
                    if (r.isSuccess()) {
                        // Removes by the same index used in doInBackground, so the list must not
                        // be reordered between the request and this response.
                        userList.remove(selectedPosition);
                        userAdapter.notifyDataSetChanged();
                        ToastUtils.showToast(mContext, R.string.delete_sub_user_success);
                    } else {
                        ToastUtils.showToast(mContext, R.string.delete_sub_user_failure);
                    }
                }
                break;
            case 2009231:
                if (result != null) {
                    UserListResponse r = (UserListResponse) result;
                    if (r.isSuccess()) {
                        // The list is cleared only on a successful response, so a failed reload
                        // keeps the previous entries.
                        userList.clear();
                        if (r.getUserList() != null) {
                            for (UserInfo user : r.getUserList()) {
                                // 判断子账户是否过期
                                user.setValid(user.getEndTime() >= r.getServerTime());
                                userList.add(user);
                            }
                        }
                        userAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 2012101:
                if (result != null) {
                    BaseResponse r = (BaseResponse) result;
                    if (r.isSuccess()) {
                        // On successful unbinding an ApiCallback is executed; failure only shows a
                        // toast.
                        ApiCallback apiCallback = new ApiCallback(mContext);
                        apiCallback.execute();
                    } else {
                        ToastUtils.showToast(mContext, R.string.unbind_failure);
                    }
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestType, int errorId, Object result) {
        if (!isAdded()) {
            return;
        }
        // Dismisses the loading dialog before the base class handles the error.
        LoadingDialog2.dismissAll(mContext);
        super.onFailure(requestType, errorId, result);
    }

    /**
     * Stores the index before the request because doInBackground and onSuccess read it from the
     * field rather than receiving it.
     */
    public void deleteSubUser(int position) {
        LoadingDialog2.showSilently(mContext);
        selectedPosition = position;
        request(2009232);
    }

    public final void loadUserList() {
        int userType = AccountManager.getInstance().getLoginUserType(mContext);
        // A login type of -1 takes the login path: it prompts for login if the network is up,
        // otherwise it shows a toast; no request is sent either way.
        if (userType == -1) {
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                PermissionChecker.checkLogin(mContext);
            } else {
                ToastUtils.showToast(mContext, R.string.login_tip);
            }
            return;
        }
        // Only type 2 loads the list; any other type, other than -1, gets an unsupported-authority
        // toast.
        if (AccountManager.getInstance().getLoginUserType(mContext) == 2) {// 主账户
            LoadingDialog2.showSilently(mContext);
            request(2009231);
        } else {
            ToastUtils.showToast(mContext, R.string.unsuppport_authority);
        }
    }

    public void showUserOptions(int position) {
        // Throws if position is outside userList, so senders must pass a current row index in
        // arg1.
        final UserInfo user = userList.get(position);
        ModifySubUserDialog dlg = new ModifySubUserDialog(mContext, user);
        dlg.setResultHandler(messageHandler);
        dlg.show();
    }

    /**
     * Central dispatch for adapter and dialog messages: what 2009231 reloads the list, 2009232
     * deletes the row in arg1, and 2012091 opens options for the row in arg1.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2009231:
                    loadUserList();
                    break;
                case 2009232:
                    int position = msg.arg1;
                    deleteSubUser(position);
                    break;
                case 2012091:
                    showUserOptions(msg.arg1);
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
