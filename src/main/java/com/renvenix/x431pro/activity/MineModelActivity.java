/*
 * Generic container that shows the fragment named by the "fragmentName" extra and changes its
 * behaviour according to which URL key the extras carry. A plain "urlkey" adds a repair-notes
 * button when a VIN query record is available. "ait_web_urlkey" and "common_url" are copied into
 * "urlkey" before the fragment opens. "web_remote_urlkey" turns on remote mode, with a chat button
 * and an unread-message badge. Hosted fragments register key and result handlers through the
 * setter methods, and onDestroy undoes what remote mode registered.
 */
package com.renvenix.x431pro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.im.NewIMActivity;
import com.renvenix.x431.diag.R;

import app.core.util.PreferenceStore;
import app.init.MessageManager;
import app.callback.IntArrayCallback;
import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import app.diag.remote.WebRemoteManager;
import app.inspection.WorkOrderManager;
import app.diagnose.checkinput.EcuUploadTask;
import app.diagnose.checkinput.ElectronicInfo;
import app.diagnose.checkinput.SolutionEditDialog;
import app.config.FragmentCallback;
import app.net.DataCallback;
import app.util5.AppUtils;
import app.ui.dialog2.MessageDialog;
import app.can.host.KeyHandler;

public class MineModelActivity extends BaseActivity implements View.OnClickListener, FragmentCallback, CallbackRegistry {

    /**
     * Set by the hosted fragment through setKeyListener; it gets the first chance at any key press
     * that the exit tip does not swallow.
     */
    public KeyHandler keyHandler = null;
    /**
     * Set only for the AIT web page; while true, every key press is swallowed and Back asks for
     * confirmation before closing.
     */
    public boolean exitTipEnabled = false;
    public LinearLayout rightButtons;
    public LinearLayout repairFunctionButton;
    public SolutionEditDialog repairDialog = null;
    public ElectronicInfo repairInfoModel;
    public FrameLayout openImButton;
    public TextView remoteMessageTip;
    public MessageDialog confirmDialog;
    public IntArrayCallback remoteListener;
    public boolean remoteMode = false;
    public ActivityResultHandler resultHandler = null;

    @Override
    public void setDelay(long delay) {
    }

    @Override
    public void setResultHandler(ActivityResultHandler listener) {
        this.resultHandler = listener;
    }

    @Override
    public void setKeyListener(KeyHandler listener) {
        this.keyHandler = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The superclass handles the result first, then the handler a fragment registered, if
        // there is one.
        if (resultHandler != null) {
            resultHandler.onActivityResult2(requestCode, resultCode, data);
        }
    }

    @SuppressWarnings({"deprecation"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecology_activity_main_contaner);
        if (GDApplication.hidesSessionIcons()) {
            hideSessionIcons();
        }
        // With no intent or no extras, no fragment is opened and only the empty layout shows.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle b = intent.getExtras();
            if (b != null) {
                String name = b.getString("fragmentName");
                setTitle(b.getString("title"));
                if (b.containsKey("urlkey")) {
                    showFragment(name, b, false);
                    // The repair button appears only when WorkOrderManager has a VIN query record,
                    // and the repair dialog later edits that same object.
                    repairInfoModel = WorkOrderManager.getInstance().getVinQuery();
                    if (repairInfoModel != null) {
                        rightButtons = (LinearLayout) findViewById(R.id.view_right_btns);
                        repairFunctionButton = (LinearLayout) findViewById(R.id.btn_repair_function);
                        rightButtons.setVisibility(View.VISIBLE);
                        repairFunctionButton.setOnClickListener(this);
                        if (GDApplication.isPadxPro()) {
                            repairFunctionButton.setBackgroundResource(AppUtils.resolveAttr(this, R.attr.history_item_btn_bg));
                        }
                    }
                } else if (b.containsKey("ait_web_urlkey")) {
                    // The AIT address is copied under "urlkey" so the fragment receives it under
                    // the same key as the plain case.
                    b.putString("urlkey", b.getString("ait_web_urlkey"));
                    showFragment(name, b, false);
                    applyTitleVisibility(View.GONE);
                    exitTipEnabled = true;
                } else if (b.containsKey("web_remote_urlkey")) {
                    showFragment(name, b, false);
                    applyTitleVisibility(View.GONE);
                    remoteMode = true;
                    // Remote mode registers this activity as the dialog context and adds a message
                    // listener; onDestroy releases both, guarded by remoteMode and remoteListener.
                    WebRemoteManager.getInstance().setDialogContext(this);
                    openImButton = (FrameLayout) findViewById(R.id.btn_open_im);
                    remoteMessageTip = (TextView) findViewById(R.id.tv_remote_message_tip);
                    // The badge is set once from the current unread count, then the listener
                    // refreshes it on every message event, whatever its arguments.
                    remoteMessageTip.setVisibility(
                            MessageManager.getInstance(context).getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
                    openImButton.setVisibility(View.VISIBLE);
                    openImButton.setOnClickListener(this);
                    remoteListener = new IntArrayCallback() {
                        @Override
                        public void onValues(int event, int... values) {
                            remoteMessageTip.setVisibility(
                                    MessageManager.getInstance(context).getUnreadCount() > 0 ? View.VISIBLE
                                            : View.GONE);
                        }
                    };
                    MessageManager.getInstance(this).addListener(remoteListener);
                } else if (b.containsKey("common_url")) {
                    WebRemoteManager.getInstance().setDialogContext(this);
                    b.putString("urlkey", b.getString("common_url"));
                    showFragment(name, b, false);
                    applyTitleVisibility(View.GONE);
                } else {
                    // With no URL key at all, the fragment replaces the current one instead of
                    // being shown.
                    replaceFragment(name, b, false);
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases what remote mode registered in onCreate, so the manager and the message
        // listeners stop referring to this activity.
        if (remoteMode) {
            WebRemoteManager.getInstance().setDialogContext((Context) null);
        }
        if (remoteListener != null) {
            MessageManager.getInstance(this).removeListener(remoteListener);
            remoteListener = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (exitTipEnabled) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                int textId = exitTipEnabled ? R.string.ait_exit_web_manger_tip : R.string.web_exit_web_manger_tip;
                showExitConfirm(textId);
            }
            return true;
        } else if (keyHandler == null || !keyHandler.onKeyDown(keyCode, event)) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    public final void applyTitleVisibility(int visibility) {
        if (GDApplication.isPadxPro()) {
            // On PadxPro the title text is cleared and the header stays; the visibility argument
            // is used only on other devices.
            setTitle("");
        } else {
            setTitleHeadVisibility(visibility);
        }
    }

    public final void showExitConfirm(int textId) {
        // Any earlier confirmation dialog is dismissed first, so at most one is open.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        confirmDialog = new MessageDialog(context, context.getString(R.string.dialog_title_default),
                context.getString(textId), true);
        confirmDialog.showButton1(R.string.yes, false, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                confirmDialog.dismiss();
                // Confirming sets the is_need_refresh_ait_sn preference to true before the
                // activity closes.
                PreferenceStore.getInstance(context).putBoolean("is_need_refresh_ait_sn", true);
                finish();
            }
        });
        confirmDialog.showButton2(R.string.cancel, false, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, so the base class also sees every click before the two buttons
        // handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_open_im:
                startActivity(new Intent(this, NewIMActivity.class));
                break;
            case R.id.btn_repair_function:
                // A dialog already on screen is left alone; otherwise the single dialog, built on
                // first use, is shown again with its state kept.
                if (repairDialog != null && repairDialog.isShowing()) {
                    return;
                }
                if (repairDialog == null) {
                    repairDialog = new SolutionEditDialog(context, repairInfoModel) {
                        @Override
                        public void onSave(String problem, String accessories, String resolution) {
                            // flag stays true only if all three fields match the record. Each
                            // changed field is written back, and any change triggers one upload:
                            // editing only the solution, for example, updates mSolution and
                            // uploads once.
                            boolean flag = true;
                            if (!repairInfoModel.getmDescription().equals(problem)) {
                                repairInfoModel.setmDescription(problem);
                                flag = false;
                            }
                            if (!repairInfoModel.getmFillting().equals(accessories)) {
                                repairInfoModel.setmFillting(accessories);
                                flag = false;
                            }
                            if (!repairInfoModel.getmSolution().equals(resolution)) {
                                repairInfoModel.setmSolution(resolution);
                                flag = false;
                            }
                            if (!flag) {
                                uploadRepairData();
                            }
                        }
                    };
                    repairDialog.setType(2);
                }
                repairDialog.show();
                break;
        }
    }

    public final void uploadRepairData() {
        // The record is marked as not uploaded before sending. Both callbacks are empty, so
        // nothing here reacts to the upload's result.
        repairInfoModel.setUpload(false);
        new EcuUploadTask(context).upload(repairInfoModel, new DataCallback() {

            @Override
            public void onCode(int code) {

            }

            @Override
            public void onBundle(Bundle bundle) {

            }
        });
    }
}
