package com.renvenix.x431pro.activity.mine;

import android.os.Bundle;

import app.net.JsonResponse;

import e.h.x.h.diagnose.DensoHealthManager;

/**
 * Binds the user's mobile number for the health check: the profile's mobile editor, whose saved
 * number goes back to the health check ("health_usage") that asked for it.
 */
public class ChangePhoneFragment extends ChangePersonInfoFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            setBundle(bundle = new Bundle());
        }
        bundle.putString("type_model", "mobile");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSuccess(int what, Object arg) {
        boolean bound = what == 30004 && arg instanceof JsonResponse && ((JsonResponse) arg).getCode() == 0;
        String usage = getBundle().getString("health_usage");
        DensoHealthManager health = DensoHealthManager.getInstance(mContext);
        super.onSuccess(what, arg);
        if (bound) {
            health.dataListener.onKeyValue(content, usage);
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }
}
