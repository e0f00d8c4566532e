/*
 * Decides, as one link in a chain of diagnose-start checks, whether a Norvino 3.0 box should get a
 * logo, system or application update before diagnosis goes on. diagnoseInit must run first,
 * because it sets the context, parameters, callback and settings manager that every other method
 * reads. diagnoseStart either reports success, which hands control to next(), or offers an update
 * through a confirm dialog. An up-to-date system version leads on to the application check, and a
 * locally recorded version that looks outdated is queried again before any dialog appears.
 * Confirming, or a forced logo update on an unavailable device, sets mIsNeedBreak and
 * mNorvino30UpdateType and reports failure; startFailedAction reads that type to open
 * Norvino30SystemUpdateActivity.
 */
package com.renvenix.x431pro.activity.diagnose.assist;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.renvenix.diagnosemodule.DiagnoseEdgeParameters;
import com.renvenix.diagnosemodule.IDiagnoseEdgeLogic;
import com.renvenix.diagnosemodule.IDiagnoseEdgeLogicCallback;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.mine.Norvino30SystemUpdateActivity;

import app.core.util.PreferenceStore;
import app.ethernet.DeviceLink;
import app.ethernet.DeviceManager;
import app.ethernet.SettingsManager;
import app.ethernet.util.DebugLog;
import app.ethernet.util.DeviceUtils2;
import app.norvino.update.SystemUpdater;
import app.norvino.update.VersionQueryCallback;
import app.ui.dialog2.LoadingDialogUtil;
import app.ui.dialog2.MessageDialog;
import app.util5.NetworkUtils;
import app.util5.PathUtils;

/**
 * <p>
 * Title:Norvino30SystemUpdateDiagnoseEdgeLogic.java
 * </p>
 * <p>
 * Description: 智能连接盒3.0升级的检测逻辑。
 * </p>
 */
public class Norvino30SystemUpdateDiagnoseEdgeLogic implements IDiagnoseEdgeLogic {
    public static final String TAG = "Smartbox30SystemUpdateDiagnoseEdgeLogic";
    public Context mContext;
    public DiagnoseEdgeParameters mDiagnoseEdgeParameters;
    public IDiagnoseEdgeLogicCallback mDiagnoseEdgeLogicCallback;
    public IDiagnoseEdgeLogic mDiagnoseEdgeLogic;
    /**
     * Set to true only when an update is accepted or a logo update is forced; isNeedBreak returns
     * it, and diagnoseInit resets it to false.
     */
    public boolean mIsNeedBreak;
    /**
     * 0 means system, 1 means application and 2 means logo; startFailedAction uses it to pick the
     * extras it sends.
     */
    public int mNorvino30UpdateType;
    /**
     * Formatted only when a system or application update is confirmed; a logo update leaves it as
     * the empty string set in diagnoseInit.
     */
    public String mNewVersionTips;
    /**
     * Holds, per serial number, the check state and the last queried system and application
     * versions.
     */
    public SettingsManager mDPUDownloadbinVersionManager;
    /**
     * Loaded only in diagnoseInit. The cancel button writes the preference but not this field, so
     * a cancel takes effect at the next diagnoseInit.
     */
    public boolean mIsManuallyCancelLogoUpdate;
    public static final String IS_MANUALLY_CANCEL_LOGO_UPDATE = "is_manually_cancel_logo_update";
    /**
     * Receives the result started by queryVersion; a null result is treated as a failed query.
     */
    public VersionQueryCallback mNorvino30QueryVersionCallback = new VersionQueryCallback() {
        @Override
        public void queryVersionFinished(DeviceLink.QueryResult result) {
        if (result != null) {
            if (!TextUtils.isEmpty(result.getSystemVersion())) {
                // Versions are normalized before they are stored, so later local checks compare
                // the same form that a fresh query produces.
                mDPUDownloadbinVersionManager.setSystemVersion(mDiagnoseEdgeParameters.getSerialNo(), SystemUpdater.normalizeVersion(result.getSystemVersion()));
            }
            if (!TextUtils.isEmpty(result.getApplicationVersion())) {
                mDPUDownloadbinVersionManager.setApplicationVersion(mDiagnoseEdgeParameters.getSerialNo(), SystemUpdater.normalizeVersion(result.getApplicationVersion()));
            }
        // State "1" makes the next diagnoseStart use these stored versions instead of querying
        // again; it is set even if both versions were empty.
        mDPUDownloadbinVersionManager.setCheckState(mDiagnoseEdgeParameters.getSerialNo(), "1");
                // The flag true marks the version as freshly queried, so a needed update goes
                // straight to the dialog and the loading dialog from queryVersion is dismissed.
                checkNeedUpgradeSystem(SystemUpdater.normalizeVersion(result.getSystemVersion()), true);

            } else {
                // On failure the loading dialog is closed and success is reported, so a failed
                // query never blocks diagnosis.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogUtil.dismissAll(mContext);
                        //查询失败时，若仍为未查询状态（0），则置为-1。
                        if (mDPUDownloadbinVersionManager.getCheckState(mDiagnoseEdgeParameters.getSerialNo()) == 0) {
                            // With state -1, later diagnoseStart calls skip the firmware checks
                            // and fall through to success.
                            mDPUDownloadbinVersionManager.setCheckState(mDiagnoseEdgeParameters.getSerialNo(), "-1");
                        }
            		    mDiagnoseEdgeLogicCallback.diagnoseStartSuccessfully(Norvino30SystemUpdateDiagnoseEdgeLogic.this, next());
                    }
                });
            }
        }
    };
    /**
     * Bound to the looper of the thread that builds this object; it is used only through post, and
     * handleMessage adds nothing.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    
    @Override
    public void diagnoseInit(Context context, DiagnoseEdgeParameters diagnoseEdgeParameters, IDiagnoseEdgeLogicCallback iDiagnoseEdgeLogicCallback) {
        if (DebugLog.enabled) {
            DebugLog.log(TAG, "Norvino30SystemUpdateDiagnoseEdgeLogic diagnoseInit");
        }
        // Resets per-run state so that a reused instance starts without an earlier run's update
        // type, break flag or tips.
        mNorvino30UpdateType = 0;
        mContext = context;
        mDiagnoseEdgeParameters = diagnoseEdgeParameters;
        mDiagnoseEdgeLogicCallback = iDiagnoseEdgeLogicCallback;
        mDPUDownloadbinVersionManager = SettingsManager.getInstance(PathUtils.getDownloadbinPath());
        mIsNeedBreak = false;
        mNewVersionTips = "";
        mIsManuallyCancelLogoUpdate = PreferenceStore.getInstance(mContext).getBoolean(IS_MANUALLY_CANCEL_LOGO_UPDATE, false);
    }
    
    @Override
    public void diagnoseStart() {
    	if(DeviceUtils2.isNorvino30(mContext, mDiagnoseEdgeParameters.getSerialNo()) ){// 如果是Smartbox3.0设备；
    	    // By Java precedence this reads (type 3 and available) or type 1, so a device of type
    	    // 1 passes without the availability check.
    	    if(DeviceManager.getInstance().getDeviceType() == 3 && DeviceManager.getInstance().isAvailable(mContext) || DeviceManager.getInstance().getDeviceType() == 1) {
        	    // A pending logo update wins over the firmware check unless the user has cancelled
        	    // it before. On confirm, mIsNeedBreak is set and the update type is 2, so startFailedAction
        	    // opens the logo update.
        	    if(NetworkUtils.needsLogoUpdate(mDiagnoseEdgeParameters.getSerialNo()) && !mIsManuallyCancelLogoUpdate) {
        	        mHandler.post(new Runnable() {
        	            @Override
        	            public void run() {
        	                showMessageDialog(2, "", "");
                        }
                    });
        	        return;
        	    }
        	    //如果最新升级固件没有查询过，则查询。
                int checkedState = mDPUDownloadbinVersionManager.getCheckState(mDiagnoseEdgeParameters.getSerialNo());
        	    if (checkedState == 0) {//0表示尚未查询。
        	        // Control continues asynchronously in mNorvino30QueryVersionCallback, which
        	        // leads to the system check with the flag true.
        	        queryVersion();
        	        return;
        	    } else if (checkedState > 0) {
        	        //大于0表示已查询过，使用本地记录的最新版本检查。
        	        checkNeedUpgradeSystem(mDPUDownloadbinVersionManager.getSystemVersion(mDiagnoseEdgeParameters.getSerialNo()), false);
        	        // The local path passes the flag false, so a record that looks outdated causes
        	        // a fresh query in checkNeedUpgrade instead of an immediate dialog.
        	        return;
        	    } else if (checkedState < 0) {
        	        // -1表示不需要检查最新升级固件。
        	    }
    	    } else {
    	        // On a device that fails the availability test, a pending logo update is forced
    	        // without a dialog, but a saved manual cancel still suppresses it.
    	        if(NetworkUtils.needsLogoUpdate(mDiagnoseEdgeParameters.getSerialNo()) && !mIsManuallyCancelLogoUpdate) {
    	            mHandler.post(new Runnable() {
    	                @Override
    	                public void run() {
    	                    mIsNeedBreak = true;
    	                    mNorvino30UpdateType = 2;
    	                    // Reporting failure after setting type 2 leads startFailedAction to
    	                    // open the logo update.
    	                    mDiagnoseEdgeLogicCallback.diagnoseStartFailed(Norvino30SystemUpdateDiagnoseEdgeLogic.this, next());
                        }
                    });
    	            return;
    	        }
    	    }
    	}

        // Reached when the device is not a Norvino 3.0, when the check state is negative, or when
        // no logo update is needed on an unavailable device.
        mDiagnoseEdgeLogicCallback.diagnoseStartSuccessfully(this, next());
    }

    @Override
    public int getSortNo() {
        return 100;
    }

    @Override
    public boolean isForbidden() {
        return false;
    }

    @Override
    public boolean isNeedBreak() {
        return mIsNeedBreak;
    }

    @Override
    public void setNext(IDiagnoseEdgeLogic nextDiagnoseEdgeLogic) {
        mDiagnoseEdgeLogic = nextDiagnoseEdgeLogic;
    }

    @Override
    public IDiagnoseEdgeLogic next() {
        return mDiagnoseEdgeLogic;
    }
    
    private void queryVersion() {
        // The loading dialog shown here is dismissed only on paths that carry the flag true, or
        // when the query result is null.
        LoadingDialogUtil.showSilently(mContext);
        SystemUpdater.queryVersion(mNorvino30QueryVersionCallback);
    }
    
	/**
     * 检查是否需要升级（system升级）
     * @param serialNo 最新版本（可能为服务端查询结果，也可能为读取本地记录结果）
     * @param isNorvino30SupportUpdateFlag    标记是否是服务端查询的，以此决定是否需要隐藏进度框。    
     */
    private void checkNeedUpgradeSystem(final String serialNo, final boolean isNorvino30SupportUpdateFlag) {
        // Type 0 selects the system comparison and, if no update is needed, the chained
        // application check.
        checkNeedUpgrade(serialNo, 0, isNorvino30SupportUpdateFlag);
    }
    
    /**
     * 检查是否需要升级（application升级）
     * @param serialNo 最新版本（可能为服务端查询结果，也可能为读取本地记录结果）
     * @param isNorvino30SupportUpdateFlag    标记是否是服务端查询的，以此决定是否需要隐藏进度框。    
     */
    private void checkNeedUpgradeApplication(final String serialNo, final boolean isNorvino30SupportUpdateFlag) {
        // Type 1 is the last comparison; if no update is needed, the chain continues with success.
        checkNeedUpgrade(serialNo, 1, isNorvino30SupportUpdateFlag);
    }
    
    /**
     * 检查是否需要升级（application升级或者system升级）
     * @param deviceVersion 最新版本（可能为服务端查询结果，也可能为读取本地记录结果）
     * @param norvino30UpdateType application升级或者system升级
     * @param isNorvino30SupportUpdateFlag    标记是否是服务端查询的，以此决定是否需要隐藏进度框。    
     */
    private void checkNeedUpgrade(final String deviceVersion, final int norvino30UpdateType, final boolean isNorvino30SupportUpdateFlag) {
        // The version read here comes from SystemUpdater for this serial number and is compared
        // with the deviceVersion argument. Neither wrapper passes a type other than 0 or 1, so the
        // empty-string branch leaves isNeedUpdate false.
        final String finalDownloadNorvino30Version;
        if (norvino30UpdateType == 0) {
            finalDownloadNorvino30Version = SystemUpdater.readSystemVersion(mContext, mDiagnoseEdgeParameters.getSerialNo());
        } else if (norvino30UpdateType == 1) {
            finalDownloadNorvino30Version = SystemUpdater.readApplicationVersion(mContext, mDiagnoseEdgeParameters.getSerialNo());
        } else {
            finalDownloadNorvino30Version = "";
        }
        boolean isNeedUpdate = false;
        if(norvino30UpdateType == 0) {
            isNeedUpdate = SystemUpdater.isSystemUpdateNeeded(
                    finalDownloadNorvino30Version,
                    deviceVersion
            );
        } else if (norvino30UpdateType == 1) {
            isNeedUpdate = SystemUpdater.isAppUpdateNeeded(
                    finalDownloadNorvino30Version,
                    deviceVersion
            );
        }
        // Example: if the local record says a system update is needed, queryVersion runs, the
        // callback stores fresh versions, and checkNeedUpgradeSystem runs again with the flag
        // true, so this branch cannot repeat for that result.
        if (isNeedUpdate && !isNorvino30SupportUpdateFlag) {
            if (DebugLog.enabled) {
                DebugLog.log(TAG, String.format("isNeedUpdate:%b,isNorvino30SupportUpdateFlag:%b," +
                		 "When you detect a need for an update, you need to check the version number again because the NorviNo family provides separate upgrade mechanisms.", isNeedUpdate, isNorvino30SupportUpdateFlag));
            }
            queryVersion();
            return;
        }
        if (isNeedUpdate) {
            // The dialog is posted through mHandler because this method may run inside the query
            // callback.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isNorvino30SupportUpdateFlag) {
                        LoadingDialogUtil.dismissAll(mContext);
                    }
                    showMessageDialog(norvino30UpdateType, deviceVersion, finalDownloadNorvino30Version);
                }
            });
        } else {
            if (norvino30UpdateType == 0) {
                // When the system is current, the application check uses the stored application
                // version and keeps the same flag, so the loading dialog is still dismissed at the
                // end of a queried run.
                checkNeedUpgradeApplication(mDPUDownloadbinVersionManager.getApplicationVersion(mDiagnoseEdgeParameters.getSerialNo()), isNorvino30SupportUpdateFlag);
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isNorvino30SupportUpdateFlag) {
                            LoadingDialogUtil.dismissAll(mContext);
                        }
                        // Reached only when both versions need no update, so the chain moves to
                        // next() without a break.
                        mDiagnoseEdgeLogicCallback.diagnoseStartSuccessfully(Norvino30SystemUpdateDiagnoseEdgeLogic.this, next());
                    }
                });
                
            }
        }
    }

    private void showMessageDialog(final int norvino30UpdateType, final String deviceVersion, final String finalDownloadNorvino30Version) {
        MessageDialog dialog = new MessageDialog(mContext);
        dialog.setTitle(R.string.custom_diaglog_title);
        if (norvino30UpdateType == 0) {
            dialog.setMessageResId(R.string.norvino30_auto_update_system_new_version_checked_tips);
        } else if (norvino30UpdateType == 1) {
            dialog.setMessageResId(R.string.norvino30_auto_update_application_new_version_checked_tips);
        } else if (norvino30UpdateType == 2) {
            dialog.setMessageResId(R.string.norvino30_auto_update_logo_new_version_checked_tips);
        }
        // With cancel disabled, the user must press one of the two buttons, and each of them
        // reports a result to the callback.
        dialog.setCancelable(false);
        dialog.showButton1(R.string.btn_confirm, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming always breaks the chain; the update type and tips saved here are read
                // later by startFailedAction.
                mIsNeedBreak = true;
                if (norvino30UpdateType == 0) {
                    mNorvino30UpdateType = 0;
                    // The format arguments are deviceVersion and then the downloaded version, in
                    // that order.
                    mNewVersionTips = String.format(mContext.getString(R.string.norvino30_auto_update_system_new_version_tips), deviceVersion, finalDownloadNorvino30Version);
                } else if (norvino30UpdateType == 1) {
                    mNorvino30UpdateType = 1;
                    mNewVersionTips = String.format(mContext.getString(R.string.norvino30_auto_update_application_new_version_tips), deviceVersion, finalDownloadNorvino30Version);
                } else if (norvino30UpdateType == 2) {
                    mNorvino30UpdateType = 2;
                }
                mDiagnoseEdgeLogicCallback.diagnoseStartFailed(Norvino30SystemUpdateDiagnoseEdgeLogic.this, next());
            }
        });
        dialog.showButton2(R.string.cancel, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (norvino30UpdateType == 2) {
                    // Only a logo cancel is remembered; cancelling a system or application update
                    // lets the same dialog appear on a later start.
                    PreferenceStore.getInstance(mContext).putBoolean(IS_MANUALLY_CANCEL_LOGO_UPDATE, true);
                }
                mDiagnoseEdgeLogicCallback.diagnoseStartSuccessfully(Norvino30SystemUpdateDiagnoseEdgeLogic.this, next());
            }
        });
        dialog.show();
    }
	
	@Override
	public String toString() {
	    // Reports only whether a next link is set, not which one.
	    String nextString = next() == null ? "next() is null" : "next() is not null";
		return TAG + " isForbidden()=" + isForbidden() + " ,getSortNo()=" + getSortNo() + ",  " + nextString;
	}

    @Override
    public void startFailedAction() {
        // The logo path uses its own intent, which carries the logo path from NetworkUtils and
        // empty tips.
        if (mNorvino30UpdateType == 2) {
            smartlinkLogoUpdate();
        } else {
            Intent intent = new Intent();
            intent.setClass(mContext, Norvino30SystemUpdateActivity.class);
            // These extras tell Norvino30SystemUpdateActivity to start the chosen update type at
            // once and to show the tips formatted at confirm time.
            intent.putExtra("is_need_auto_do_norvino30_update", true);
            intent.putExtra("norvino30_update_type", mNorvino30UpdateType);
            intent.putExtra("norvino30_auto_update_new_version_tips", mNewVersionTips);
            if (DebugLog.enabled) {
                DebugLog.log(TAG, "start Norvino30SystemUpdateActivity");
            }
            mContext.startActivity(intent);
        }
	}
    
    public void smartlinkLogoUpdate() {
        Intent intent = new Intent();
        intent.setClass(mContext, Norvino30SystemUpdateActivity.class);
        intent.putExtra("is_need_auto_do_norvino30_update", true);
        intent.putExtra("norvino30_update_type", 2);
        // The logo path is looked up by serial number when the activity is launched, not when the
        // need for a logo update is checked.
        intent.putExtra("norvino30_update_logo_path", NetworkUtils.getLogoPath(mDiagnoseEdgeParameters.getSerialNo()));
        intent.putExtra("norvino30_auto_update_new_version_tips", "");
        if (DebugLog.enabled) {
            DebugLog.log(TAG, "start Norvino30SystemUpdateActivity");
        }
        mContext.startActivity(intent);
    }

}
