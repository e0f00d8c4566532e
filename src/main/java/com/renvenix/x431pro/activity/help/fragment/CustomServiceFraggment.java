/*
 * Customer-service screen that shows a contact email address and, when it is tapped, hands that
 * address to an email app through a plain-text ACTION_SEND intent. The partner edition inflates a
 * different layout, and bindEmailView expects tv_email in whichever layout was used.
 * onActivityCreated attaches the click listener, and onClick drops rapid repeat taps before
 * calling sendEmail. sendEmail asks the package manager for every activity able to handle the
 * intent and starts only the first one whose package looks like a mail client.
 */
package com.renvenix.x431pro.activity.help.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;

import app.util3.ToastUtils;
import app.util5.AppUtils;

import java.util.List;

/**
 * 客服
 */
public class CustomServiceFraggment extends BaseFragment implements View.OnClickListener {

    public TextView emailView;

    @Override
    public String getFragmentTitle() {
        return getString(R.string.launch_customer_service);
    }

    @Override
    public int getSelectItem() {
        return 56;
    }


    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(GDApplication.isPartnerEdition() ? R.layout.fragment_custom_service_as_tech : R.layout.fragment_custom_service, container, false);
    }

    /**
     * Reads from mContentView, so it must run after the layout is inflated; a layout without
     * tv_email would leave emailView null and the listener call would throw.
     */
    public final void bindEmailView() {
        emailView = (TextView) mContentView.findViewById(R.id.tv_email);
        emailView.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindEmailView();
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isFastClick()) {
            return;
        }
        int viewID = v.getId();
        if (viewID == R.id.tv_email) {
            // The address sent is whatever text the view currently shows, so the layout text is
            // the only source of the recipient.
            sendEmail(getActivity(), emailView.getText().toString());
        }
    }

    /**
     * Start email client
     *
     * @param act   activity context
     * @param email email address
     */

    public static void sendEmail(Activity act, String email) {

        // EXTRA_EMAIL takes an array of recipients, so the single address is wrapped in a
        // one-element array.
        String[] addr = {email};

        Intent aIntent = new Intent(Intent.ACTION_SEND);

        aIntent.putExtra(Intent.EXTRA_EMAIL, addr);

        aIntent.setType("text/plain");

        PackageManager manager = act.getPackageManager();

        List<ResolveInfo> infos = manager.queryIntentActivities(aIntent, 0);

        boolean emailAppExist = false;

        for (int i = 0; i < infos.size(); i++) {
            ResolveInfo info = infos.get(i);
            ActivityInfo activityInfo = info.activityInfo;

            String packageName = activityInfo.packageName;

            // A package qualifies if it is Gmail, Google Play services, or any package whose name
            // contains "mail"; for example "com.example.mail" matches, and the first match in
            // query order wins.
            if (packageName.equals("com.google.android.gm") || packageName.contains("mail") || packageName.equals("com.google.android.gms")) {
                emailAppExist = true;

                // Pinning the package sends the intent straight to that app instead of showing a
                // chooser.
                aIntent.setPackage(packageName);

                act.startActivity(aIntent);

                // Stops after the first launch so only one email app opens.
                break;
            }

        }

        // The toast appears only when no activity resolves at all; if apps resolve but none passes
        // the name filter, nothing is started and no toast is shown.
        if ((infos == null || infos.isEmpty()) && !emailAppExist) {

            ToastUtils.showToast(act, R.string.feature_nonsupport);

        }

    }

}
