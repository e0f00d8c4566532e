/*
 * Keeps one process-wide account state: the current user info, the login user type and the account
 * type string, backed by PreferenceStore so values survive restarts. setAccountInfo saves the
 * pending type values and tells registered listeners of the new type, and notifyReset tells them
 * of a reset; both stay silent while a switch started by beginSwitch runs. Permission checks such
 * as hasAuthority and isPersonalAccount are derived from the login type, with 2 read as main and 0
 * or 1 as personal, and give fixed answers when technician portrait support is off.
 */
package app.userinfo.account;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.config.PermissionChecker;
import app.core.util.PreferenceStore;
import app.user.model.UserInfo;
import app.util4.Logger;

import java.util.ArrayList;
import java.util.List;

public class AccountManager {
    public static AccountManager instance;
    /**
     * Notified in order of registration; the same listener added twice is notified twice.
     */
    public List<AccountListener> listeners = new ArrayList<AccountListener>();
    public boolean subUserFlag;
    public int loginUserType;
    public UserInfo accountInfo;
    /**
     * While true, setAccountInfo and notifyReset skip their listener callbacks.
     */
    public boolean switching;
    public String accountType;

    public AccountManager() {
        // Defaults to 2, the type isMainUserType accepts, when nothing was stored.
        loginUserType = PreferenceStore.getInstance(GDApplication.getAppContext()).getInt("login_user_type", 2);
        accountType = PreferenceStore.getInstance(GDApplication.getAppContext()).getString("user_account_type","0");
    }

    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                // The second check under the class lock stops two callers that both saw null from
                // each building an instance.
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    public int getAccountIconResId(Context context) {
        String icon_name = "";
        if (GDApplication.isSupportTechnicianPortrait()) {
            if("0".equals(PreferenceStore.getInstance(GDApplication.getAppContext()).getString("user_account_type", "0"))){
                icon_name = "select_user_main";
            }else
            {
                icon_name = "select_user_sub";
            }
        } else {
            icon_name = "select_right_top_btn_mine";
        }
        // Looks the drawable up by name; getIdentifier returns 0 when no such drawable exists in
        // this package, and the default icon is used then.
        int resId = context.getResources().getIdentifier(icon_name, "drawable", context.getPackageName());
        if(resId == 0){
            resId = R.drawable.select_right_top_btn_mine;
        }
        return resId;
    }

    public String getAccountType(){
        if (!GDApplication.isSupportTechnicianPortrait()) {
            return "0";
        }
        // An expired sub user reads as type "0" even if another type is stored.
        if(PreferenceStore.getInstance(GDApplication.getAppContext()).getBoolean("expired_sub_user",false)){
            return "0";
        }
        Logger.debug("msp", "getAccountType:" + PreferenceStore.getInstance(GDApplication.getAppContext()).getString("user_account_type","0"));
        // Reads the stored value, not the accountType field set by setAccountType; the two meet
        // only once setAccountInfo saves the field.
        return PreferenceStore.getInstance(GDApplication.getAppContext()).getString("user_account_type","0");
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    /**
     * Suppresses listener notifications until the delay has passed.
     * @param delay
     */
    public void beginSwitch(long delay){
        switching = true;
        // Handler binds to the calling thread's Looper, so call this from a thread that has one,
        // such as the main thread. Each call posts its own reset, so overlapping switches end when
        // the first posted reset runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try{
                    switching = false;
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, delay);
    }

    public void addListener(AccountListener l){
        listeners.add(l);
        Logger.debug("msp", "addlistener:"+l.toString());
        Logger.debug("map", AccountManager.this.toString());
    }

    public void setAccountInfo(UserInfo info){
        // The info is kept even when portrait support is off; only the saving and the callbacks
        // are skipped then.
        this.accountInfo = info;
        if(!GDApplication.isSupportTechnicianPortrait()){
            return;
        }
        if (info != null) {
            // Saves the values set earlier by setAccountType and setLoginUserType, and stamps the
            // login type onto the info so getLoginUserType returns it.
            PreferenceStore.getInstance(GDApplication.getAppContext()).putString("user_account_type", accountType);
            PreferenceStore.getInstance(GDApplication.getAppContext()).putInt("login_user_type", this.loginUserType);
            this.accountInfo.setType(this.loginUserType);
            Log.e("msp", "accountType:"+accountType);
        }
        // Listeners are called even when info is null, and receive the type from getLoginUserType,
        // which is -1 when not logged in.
        if(!switching){
            if(listeners != null){
                for(int i = 0; i < listeners.size(); i++){
                    listeners.get(i).onAccountTypeChanged(getLoginUserType(GDApplication.getAppContext()));
                }
            }
        }
    }

    /**
     * 是否主账号
     *
     * @param type
     * @return boolean
     */
    public boolean isMainUserType(int type) {
        return type == 2;
    }

    /**
     * 获取登录账号类型
     *
     * @return int
     */
    public int getLoginUserType(Context ctx) {
        // Example: logged in with accountInfo of type 2 gives 2; logged in without info gives the
        // stored type or -1; logged out gives -1.
        if (PermissionChecker.isLoggedIn(ctx)) {
            if (accountInfo != null) {
                return accountInfo.getType();
            } else
                return PreferenceStore.getInstance(GDApplication.getAppContext()).getInt("login_user_type", -1);
        } else
            return -1;
    }

    public UserInfo getAccountInfo() {
        return accountInfo;
    }

    public void removeListener(AccountListener accountListener) {
        listeners.remove(accountListener);
        Logger.debug("msp", "removelistener:"+accountListener.toString());
        Logger.debug("map", AccountManager.this.toString());
    }

    public boolean isSubUserWithAccount(Context ctx){
        return subUserFlag && isPersonalAccount(ctx);
    }

    public boolean isMainLogin(Context ctx){
        if (GDApplication.isSupportTechnicianPortrait()) {
            return isMainUserType(getLoginUserType(ctx));
        }else{
            // Without portrait support every login counts as main, so hasAuthority is true.
            return true;
        }
    }


    /** Mall, renewal and similar account functions are the main account's. */
    public boolean hasAuthority(Context ctx) {
        return isMainLogin(ctx);
    }

    public boolean hasAwardAuthority(Context ctx) {
        return hasAuthority(ctx);
    }

    /** A sub account, which may not buy or renew software. */
    public boolean isUnauthorized(Context ctx) {
        return !hasAuthority(ctx);
    }

    public boolean isPersonalType(int type) {
        return type == 0
                || type == 1;
    }
    public boolean isPersonalAccount(Context ctx){
        if (GDApplication.isSupportTechnicianPortrait()) {
            return isPersonalType(getLoginUserType(ctx));
        }else{
            // Without portrait support no account counts as personal, so isExpiredSubUser and
            // isSubUserWithAccount are false too.
            return false;
        }
    }
    public String getUserId(){
        return accountInfo != null ? accountInfo.getUser_id():null;
    }

    public void setLoginUserType(int loginUserType) {
        this.loginUserType = loginUserType;
    }

    /** The red edition's account: the stored switch of that name, off when nothing set it. */
    public boolean isRedAccount(Context ctx){
        return PreferenceStore.getInstance(ctx).getBoolean("is_red_account", false);
    }

    public boolean isExpiredSubUser(Context ctx){
        // Both must hold: a personal login type and the stored expired flag.
        return isPersonalAccount(ctx) && PreferenceStore.getInstance(ctx).getBoolean("expired_sub_user",false) ;
    }

    public void notifyReset(){
        if(!GDApplication.isSupportTechnicianPortrait()){
            return;
        }
        // Same suppression as setAccountInfo: a reset during a switch is dropped, not deferred.
        if(!switching){
            if(listeners != null){
                for(int i = 0; i < listeners.size(); i++){
                    listeners.get(i).onAccountReset();
                }
            }
        }
    }
}
