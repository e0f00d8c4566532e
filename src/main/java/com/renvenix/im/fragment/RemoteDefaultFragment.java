/*
 * Shows a logo-only placeholder during remote diagnosis and takes over the back key. When hosted
 * by DiagnoseActivity, onActivityCreated registers it as the current fragment and key handler;
 * onDestroyView removes it again and closes any open exit dialog. In remote-diagnose mode, back
 * asks for confirmation and then stops and exits diagnosis through DiagnoseFlow.
 */
package com.renvenix.im.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

import app.can.host.DiagnoseController;
import app.can.host.KeyHandler;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.ui.dialog2.MessageDialog;

public class RemoteDefaultFragment extends BaseFragment implements KeyHandler {
    public ImageView logoView;
    /**
     * Stays null unless the host is a DiagnoseActivity, so every use checks for null.
     */
    public DiagnoseController diagnoseHost = null;
    /**
     * Kept in a field so onDestroyView can close a dialog that is still showing.
     */
    public MessageDialog dialog;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.remote_default_fragment, container, false);
        logoView = (ImageView) view.findViewById(R.id.default_logo);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Web remote sessions show a different logo.
        if(MainActivity.isWebRemote()) logoView.setImageResource(R.drawable.remote_web_default_icon);
        if (getActivity() instanceof DiagnoseActivity) {
            ((DiagnoseActivity) getActivity()).setCurrentFragment(this);
            diagnoseHost = (DiagnoseActivity) getActivity();
        }
        if (null != diagnoseHost) {
            diagnoseHost.setKeyHandler(this);
        }
    }


    /**
     * Nothing to release on exit.
     */
    @Override
    public void onExit() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialog != null) dialog.dismiss();
        if (null != diagnoseHost) {
            // Clears the handler so the host no longer sends key events to a fragment whose view
            // is gone.
            diagnoseHost.setKeyHandler((KeyHandler) null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of back is handled, so the key-up does not open a second dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (MainActivity.isRemoteDiagnose()) {
                dialog = new MessageDialog(mContext, R.string.dialog_title_default, R.string.dialog_diagnose_exit, true);
                dialog.setPositiveButton(R.string.yes, false,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                // Diagnosis is stopped before it is exited.
                                DiagnoseFlow.getInstance().stopDiagnose();
                                DiagnoseFlow.getInstance().exitDiagnose();
                            }
                        });
                dialog.setNegativeButton(R.string.cancel, false,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                dialog.show();
                // Consumes the key so the default back handling does not run as well.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
