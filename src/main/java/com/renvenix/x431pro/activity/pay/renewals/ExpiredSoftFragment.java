/*
 * Lists the diagnostic software packages that have expired or will soon expire, and offers "pay
 * now" and "pay later". The arguments supply a LatestDiagSoftsResponse and an "Expired" flag. The
 * flag chooses both the tips text and which refusal broadcast "pay later" sends. "Pay now" opens
 * OrderBaseActivity, and "pay later" broadcasts the refusal and closes the host activity.
 */
package com.renvenix.x431pro.activity.pay.renewals;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.payment.adapter.SoftExpiredAdapter;
import app.upgrade.model.LatestDiagSoftsResponse;
import app.upgrade.model.PadSoftItem;
import app.util5.AppNameUtil;
import app.util5.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ExpiredSoftFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Taken from the "Expired" argument and false when there are no arguments. True selects the
     * expired wording and the "pay_refused_Expired" broadcast, and false selects the expiring
     * ones.
     */
    public boolean expired;
    public LatestDiagSoftsResponse latestSoftsResponse;
    public SoftExpiredAdapter adapter;
    public Button payLaterButton;
    public Button payNowButton;
    public ListView listView;
    public TextView tipsMessage;
    public List<PadSoftItem> softItems;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_expired_soft, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.latestSoftsResponse = (LatestDiagSoftsResponse) bundle.getSerializable("LatestDiagSoftsResponse");
            bundle.getBoolean("Expiring", false);
            this.expired = bundle.getBoolean("Expired", false);
        } else {
            this.expired = false;
            this.latestSoftsResponse = null;
        }
        // Must run before initViews, because initViews hands the adapter created here to the list
        // view.
        loadSoftItems();
        initViews();
    }

    public final void loadSoftItems() {
        List<PadSoftItem> list = null;
        if (this.latestSoftsResponse != null) {
            list = this.latestSoftsResponse.getX431PadZenlaNo();
            // The list is created only when a response exists. Otherwise softItems stays null and
            // the adapter receives null.
            this.softItems = new ArrayList<>();
            if (list != null && list.size() > 0) {
                for (PadSoftItem item : list) {
                    // The comparison ignores case. DEMO, HD_DEMO, EOBD2 and AUTOSEARCH are always
                    // left out. COWINZY is left out only when AppUtils.isCowinzyHidden returns
                    // true for this context.
                    if (!item.getSoftPackageID().equalsIgnoreCase("DEMO") && !item.getSoftPackageID().equalsIgnoreCase("HD_DEMO") && !item.getSoftPackageID().equalsIgnoreCase("EOBD2") && !item.getSoftPackageID().equalsIgnoreCase("AUTOSEARCH") && (!AppUtils.isCowinzyHidden(this.mContext) || !item.getSoftPackageID().equalsIgnoreCase("COWINZY"))) {
                        this.softItems.add(item);
                    }
                }
            }
        }
        // The adapter is built whether or not any items were found, so the list view always gets
        // an adapter, even an empty one.
        this.adapter = new SoftExpiredAdapter(this.mContext, null, null);
        this.adapter.setItems(this.softItems);
    }

    public final void initViews() {
        // The views are looked up through the host activity, so they must already be attached to
        // its window when onActivityCreated runs.
        this.tipsMessage = (TextView) getActivity().findViewById(R.id.tv_tips_message);
        // Both texts are format strings that receive the app name as their only argument.
        this.tipsMessage.setText(this.expired ? String.format(getString(R.string.soft_expired), new Object[]{AppNameUtil.getAppName(this.mContext)}) : String.format(getString(R.string.soft_expiring2), new Object[]{AppNameUtil.getAppName(this.mContext)}));
        this.listView = (ListView) getActivity().findViewById(R.id.list_soft);
        this.listView.setAdapter(this.adapter);
        this.payNowButton = (Button) getActivity().findViewById(R.id.btn_pay_now);
        this.payNowButton.setOnClickListener(this);
        this.payLaterButton = (Button) getActivity().findViewById(R.id.btn_pay_latter);
        this.payLaterButton.setOnClickListener(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pay_now:
                // This fragment's activity is not finished here. ExpiredWarningActivity closes
                // itself when it receives the "CreateOrderSuccess" broadcast.
                Intent intent = new Intent(this.mContext, OrderBaseActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("isFromExpired", true);
                intent.putExtras(bundle1);
                // An existing OrderBaseActivity is brought forward and the activities above it are
                // cleared.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.mContext.startActivity(intent);
                return;
            case R.id.btn_pay_latter:
                Intent intent2;
                // The receiver can tell a refused renewal of expired software from one that is
                // only expiring by the broadcast action.
                if (this.expired) {
                    intent2 = new Intent("pay_refused_Expired");
                } else {
                    intent2 = new Intent("pay_refused_Expiring");
                }
                this.mContext.sendBroadcast(intent2);
                getActivity().finish();
                return;
            default:
                return;
        }
    }
}
