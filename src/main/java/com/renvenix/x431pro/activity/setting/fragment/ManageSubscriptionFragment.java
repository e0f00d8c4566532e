/*
 * Shows the subscription options for one chosen device serial number and sends taps on them to
 * other screens. onActivityCreated binds the views, loads the serials and fills the view, then
 * registers a receiver for "login_change_serialno" that repeats the load and refresh.
 * loadSerialNos builds the list of valid serials from the local database and picks the current
 * serial; updateSerialNoView and updateAdasInfo then render it. onClick first needs a permission
 * check and a non-empty serial, then opens a screen or helper for the tapped row or lets the user
 * switch serial from a popup. onDestroy unregisters the receiver.
 */
package com.renvenix.x431pro.activity.setting.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.mine.CardStatusFragment;
import com.renvenix.x431pro.activity.setting.DiagsoftRewardFragment;
import com.renvenix.x431pro.module.motorLibrary.MotorActiveFragment;

import app.core.util.PreferenceStore;
import app.util3.ToastUtils;
import app.config.PermissionChecker;
import app.car.SerialRecord;
import app.db.session.DatabaseManager;
import app.util5.AppUtils;
import app.util5.PathUtils;
import app.ui.dialog2.SpinnerPopup;
import app.motor.activation.MotorActivation;
import app.home.HomePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment to manage subscriptions
 */
public class ManageSubscriptionFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Serial No. of current Device
     */
    public String serialNo;

    /**
     * Spinner to display all available serial Nos
     */
    public TextView serialNoSpinner;

    /**
     * Passenger Renewal Button
     */
    public RelativeLayout passengerRenewalLayout;

    /**
     * Commercial Renewal Button
     */
    public RelativeLayout commercialRenewalLayout;

    /**
     * EV Renewal Button
     */
    public RelativeLayout evRenewalLayout;

    /**
     * Fix the Database Layout
     */
    public RelativeLayout fixDatabaseLayout;

    /**
     * HDFix Database Layout
     */
    public RelativeLayout hdFixDatabaseLayout;

    /**
     * Subscription renewal layout
     */
    public RelativeLayout subscriptionRenewalLayout;

    /**
     * Adas Layout
     */
    public RelativeLayout adasLayout;

    /**
     * Passenger Renewal Text
     */
    public TextView passengerRenewalText;

    /**
     * Commercial Renewal Button
     */
    public TextView commercialRenewalText;

    /**
     * EV Renewal Button
     */
    public TextView evRenewalText;

    /**
     * Fix the Database Button
     */
    public TextView fixDatabaseRenewalText;

    /**
     * HDFix Database Button
     */
    public TextView hdFixDatabaseRenewalText;

    /**
     * Subscription renewal check button
     */
    public TextView subscriptionRenewalCheckText;

    /**
     * Adas button
     */
    public TextView adasSubText;

    /**
     * Broadcast receiver for serial No. data change
     */
    public BroadcastReceiver serialChangeReceiver;

    /**
     * List of Serial Nos in local device
     */
    public List<String> serialNoList = new ArrayList<String>();

    @Override
    public String getFragmentTitle() {
        return getString(R.string.manage_subscriptions);
    }

    @Override
    public int getSelectItem() {
        return 79;
    }

    /**
     * Load local serialNo data.
     */
    public final void loadSerialNos() {
        // Clearing an existing list instead of adding to it keeps repeated calls, such as those
        // from the receiver, from duplicating entries.
        if (serialNoList == null) {
            serialNoList = new ArrayList<String>();
        } else {
            serialNoList.clear();
        }
        // Every stored SerialRecord is read, but only records whose isValid() is true reach
        // serialNoList.
        List<SerialRecord> serialList = DatabaseManager.getInstance(mContext).getDaoSession().getSerialRecordDao().loadAll();
        for (SerialRecord record : serialList) {
            if (record.isValid()) {
                serialNoList.add(record.getSerialNo());
            }
        }
        // A serial already held is kept, so a choice made in the popup survives a reload. An empty
        // one falls back to the stored "serialNo" preference and then to the first list entry. For
        // example: field null, preference empty, list [A, B] gives A. If all three are empty,
        // serialNo stays empty.
        if (TextUtils.isEmpty(serialNo)) {
            serialNo = PreferenceStore.getInstance(mContext).get("serialNo");
        }
        if (TextUtils.isEmpty(serialNo) && !serialNoList.isEmpty()) {
            serialNo = serialNoList.get(0);
        }
    }

    /**
     * Initialize views
     */
    public final void initViews() {
        // The listener set here may be removed later by updateSerialNoView when there are fewer
        // than two serials.
        serialNoSpinner = (TextView) mContentView.findViewById(R.id.tv_spinner_serialNo);
        serialNoSpinner.setOnClickListener(this);
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});

        passengerRenewalLayout = (RelativeLayout) mContentView.findViewById(R.id.ll_passenger_renewal);
        passengerRenewalLayout.setOnClickListener(this);

        commercialRenewalLayout = (RelativeLayout) mContentView.findViewById(R.id.ll_commercial_renewal);
        commercialRenewalLayout.setOnClickListener(this);
        // Commercial and EV rows get listeners but are hidden right away, so the user cannot reach
        // them.
        commercialRenewalLayout.setVisibility(View.GONE); // Hide commercial renewal layout

        evRenewalLayout = (RelativeLayout) mContentView.findViewById(R.id.ll_ev_renewal);
        evRenewalLayout.setOnClickListener(this);
        evRenewalLayout.setVisibility(View.GONE); // Hide EV renewal layout

        fixDatabaseLayout = (RelativeLayout) mContentView.findViewById(R.id.ll_fix_database);
        fixDatabaseLayout.setOnClickListener(this);

        hdFixDatabaseLayout = (RelativeLayout) mContentView.findViewById(R.id.ll_hdfix_database);
        hdFixDatabaseLayout.setOnClickListener(this);

        subscriptionRenewalLayout = (RelativeLayout) mContentView.findViewById(R.id.ll_subscription_renewal);
        subscriptionRenewalLayout.setOnClickListener(this);

        adasLayout = (RelativeLayout) mContentView.findViewById(R.id.ll_adas);


        passengerRenewalText = (TextView) mContentView.findViewById(R.id.tv_passenger_renewal);
        passengerRenewalText.setOnClickListener(this);

        commercialRenewalText = (TextView) mContentView.findViewById(R.id.tv_commercial_renewal);
        commercialRenewalText.setOnClickListener(this);

        evRenewalText = (TextView) mContentView.findViewById(R.id.tv_ev_renewal);
        evRenewalText.setOnClickListener(this);

        fixDatabaseRenewalText = (TextView) mContentView.findViewById(R.id.tv_fix_database_renewal);
        fixDatabaseRenewalText.setOnClickListener(this);

        hdFixDatabaseRenewalText = (TextView) mContentView.findViewById(R.id.tv_hdfix_database_renewal);
        hdFixDatabaseRenewalText.setOnClickListener(this);

        subscriptionRenewalCheckText = (TextView) mContentView.findViewById(R.id.tv_subscription_renewal_check);
        subscriptionRenewalCheckText.setOnClickListener(this);

        // The renewal-check row is shown only when AppUtils reports that the renewal check is
        // enabled for this activity.
        if (!AppUtils.isRenewalCheckEnabled(getActivity())) {
            subscriptionRenewalLayout.setVisibility(View.GONE);
        }

        adasLayout = (RelativeLayout) mContentView.findViewById(R.id.ll_adas);
        adasSubText = (TextView) mContentView.findViewById(R.id.tv_adas_sub);

        // The order matters: the views must be bound before these calls, since both updates write
        // to serialNoSpinner and adasSubText. Loading comes first because both updates read
        // serialNo.
        loadSerialNos();
        updateSerialNoView();
        updateAdasInfo();

    }

    /**
     * Update Serial No. View
     */
    public final void updateSerialNoView() {
        // With no serial, a toast is shown and the spinner keeps its old text; the ADAS line is
        // handled separately by updateAdasInfo.
        if (TextUtils.isEmpty(serialNo)) {
            ToastUtils.show(mContext, R.string.serial_invalid);
            return;
        }
        serialNoSpinner.setText(serialNo);
        // The dropdown arrow and click listener are added only when there is more than one serial.
        // With zero or one serial, both are removed, so the popup cannot open when there is
        // nothing to choose.
        if (serialNoList.size() > 1) {
            serialNoSpinner.setTextAppearance(mContext, AppUtils.getAttrResId(mContext, R.attr.feedback_spinner));
            Drawable drawableRight = getResources().getDrawable(AppUtils.getAttrResId(mContext, R.attr.feedback_spinner_drop_down_arrow));
            // setCompoundDrawables draws a drawable using its own bounds, so they are set to its
            // minimum size first; without this the arrow would not show.
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
            serialNoSpinner.setCompoundDrawables(null, null, drawableRight, null);
            serialNoSpinner.setOnClickListener(this);
        } else {
            serialNoSpinner.setCompoundDrawables(null, null, null, null);
            serialNoSpinner.setOnClickListener(null);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are bound before the receiver is registered, so a broadcast that arrives early
        // finds serialNoSpinner and adasSubText ready.
        initViews();

        registerSerialChangeReceiver();
    }

    /**
     * Register Serial No. data change broadcast receiver
     */
    public final void registerSerialChangeReceiver() {
        IntentFilter intentFilter = new IntentFilter("login_change_serialno");
        serialChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast can arrive after the fragment has left its activity; returning here
                // avoids touching views and resources then.
                if (!isAdded()) {
                    return;
                }
                if ((intent.getAction().equalsIgnoreCase("login_change_serialno"))) {
                    // The stored preference replaces the current serial. If the preference is
                    // empty, loadSerialNos then falls back to the first valid serial.
                    String serialNum = PreferenceStore.getInstance(mContext).get("serialNo");
                    if (serialNo == null || !serialNo.equals(serialNum)) {
                        serialNo = serialNum;
                    }
                    loadSerialNos();
                    updateSerialNoView();
                    updateAdasInfo();
                }
            }
        };
        // Registered on mContext; the matching unregister happens in onDestroy.
        mContext.registerReceiver(serialChangeReceiver, intentFilter);
    }

    /**
     * Callback listener on clicking view
     */
    @Override
    public void onClick(View view) {
        // Every tap, including the serial spinner, is ignored unless PermissionChecker.check
        // passes. An empty serial also stops it, with a toast.
        if (!PermissionChecker.check(mContext, 1)) {
            return;
        }
        if (TextUtils.isEmpty(serialNo)) {
            ToastUtils.show(mContext, R.string.serial_invalid);
            return;
        }

        // Cases that navigate fill bundle and clss, and the shared replaceFragment call at the end
        // uses them. Cases that return early skip that call.
        Bundle bundle = null;
        Class clss = null;
        switch (view.getId()) {
            // The passenger row sends DiagsoftRewardFragment a one-element list holding just the
            // current serial, under "serialList".
            case R.id.ll_passenger_renewal:
                bundle = new Bundle();
                ArrayList<String> list = new ArrayList<String>();
                list.add(serialNo);
                bundle.putSerializable("serialList", list);
                clss = DiagsoftRewardFragment.class;
                break;

            // The passenger text inside the row opens renewal through AppUtils directly, without
            // changing the fragment.
            case R.id.tv_passenger_renewal:
                AppUtils.openRenewal(mContext, serialNo);
                break;

            case R.id.tv_fix_database_renewal:
                // Only serials that MotorActivation reports as motor products open
                // MotorActiveFragment; for others the tap does nothing.
                if (MotorActivation.isMotorProduct(mContext, serialNo)) {
                    bundle = new Bundle();
                    bundle.putString("serialNumber", serialNo);
                    clss = MotorActiveFragment.class;
                } else {
                    return;
                }
                break;

            case R.id.tv_hdfix_database_renewal:
                new HomePresenter((BaseActivity) getActivity()).gotoProductPage(serialNo);
                return;

            case R.id.tv_spinner_serialNo:
                // This guard only catches an empty list, since the spinner listener is set only
                // when there are two or more serials.
                if (serialNoList.size() < 1) {
                    return;
                }
                SpinnerPopup menuPop = new SpinnerPopup(mContext);
                menuPop.setPopupWidth(serialNoSpinner.getWidth());
                menuPop.setItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                        // Picking the serial already shown changes nothing. Any other pick updates
                        // serialNo and refreshes the spinner and ADAS line, without reloading from
                        // the database. Lookup errors are caught and printed.
                        if (position >= 0) {
                            try {
                                String param = serialNoList.get(position);
                                if (!param.equals(serialNo)) {
                                    serialNo = serialNoList.get(position);
                                    updateSerialNoView();
                                    updateAdasInfo();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
                menuPop.showDropDownAt(serialNoSpinner, serialNoList, 0);

                break;

            case R.id.tv_subscription_renewal_check: {
                // Opens CardStatusFragment with no arguments and returns, so the shared
                // replaceFragment call below is skipped.
                replaceFragment(CardStatusFragment.class.getName(), 1);
                return;
            }
            default:
                break;
        }
        // Only the passenger row and motor-product fix taps reach this point with a class set.
        if (clss != null) {
            replaceFragment(clss.getName(), bundle, 1);
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_subscription, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterSerialChangeReceiver();
    }

    /**
     * Unregister Serial No. data change
     */
    public void unregisterSerialChangeReceiver() {
        // The null check covers a destroy that happens before registerSerialChangeReceiver has
        // run.
        if (serialChangeReceiver != null) {
            mContext.unregisterReceiver(serialChangeReceiver);
        }
    }

    /**
     * Update Adas info & visibility
     */
    public final void updateAdasInfo() {
        // If the serial No doesn't exist, hide Adas by default
        if (TextUtils.isEmpty(serialNo)) {
            adasSubText.setVisibility(View.GONE);
            return;
        }

        // ADAS status comes from two marker files in the serial's directory, "adasinfo" and
        // "adasinfo_hd", not from the database.
        StringBuilder adasText = new StringBuilder();
        // Replacing "//" collapses the doubled separator when the serial path already ends with a
        // slash.
        File adasFile = new File((PathUtils.getSerialPath(mContext, serialNo) + "adasinfo").replace("//", "/"));
        if (adasFile.exists()) {
            adasText.append(mContext.getString(R.string.adas_title));
            adasText.append(mContext.getString(R.string.adas_active_already));
        }
        File adasFileHD = new File((PathUtils.getSerialPath(mContext, serialNo) + "adasinfo_hd").replace("//", "/"));
        if (adasFileHD.exists()) {
            // The semicolon is added only when both files exist. That gives
            // title+active;hd+active, while one file alone gives a single part with no separator.
            if (adasText.length() > 0) {
                adasText.append(";");
            }
            adasText.append(mContext.getString(R.string.adas_hd));
            adasText.append(mContext.getString(R.string.adas_active_already));
        }
        // When neither marker file exists, the text is empty and the ADAS line is hidden.
        if (adasText.length() > 0) {
            adasSubText.setVisibility(View.VISIBLE);
            adasSubText.setText(adasText.toString());

        } else {
            adasSubText.setVisibility(View.GONE);
        }
    }
}
