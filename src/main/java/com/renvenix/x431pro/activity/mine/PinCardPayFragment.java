/*
 * Lets the user enter an activation card code and redeem it through one of three paths, chosen by
 * which of packageId and softId the fragment's argument bundle supplied. With neither id, the code
 * goes through the fragment's background request 1001, whose outcome reaches onSuccess or
 * onFailure and is passed to the main-thread Handler as message 100 or 101 for display. With
 * packageId set, queryProductUpgrade redeems it through MyCarAction; with only softId set,
 * submitPinCardCharge uses UpgradeInfoService. Each path shows a loading dialog first and
 * dismisses it when a result or error arrives, while onResume and onPause switch the host window
 * to adjust-resize and back.
 */
package com.renvenix.x431pro.activity.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.widget.ClearEditText;

import app.download.exception.RequestException;
import app.util3.ToastUtils;
import app.event.DownloadEvent;
import app.util4.Singleton;
import app.userinfo.ApiCallback;
import app.diag.readiness.SoftwarePurchaseHelper;
import app.mycar.action.MyCarAction;
import app.upgrade.model.ProductUpgradeInfo;
import app.upgrade.model.SoftPackData;
import app.net.BaseResponse;
import app.service.UpgradeInfoService;
import app.upgrade.model.ProductUpgradeInfo;
import app.diag.dto.ProductUpgradeResult;
import app.config.PermissionChecker;
import app.config.ConfigUtils;
import app.modules.pro.utils.InputChecker;
import app.util5.NetworkUtils;
import app.util5.AppUtils;
import app.common.config.DateUtils;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.LoadingDialogUtil;
import app.ui.dialog2.MessageDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 输入激活卡卡号
 */
public class PinCardPayFragment extends BaseFragment {
    /**
     * Set only when the bundle carries "packageId"; when non-null it takes precedence over softId
     * and sends both submit routes to queryProductUpgrade.
     */
    public String packageId;
    /**
     * Used by submitPinCardCharge, which is reached only when packageId is null and this is
     * non-null.
     */
    public String softId;
    /**
     * Compared case-insensitively after a successful charge to choose which download event, if
     * any, is dispatched.
     */
    public String softPackageId;
    /**
     * Created only together with packageId, so queryProductUpgrade, the only user, always finds it
     * set.
     */
    public MyCarAction pinCardApi;
    public ClearEditText cardCodeInput;
    public ScrollView scrollView;
    public Button submitButton;
    /**
     * Stays null until initHandler runs in onActivityCreated; the touch listener, onSuccess and
     * onFailure all dereference it, so they depend on that call having happened.
     */
    public Handler handler = null;

    /**
     * Window soft-input mode captured in onResume so onPause can put it back.
     */
    public int savedSoftInputMode;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pin_card_pay, container, false);
    }

    @Override
    public Object doInBackground(int id) throws RequestException {
        // Request 1001 is the lookup used when neither id was supplied; the card code is read from
        // the input at the moment this runs, and the result is handed to onSuccess.
        if(id == 1001) {
            UpgradeInfoService service = new UpgradeInfoService(mContext);
            Bundle data = getBundle();
            String serialNo = data.getString("serialNo");
            return service.queryUpgradeInfo(serialNo, cardCodeInput.getText().toString());
        }
        return super.doInBackground(id);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initHandler();
    }

    public final void initViews() {
        setTitle(R.string.mine_pin_card_pay);
        // A missing key leaves the field null, and these nulls decide which redemption path the
        // submit handlers take.
        if(getBundle().getString("packageId") != null) {
            packageId = getBundle().getString("packageId");
            pinCardApi = new MyCarAction(mContext);
        }
        if(getBundle().getString("softId") != null) {
            softId = getBundle().getString("softId");
        }
        if(getBundle().getString("softPackageId") != null) {
            softPackageId = getBundle().getString("softPackageId");
        }
        scrollView =  (ScrollView) getActivity().findViewById(R.id.scrollview);
        cardCodeInput = (ClearEditText) getActivity().findViewById(R.id.card_code);
        cardCodeInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Scroll to the bottom once the soft keyboard has come up
                handler.postDelayed(new Runnable() {
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                }, 300);
                // Returning false leaves the touch unconsumed, so the edit text still takes focus
                // and raises the keyboard.
                return false;
            }
        });
        submitButton = (Button) getActivity().findViewById(R.id.submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Permission check 3 failing aborts the submit silently.
                if (!PermissionChecker.checkPermission(mContext, 3)) {
                    return;
                }
                // Only codes accepted by InputChecker go further; anything else just shows the
                // card-code hint toast.
                if(InputChecker.isValidCardCode(cardCodeInput.getText().toString())) {
                    if(!NetworkUtils.isNetworkAvailable(mContext)) {
                        ToastUtils.showToast(mContext, R.string.common_network_unavailable);
                        return;
                    }
                    // packageId is tested before softId, so when both are present
                    // queryProductUpgrade wins; only the 1001 path shows its loading dialog here,
                    // the other two show their own.
                    if(packageId == null && softId == null) {
                        LoadingDialogUtil.showSecondary(PinCardPayFragment.this.mContext, PinCardPayFragment.this.getString(R.string.string_loading));
                        request(1001);
                    } else if(packageId != null) {
                        queryProductUpgrade();
                    } else if(softId != null) {
                        submitPinCardCharge();
                    }
                } else {
                    ToastUtils.showToast(mContext, R.string.mine_hint_card_code);
                }

            }
        });
        // The keyboard Go action repeats the submit branching but only rejects an empty code,
        // skipping the permission, format and network checks the button applies.
        cardCodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_GO) {
                    //重新显示清空文本图标按钮
                    cardCodeInput.setClearIconVisible(true);

                    // Empty input returns false, so the IME action is left to default handling.
                    if(TextUtils.isEmpty(cardCodeInput.getText().toString())) {
                        return false;
                    }
                    if(packageId == null && softId == null) {
                        LoadingDialogUtil.showSecondary(PinCardPayFragment.this.mContext, PinCardPayFragment.this.getString(R.string.string_loading));
                        request(1001);
                    } else if(packageId != null) {
                        queryProductUpgrade();
                    } else if(softId != null) {
                        submitPinCardCharge();
                    }
                }
                // Always false, so the editor's default Go handling still runs after a submit.
                return false;
            }
        });

        // 这些机型不显示图示
        if (AppUtils.isModelA(mContext) || AppUtils.isModelB(mContext) || AppUtils.isModelC(mContext) || AppUtils.isModelD(mContext)) {
            getActivity().findViewById(R.id.img_sample).setVisibility(View.GONE);
        }

        ConfigUtils.updateConfig(mContext);
    }

    // 提交PIN卡卡号充值
    public final void submitPinCardCharge() {
        // Sends the charge on the io scheduler and handles the reply on the main thread; serialNo
        // comes from the argument bundle.
        UpgradeInfoService service = new UpgradeInfoService(mContext);
        LoadingDialogUtil.showSecondary(mContext, mContext.getString(R.string.string_loading));
        service.chargePinCard(cardCodeInput.getText().toString(), softId, getBundle().getString("serialNo"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        // Dismissed before inspecting the response so the loading dialog closes
                        // whatever the outcome.
                        LoadingDialogUtil.dismissAll(mContext);
                        // Code 0 means success; the two popBackStack calls remove two back-stack
                        // entries.
                        if (response != null && response.getCode() == 0) {
                            Toast.makeText(mContext, R.string.buy_success, 0).show();
                            getFragmentManager().popBackStack();
                            getFragmentManager().popBackStack();

                            // A null softPackageId matches neither constant, because
                            // equalsIgnoreCase(null) is false, so no download event is dispatched.
                            if (SoftwarePurchaseHelper.SOFT_TYPE_EOBD_EVI.equalsIgnoreCase(softPackageId)) {
                                Singleton.getInstance(DownloadEvent.class).dispatch(629142, new Object[0]);
                            } else if (SoftwarePurchaseHelper.SOFT_TYPE_OBFCM.equalsIgnoreCase(softPackageId)) {
                                Singleton.getInstance(DownloadEvent.class).dispatch(10066323, new Object[0]);
                            }
                        } else if (response != null && response.getMessage() != null) {
                            MessageDialog dialog1 = new MessageDialog(mContext);

                            if(response.getMessage() instanceof String) {
                                dialog1.showMessage(
                                        getResources().getString(R.string.mine_pin_card_charge_result_tip_title),
                                        response.getMessage());
                            } else {
                                dialog1.showTitleAndMessage(
                                        R.string.mine_pin_card_charge_result_tip_title,
                                        R.string.mine_pin_card_charge_fail);
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors only close the loading dialog; the user gets no message.
                        LoadingDialogUtil.dismissAll(mContext);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Redeems the card against packageId through MyCarAction, with the same io/main-thread split
     * as submitPinCardCharge.
     */
    public final void queryProductUpgrade() {
        LoadingDialogUtil.showSecondary(mContext, mContext.getString(R.string.string_loading));
        pinCardApi.buyUpgrade(cardCodeInput.getText().toString(), packageId, getBundle().getString("serialNo"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SoftPackData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SoftPackData response) {
                        LoadingDialogUtil.dismissAll(mContext);
                        // Full success needs both code 0 and a ProductUpgradeInfo; code 0 without
                        // it falls to the message dialog below.
                        if (response != null && response.getCode() == 0) {
                            ProductUpgradeInfo productUpgradeInfo = response.getProductUpgradeInfo();
                            if (productUpgradeInfo != null) {
                                String s = productUpgradeInfo.getSerialNo();
                                String expirDate = productUpgradeInfo.getFreeEndTime();
                                // Two lines joined by CRLF: the serial number, then the expiry,
                                // which is parsed as a long and formatted by DateUtils only when
                                // NetworkUtils.isNumber accepts it, otherwise a single space is
                                // shown; e.g. a non-numeric "n/a" becomes " ".
                                StringBuilder messageBuilder = new StringBuilder(getString(R.string.mine_sn, s))
                                        .append("\r\n")
                                        .append(getString(R.string.mine_expiration_date, NetworkUtils.isNumber(expirDate) ?
                                                DateUtils.formatDateTime(Long.parseLong(expirDate)) : " "));
                                MessageDialog dialog = new MessageDialog(mContext);
                                // Navigation happens when the result dialog is dismissed, not when
                                // it is shown, so the user reads the serial and expiry first.
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        // Broadcasts "BROADCAST_ACTION_PIN_CARD_PAY_SUCCESSFULLY"
                                        // for any listeners before leaving the screen.
                                        mContext.sendBroadcast(new Intent("BROADCAST_ACTION_PIN_CARD_PAY_SUCCESSFULLY"));
                                        // Without a mainActivity the whole hosting activity
                                        // finishes; otherwise two back-stack entries are popped.
                                        if(mainActivity == null) {
                                            getActivity().finish();
                                        } else {
                                            getFragmentManager().popBackStack();
                                            getFragmentManager().popBackStack();
                                        }
                                    }
                                });
                                dialog.showMessage(getString(R.string.mine_pin_card_charge_result_tip_title),
                                        messageBuilder.toString());
                            } else {
                                // Code 0 but no upgrade info: show the server message, or the
                                // generic failure text when it is empty.
                                MessageDialog dialog1 = new MessageDialog(mContext);
                                if(!TextUtils.isEmpty(response.getMessage())) {
                                    dialog1.showMessage(
                                            getResources().getString(R.string.mine_pin_card_charge_result_tip_title),
                                            response.getMessage());
                                } else {
                                    dialog1.showTitleAndMessage(
                                            R.string.mine_pin_card_charge_result_tip_title,
                                            R.string.mine_pin_card_charge_fail);
                                }
                            }
                        } else if (response != null && response.getMessage() != null) {
                            // Non-zero code with a message shows it in the charge-result dialog; a
                            // null response shows nothing.
                            MessageDialog dialog1 = new MessageDialog(mContext);

                            if(response.getMessage() instanceof String) {
                                dialog1.showMessage(
                                        getResources().getString(R.string.mine_pin_card_charge_result_tip_title),
                                        response.getMessage());
                            } else {
                                dialog1.showTitleAndMessage(
                                        R.string.mine_pin_card_charge_result_tip_title,
                                        R.string.mine_pin_card_charge_fail);
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // As in submitPinCardCharge, an error only closes the loading dialog.
                        LoadingDialogUtil.dismissAll(mContext);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The Handler is built during onActivityCreated, so its messages are processed on the main
     * thread; tipDialog keeps the most recent failure dialog.
     */
    public final void initHandler() {
        handler = new Handler() {
            MessageDialog tipDialog;
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                // Message 100 is posted by onSuccess only for code 0 and carries the full
                // ProductUpgradeResult in obj.
                case 100:
                    ProductUpgradeResult response = (ProductUpgradeResult) msg.obj;
                    ProductUpgradeInfo productUpgradeInfo = response.getProductUpgradeInfo();
                    if (response.getCode() == 0 && productUpgradeInfo != null) {
                        String s = productUpgradeInfo.getSerialNo();
                        String expirDate = productUpgradeInfo.getFreeEndTime();
                        String serialNoStr = getString(R.string.mine_sn, s);
                        // Unlike queryProductUpgrade, the free end time is inserted as received,
                        // without number checking or date formatting.
                        String validityStr = getString(R.string.mine_expiration_date, expirDate);
                        MessageDialog dialog = new MessageDialog(mContext);
                        // Same dismiss behaviour as the packageId path: broadcast, then finish the
                        // activity or pop two entries.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                mContext.sendBroadcast(new Intent("BROADCAST_ACTION_PIN_CARD_PAY_SUCCESSFULLY"));
                                if(mainActivity == null) {
                                    getActivity().finish();
                                } else {
                                    getFragmentManager().popBackStack();
                                    getFragmentManager().popBackStack();
                                }
                            }
                        });
                        dialog.showMessage(getString(R.string.mine_pin_card_charge_result_tip_title),
                                serialNoStr + "\r\n" + validityStr);
                    } else {
                        tipDialog = new MessageDialog(mContext);
                        if(!TextUtils.isEmpty(response.getMessage())
                                ) {
                            tipDialog.showMessage(getResources().getString(R.string.mine_pin_card_charge_result_tip_title),
                                    response.getMessage());
                        } else {
                            tipDialog.showTitleAndMessage(
                                    R.string.mine_pin_card_charge_result_tip_title,
                                    R.string.mine_pin_card_charge_fail);
                        }
                    }
                    break;
                // Message 101 comes from onSuccess with a non-zero code, where obj is the server
                // message, or from onFailure, where obj is empty; in both, arg1 is the request id
                // and arg2 the code.
                case 101:
                    if(-1 == msg.arg1) {// 表示登录冲突
                        BaseDialog dialog = new MessageDialog(mContext,
                                R.string.login_conflict_dialog_title,
                                R.string.login_conflict_dialog_content);
                        // Two-button mode: confirm logs the user out through ApiCallback, cancel
                        // just closes the dialog.
                        dialog.setButtonMode(2);
                        dialog.setPositiveButton(R.string.btn_confirm, true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ApiCallback callback = new ApiCallback(mContext);
                                callback.logout();
                            }
                        });
                        dialog.setNegativeButton(R.string.btn_canlce, true, null);
                        // The conflict dialog is shown only while the fragment is visible;
                        // otherwise it is built and dropped.
                        if (isVisible())
                            dialog.show();
                    } else {
                        tipDialog = new MessageDialog(mContext);
                        // A String obj, the server message from onSuccess, is shown as is; the
                        // onFailure message has no obj, so it gets the generic failure text.
                        if(msg.obj instanceof String) {
                            tipDialog.showMessage(
                                    getResources().getString(R.string.mine_pin_card_charge_result_tip_title),
                                    (String) msg.obj);
                        } else {
                            tipDialog.showTitleAndMessage(
                                    R.string.mine_pin_card_charge_result_tip_title,
                                    R.string.mine_pin_card_charge_fail);
                        }
                        break;
                    }
                    break;

                default:
                    break;
                }
            }
        };
    }

    @Override
    public void onSuccess(int id, Object result) {
        // Only request 1001 with a ProductUpgradeResult is routed to the handler; any other result
        // just closes the loading dialog and goes to super.
        if (1001 == id && result != null
                && result instanceof ProductUpgradeResult) {
            ProductUpgradeResult response = (ProductUpgradeResult) result;
            Message msg = null;
            if (response.getCode() == 0) {// code=0表示 提交的数据成功
                // arg1 carries the request id and arg2 the response code; obj is the whole
                // response on success, or just its message on failure.
                msg = handler.obtainMessage(100, id, response.getCode(), response);
            } else {
                msg = handler.obtainMessage(101, id, response.getCode(),
                        response.getMessage());
            }
            handler.sendMessage(msg);
        }
        // Runs after the message is queued, so the loading dialog is gone before the handler
        // builds its result dialog.
        LoadingDialogUtil.dismissAll(mContext);
        super.onSuccess(id, result);
    }

    @Override
    public void onFailure(int id, int responceCode, Object responce) {
        LoadingDialogUtil.dismissAll(mContext);
        // No obj is attached, so the handler falls back to the generic failure text instead of a
        // server message.
        Message msg = handler.obtainMessage(101, id, responceCode);
        handler.sendMessage(msg);
        super.onFailure(id, responceCode, responce);
    }

    @Override
    public void onPause() {
        super.onPause();
        // With no mainActivity the window mode was never changed in onResume, so there is nothing
        // to restore.
        if (mainActivity != null) {
            mainActivity.getWindow().setSoftInputMode(savedSoftInputMode);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mainActivity != null) {
            // Saved before overriding, so onPause restores whatever the host used; e.g. a host set
            // to adjust-pan is adjust-resize while this fragment is resumed and adjust-pan again
            // after pause.
            savedSoftInputMode = mainActivity.getWindow().getAttributes().softInputMode;
            mainActivity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }
}
