/*
 * Receives the filter result for a second-menu tap in SecondMenuClickListener and posts it to the
 * UI thread as a VirtualSoftRefresher, which updates the list.
 */
package com.renvenix.x431pro.activity.diagnose;

import app.diag.dto.MenuVirtualDiagSoft;

import java.util.List;

public class VirtualSoftCallback implements CarIconFragmentForHDPRO.OnFilterResult {
    public final SecondMenuClickListener listener;
    public VirtualSoftCallback(SecondMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(List<MenuVirtualDiagSoft> softs) {
        listener.fragment.getActivity().runOnUiThread(new VirtualSoftRefresher(this, softs));
    }
}
