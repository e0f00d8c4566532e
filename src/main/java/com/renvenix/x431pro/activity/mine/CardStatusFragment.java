/*
 * Looks up a subscription card. The user types a card number, and queryCard validates it and calls
 * request(1001); doInBackground then asks UpgradeInfoService for the card info. onSuccess or
 * onFailure posts message 100 or 101 to messageHandler, which fills the five result fields or
 * shows an error toast. The button and editor listeners set up in initViews can trigger queries
 * whose callbacks use messageHandler, so onActivityCreated runs initHandler first. The result
 * fields are cleared before each query and whenever the input becomes empty.
 */
package com.renvenix.x431pro.activity.mine;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.setting.fragment.ManageSubscriptionFragment;
import com.renvenix.x431pro.widget.ClearEditText;

import app.service.UpgradeInfoService;
import app.diag.dto.SysCardInfo;
import app.diag.dto.SysCardInfoResult;
import lib.core.app.utils.CardValidator;
import app.util3.ToastUtils;
import app.config.PermissionChecker;
import app.ui.dialog2.LoadingDialogUtil;
import app.download.exception.RequestException;

public class CardStatusFragment extends BaseFragment {
    public ClearEditText cardCodeInput;
    public TextView cardNoView;
    public TextView productConfigView;
    public TextView renewalYearsView;
    public TextView statusView;
    public TextView activateDateView;
    public Button checkButton;

    /**
     * Null until initHandler runs. Message 100 carries a successful SysCardInfoResult in obj;
     * message 101 carries an error code in arg1 and a detail code in arg2.
     */
    public Handler messageHandler = null;

    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        // 1001 is the request code queryCard passes to request, and onSuccess checks for it too;
        // the card number is read from the input again here.
        if (1001 == requestCode) {
            UpgradeInfoService service = new UpgradeInfoService(mContext);
            return service.queryCardInfo(cardCodeInput.getText().toString());
        }

        return super.doInBackground(requestCode);
    }

    @Override
    public String getFragmentTitle() {
        return getString(R.string.mine_card_status);
    }

    @Override
    public int getSelectItem() {
        // Returns 79 when a ManageSubscriptionFragment is found under its class-name tag,
        // otherwise 9.
        if (getFragmentManager().findFragmentByTag(ManageSubscriptionFragment.class.getName()) != null) {
            return 79;
        }
        return 9;
    }

    public final void queryCard() {
        // Old results are cleared first, so a rejected or failed query leaves the fields blank.
        clearResults();

        if (!PermissionChecker.check(mContext, 3)) {
            return;
        }
        // Only a number that CardValidator accepts starts the lookup; anything else shows the
        // card-number hint.
        if (CardValidator.isValidCardNo(cardCodeInput.getText().toString())) {
            LoadingDialogUtil.showByTag(mContext, getString(R.string.refresh_txt));
            request(1001);
        } else {
            ToastUtils.show(mContext, R.string.mine_hint_card_no);
        }
    }

    public final void clearResults() {
        cardNoView.setText("");

        productConfigView.setText("");

        renewalYearsView.setText("");

        statusView.setText("");

        activateDateView.setText("");
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_card_status, container, false);
    }

    public final void initHandler() {
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 100:
                        // 查询订阅卡信息成功
                        SysCardInfoResult sysCardInfoResult = (SysCardInfoResult) msg.obj;
                        // A success response without card info is turned into message 101 with
                        // arg1 0 and arg2 -2, which shows the not-existed toast.
                        SysCardInfo sysCardInfo = sysCardInfoResult.getSysCardInfo();
                        if (sysCardInfo == null) {
                            Message msg_ = messageHandler.obtainMessage(101, 0, -2);
                            messageHandler.sendMessage(msg_);
                            return;
                        }

                        cardNoView.setText(sysCardInfo.getCardNo());

                        productConfigView.setText(sysCardInfo.getCardConfName());

                        renewalYearsView.setText(Integer.toString(sysCardInfo.getCardRechargeYear()));

                        // States 0 to 4 each map to their own label; any other state leaves the
                        // status field blank from clearResults.
                        switch (sysCardInfo.getCardState()) {
                            case 1:
                                statusView.setText(R.string.mine_pin_card_status_1);
                                break;
                            case 2:
                                statusView.setText(R.string.mine_pin_card_status_2);
                                break;
                            case 3:
                                statusView.setText(R.string.mine_pin_card_status_3);
                                break;
                            case 4:
                                statusView.setText(R.string.mine_pin_card_status_4);
                                break;
                            case 0:
                                statusView.setText(R.string.mine_pin_card_status_0);
                                break;
                            default:
                                break;
                        }

                        // The activation date is filled only when present; otherwise it stays
                        // blank.
                        if (!TextUtils.isEmpty(sysCardInfo.getCardConsumeDate())) {
                            activateDateView.setText(sysCardInfo.getCardConsumeDate());
                        }
                        break;
                    case 101:
                        // arg1 -1 comes from a server response code of -1 and re-runs the
                        // permission check on the activity instead of showing a toast. Any other
                        // pair except (0, -2), for example response code 5, shows the generic
                        // error.
                        if (-1 == msg.arg1) {
                            Activity act = getActivity();
                            if (act != null) {
                                PermissionChecker.check(act, 3);
                            }
                        } else if (0 == msg.arg1 && -2 == msg.arg2) {
                            ToastUtils.show(mContext, R.string.mine_check_error_no_exited);
                        } else {
                            ToastUtils.show(mContext, R.string.mine_check_error);
                        }
                        break;
                }
            }
        };
    }

    public final void initViews() {
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});

        // Views are found through the activity, so the fragment's layout must already be attached
        // when this runs.
        cardCodeInput = getActivity().findViewById(R.id.card_code);
        cardNoView = getActivity().findViewById(R.id.card_no);
        productConfigView = getActivity().findViewById(R.id.product_config);
        renewalYearsView = getActivity().findViewById(R.id.renewal_years);
        statusView = getActivity().findViewById(R.id.status);
        activateDateView = getActivity().findViewById(R.id.activate_date);
        checkButton = getActivity().findViewById(R.id.check);

        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryCard();
            }
        });

        // Emptying the input, either with the clear icon or by deleting text, also clears the
        // shown results.
        cardCodeInput.setOnClearLister(new ClearEditText.OnClearListener() {
            @Override
            public void onClear() {
                // 清除查询结果
                clearResults();
            }
        });

        cardCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (cardCodeInput.getText().length() == 0) {
                    // 清除查询结果
                    clearResults();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cardCodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME Go key runs the same query as the check button; returning false lets the
                // editor continue its default handling.
                if (EditorInfo.IME_ACTION_GO == actionId) {
                    queryCard();
                }

                return false;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initHandler();
        initViews();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        cardCodeInput.clearFocus();
    }

    @Override
    public void onFailure(int requestCode, int errorCode, Object message) {
        // Every request failure, whatever its code, becomes message 101 with arg1 0 and arg2 0,
        // which shows the generic error toast.
        LoadingDialogUtil.dismissAll(mContext);

        Message msg = messageHandler.obtainMessage(101, 0, 0);
        messageHandler.sendMessage(msg);

        super.onFailure(requestCode, errorCode, message);
    }

    @Override
    public void onResume() {
        super.onResume();

        cardNoView.setVisibility(View.GONE);
        // Hiding and then showing the card number view leaves it visible.
        cardNoView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (1001 == requestCode) {
            // A result that is not a SysCardInfoResult sends no message; only the loading dialog
            // closes.
            if (result != null && result instanceof SysCardInfoResult) {
                SysCardInfoResult response = (SysCardInfoResult) result;
                Message msg = null;
                // A non-zero response code becomes message 101 with that code in arg1, so -1 leads
                // to the permission check. Code 0 becomes message 100 carrying the whole response.
                if (response.getCode() != 0) {
                    msg = messageHandler.obtainMessage(101, response.getCode(), 0, response.getMessage());
                } else {
                    msg = messageHandler.obtainMessage(100, 0, 0, response);
                }

                messageHandler.sendMessage(msg);
            }
        }

        // The loading dialog closes for every request code, after any message has been queued.
        LoadingDialogUtil.dismissAll(mContext);

        super.onSuccess(requestCode, result);
    }
}
