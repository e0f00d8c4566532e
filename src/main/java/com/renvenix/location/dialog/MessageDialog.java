/*
 * Shows a one-button dialog whose title and message come from fragment arguments; confirming
 * passes the host activity to GpsUtils.openGpsSettings and closes the dialog. onCreate captures
 * the activity, onCreateView inflates the layout, and only then does onActivityCreated bind the
 * views through setupViews, so that order must hold.
 */
package com.renvenix.location.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.location.R;
import com.renvenix.location.util.GpsUtils;

public class MessageDialog extends DialogFragment implements View.OnClickListener {
    public Context context;
    public View contentView;
    public TextView confirmView;
    public String title, message;
    public TextView titleView,messageView;
    public boolean cancelable;


    /**
     * Reads the arguments into fields before touching views; without arguments, title and message
     * stay null and cancelable stays false, so back cannot dismiss. An empty title or message
     * leaves the layout's own text. Needs contentView and getDialog() to be set, which holds only
     * after onCreateView.
     */
    public final void setupViews() {
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString("title");
            message = args.getString("message");
            cancelable = args.getBoolean("cancleOnBcak");

        }

        getDialog().setCancelable(cancelable);

        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(title)){
           titleView.setText(title);
        }
        messageView = (TextView) contentView.findViewById(R.id.tv_message);
        if (!TextUtils.isEmpty(message)){
            messageView.setText(message);
        }
        confirmView = (TextView) contentView.findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(this);

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
        // Runs after setupViews, so outside taps never dismiss even when the arguments allow
        // cancelling.
        getDialog().setCanceledOnTouchOutside(false);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            GpsUtils.openGpsSettings(context);
            // Tolerates a click that arrives after state was saved.
            dismissAllowingStateLoss();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        context = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.dialog_message, container, false);
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
