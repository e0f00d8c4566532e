/*
 * Runs the payment screen. On creation it reads the expired flag and the order number from the
 * launching intent, and on first creation only it adds PaymentModeFragment to the fragment
 * container. Activity results go to the registered ActivityResultHandler when one is set.
 * Otherwise request code 10 goes either to handlePayResult or to that fragment, depending on which
 * pay flow AppUtils reports. A successful payment sends two broadcasts and then offers a dialog
 * that can lead to BillInfoActivity. Back presses pop the fragment back stack; when the stack is
 * empty, they go through an exit confirmation and then a timeout dialog that sends a refusal
 * broadcast and finishes.
 */
package com.renvenix.x431pro.activity.pay.renewals;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431.diag.R;

import app.host.CallbackRegistry;
import app.host.ActivityResultHandler;
import app.config.AppConstants;
import app.config.ThemeHelper;
import app.util5.AppUtils;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.MessageDialog;

/**
 * 支付界面
 *
 */
public class PaymentModeActivity extends FragmentActivity implements CallbackRegistry {
    /**
     * Set to this in onCreate before anything else. It is the context for broadcasts, dialogs and
     * fragment creation.
     */
    public Context activityContext;
    /**
     * Read from the "OrderSN" extra, defaulting to "". It is passed on to BillInfoActivity under
     * the key "orderNO".
     */
    public String orderSn;
    
    /**
     * 是否来自过期界面
     */
    public boolean fromExpired = false;

    public ImageView backButton;

    /**
     * When non-null, this handler takes over onActivityResult entirely and gets the first chance
     * at every key event.
     */
    public ActivityResultHandler payHandler = null;

    @Override
    public void setDelay(long delayId) {
        if (payHandler != null) {

            // The handler is cleared only when the id matches its request id, so a call carrying
            // an older id leaves a newer handler in place.
            if (payHandler.getRequestId() == delayId) {
                payHandler = null;
            }
        }
    }

    public final void sendRefusedBroadcast(Context context){
        Intent intent;
        // When printEnabled is true, the "pay_refused_Expired" action is sent, and only if
        // fromExpired is set. When it is false, "pay_refused_Expiring" is sent whatever
        // fromExpired holds. A success in notifyPaymentSuccess clears the flag, which switches
        // this choice.
        if(AppConstants.printEnabled){
            if(!fromExpired){
                return;
            }
            intent = new Intent("pay_refused_Expired");
        }else{
            intent = new Intent("pay_refused_Expiring");
        }
        if(context != null){
            context.sendBroadcast(intent);
        }
    }
    
    /**
     * 处理支付结果
     *
     * @param intent
     * @param context
     * @return void
     */
    public void handlePayResult(Intent intent, Context context) {
        // A null intent or context shows nothing; a result with no pay_result extra shows nothing
        // either.
        if (intent != null && context != null) {
            Bundle bundle = intent.getExtras();
            // With no extras the message is "", which matches none of the three results, so
            // nothing is shown. The comparisons ignore case, so "SUCCESS" also counts as a
            // success.
            String msg = bundle != null ? bundle.getString("pay_result", "") : "";
            if (msg.equalsIgnoreCase("success")) {
                NToast.longToast(context, R.string.pay_success);
                // 发送支付状态已改变的广播
                sendPayStatusChangeBroadcast(activityContext);
                notifyPaymentSuccess(activityContext);
                showBillInputDialog();
            } else if (msg.equalsIgnoreCase("fail")) {
                NToast.longToast(context, R.string.pay_failed);
            } else if (msg.equalsIgnoreCase("cancel")) {
                NToast.longToast(context, R.string.pay_cancal);
            }
        }
    }

    @Override
    public void setResultHandler(ActivityResultHandler resultHandler) {
        payHandler = resultHandler;
    }

    /**
     * 发送状态已改变的广播给主界面
     */
    public final void sendPayStatusChangeBroadcast(Context context){
        Intent intent = new Intent("payment_studus_change");
        if(context != null){
            context.sendBroadcast(intent);
        }
    }

    /**
     * 通知主页，支付成功，更新升级列表
     */
    public final void notifyPaymentSuccess(Context context){
        // Clearing this flag changes which refusal action sendRefusedBroadcast sends later.
        AppConstants.printEnabled = false;
        Intent intent = new Intent("payment_success");
        if(context != null){
            context.sendBroadcast(intent);
        }
    }


    /**
     * Display fragment by fragment name
     *
     * @param fragmentName
     * @param bundle
     */
    public void showFragment(String fragmentName, Bundle bundle) {
        Fragment fragment = Fragment.instantiate(activityContext, fragmentName, bundle);
        // The fragment is added, not put on the back stack, so it does not raise the back-stack
        // count that the back handling checks. It is tagged with its class name so
        // onActivityResult can find PaymentModeFragment by that name.
        getFragmentManager().beginTransaction().add(R.id.layout_fragment_contanier, fragment, fragmentName).commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (payHandler != null) {
            payHandler.onActivityResult2(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            // Only request code 10 is handled here. If none of the four pay flows is active, the
            // result is read directly. Otherwise it goes to the tagged PaymentModeFragment; if
            // that fragment is absent or of another type, the result is dropped.
            if (requestCode == 10) {
                if (!AppUtils.usesFragmentPayFlow(activityContext) && !AppUtils.usesWebPayFlow(activityContext) && !AppUtils.usesAppPayFlow(activityContext) && !AppUtils.usesThirdPartyPayFlow(activityContext)) {
                    handlePayResult(data, activityContext);
                } else {
                    Fragment fragment = getFragmentManager().findFragmentByTag(PaymentModeFragment.class.getName());
                    if(fragment != null){
                        if(fragment instanceof PaymentModeFragment){
                            ((PaymentModeFragment)fragment).onPayResult(data);
                        }
                    }

                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activityContext = this;
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_mode);
        // The fragment is shown only on first creation; after recreation the fragment manager
        // restores it, while fromExpired and orderSn are read from the intent each time.
        Intent intent = getIntent();
        Bundle bundle = null;
        if (intent != null) {
            bundle = intent.getExtras();
            fromExpired = bundle.getBoolean("isFromExpired");
            orderSn = bundle.getString("OrderSN", "");
        }
        if (savedInstanceState == null) {
            showFragment(PaymentModeFragment.class.getName(), bundle);
        }

        backButton = (ImageView) this.findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The on-screen back button behaves like the back key: it pops a fragment if there
                // is one, and otherwise asks for confirmation.
                int count = getFragmentManager().getBackStackEntryCount();
                if (count > 0) {
                    getFragmentManager().popBackStack();
                } else {
                    showConfirmExitDialog();
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (payHandler != null) {
            // A true return means the handler consumed the event, so no back handling or default
            // processing follows.
            if (payHandler.onKeyEvent(event)) {
                return true;
            }
        }

        // Only the down action of the back key is handled. Returning true keeps the default back
        // behaviour from closing the activity, so leaving goes through the dialogs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            int count = getFragmentManager().getBackStackEntryCount();
            if (count > 0) {
                getFragmentManager().popBackStack();
            } else {
                showConfirmExitDialog();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示填写发票/抬头的提示框
     */

    public final void showBillInputDialog() {
        BaseDialog billDialog = new MessageDialog(activityContext, R.string.common_title_tips, R.string.bill_input_tips, false);
        // Both buttons finish the activity. Confirm first starts BillInfoActivity, carrying the
        // order number under "orderNO".
        billDialog.showButton2(R.string.bill_input_cancel, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        billDialog.showButton1(R.string.bill_input_confirm, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activityContext, BillInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("orderNO", orderSn);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });
        billDialog.show();
    }

    /**
     * 显示确认超时的提示框
     */

    public void showOrderTimeoutDialog() {
        BaseDialog expireDialog = new MessageDialog(activityContext, R.string.common_title_tips, R.string.order_timeout_tips, false);
        expireDialog.showButton1(R.string.btn_confirm, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refusal broadcast is sent before finishing, so its action still depends on
                // fromExpired and printEnabled at this moment.
                sendRefusedBroadcast(activityContext);
                finish();
            }
        });
        expireDialog.show();
    }

    /**
     * 显示是否需要退出支付的提示框
     */

    public void showConfirmExitDialog() {
        BaseDialog confirmExitDialog = new MessageDialog(activityContext, R.string.common_title_tips, R.string.order_pay_tips, false);
        confirmExitDialog.showButton1(R.string.no, true, null);
        // "No" has no listener and leaves the screen open. "Yes" does not finish directly; it
        // chains to the timeout dialog, whose confirm button closes the activity.
        confirmExitDialog.showButton2(R.string.yes, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrderTimeoutDialog();
            }
        });
        confirmExitDialog.show();
    }
}
