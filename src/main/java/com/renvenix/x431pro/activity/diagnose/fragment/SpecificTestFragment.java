/*
 * Shows a screen with one start button that launches an HTT_M_CHECK_DIAG diagnose session. On each
 * click, three checks run in order and the first failure stops the click: a stored config entry
 * for the serial number, whether a diagnosis is already running, and AppUtils.checkReady. Once all
 * pass, the handler sets the IS_SPECIFIC_TEST preference. Stored ip/port settings then decide
 * whether it enters diagnosis directly or first goes through a socket connection. Both entry paths
 * save the same record through ObservableDataHelper.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.MainActivity;

import app.core.util.PreferenceStore;
import app.util3.ToastUtils;
import app.diagnose.ObservableDataHelper;
import app.adas.shell.ShellControllerHolder;
import app.diag.readiness.SoftPayManager;
import app.diag.socket.HttSocketManager;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.MessageDialog;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util5.PathUtils;
import e.h.x.h.diagnose.DiagnoseFlow;

public class SpecificTestFragment extends BaseFragment {
    public static final String TAG = "HZS_" + SpecificTestFragment.class.getSimpleName();

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the shell controller's page id is set again each time this
        // fragment returns to the foreground.
        ShellControllerHolder.getInstance().setPageId(76);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_ attributes are not applied here and
        // attaching the view is left to the caller.
        View root = inflater.inflate( R.layout.fragment_specific_test, null );
        // 绑定 开始 监听
        setupStartTestButton( root );
        return root;
    }

    public final void setupStartTestButton( View root ) {
        View btStartTest = root.findViewById( R.id.bt_start_test );
        btStartTest.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                PathUtils pathUtils = new PathUtils( mContext );
                String serialNo = PreferenceStore.getInstance(mContext).getString("serialNo");
                // The lookup uses the stored serial number, the EOBD soft id, the Funcfg.so file
                // and the EVISPEC_CHECK key; if no such config is found, a message dialog is shown
                // and nothing else runs.
                if (!pathUtils.hasConfig(serialNo,
                        SoftPayManager.eobdSoftId,
                        "Funcfg.so", "EVISPEC_CHECK")) {
                    BaseDialog dialog = new MessageDialog(mContext);
                    dialog.setTitle(R.string.common_title_tips);
                    dialog.setMessage("本机现有诊断软件版本不支持该功能，请等待更高版本的诊断软件发行后更新再试");
                    dialog.setPositiveButton(R.string.yes, true, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                    dialog.show();
                    return;
                }
                // Blocks a second session while one is running and only shows a toast.
                if (MainActivity.isDiagRunning()) {
                    ToastUtils.showToast(mContext, R.string.terminate_diag, 17);
                    return;
                }
                if (!AppUtils.checkReady(getActivity())) {
                    return;
                }
                // Written only after all three checks pass, so a refused click leaves this flag
                // unchanged.
                PreferenceStore.getInstance(mContext).putBoolean("IS_SPECIFIC_TEST", true);
                // The switch defaults to 1, so when nothing is stored the socket path is skipped.
                // Example: switch 0 with a server ip but an empty port still takes the direct path
                // below.
                int ipportSwitch = PreferenceStore.getInstance(mContext).getInt("ipport_switch", 1);
                String serverIp = PreferenceStore.getInstance(mContext).getString("server_ip");
                String serverPort = PreferenceStore.getInstance(mContext).getString("server_port");
                if (ipportSwitch == 0 && !TextUtils.isEmpty(serverIp) && !TextUtils.isEmpty(serverPort)) {
                    boolean isOpenWifi = NetworkUtils.isWifiEnabled(mContext);
                    // With Wi-Fi off the click ends after a failure toast, without falling back to
                    // direct mode.
                    if (!isOpenWifi) {
                        NToast.shortToast(mContext, R.string.connect_socketserver_failed);
                        return;
                    }
                    // The connect call returns through the callback, so diagnosis starts only
                    // later, from onError, and only when the code is 10004. Direct mode is cleared
                    // first.
                    HttSocketManager.getInstance(mContext).connect(new HttSocketManager.ConnectCallback() {
                        @Override
                        public void onError(int code, String message) {
                            if (code == 10004) {
                                MainActivity.setDirectMode(false);
                                DiagnoseFlow.getInstance().enterDiagnoseModule(getActivity(), "HTT_M_CHECK_DIAG", 16);
                                ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(mContext), "Htt OBD特定检测");
                            }
                        }

                        @Override
                        public void onResult(boolean result) {
                            // A true result does nothing here; only false shows the failure toast.
                            if (!result) {
                                NToast.shortToast(mContext, R.string.connect_socketserver_failed);
                            }
                        }
                    });
                } else {        //无法进行连接socket判断
                    // Direct mode is set before entering, which is the opposite of the socket
                    // path.
                    MainActivity.setDirectMode(true);
                    //进入诊断
                    DiagnoseFlow.getInstance().enterDiagnoseModule(getActivity(), "HTT_M_CHECK_DIAG", 16);
                    ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(mContext), "Htt OBD特定检测");
                }
            }
        });
    }
}
